/*
 * Splits the character-select key into a tap and a long hold, polled once per tick call: holding
 * it for LONG_HOLD_TICKS calls with no screen open opens the logistics page, while releasing
 * earlier opens the operator page when the player's instabuild ability is set, or else asks the
 * server to open selection or shop. Three static fields carry state between calls and are cleared
 * when the mapping is null, there is no player or another character handler owns the key.
 */
package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.network.C2S_OpenSelectionOrShop;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class SpecialOperationsBaseInputHandler {
    private static final int LONG_HOLD_TICKS = 15;

    private static boolean wasDown;
    private static boolean longTriggered;
    private static int heldTicks;

    private SpecialOperationsBaseInputHandler() {}

    public static void tick(Minecraft mc) {
        KeyMapping key = KeybindRegister.CHARACTER_SELECT;
        if (key == null || mc.player == null || specialCharacterOwnsKey()) {
            reset();
            return;
        }

        while (key.consumeClick()) {
            // Discard queued clicks; the key state is polled directly below.
        }

        boolean down = key.isDown();
        if (down) {
            if (!wasDown) {
                heldTicks = 0;
                longTriggered = false;
            }
            if (mc.screen == null) {
                heldTicks++;
                // Example: held for 15 calls with no screen open, heldTicks reaches 15 and
                // logistics opens once; longTriggered then blocks repeats and the tap action on
                // release.
                if (!longTriggered && heldTicks >= LONG_HOLD_TICKS) {
                    longTriggered = true;
                    DFGUI_MAIN.openToLogistics();
                }
            }
        } else if (wasDown) {
            if (!longTriggered && mc.screen == null) {
                if (mc.player.getAbilities().instabuild) {
                    DFGUI_MAIN.openToOperator();
                } else {
                    NetworkHandler.sendToServer(new C2S_OpenSelectionOrShop());
                }
            }
            reset();
        }
        wasDown = down;
    }

    private static boolean specialCharacterOwnsKey() {
        return UndeadInputHandler.ownsSelectionKey()
                || LexNinjiaInputHandler.ownsSelectionKey()
                || GamblerInputHandler.ownsSelectionKey()
                || SaeedInputHandler.ownsSelectionKey()
                || GhrothInputHandler.ownsSelectionKey();
    }

    private static void reset() {
        wasDown = false;
        longTriggered = false;
        heldTicks = 0;
    }
}
