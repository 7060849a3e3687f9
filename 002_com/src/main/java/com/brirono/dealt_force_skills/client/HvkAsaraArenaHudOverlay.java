/*
 * Draws one translated line per post-layer event from ClientHvkAsaraArenaState's remaining count,
 * after two gates: SkillHudRenderCompat and the arena flag first, then a present player and a
 * shown GUI.
 */
package com.brirono.dealt_force_skills.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/** While an Asara arena run is active, shows how many hostiles remain, centred at the top. */
public final class HvkAsaraArenaHudOverlay {
    private HvkAsaraArenaHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        if (!SkillHudRenderCompat.shouldRender(event) || !ClientHvkAsaraArenaState.isActive()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Without a player there is nothing to report, and hideGui is the player's hide-HUD
        // toggle, which this overlay respects.
        if (mc.player == null || mc.options.hideGui) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        // The line is centred on half the scaled GUI width and sits 8 pixels below the top.
        graphics.drawCenteredString(mc.font,
                Component.translatable("hud.dealt_force_skills.hvk_asara_arena.remaining", ClientHvkAsaraArenaState.remaining()),
                graphics.guiWidth() / 2, 8, 0xFFFFD866);
    }
}
