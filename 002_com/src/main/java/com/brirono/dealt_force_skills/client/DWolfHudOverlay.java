package com.brirono.dealt_force_skills.client;

import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Draws the DWolf skill HUD. Nothing of this character's state reaches the client in this tree, so it draws nothing.
 */
public final class DWolfHudOverlay {
    private DWolfHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
    }
}
