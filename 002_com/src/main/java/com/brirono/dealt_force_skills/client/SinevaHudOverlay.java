package com.brirono.dealt_force_skills.client;

import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Draws the Sineva skill HUD. Nothing of this character's state reaches the client in this tree, so it draws nothing.
 */
public final class SinevaHudOverlay {
    private SinevaHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
    }
}
