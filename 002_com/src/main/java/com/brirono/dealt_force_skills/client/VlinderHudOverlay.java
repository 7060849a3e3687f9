package com.brirono.dealt_force_skills.client;

import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Draws the Vlinder skill HUD. Nothing of this character's state reaches the client in this tree, so it draws nothing.
 */
public final class VlinderHudOverlay {
    private VlinderHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
    }
}
