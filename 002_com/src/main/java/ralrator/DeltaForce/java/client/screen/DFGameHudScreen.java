/*
 * Draws a full-screen HUD with a fixed health text and a horizontal bar whose size and position
 * are fractions of the current screen size. The fill fraction is set to 1.0, so the white fill
 * covers the whole bar.
 */
package ralrator.DeltaForce.java.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DFGameHudScreen extends Screen {
    public DFGameHudScreen() {
        super(Component.literal("DFGameHUD"));
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // 全屏透明
        g.fill(0, 0, this.width, this.height, 0x00000000);

        // 血线占位
        int screenW = this.width;
        int screenH = this.height;

        if (screenW <= 0 || screenH <= 0) return;

        float pct = 1.0f; // 占位血量比例
        // Example for a 400x240 screen: barW 360, barH 36, barX 20, barY 168; the text height is
        // 43, so the text sits at y 125.
        int barW = Math.max(10, screenW * 9 / 10);
        int barH = Math.max(4, screenH * 15 / 100);
        int barX = screenW / 20;//左偏移量
        int barY = screenH * 7 / 10;//垂直位置（屏幕上移动）

        String hp = "100.00/100"; // 占位血量文本
        Font font = Minecraft.getInstance().font;
        int tHeight = Math.round(barH * 1.2f);
        int tX = barX;
        int tY = barY - tHeight; // 显示在血条上方
        if (tY < 0) tY = barY + barH + 2; // 顶格则放下方
        g.drawString(font, hp, tX, tY, 0xFFFFFFFF, false);

        // 背景
        g.fill(barX, barY, barX + barW, barY + barH, 0x80333333);
        // 填充（白色）
        int fill = (int)(barW * pct);
        g.fill(barX, barY, barX + fill, barY + barH, 0xFFFFFFFF);
        // 浅灰色血线边框
        g.renderOutline(barX, barY, barW, barH, 0xFFCCCCCC);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
