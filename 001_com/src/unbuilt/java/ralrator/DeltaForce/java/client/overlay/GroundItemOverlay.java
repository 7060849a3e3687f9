/*
 * Shows an information panel at the top-right of the screen while the crosshair rests on a
 * GroundItemEntity holding a non-empty stack. render runs as a HUD layer on each call: it tracks
 * the hovered entity in static state and steps a fade value, then renderItemInfo lays out the
 * name, quality, enlarged icon, description and pickup hint with every colour's alpha scaled by
 * that fade. The description comes from ItemDescriptionLoader, or else from the item's tooltip
 * lines, with a one-time chat notice for each item id that has no description file.
 */
package ralrator.DeltaForce.java.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.brirono.dealt_force_skills.item.DfsItemQuality;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ralrator.DeltaForce.java.entity.GroundItemEntity;
import ralrator.DeltaForce.java.item.DeltaForceItems;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * 地面物品悬浮时的信息显示UI
 */
public class GroundItemOverlay {
    /**
     * Exposes render as a LayeredDraw layer so it can be registered with the HUD.
     */
    public static final LayeredDraw.Layer OVERLAY = GroundItemOverlay::render;

    /**
     * Fade amount from 0 to 1, moved by 0.1 per render call, so a full fade-in or fade-out takes
     * ten calls; it multiplies every colour's alpha.
     */
    private static float fadeProgress = 0f;
    /**
     * Last hovered entity; kept while fading out so the panel keeps showing the old item until the
     * fade reaches zero.
     */
    private static GroundItemEntity currentTarget = null;
    /**
     * Millisecond timestamp set when a different entity becomes the target, reset to 0 after a
     * full fade-out.
     */
    private static long lastDropTime = 0;

    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Hidden GUI or no player or level resets the state at once, with no fade-out.
        if (mc.options.hideGui || mc.player == null || mc.level == null) {
            fadeProgress = 0f;
            currentTarget = null;
            return;
        }

        GroundItemEntity targetEntity = null;
        HitResult hitResult = mc.hitResult;

        if (hitResult != null && hitResult.getType() == HitResult.Type.ENTITY) {
            Entity entity = ((EntityHitResult) hitResult).getEntity();
            if (entity instanceof GroundItemEntity groundItem) {
                ItemStack stack = groundItem.getItem();
                if (!stack.isEmpty()) {
                    targetEntity = groundItem;
                    // Switching straight to another item resets the timestamp but not
                    // fadeProgress, so the panel changes content without fading again.
                    if (currentTarget != targetEntity) {
                        lastDropTime = System.currentTimeMillis();
                    }
                }
            }
        }

        if (targetEntity != null) {
            fadeProgress = Math.min(1f, fadeProgress + 0.1f);
            currentTarget = targetEntity;
        } else {
            fadeProgress = Math.max(0f, fadeProgress - 0.1f);
            // The 0.01 threshold catches float residue: subtracting 0.1 from 1.0 ten times can
            // leave a tiny positive value instead of exactly 0.
            if (fadeProgress <= 0.01f) {
                fadeProgress = 0f;
                currentTarget = null;
                lastDropTime = 0;
                return;
            }
        }

        if (currentTarget != null && fadeProgress > 0f) {
            renderItemInfo(guiGraphics, mc, currentTarget, fadeProgress);
        }
    }

    /**
     * Builds the panel from top to bottom. Each part's Y position is computed from the same
     * padding constants used for boxHeight, so changing one constant moves the later parts.
     */
    private static void renderItemInfo(GuiGraphics guiGraphics, Minecraft mc, GroundItemEntity entity, float alpha) {
        PoseStack poseStack = guiGraphics.pose();
        poseStack.pushPose();

        ItemStack itemStack = entity.getItem();
        DfsItemQuality quality = DfsItemQuality.of(itemStack);
        Component itemName = itemStack.getHoverName();
        Component qualityLine = Component.translatable(
                "tooltip.dealt_force_skills.quality",
                Component.translatable("quality.dealt_force_skills." + quality.key()));
        String description = getDescription(entity);

        int padding = 8;
        int itemDisplaySize = 40;
        int lineHeight = 10;
        int topPadding = 10;
        int bottomPadding = 18;

        // Each newline-separated part of the description is cut into 25-character pieces by
        // wrapText.
        List<String> wrappedDescLines = new ArrayList<>();
        if (description != null) {
            for (String line : description.split("\n")) {
                wrappedDescLines.addAll(wrapText(line));
            }
        }

        int maxTextWidth = Math.max(mc.font.width(itemName), mc.font.width(qualityLine));
        for (String line : wrappedDescLines) {
            maxTextWidth = Math.max(maxTextWidth, mc.font.width(line));
        }

        // Width is the widest text plus both paddings, the 40-pixel icon and an 8-pixel gap, at
        // least 150 and capped at screen width minus 40 (but not below 150). Example: 200-pixel
        // text gives 200+16+40+8=264; on a 320-wide GUI the cap is 280, so the width is 264.
        int boxWidth = Math.min(Math.max(150, maxTextWidth + padding * 2 + itemDisplaySize + 8),
                Math.max(150, guiGraphics.guiWidth() - 40));

        int nameHeight = lineHeight * 2;  // 物品名 + 品质
        int itemAreaHeight = itemDisplaySize + 4;  // 物品图标 + 间距
        int descHeight = wrappedDescLines.size() * lineHeight;
        // Example with three description lines: 10+20+4+44+4+30+18 = 130 pixels.
        int boxHeight = Math.max(60, topPadding + nameHeight + 4 + itemAreaHeight + 4 + descHeight + bottomPadding);

        int screenWidth = guiGraphics.guiWidth();
        // The box is anchored 20 pixels from the right edge and 60 from the top.
        int boxX = screenWidth - boxWidth - 20;
        int boxY = 60;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // 背景和边框
        int backgroundColor = ((int)(alpha * 240) << 24) | 0x1E1E1E;
        // An opaque black rectangle one pixel larger on each side forms the outer frame behind the
        // faded background.
        guiGraphics.fill(boxX - 1, boxY - 1, boxX + boxWidth + 1, boxY + boxHeight + 1, 0xFF000000);
        // The background alpha is alpha*240, so at half fade 120 is shifted into the top byte over
        // the dark grey RGB.
        guiGraphics.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, backgroundColor);
        int borderColorTop = ((int)(alpha * 200) << 24) | 0x5A5A5A;
        int borderColorBottom = ((int)(alpha * 200) << 24) | 0x3A3A3A;
        guiGraphics.fill(boxX, boxY, boxX + boxWidth, boxY + 1, borderColorTop);
        guiGraphics.fill(boxX, boxY + boxHeight - 1, boxX + boxWidth, boxY + boxHeight, borderColorBottom);
        guiGraphics.fill(boxX, boxY, boxX + 1, boxY + boxHeight, borderColorTop);
        guiGraphics.fill(boxX + boxWidth - 1, boxY, boxX + boxWidth, boxY + boxHeight, borderColorBottom);

        // COLORFUL quality draws both lines glyph by glyph in shifting colours; any other quality
        // uses its single colour with the fade alpha.
        if (quality == DfsItemQuality.COLORFUL) {
            float rainbowPhase = DfsItemQuality.rainbowPhase();
            int textAlpha = (int)(alpha * 255);
            drawFlowingRainbowString(guiGraphics, mc, itemName.getString(),
                    boxX + padding, boxY + topPadding, textAlpha, rainbowPhase);
            drawFlowingRainbowString(guiGraphics, mc, qualityLine.getString(),
                    boxX + padding, boxY + topPadding + lineHeight, textAlpha, rainbowPhase);
        } else {
            int nameColor = ((int)(alpha * 255) << 24) | quality.color();
            guiGraphics.drawString(mc.font, itemName,
                    boxX + padding, boxY + topPadding, nameColor, false);
            guiGraphics.drawString(mc.font, qualityLine,
                    boxX + padding, boxY + topPadding + lineHeight, nameColor, false);
        }

        // 分隔线
        int currentY = boxY + topPadding + nameHeight + 4;
        // The separator sits 4 pixels below the name and quality lines, and the icon starts 4
        // pixels below it.
        int separatorY = currentY;
        int lineColor = ((int)(alpha * 100) << 24) | 0x666666;
        guiGraphics.fill(boxX + padding, separatorY, boxX + boxWidth - padding, separatorY + 1, lineColor);
        currentY += 4;

        // 物品图标
        int itemBoxX = boxX + padding;
        int itemBoxY = currentY;
        int itemBoxColor = ((int)(alpha * 150) << 24) | 0x2A2A2A;
        guiGraphics.fill(itemBoxX, itemBoxY, itemBoxX + itemDisplaySize, itemBoxY + itemDisplaySize, itemBoxColor);
        guiGraphics.renderOutline(itemBoxX, itemBoxY, itemDisplaySize, itemDisplaySize, borderColorTop);
        // A nested pose keeps the translate and scale limited to the icon. The item is drawn at
        // -8,-8 about the box centre, so its 16-pixel sprite doubled to 32 pixels sits centred in
        // the 40-pixel square.
        poseStack.pushPose();
        poseStack.translate(itemBoxX + itemDisplaySize / 2f, itemBoxY + itemDisplaySize / 2f, 0);
        float scale = 2.0f;
        poseStack.scale(scale, scale, 1.0f);
        // Raw materials are shown with the TEMP_DF item's icon instead of their own.
        ItemStack displayStack = DeltaForceItems.isRawMaterial(itemStack)
                ? new ItemStack(DeltaForceItems.TEMP_DF.get())
                : itemStack;
        guiGraphics.renderFakeItem(displayStack, -8, -8);
        poseStack.popPose();

        // 描述
        if (!wrappedDescLines.isEmpty()) {
            // Description lines run to the right of the icon, 2 pixels below its top and 10 pixels
            // apart.
            int descStartY = itemBoxY + 2;
            int descStartX = itemBoxX + itemDisplaySize + 8;
            int textColor = ((int)(alpha * 200) << 24) | 0xAAAAAA;
            int descY = descStartY;
            for (String line : wrappedDescLines) {
                guiGraphics.drawString(mc.font, line, descStartX, descY, textColor, false);
                descY += lineHeight;
            }
        }

        String pickupHint = "[右键拾取]";
        int hintColor = ((int)(alpha * 220) << 24) | 0xFFD700;
        // The hint sits inside the bottom padding, 2 pixels below where that padding begins.
        int hintY = boxY + boxHeight - bottomPadding + 2;
        guiGraphics.drawString(mc.font, pickupHint, boxX + padding, hintY, hintColor, false);

        RenderSystem.disableBlend();
        // Pops the outer pose pushed at the start of this method.
        poseStack.popPose();
    }

    /**
     * Walks the text by code point so surrogate pairs stay one glyph. Each glyph gets its colour
     * from rainbowColor using the shared phase and its index, and x advances by the glyph's
     * measured width.
     */
    private static void drawFlowingRainbowString(GuiGraphics guiGraphics, Minecraft mc,
                                                  String text, int x, int y, int alpha, float phase) {
        int currentX = x;
        int glyphIndex = 0;
        for (int offset = 0; offset < text.length();) {
            int codePoint = text.codePointAt(offset);
            String glyph = new String(Character.toChars(codePoint));
            int color = DfsItemQuality.rainbowColor(phase, glyphIndex, alpha);
            guiGraphics.drawString(mc.font, glyph, currentX, y, color, false);
            currentX += mc.font.width(glyph);
            offset += Character.charCount(codePoint);
            glyphIndex++;
        }
    }

    /**
     * Cuts at fixed 25-character steps, ignoring pixel width and word boundaries. For example, 60
     * characters give pieces of 25, 25 and 10. An empty or null line gives no pieces, so blank
     * description lines vanish.
     */
    private static List<String> wrapText(String text) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) return lines;

        int maxCharsPerLine = 25;
        for (int i = 0; i < text.length(); i += maxCharsPerLine) {
            int end = Math.min(i + maxCharsPerLine, text.length());
            lines.add(text.substring(i, end));
        }
        return lines;
    }

    /**
     * Item ids that already triggered the missing-description chat notice. Set.add returns false
     * for a repeat, so each id is announced once per run.
     */
    private static final Set<ResourceLocation> warnedItems = new HashSet<>();

    private static String getDescription(GroundItemEntity entity) {
        ItemStack itemStack = entity.getItem();

        // A non-empty description from a file always wins; the notice and tooltip fallback apply
        // only without one.
        String fileDescription = ItemDescriptionLoader.getDescription(itemStack);
        if (fileDescription != null && !fileDescription.isEmpty()) {
            return fileDescription;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        if (itemId != null && warnedItems.add(itemId)) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                String locKey = itemStack.getItem().getDescriptionId();
                mc.player.displayClientMessage(
                        Component.literal("§e[DF] §f" + locKey + " §e(" + itemId + ") 未添加描述文件，建议添加，目前自动从物品定义设置，可能失败"),
                        false
                );
            }
        }

        return getFallbackDescription(itemStack);
    }

    /**
     * Joins every tooltip line after the first with newlines, since the first line holds the item
     * name. Returns null if there is no level or player, the tooltip has only the name line, the
     * result is empty, or the tooltip call throws.
     */
    private static String getFallbackDescription(ItemStack itemStack) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level == null || mc.player == null) return null;

            var tooltip = itemStack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.Default.NORMAL);

            if (tooltip.size() > 1) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < tooltip.size(); i++) {
                    if (sb.length() > 0) sb.append("\n");
                    sb.append(safeGetString(tooltip.get(i)));
                }
                String result = sb.toString();
                return result.isEmpty() ? null : result;
            }
        } catch (Exception e) {
            // 忽略
        }
        return null;
    }

    /**
     * When the text starts with one of the listed key prefixes and equals its own translation key,
     * it retries I18n and uses that result if it differs from the key. In every other case the
     * text is returned unchanged.
     */
    private static String safeGetString(Component component) {
        String result = component.getString();
        if (result.startsWith("item.") || result.startsWith("tooltip.") || result.startsWith("block.") ||
            result.startsWith("quality.") || result.startsWith("faction.") ||
            result.startsWith("coverage.") || result.startsWith("noise_reduction.") || result.startsWith("value.")) {
            ComponentContents contents = component.getContents();
            if (contents instanceof TranslatableContents translatable) {
                String key = translatable.getKey();
                if (result.equals(key)) {
                    String translated = I18n.get(key);
                    if (!translated.equals(key)) {
                        return translated;
                    }
                }
            }
        }
        return result;
    }
}
