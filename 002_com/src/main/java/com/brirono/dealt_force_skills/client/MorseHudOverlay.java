package com.brirono.dealt_force_skills.client;

import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Draws the Morse skill HUD. Nothing of this character's state reaches the client in this tree, so it draws nothing.
 */
public final class MorseHudOverlay {
    private MorseHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
    }
}
