/*
 * Preview screen that draws only the stamina bar, centred on an otherwise transparent, non-pausing
 * screen. render moves the pose stack to the bar's top-left corner before calling
 * StaminaBarRenderer, then restores the pose.
 */
package ralrator.DeltaForce.java.client.screen;

import com.brirono.dealt_force_skills.client.StaminaBarRenderer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * 体力条 HUD 预览屏：在屏幕中心渲染体力条。
 */

public class StaminaBarHudScreen extends Screen {

    public StaminaBarHudScreen() {
        super(Component.literal("StaminaBarHUD"));
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {

        // ── 最外层：铺一层全屏完全透明的填充 ──
        g.fill(0, 0, this.width, this.height, 0x00000000);

        // A zero-sized screen draws nothing.
        if (this.width <= 0 || this.height <= 0) return;

        // ── 渲染BARHUD ──
        g.pose().pushPose();
        // These are the bar's assumed size on screen, used only to centre it.
        int scaledW = 81;
        int scaledH = 7;
        // Clamping to 0 keeps the bar on screen when the screen is smaller than 81 by 7.
        int cx = Math.max(0, (this.width - scaledW) / 2);
        int cy = Math.max(0, (this.height - scaledH) / 2);
        g.pose().translate(cx, cy, 0.0f);
        // The renderer draws relative to the translated origin, and pushPose and popPose keep that
        // translation from leaking into later drawing.
        StaminaBarRenderer.render(g, 70.0, false);
        g.pose().popPose();
    }

    /**
     * The game keeps running while this preview is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
