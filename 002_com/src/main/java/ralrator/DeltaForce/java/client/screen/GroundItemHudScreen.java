/*
 * Draws a centred placeholder info box: a bevelled frame up to 120 by 60 and a framed icon square
 * holding an enlarged diamond. Beside the icon it draws a fixed sample name with a rarity tag on
 * the right, and a description line only when it fits. All content is hard-coded, and the screen
 * does not pause the game.
 */
package ralrator.DeltaForce.java.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * 地面物品悬浮 HUD 界面。
 * 显示一个带边框的信息框，包含物品图标、名称、描述。
 */
public class GroundItemHudScreen extends Screen {

    public GroundItemHudScreen() {
        super(Component.literal("GroundItemHUD"));
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        g.fill(0, 0, width, height, 0x00000000); // 清除透明层
        if (width <= 0 || height <= 0) return;
        Font font = Minecraft.getInstance().font;
        if (font == null) return;

        // Box keeps a 4-unit margin on each side but never exceeds 120 by 60; a 100-wide screen
        // gets a 92-wide box at x 4.
        int boxW = Math.min(width - 8, 120);
        int boxH = Math.min(height - 8, 60);
        int boxX = Math.max(0, (width - boxW) / 2);
        int boxY = Math.max(0, (height - boxH) / 2);

        // 外边框（纯黑）
        g.fill(boxX - 1, boxY - 1, boxX + boxW + 1, boxY + boxH + 1, 0xFF000000);
        // 主体背景（半透明深灰）
        g.fill(boxX, boxY, boxX + boxW, boxY + boxH, 0xCC1E1E1E);
        // 内部轻微高光/阴影
        g.fill(boxX, boxY, boxX + boxW, boxY + 1, 0xFF5A5A5A);
        g.fill(boxX, boxY + boxH - 1, boxX + boxW, boxY + boxH, 0xFF3A3A3A);
        g.fill(boxX, boxY, boxX + 1, boxY + boxH, 0xFF5A5A5A);
        g.fill(boxX + boxW - 1, boxY, boxX + boxW, boxY + boxH, 0xFF3A3A3A);

        // 左侧物品图标（方框背景 + 真实物品渲染）
        int iconSize = Math.min(30, boxH - 12);
        int iconX = boxX + 4;
        int iconY = boxY + (boxH - iconSize) / 2;
        // 图标底框（半透明深灰）
        g.fill(iconX, iconY, iconX + iconSize, iconY + iconSize, 0xAA2A2A2A);
        // 图标边框
        g.renderOutline(iconX, iconY, iconSize, iconSize, 0xFF555555);

        // 渲染真实物品（以钻石为例）并放大
        ItemStack demoStack = new ItemStack(Items.DIAMOND);
        g.pose().pushPose();
        // Scaling about the icon centre turns the 16-unit item into 24 units, still centred in the
        // square.
        g.pose().translate(iconX + iconSize / 2.0f, iconY + iconSize / 2.0f, 0.0f);
        float scale = 1.5f; // 放大因子，可调
        g.pose().scale(scale, scale, 1.0f);
        g.renderFakeItem(demoStack, -8, -8); // 偏移 -8 使 16px 物品居中
        g.pose().popPose();

        // 文本区域：名称和描述
        int textX = iconX + iconSize + 6;
        int textY = boxY + 6;
        String itemName = "示例物品";
        g.drawString(font, itemName, textX, textY, 0xFFFF55FF, false);

        // 右侧稀有度/等级标签
        String quality = "[史诗]";
        int qualityW = font.width(quality);
        // Tag is right-aligned 6 units inside the box's right edge, on the same row as the name.
        int rightTextX = boxX + boxW - 6 - qualityW;
        int rightTextY = textY;
        g.drawString(font, quality, rightTextX, rightTextY, 0xFFAA00AA, false);

        // 下方描述行
        int descY = textY + font.lineHeight + 2;
        String desc = "描述文本...";
        // With the 9-unit line height, descY is boxY + 17, so the line is drawn only when boxH is
        // at least 28.
        if (descY + font.lineHeight <= boxY + boxH - 2) {
            g.drawString(font, desc, textX, descY, 0xFFAAAAAA, false);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
