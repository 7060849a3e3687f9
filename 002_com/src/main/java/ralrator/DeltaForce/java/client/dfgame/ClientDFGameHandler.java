/*
 * Draws the custom health HUD: a "health/100" label and a horizontal bar. Their position and size
 * come from a layout entry, and the fill comes from DFGameManager's health for the local player's
 * name divided by 100. DFGameGuiEventHandler.onRenderGuiPost calls it with GUI-scaled screen
 * sizes.
 */
package ralrator.DeltaForce.java.client.dfgame;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.screen.LayoutDataManager;
import ralrator.DeltaForce.java.client.screen.LayoutEntry;
import ralrator.DeltaForce.java.dfgame.DFGameManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

public class ClientDFGameHandler {

    public static void renderHealthBar(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        if (!DeltaForce.isDFGameEnabled()) {
            return;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        float healthPercent;
        String healthText;
        // With no local player, a full bar and a "100.00/100" label are shown.
        if (player == null) {
            healthPercent = 1.0F;
            healthText = "100.00/100";
        } else {
            String playerName = player.getName().getString();
            double health = DFGameManager.getHealth(playerName);
            // 100 health counts as full: 37.5 gives 0.375 and the label "37.50/100".
            healthPercent = (float)(health / 100.0);
            healthText = String.format("%.2f/100", health);
        }

        LayoutEntry le = LayoutDataManager.loadElement("dfgame", "hud", "health_health_bar",
            0.02f, 0.92f, 0.22f, 0.04f);
        // Layout values are fractions of the screen. At width 400 and height 240, relWidth 0.22
        // and relHeight 0.04 with scale 1 give 88 by 9 pixels, with floors of 10 and 4 pixels.
        int barW = Math.max(10, (int)(le.relWidth * screenWidth * le.scaleX));
        int barH = Math.max(4, (int)(le.relHeight * screenHeight * le.scaleY));
        int barX = (int)(le.relX() * screenWidth);
        int barY = (int)(le.relY() * screenHeight);

        Font font = Minecraft.getInstance().font;
        // The text sits 1.2 bar heights above the bar: a bar height of 9 gives round(10.8) = 11
        // pixels. If that goes above the screen top, the text moves 2 pixels below the bar.
        int textY = barY - Math.round(barH * 1.2F);
        if (textY < 0) textY = barY + barH + 2;
        guiGraphics.drawString(font, healthText, barX, textY, 0xFFFFFFFF, false);

        // The drawing order matters: the dark background first, then the white fill over it, then
        // the outline last so it stays visible.
        guiGraphics.fill(barX, barY, barX + barW, barY + barH, 0x80333333);
        // The width is truncated, so 88 × 0.375 = 33 pixels.
        int fillW = (int)(barW * healthPercent);
        guiGraphics.fill(barX, barY, barX + fillW, barY + barH, 0xFFFFFFFF);

        guiGraphics.renderOutline(barX, barY, barW, barH, 0xFFCCCCCC);
    }
}
