package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.network.C2S_OpenSelectionOrShop;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Opens {@code DFGUI_MAIN} from the character-selection key when no special-character
 * input handler owns the key in its current context.
 * Holding for {@link #LONG_HOLD_TICKS} or longer opens the logistics page.
 * Shorter holds open the operator page directly in creative mode and otherwise
 * send a request to the server.
 */
public final class SpecialOperationsBaseInputHandler {
    /**
     * 15 ticks is 0.75 s at 20 ticks per second.
     */
    private static final int LONG_HOLD_TICKS = 15;

    private static boolean wasDown;
    private static boolean longTriggered;
    private static int heldTicks;

    private SpecialOperationsBaseInputHandler() {}

    public static void tick(Minecraft minecraft) {
        KeyMapping key = KeybindRegister.CHARACTER_SELECT;
        if (key == null || minecraft.player == null
                || specialCharacterOwnsKey()) {
            // Clears the hold state so a press begun while another handler owned the key can't
            // trigger here later.
            reset();
            return;
        }

        // Discard queued clicks; only the held state is used.
        while (key.consumeClick()) {
        }
        boolean down = key.isDown();
        if (down) {
            // A new press restarts the count.
            if (!wasDown) {
                heldTicks = 0;
                longTriggered = false;
            }
            // Ticks are counted only while no screen is open, and the long-hold page opens only
            // once per press.
            if (minecraft.screen == null) {
                ++heldTicks;
                if (!longTriggered && heldTicks >= LONG_HOLD_TICKS) {
                    longTriggered = true;
                    DFGUI_MAIN.openToLogistics();
                }
            }
        } else if (wasDown) {
            // A short press acts on release and only with no screen open. Creative players open
            // the page locally; everyone else asks the server.
            if (!longTriggered && minecraft.screen == null) {
                if (minecraft.player.getAbilities().instabuild) {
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
                || GhrothInputHandler.ownsSelectionKey()
                || CommanderInputHandler.ownsSelectionKey();
    }

    private static void reset() {
        wasDown = false;
        longTriggered = false;
        heldTicks = 0;
    }
}
