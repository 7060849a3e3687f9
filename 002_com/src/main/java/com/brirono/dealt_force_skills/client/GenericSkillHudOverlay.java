package com.brirono.dealt_force_skills.client;

import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Draws the generic skill HUD, for a selected character with no HUD of its own. The characters this tree holds (the Commander and the Rover) have their own, so it draws nothing.
 */
public final class GenericSkillHudOverlay {
    private GenericSkillHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
    }
}
