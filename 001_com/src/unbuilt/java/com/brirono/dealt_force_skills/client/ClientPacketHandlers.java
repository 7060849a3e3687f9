/*
 * Static methods that push server-sent data into client screens. Snapshot views go into the main
 * DFGUI_MAIN screen when it is open and otherwise into a standalone screen. The warehouse is the
 * exception and shows only inside the main screen. Hit feedback is applied only for entities the
 * client level can resolve.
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
import ralrator.DeltaForce.java.client.screen.StartGameScreen;
import ralrator.DeltaForce.java.network.S2C_DfWarehouseSnapshot;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void characterHitFeedback(int hurtEntityId, float amount) {
        Minecraft mc = Minecraft.getInstance();
        // An id the client level cannot resolve is ignored, so no hit marker appears for entities
        // this client does not have.
        if (mc.level == null || mc.level.getEntity(hurtEntityId) == null) {
            return;
        }
        CharacterHitFeedbackOverlay.markHit(amount);
    }

    public static void openCommanderScreen(boolean support) {
        // Replaces whatever screen is open, passing the flag straight to the CommanderScreen
        // constructor.
        Minecraft.getInstance().setScreen(new CommanderScreen(support));
    }

    public static void openGtiTradingHall(long coins, List<GtiTradingHallManager.Entry> entries) {
        Minecraft mc = Minecraft.getInstance();
        // Inside the main screen the market becomes one of its views; otherwise a standalone
        // trading hall screen is opened.
        if (mc.screen instanceof DFGUI_MAIN main) {
            main.showGtiMarket(coins, entries);
        } else {
            GtiTradingHallScreen.open(coins, entries);
        }
    }

    public static void openSpecialOperationsBase(S2C_SpecialOperationsBaseSnapshot snapshot) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof DFGUI_MAIN main) {
            main.showGtiBase(snapshot);
        } else {
            SpecialOperationsBaseScreen.accept(snapshot);
        }
    }

    public static void acceptStartPageSnapshot(S2C_StartPageSnapshot snapshot) {
        // Forwarded unchanged to a static receiver on StartGameScreen, whichever screen is open.
        StartGameScreen.acceptSnapshot(snapshot);
    }

    public static void openWarehouse(S2C_DfWarehouseSnapshot snapshot) {
        // Without the main screen open, the snapshot is dropped.
        if (Minecraft.getInstance().screen instanceof DFGUI_MAIN mainScreen) {
            mainScreen.showWarehouse(snapshot.page(), snapshot.container(), snapshot.pageSlots(), snapshot.warehouse());
        }
    }
}
