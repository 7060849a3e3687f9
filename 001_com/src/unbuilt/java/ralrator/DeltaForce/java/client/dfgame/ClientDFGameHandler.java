/*
 * Draws the local player's health as a text readout above a filled bar near the bottom-left of the
 * screen, only while DeltaForce reports the game mode as enabled. Health is looked up in
 * DFGameManager by the player's display name, and every offset and size is multiplied by the HUD
 * scale factor.
 */
package ralrator.DeltaForce.java.client.dfgame;

import com.brirono.dealt_force_skills.client.ClientHudLayout;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.dfgame.DFGameManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

public class ClientDFGameHandler {

	public static void renderHealthBar(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
		if (!DeltaForce.isDFGameEnabled()) return;

		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null) return;

		String playerName = player.getName().getString();
		double health = DFGameManager.getHealth(playerName);
		// Health is treated as out of 100, so 75.0 gives 0.75 and, at scale 1, a 150-pixel white
		// fill inside the 200-pixel bar.
		float healthPercent = (float) (health / 100.0);

		float hudScale = ClientHudLayout.guiScaleFactor();
		int barX = Math.round(10 * hudScale);
		int barY = screenHeight - Math.round(30 * hudScale);
		int barW = Math.round(200 * hudScale);
		int barH = Math.round(10 * hudScale);

		Font font = Minecraft.getInstance().font;
		String healthText = String.format("%.2f/100", health);
		guiGraphics.drawString(font, healthText, barX, barY - Math.round(12 * hudScale), 0xFFFFFFFF, false);

		// Background
		guiGraphics.fill(barX, barY, barX + barW, barY + barH, 0x80333333);
		
		// Health bar
		int healthBarWidth = (int) (barW * healthPercent);
		guiGraphics.fill(barX, barY, barX + healthBarWidth, barY + barH, 0xFFFFFFFF);
		
		// Border
		guiGraphics.renderOutline(barX, barY, barW, barH, 0xFFCCCCCC);
	}
}
