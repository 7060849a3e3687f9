/*
 * Draws a centred row of three fixed-size skill slots, each with an accent border, a dark inner
 * panel, a label and a status line, without pausing the game.
 */
package ralrator.DeltaForce.java.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 技能 HUD 预览界面，在屏幕中央绘制三个技能槽。
 */
public class DfsSkillHudScreen extends Screen {

    private static final int SLOT = 46;
    private static final int GAP  = 4;
    private static final int[] ACCENT_COLORS = {0xFF67D6FF, 0xFFFFC857, 0xFF8EE36A};
    /**
     * Labels are drawn in slot order from left to right.
     */
    private static final String[] LABELS = {"核心", "技能2", "技能1"};

    public DfsSkillHudScreen() {
        super(Component.literal("DfsSkillHUD"));
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        g.fill(0, 0, width, height, 0x00000000);
        if (width <= 0 || height <= 0) return;

        // 46 * 3 + 4 * 2 = 146 pixels; at a width of 400 the row starts at x = 127.
        int totalW = SLOT * 3 + GAP * 2;
        // Clamped at zero, so on a screen narrower than the row it starts at the left edge.
        int startX = Math.max(0, (width - totalW) / 2);
        int startY = Math.max(0, (height - SLOT) / 2);

        for (int i = 0; i < 3; i++) {
            // Each slot sits SLOT + GAP = 50 pixels after the previous one.
            int sx = startX + i * (SLOT + GAP);
            int sy = startY;
            drawDfsSlot(g, sx, sy, SLOT, ACCENT_COLORS[i], LABELS[i]);
        }
    }

    private void drawDfsSlot(GuiGraphics g, int x, int y, int size, int accent, String label) {
        g.fill(x, y, x + size, y + size, 0xAA101216);
        // Four one-pixel strips form the accent border: top, bottom, left, right.
        g.fill(x, y, x + size, y + 1, accent);
        g.fill(x, y + size - 1, x + size, y + size, accent);
        g.fill(x, y, x + 1, y + size, accent);
        g.fill(x + size - 1, y, x + size, y + size, accent);
        // The inner panel uses fixed offsets that do not scale with size.
        g.fill(x + 6, y + 5, x + 40, y + 31, 0xDD171A20);
        // font is null until the screen has been initialised, so text is skipped before then.
        if (font != null) {
            int lw = font.width(label);
            int lh = font.lineHeight;
            g.drawString(font, label, x + (size - lw) / 2, y + 12, 0xFFFFFFFF, false);
            g.drawString(font, "就绪", x + (size - font.width("就绪")) / 2, y + 22, 0xFFE0E4EA, false);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
