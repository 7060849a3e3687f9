/*
 * Draws an 81×7 stamina bar at the current GUI origin, splitting stamina into layers of 10. The
 * fill colour cycles through COLORS, and the previous layer's colour fills the background. A
 * burning heart forces both to red.
 */
package com.brirono.dealt_force_skills.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;

public final class StaminaBarRenderer {
    public static final int WIDTH = 81;
    public static final int HEIGHT = 7;

    private static final int INNER_WIDTH = 79;
    private static final int RED = 0xFFFF4545;
    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFFFF3B0, 0xFFFFE34A, 0xFFFFBF32,
            0xFF55E5E5, 0xFF5599FF, 0xFFFF963F, RED
    };

    private StaminaBarRenderer() {}

    public static void render(GuiGraphics graphics, double staminaValue, boolean burningHeart) {
        graphics.fill(RenderType.guiOverlay(), 0, 0, WIDTH, HEIGHT, 0xE0101010);
        // Interior background.
        graphics.fill(RenderType.guiOverlay(), 1, 1, WIDTH - 1, HEIGHT - 1, 0xFF303030);
        // Zero, negative, NaN or infinite stamina leaves only the empty frame.
        if (!Double.isFinite(staminaValue) || staminaValue <= 0.0) return;

        // Stamina 25 gives layer 2 with colour index 2, a COLORS[1] background, fraction 0.5 and
        // ceil(39.5) = 40 px filled. Stamina 10 gives layer 0 and a full 79 px.
        double layer = Math.max(0.0, Math.ceil(staminaValue / 10.0) - 1.0);
        int colorIndex = (int) (layer % COLORS.length);
        int color = burningHeart ? RED : COLORS[colorIndex];
        if (layer > 0.0) {
            int previousColor = burningHeart
                    ? RED
                    : COLORS[(colorIndex + COLORS.length - 1) % COLORS.length];
            graphics.fill(RenderType.guiOverlay(), 1, 1, WIDTH - 1, HEIGHT - 1, previousColor);
        }

        double fraction = Math.max(0.0, Math.min(1.0, (staminaValue - layer * 10.0) / 10.0));
        int filled = Math.min(INNER_WIDTH, (int) Math.ceil(fraction * INNER_WIDTH));
        if (filled > 0) graphics.fill(RenderType.guiOverlay(), 1, 1, 1 + filled, HEIGHT - 1, color);
    }
}
