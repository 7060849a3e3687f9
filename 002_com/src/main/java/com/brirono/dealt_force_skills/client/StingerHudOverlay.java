package com.brirono.dealt_force_skills.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * The Stinger skill HUD, and the skill slot that other character HUDs (the Rover's) draw with.
 * Nothing of the Stinger's own state reaches the client in this tree, so its layer draws nothing.
 */
public final class StingerHudOverlay {
    private static final int SLOT = 40;

    private StingerHudOverlay() {
    }

    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
    }

    /**
     * One 40x40 slot with an accent border: the skill name, then the cooldown in whole seconds
     * (rounded up) followed by the detail, or the detail alone, or the ready text, then the key.
     */
    public static void drawSlot(GuiGraphics graphics, Font font, int x, int y, int accent, KeyMapping key,
                                Component name, int cooldown, String detail) {
        try (ClientHudLayout.ButtonScale ignored = ClientHudLayout.scaleButton(graphics, x, y, SLOT)) {
            graphics.fill(x, y, x + SLOT, y + SLOT, 0xAA101216);
            graphics.fill(x, y, x + SLOT, y + 1, accent);
            graphics.fill(x, y + SLOT - 1, x + SLOT, y + SLOT, accent);
            graphics.fill(x, y, x + 1, y + SLOT, accent);
            graphics.fill(x + SLOT - 1, y, x + SLOT, y + SLOT, accent);
            HudTextHelper.drawCenteredFitted(graphics, font, name.getString(), x + SLOT / 2, y + 11, SLOT - 10, 0xFFFFFFFF);
            String status;
            int statusColor;
            if (cooldown > 0) {
                status = Math.max(1, (cooldown + 19) / 20) + "s";
                if (detail != null && !detail.isBlank()) {
                    status += " " + detail;
                }
                statusColor = 0xFFFFE19A;
            } else if (detail != null && !detail.isBlank()) {
                status = detail;
                statusColor = 0xFF9BF0B8;
            } else {
                status = Component.translatable("hud.dealt_force_skills.commander.ready").getString();
                statusColor = 0xFF9BF0B8;
            }
            HudTextHelper.drawCenteredFitted(graphics, font, status, x + SLOT / 2, y + 22, SLOT - 10, statusColor);
            String keyText = key == null ? "?" : key.getTranslatedKeyMessage().getString();
            HudTextHelper.drawCenteredFitted(graphics, font, keyText, x + SLOT / 2, y + 31, SLOT - 8, 0xFFCBD1D8);
        }
    }
}
