/*
 * Handles the character-selection key on the client while the ghroth boss character is selected,
 * and is driven by one tick call per client tick. Holding the key for LONG_HOLD_TICKS ticks opens
 * the logistics page once per press. A shorter press acts on release instead. Static fields carry
 * the press state between ticks and are reset whenever the character, key or player is
 * unavailable.
 */
package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;
import com.brirono.dealt_force_skills.network.C2S_OpenOwnShop;
import com.brirono.dealt_force_skills.network.C2S_OpenSelectionOrShop;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class GhrothInputHandler {
    private static final int LONG_HOLD_TICKS = 15;
    private static boolean wasDown;
    private static boolean longTriggered;
    private static int heldTicks;

    private GhrothInputHandler() {
    }

    public static boolean ownsSelectionKey() {
        return ClientCharacterSelectionState.isSelectedCharacter(
                "dealt_force_skills:boss/ghroth");
    }

    public static void tick(Minecraft minecraft) {
        KeyMapping selectionKey = KeybindRegister.CHARACTER_SELECT;
        if (!ownsSelectionKey() || selectionKey == null || minecraft.player == null) {
            reset();
            return;
        }
        // Queued clicks are drained and ignored, so only the held state drives actions.
        while (selectionKey.consumeClick()) {
        }
        boolean down = selectionKey.isDown();
        if (down) {
            if (!wasDown) {
                heldTicks = 0;
                longTriggered = false;
            }
            heldTicks++;
            // Fires on the 15th consecutive down tick; while a screen is open it keeps counting
            // and fires once the screen closes if the key is still held.
            if (!longTriggered && heldTicks >= LONG_HOLD_TICKS
                    && minecraft.screen == null) {
                longTriggered = true;
                DFGUI_MAIN.openToLogistics();
            }
        } else if (wasDown) {
            if (!longTriggered && minecraft.screen == null) {
                boolean creativeMode = minecraft.player.getAbilities().instabuild;
                boolean shiftKey = minecraft.player.isShiftKeyDown();
                // Creative without sneak opens the operator page, sneak without creative asks the
                // server for selection or shop, and neither or both sends the own-shop request.
                if (creativeMode && !shiftKey) {
                    DFGUI_MAIN.openToOperator();
                } else if (shiftKey && !creativeMode) {
                    NetworkHandler.sendToServer(new C2S_OpenSelectionOrShop());
                } else {
                    NetworkHandler.sendToServer(C2S_OpenOwnShop.open());
                }
            }
            // Clears the counter and trigger after release so the next press starts fresh.
            reset();
        }
        wasDown = down;
    }

    private static void reset() {
        wasDown = false;
        longTriggered = false;
        heldTicks = 0;
    }
}
