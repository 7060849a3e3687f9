package com.brirono.dealt_force_skills.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** Text helpers for the skill HUDs. */
public final class HudTextHelper {
    private HudTextHelper() {
    }

    /**
     * Draws the text centred on centerX. Text wider than maxWidth is scaled down around its centre
     * until it fits.
     */
    public static void drawCenteredFitted(GuiGraphics graphics, Font font, String text, int centerX, int y, int maxWidth, int color) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int width = font.width(text);
        if (width <= maxWidth || maxWidth <= 0) {
            graphics.drawString(font, text, centerX - width / 2, y, color, true);
            return;
        }
        float scale = maxWidth / (float) width;
        graphics.pose().pushPose();
        graphics.pose().translate((float) centerX, (float) y, 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawString(font, text, -width / 2, 0, color, true);
        graphics.pose().popPose();
    }
}
