package com.brirono.dealt_force_skills.client;

import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Draws the Luna skill HUD. Nothing of this character's state reaches the client in this tree, so it draws nothing.
 */
public final class LunaHudOverlay {
    private LunaHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
    }
}
