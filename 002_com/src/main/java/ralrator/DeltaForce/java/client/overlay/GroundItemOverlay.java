/*
 * Draws a HUD panel for the ground item entity under the crosshair, fading it in and out across
 * frames. render runs each frame as the OVERLAY layer. It picks the target from the client's hit
 * result and updates the static fade and target fields, which persist between calls. It then hands
 * off to renderItemInfo, which turns the saved layout and config into offsets and a scale for
 * renderItemHud to draw the box. Description text comes from ItemDescriptionLoader, or from the
 * item's tooltip lines as a fallback, and is fetched only in full mode or while the detail hotkeys
 * are held.
 */
package ralrator.DeltaForce.java.client.overlay;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.brirono.dealt_force_skills.item.DfsItemQuality;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ralrator.DeltaForce.java.client.CustomDropConfig;
import ralrator.DeltaForce.java.client.screen.LayoutDataManager;
import ralrator.DeltaForce.java.client.screen.LayoutEntry;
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

public class GroundItemOverlay {
    public static final LayeredDraw.Layer OVERLAY = GroundItemOverlay::render;

    /**
     * Panel opacity from 0 to 1. It moves by 0.1 per render call, so a full fade in or out takes
     * ten calls.
     */
    private static float fadeProgress = 0f;
    /**
     * Entity the panel shows. It is kept after the crosshair leaves so the panel can keep drawing
     * it while fading out.
     */
    private static GroundItemEntity currentTarget = null;
    /**
     * Set to the current time when the target changes and reset to 0 when a fade-out finishes.
     */
    private static long lastDropTime = 0;

    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // With the GUI hidden or no player or world, the fade resets at once instead of fading
        // out, so the panel later reappears from zero opacity.
        if (mc.options.hideGui || mc.player == null || mc.level == null) {
            fadeProgress = 0f;
            currentTarget = null;
            return;
        }
        // A disabled HUD clears state the same way, so re-enabling it starts a fresh fade in.
        if (!CustomDropConfig.hudEnabled()) {
            fadeProgress = 0f;
            currentTarget = null;
            return;
        }

        HitResult hitResult = mc.hitResult;
        GroundItemEntity targetEntity = null;

        // Only an entity hit on a GroundItemEntity with a non-empty stack counts as a target. A
        // block hit, a miss or any other entity leaves targetEntity null and starts the fade-out.
        if (hitResult != null && hitResult.getType() == HitResult.Type.ENTITY) {
            Entity entity = ((EntityHitResult) hitResult).getEntity();
            if (entity instanceof GroundItemEntity groundItem && !groundItem.getItem().isEmpty()) {
                targetEntity = groundItem;
                // The target change is checked by reference, so looking from one ground item to
                // another also restamps the time.
                if (currentTarget != targetEntity) {
                    lastDropTime = System.currentTimeMillis();
                }
            }
        }

        if (targetEntity != null) {
            // Example: 0.35 becomes 0.45 on this frame, and the value clamps at 1.
            fadeProgress = Math.min(1f, fadeProgress + 0.1f);
            currentTarget = targetEntity;
        } else {
            fadeProgress = Math.max(0f, fadeProgress - 0.1f);
            // Repeated float subtraction of 0.1 can leave a tiny positive remainder instead of
            // exactly 0, so anything at or below 0.01 ends the fade and clears the target.
            if (fadeProgress <= 0.01f) {
                fadeProgress = 0f;
                currentTarget = null;
                lastDropTime = 0;
                return;
            }
        }

        // During a fade-out this still draws the previous target, at the shrinking alpha.
        if (currentTarget != null && fadeProgress > 0) {
            renderItemInfo(guiGraphics, mc, currentTarget, fadeProgress);
        }
    }

    /**
     * Builds the name line, the quality line and an optional description. It converts the saved
     * layout into offsets relative to renderItemHud's default anchor and combines the layout scale
     * with the configured HUD scale.
     */
    private static void renderItemInfo(GuiGraphics guiGraphics, Minecraft mc, GroundItemEntity entity, float alpha) {
        PoseStack poseStack = guiGraphics.pose();
        poseStack.pushPose();

        ItemStack itemStack = entity.getItem();
        DfsItemQuality quality = DfsItemQuality.of(itemStack);
        Component itemName = itemStack.getHoverName();
        Component qualityLine = Component.translatable(
                "tooltip.dealt_force_skills.quality",
                Component.translatable("quality.dealt_force_skills." + quality.key())
        );

        boolean simpleMode = CustomDropConfig.hudSimpleMode();
        // Detail mode needs the config option on and every configured key held. areAllKeysDown
        // returns false for an empty key list.
        boolean hotkeyPressed = CustomDropConfig.hudHotkeyDetailed()
                && areAllKeysDown(mc.getWindow().getWindow(), CustomDropConfig.hudHotKeys());

        String description = null;
        // In simple mode the description, and with it any missing-description warning, is looked
        // up only while the hotkeys are held.
        if (!simpleMode || hotkeyPressed) {
            description = getDescription(entity);
        }

        // 获取布局中保存的容器位置与缩放
        LayoutEntry le = LayoutDataManager.loadElement(
                "deltaforce",
                "ground_item_hud",
                "custom_box_ground_item_panel",
                0.72f, 0.11f, 0.18f, 0.15f);
        // relX and relY are fractions of the GUI size. The defaults 0.72 and 0.11 on a 480x270 GUI
        // give 345 and 29 after truncation.
        int baseX = (int)(le.relX() * guiGraphics.guiWidth());
        int baseY = (int)(le.relY() * guiGraphics.guiHeight());
        // renderItemHud puts the box's left edge at guiWidth - boxWidth - 20 + xOffset. For the
        // minimum 150-wide box that default is guiWidth - 170, so this offset lands the left edge
        // on baseX plus hudXOffset. A wider box extends further left by the extra width.
        int xOffset = baseX - (guiGraphics.guiWidth() - 170) + CustomDropConfig.hudXOffset();
        // Same 60/360 height fraction as renderItemHud's boxYBase, so the box top lands on baseY
        // plus hudYOffset. A GUI 270 high gives 45.
        int baseY60 = guiGraphics.guiHeight() * 60 / 360;
        int yOffset = baseY - baseY60 + CustomDropConfig.hudYOffset();
        float scaleX = le.scaleX;
        float scaleY = le.scaleY;
        float baseHudScale = CustomDropConfig.hudScale();

        // renderItemHud adds 1 back to each scale, so the final factor is (1 + hudScale) *
        // layoutScale. Example: hudScale 0.2 and layout scale 1.5 give 0.8 passed in and a factor
        // of 1.8.
        renderItemHud(guiGraphics, mc, itemStack, quality, itemName, qualityLine, description, alpha,
                (1.0f + baseHudScale) * scaleX - 1.0f, (1.0f + baseHudScale) * scaleY - 1.0f, xOffset, yOffset, simpleMode, hotkeyPressed);

        poseStack.popPose();
    }

    // 绘制物品信息面板，缩放与偏移由调用方传入
    public static void renderItemHud(GuiGraphics guiGraphics, Minecraft mc, ItemStack itemStack, DfsItemQuality quality,
                                     Component itemName, Component qualityLine, String description,
                                     float alpha, float scaleX, float scaleY, int xOffset, int yOffset, boolean simpleMode, boolean showDetail) {
        PoseStack poseStack = guiGraphics.pose();
        poseStack.pushPose();

        // 文字与边界
        int padding = 8;
        int itemDisplaySize = 40;
        int lineHeight = 10;
        int topPadding = 10;
        int bottomPadding = 18;

        // Each newline-separated line is cut into 25-character pieces by wrapText. A null
        // description yields no lines, and empty lines are dropped.
        List<String> wrappedDescLines = new ArrayList<>();
        if (description != null) {
            String[] rawLines = description.split("\n");
            for (String line : rawLines) {
                wrappedDescLines.addAll(wrapText(line));
            }
        }

        // Widths are in font pixels; the widest of the name, quality and description lines sets
        // the text width.
        int maxTextWidth = Math.max(mc.font.width(itemName), mc.font.width(qualityLine));
        for (String line : wrappedDescLines) {
            maxTextWidth = Math.max(maxTextWidth, mc.font.width(line));
        }

        // Width is text + 16 padding + 40 icon + 8 gap, at least 150 and capped at guiWidth - 40
        // (but never below 150). Example: 120 px of text gives 184, which a 480-wide GUI allows.
        int boxWidth = Math.min(Math.max(150, maxTextWidth + padding * 2 + itemDisplaySize + 8), Math.max(150, guiGraphics.guiWidth() - 40));
        int nameHeight = lineHeight * 2;
        // The icon area is dropped only in simple mode without detail, matching the drawing branch
        // further down.
        int itemAreaHeight = (simpleMode && !showDetail) ? 0 : (itemDisplaySize + 4);
        int descHeight = wrappedDescLines.size() * lineHeight;
        // Example: full mode with 3 description lines gives 10+20+4+44+4+30+18 = 130. Simple mode
        // with no lines gives 56, raised to the 60 minimum.
        int boxHeight = Math.max(60, topPadding + nameHeight + 4 + itemAreaHeight + 4 + descHeight + bottomPadding);

        int screenWidth = guiGraphics.guiWidth();
        int boxYBase = (guiGraphics.guiHeight() * 60) / 360;
        int boxX = screenWidth - boxWidth - 20 + xOffset;
        int boxY = boxYBase + yOffset;

        float scaleFactorX = 1.0f + scaleX;
        float scaleFactorY = 1.0f + scaleY;

        // Translate, scale and translate back scales the box about its own centre, so it grows in
        // place instead of away from the screen origin.
        float centerX = boxX + boxWidth / 2.0f;
        float centerY = boxY + boxHeight / 2.0f;
        poseStack.translate(centerX, centerY, 0);
        poseStack.scale(scaleFactorX, scaleFactorY, 1.0f);
        poseStack.translate(-centerX, -centerY, 0);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Fade alpha goes into the top byte. Alpha 0.5 gives 120, so the colour is 0x781e1e1e.
        int backgroundColor = ((int) (alpha * 240) << 24) | 0x1e1e1e;
        // This one-pixel black frame uses a fixed full alpha, so it does not follow the fade.
        guiGraphics.fill(boxX - 1, boxY - 1, boxX + boxWidth + 1, boxY + boxHeight + 1, 0xFF000000);
        guiGraphics.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, backgroundColor);
        int borderColorTop = ((int) (alpha * 200) << 24) | 0x5a5a5a;
        int borderColorBottom = ((int) (alpha * 200) << 24) | 0x3a3a3a;
        guiGraphics.fill(boxX, boxY, boxX + boxWidth, boxY + 1, borderColorTop);
        guiGraphics.fill(boxX, boxY + boxHeight - 1, boxX + boxWidth, boxY + boxHeight, borderColorBottom);
        guiGraphics.fill(boxX, boxY, boxX + 1, boxY + boxHeight, borderColorTop);
        guiGraphics.fill(boxX + boxWidth - 1, boxY, boxX + boxWidth, boxY + boxHeight, borderColorBottom);

        // COLORFUL quality colours each glyph separately. Other qualities draw both lines in
        // quality.color() with the faded alpha.
        if (quality == DfsItemQuality.COLORFUL) {
            float rainbowPhase = DfsItemQuality.rainbowPhase();
            int textAlpha = (int) (alpha * 255);
            drawFlowingRainbowString(guiGraphics, mc, itemName.getString(), boxX + padding, boxY + topPadding, textAlpha, rainbowPhase);
            drawFlowingRainbowString(guiGraphics, mc, qualityLine.getString(), boxX + padding, boxY + topPadding + lineHeight, textAlpha, rainbowPhase);
        } else {
            int nameColor = ((int) (alpha * 255) << 24) | quality.color();
            guiGraphics.drawString(mc.font, itemName, boxX + padding, boxY + topPadding, nameColor, false);
            guiGraphics.drawString(mc.font, qualityLine, boxX + padding, boxY + topPadding + lineHeight, nameColor, false);
        }

        // The separator sits 4 px below the two name lines, and content starts 4 px below it.
        int currentY = boxY + topPadding + nameHeight + 4;
        int separatorY = currentY;
        int lineColor = ((int) (alpha * 100) << 24) | 0x666666;
        guiGraphics.fill(boxX + padding, separatorY, boxX + boxWidth - padding, separatorY + 1, lineColor);
        currentY += 4;

        // The icon and description appear only in full mode or with detail shown, the same
        // condition that fetched the description upstream.
        if (!simpleMode || showDetail) {
            int itemBoxX = boxX + padding;
            int itemBoxY = currentY;
            int itemBoxColor = ((int) (alpha * 150) << 24) | 0x2a2a2a;
            guiGraphics.fill(itemBoxX, itemBoxY, itemBoxX + itemDisplaySize, itemBoxY + itemDisplaySize, itemBoxColor);
            guiGraphics.renderOutline(itemBoxX, itemBoxY, itemDisplaySize, itemDisplaySize, borderColorTop);

            poseStack.pushPose();
            // Moves to the centre of the 40 px slot and doubles the scale. Drawing the 16 px item
            // at -8,-8 then fills a centred 32 px square.
            poseStack.translate(itemBoxX + itemDisplaySize / 2.0f, itemBoxY + itemDisplaySize / 2.0f, 0);
            poseStack.scale(2.0f, 2.0f, 1.0f);
            // Raw-material stacks show the TEMP_DF item's icon instead of their own.
            ItemStack displayStack = DeltaForceItems.isRawMaterial(itemStack)
                    ? new ItemStack(DeltaForceItems.TEMP_DF.get())
                    : itemStack;
            guiGraphics.renderFakeItem(displayStack, -8, -8);
            poseStack.popPose();

            if (!wrappedDescLines.isEmpty()) {
                // Description lines run to the right of the icon, 2 px below its top, one line
                // every 10 px.
                int descStartY = itemBoxY + 2;
                int descStartX = itemBoxX + itemDisplaySize + 8;
                int textColor = ((int) (alpha * 200) << 24) | 0xaaaaaa;
                int descY = descStartY;
                for (String line : wrappedDescLines) {
                    guiGraphics.drawString(mc.font, line, descStartX, descY, textColor, false);
                    descY += lineHeight;
                }
            }
        }

        String pickupHint = "[右键拾取]";
        int hintColor = ((int) (alpha * 220) << 24) | 0xffd700;
        // The pickup hint sits 2 px into the bottom padding band, so it stays at the bottom
        // however tall the box grows.
        int hintY = boxY + boxHeight - bottomPadding + 2;
        guiGraphics.drawString(mc.font, pickupHint, boxX + padding, hintY, hintColor, false);

        // Blend state and the pose pushed at the start are restored so later HUD layers draw
        // unaffected.
        RenderSystem.disableBlend();
        poseStack.popPose();
    }

    /**
     * Walks the text by code point, so a surrogate pair stays one glyph. Each glyph takes its
     * colour from rainbowColor using the shared phase and its index, and x advances by the glyph's
     * font width. Styling from the original Component is lost because plain strings are drawn.
     */
    private static void drawFlowingRainbowString(GuiGraphics guiGraphics, Minecraft mc, String text, int x, int y, int alpha, float phase) {
        int currentX = x;
        int glyphIndex = 0;
        for (int offset = 0; offset < text.length(); ) {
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
     * Cuts text every 25 chars without regard to word boundaries. Example: a 30-char line becomes
     * pieces of 25 and 5. Null or empty input gives an empty list.
     */
    private static List<String> wrapText(String text) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) return lines;
        final int MAX_CHARS = 25;
        for (int i = 0; i < text.length(); i += MAX_CHARS) {
            int end = Math.min(i + MAX_CHARS, text.length());
            lines.add(text.substring(i, end));
        }
        return lines;
    }

    // Tracks items that have already triggered a "missing description" warning
    // so we only warn once per item type
    private static final Set<ResourceLocation> warnedItems = new HashSet<>();
    /**
     * Once the set passes 500 ids it is emptied, so items can be warned about again.
     */
    private static final int MAX_WARNED_ITEMS = 500;

    private static String getDescription(GroundItemEntity entity) {
        ItemStack itemStack = entity.getItem();

        // A description file always wins over the tooltip fallback.
        String fileDescription = ItemDescriptionLoader.getDescription(itemStack);
        if (fileDescription != null && !fileDescription.isEmpty()) {
            return fileDescription;
        }

        // Warn once per item that lacks a description file
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        // Set.add returns false for an id already warned, so the chat message appears once per id
        // until the set is cleared. The clear runs right after adding the 501st id, which forgets
        // that id too.
        if (itemId != null && warnedItems.add(itemId)) {
            if (warnedItems.size() > MAX_WARNED_ITEMS) {
                warnedItems.clear();
            }
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                String locKey = itemStack.getItem().getDescriptionId();
                // false sends the message to chat rather than the action bar.
                mc.player.displayClientMessage(
                    Component.literal(
                        "§e[DF] §f" + locKey + " §e(" + itemId + ") 未添加描述文件，建议添加，目前自动从物品定义设置，可能失败"),
                    false
                );
            }
        }

        return getFallbackDescription(itemStack);
    }

    private static String getFallbackDescription(ItemStack itemStack) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level == null || mc.player == null) return null;

            List<Component> tooltip = itemStack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.Default.NORMAL);
            if (tooltip.size() > 1) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < tooltip.size(); i++) {
                    if (sb.length() > 0) sb.append("\n");
                    // Resolve lines that still show a raw translation key
                    sb.append(safeGetString(tooltip.get(i)));
                }
                String result = sb.toString();
                return result.isEmpty() ? null : result;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Resolve a Component to a display string, translating it via I18n
     * when it renders as its own raw translation key.
     */
    private static String safeGetString(Component component) {
        // Only text that starts with one of these prefixes and equals its own translatable key
        // (meaning the component did not resolve) is retried through I18n. If I18n also gives back
        // the key, the raw text is kept.
        String result = component.getString();
        if (result.startsWith("item.") || result.startsWith("tooltip.")
                || result.startsWith("block.") || result.startsWith("quality.")
                || result.startsWith("faction.") || result.startsWith("coverage.")
                || result.startsWith("noise_reduction.") || result.startsWith("value.")) {
            ComponentContents contents = component.getContents();
            if (contents instanceof TranslatableContents tc) {
                String key = tc.getKey();
                if (result.equals(key)) {
                    String translated = I18n.get(key);
                    if (!translated.equals(key)) return translated;
                }
            }
        }
        return result;
    }

    /**
     * True only when the list is non-empty and every listed key is held in the given window.
     */
    private static boolean areAllKeysDown(long window, List<Integer> keys) {
        for (int key : keys) {
            if (!InputConstants.isKeyDown(window, key)) {
                return false;
            }
        }
        return !keys.isEmpty();
    }
}
