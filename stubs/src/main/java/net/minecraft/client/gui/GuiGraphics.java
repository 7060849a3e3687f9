// Stand-in for Minecraft: net.minecraft.client.gui.GuiGraphics, written from the calls of this project; not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing: it records every text drawn, with its position on the GUI (the pose applied), so that
 * the host can print what a screen or HUD shows. Shapes, textures and items are not recorded.
 */
public class GuiGraphics {
    /** One text drawn: the string, where it starts on the GUI, its colour. */
    public record DrawnText(String text, int x, int y, int color) {
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final List<DrawnText> drawn = new ArrayList<>();
    /** The clip areas in GUI coordinates (x1, y1, x2, y2), innermost last; text starting outside is not drawn. */
    private final java.util.Deque<int[]> scissors = new java.util.ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    /** The text drawn so far, in order (read by the host). */
    public List<DrawnText> drawnText() {
        return Collections.unmodifiableList(drawn);
    }

    /** The menu background blurs and dims all drawn before it, so that text can no longer be read (read by Screen). */
    public void blurDrawn() {
        drawn.clear();
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

    public void flush() {
    }

    private void record(String text, int x, int y, int color) {
        if (text == null || text.isEmpty()) return;
        Vector4f p = new Vector4f(x, y, 0.0F, 1.0F).mul(pose.last().pose());
        int gx = Math.round(p.x), gy = Math.round(p.y);
        int[] clip = scissors.peek();
        if (clip != null && (gx < clip[0] || gy < clip[1] || gx >= clip[2] || gy >= clip[3])) return;
        drawn.add(new DrawnText(text, gx, gy, color));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        record(text, x, y, color);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text == null ? "" : text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text == null ? "" : text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(font, text == null ? "" : text.getString(), centerX, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void fill(RenderType type, int x1, int y1, int x2, int y2, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    /** Clips to the area (GUI coordinates, no pose applied), within the current clip. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] outer = scissors.peek();
        int[] area = { x1, y1, x2, y2 };
        if (outer != null) {
            area = new int[] { Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3]) };
        }
        scissors.push(area);
    }

    public void disableScissor() {
        scissors.poll();
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
    }

    /** The stack count is text drawn at the slot's lower right, when more than one. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack != null && !stack.isEmpty() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    /** A tooltip: each line is text drawn next to the mouse. */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        int y = mouseY - 12;
        for (Component line : lines) {
            drawString(font, line, mouseX + 12, y, 0xFFFFFFFF);
            y += 10;
        }
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(text), mouseX, mouseY);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, stack.getHoverName(), mouseX, mouseY);
    }
}
