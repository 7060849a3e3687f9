package com.brirono.dealt_force_skills.client;

import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Draws the Gambler skill HUD. Nothing of this character's state reaches the client in this tree, so it draws nothing.
 */
public final class GamblerHudOverlay {
    private GamblerHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
    }
}
