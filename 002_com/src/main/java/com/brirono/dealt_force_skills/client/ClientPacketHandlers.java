/*
 * Routes server messages to client screens. Trading hall, operations base and warehouse snapshots
 * go to the main DFGUI_MAIN screen when it is effectively showing, looking through an open
 * SettingsScreen to its parent. Otherwise the first two fall back to standalone screens, and the
 * warehouse snapshot is dropped. Hit feedback is shown only when the hurt entity is loaded in the
 * current level.
 */
package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.client.screen.CommanderScreen;
import com.brirono.dealt_force_skills.client.screen.GtiTradingHallScreen;
import com.brirono.dealt_force_skills.client.screen.SpecialOperationsBaseScreen;
import com.brirono.dealt_force_skills.network.S2C_SpecialOperationsBaseSnapshot;
import com.brirono.dealt_force_skills.network.S2C_StartPageSnapshot;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import java.util.List;

import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;
import ralrator.DeltaForce.java.client.screen.SettingsScreen;
import ralrator.DeltaForce.java.client.screen.StartGameScreen;
import ralrator.DeltaForce.java.network.S2C_DfWarehouseSnapshot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    /**
     * An open SettingsScreen is swapped for its parent, so a snapshot that arrives while settings
     * sit over the main screen still reaches the main screen.
     */
    private static Screen effectiveScreen() {
        Screen screen = Minecraft.getInstance().screen;
        return screen instanceof SettingsScreen settings ? settings.parentScreen() : screen;
    }

    public static void characterHitFeedback(int hurtEntityId, float amount) {
        Minecraft minecraft = Minecraft.getInstance();
        // Hits before a level exists, or on entities this client has not loaded, show no feedback.
        if (minecraft.level != null && minecraft.level.getEntity(hurtEntityId) != null) {
            CharacterHitFeedbackOverlay.markHit(amount);
        }
    }

    public static void openCommanderScreen(boolean support) {
        Minecraft.getInstance().setScreen(new CommanderScreen(support));
    }

    public static void openGtiTradingHall(long coins, List<GtiTradingHallManager.Entry> entries) {
        Minecraft.getInstance();
        if (effectiveScreen() instanceof DFGUI_MAIN main) {
            main.showGtiMarket(coins, entries);
        } else {
            GtiTradingHallScreen.open(coins, entries);
        }
    }

    public static void openSpecialOperationsBase(S2C_SpecialOperationsBaseSnapshot snapshot) {
        Minecraft.getInstance();
        if (effectiveScreen() instanceof DFGUI_MAIN main) {
            main.showGtiBase(snapshot);
        } else {
            SpecialOperationsBaseScreen.accept(snapshot);
        }
    }

    /**
     * Goes straight to the start screen's static receiver, whatever screen is open.
     */
    public static void acceptStartPageSnapshot(S2C_StartPageSnapshot snapshot) {
        StartGameScreen.acceptSnapshot(snapshot);
    }

    /**
     * There is no fallback screen here, unlike the trading hall and operations base handlers.
     */
    public static void openWarehouse(S2C_DfWarehouseSnapshot snapshot) {
        if (effectiveScreen() instanceof DFGUI_MAIN main) {
            main.showWarehouse(snapshot.page(), snapshot.container(), snapshot.pageSlots(), snapshot.warehouse());
        }
    }
}
