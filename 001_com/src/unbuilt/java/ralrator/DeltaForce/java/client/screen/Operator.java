/*
 * Draws a horizontally scrolling bar of character icons along the bottom of the screen, grouped by
 * the first path segment of each character id, plus a large preview image of the pending or
 * selected character above it. All state is static and shared between calls: render recomputes
 * maxScroll and hoveredOperatorId each frame, and the scroll, drag and click handlers read those
 * values, so render must run before the wheel can scroll anything. Selection takes two clicks: the
 * first marks a character as pending and the second confirms it. Confirming either sends
 * C2S_SelectCharacter straight to the server or opens OperatorSwitchConfirmScreen.
 */
package ralrator.DeltaForce.java.client.screen;

import com.brirono.dealt_force_skills.character.CharacterDefinition;
import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;
import com.brirono.dealt_force_skills.network.C2S_SelectCharacter;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.registry.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Operator {

    /**
     * The vertical formulas also subtract BAR_LEFT, so the bar sits 20 pixels above the screen
     * bottom; with a height of 240 the bar spans 136 to 220.
     */
    private static final int BAR_HEIGHT = 84;
    private static final int BAR_LEFT = 20;
    private static final int BAR_RIGHT = 20;
    private static final int SLIDER_H = 3;
    private static final int SLIDER_BOTTOM_OFFSET = 6;
    private static final int GROUP_HEADER_H = 16;
    private static final int CONTENT_TOP = 18;
    private static final int OP_ICON_W = 46;
    private static final int OP_ICON_H = 60;
    /**
     * Each block is a 4-pixel gap, the 46-pixel icon and 4 more pixels; the hit tests add the same
     * 4 to reach the icon.
     */
    private static final int OP_BLOCK_W = OP_ICON_W + 8;
    private static final int DIVIDER_W = 2;

    /**
     * folder is matched against the first path segment of a character id, and titleKey is a
     * translation key for the header label.
     */
    private record GroupDef(String folder, String titleKey) {}

    private static final List<GroupDef> GROUP_ORDER = List.of(
            new GroupDef("assault", "character.dealt_force_skills.role.assault"),
            new GroupDef("support", "character.dealt_force_skills.role.support"),
            new GroupDef("engineer", "character.dealt_force_skills.role.engineer"),
            new GroupDef("recon", "character.dealt_force_skills.role.recon"),
            new GroupDef("boss", "character.dealt_force_skills.role.boss"),
            new GroupDef("special", "character.dealt_force_skills.role.special"),
            new GroupDef("valorant", "character.dealt_force_skills.role.valorant")
    );

    /**
     * Pixel sizes of each preview image, keyed by full character id; only ids listed here get a
     * preview, and the size sets both the aspect ratio used for scaling and the region blitted.
     */
    private static final Map<String, PreviewAsset> PREVIEWS = Map.ofEntries(
            Map.entry("dealt_force_skills:special/corps", new PreviewAsset(538, 288)),
            Map.entry("dealt_force_skills:assault/d_wolf", new PreviewAsset(279, 288)),
            Map.entry("dealt_force_skills:assault/nox", new PreviewAsset(382, 288)),
            Map.entry("dealt_force_skills:assault/tempest", new PreviewAsset(244, 288)),
            Map.entry("dealt_force_skills:assault/vyron", new PreviewAsset(273, 288)),
            Map.entry("dealt_force_skills:boss/ghroth", new PreviewAsset(570, 288)),
            Map.entry("dealt_force_skills:boss/saeed", new PreviewAsset(254, 288)),
            Map.entry("dealt_force_skills:boss/commander", new PreviewAsset(399, 288)),
            Map.entry("dealt_force_skills:engineer/gizmo", new PreviewAsset(364, 288)),
            Map.entry("dealt_force_skills:engineer/n_two", new PreviewAsset(294, 288)),
            Map.entry("dealt_force_skills:engineer/shepherd", new PreviewAsset(230, 288)),
            Map.entry("dealt_force_skills:engineer/sineva", new PreviewAsset(254, 230)),
            Map.entry("dealt_force_skills:engineer/uluru", new PreviewAsset(514, 288)),
            Map.entry("dealt_force_skills:recon/hackclaw", new PreviewAsset(438, 288)),
            Map.entry("dealt_force_skills:recon/luna", new PreviewAsset(568, 288)),
            Map.entry("dealt_force_skills:recon/morse", new PreviewAsset(290, 288)),
            Map.entry("dealt_force_skills:recon/raptor", new PreviewAsset(515, 288)),
            Map.entry("dealt_force_skills:special/catdad", new PreviewAsset(371, 288)),
            Map.entry("dealt_force_skills:special/department_of_transportation", new PreviewAsset(631, 288)),
            Map.entry("dealt_force_skills:special/gambler", new PreviewAsset(675, 288)),
            Map.entry("dealt_force_skills:special/lex_ninjia", new PreviewAsset(442, 288)),
            Map.entry("dealt_force_skills:special/manba", new PreviewAsset(182, 288)),
            Map.entry("dealt_force_skills:special/nikaidou_hiro", new PreviewAsset(512, 288)),
            Map.entry("dealt_force_skills:special/nikaidou_hiro_witchification", new PreviewAsset(521, 288)),
            Map.entry("dealt_force_skills:special/undead", new PreviewAsset(567, 288)),
            Map.entry("dealt_force_skills:support/stinger", new PreviewAsset(223, 288)),
            Map.entry("dealt_force_skills:support/toxik", new PreviewAsset(284, 288)),
            Map.entry("dealt_force_skills:support/vlinder", new PreviewAsset(236, 288)),
            Map.entry("dealt_force_skills:valorant/chamber", new PreviewAsset(580, 288))
    );

    /**
     * Id clicked once and waiting for a second click; it also takes priority in the preview.
     */
    private static String pendingCharacterId = null;
    /**
     * Wall-clock millisecond time until which a re-clicked, already selected character stays
     * highlighted.
     */
    private static long currentSelectedFlashUntil = 0L;

    /**
     * Pixels the content is shifted left, kept within 0..maxScroll.
     */
    private static int scrollOffset = 0;
    private static int maxScroll = 0;
    /**
     * -1 means no drag is active; otherwise it is the x where the press began.
     */
    private static int lastDragX = -1;
    private static int dragStartScroll = 0;
    private static String hoveredOperatorId = null;

    private Operator() {}

    public static void render(GuiGraphics g, int mouseX, int mouseY, int screenWidth, int screenHeight) {
        Font font = Minecraft.getInstance().font;
        int barTop = screenHeight - BAR_HEIGHT - BAR_LEFT;
        int viewW = screenWidth - BAR_LEFT - BAR_RIGHT;
        int contentY = barTop + CONTENT_TOP;
        // Reset every frame so the value reflects only what the cursor is over now.
        hoveredOperatorId = null;

        // A pending id is dropped only once it matches the selected character and any flash has
        // expired, so a pending id sent through the confirm screen clears itself once the client
        // state reports it as selected.
        if (pendingCharacterId != null && ClientCharacterSelectionState.isSelectedCharacter(pendingCharacterId)
                && System.currentTimeMillis() >= currentSelectedFlashUntil) {
            pendingCharacterId = null;
        }

        List<DisplayGroup> groups = displayGroups();
        int contentW = 0;
        for (DisplayGroup group : groups) {
            // Example: groups of 3 and 2 characters give (16+162+2)+(16+108+2)=306; dropping the
            // trailing divider gives 304, and adding BAR_LEFT gives 324, so a 320-wide screen
            // (viewW 280) yields maxScroll 44.
            contentW += GROUP_HEADER_H + group.characters().size() * OP_BLOCK_W + DIVIDER_W;
        }
        contentW = Math.max(0, contentW - DIVIDER_W);
        contentW += BAR_LEFT;
        maxScroll = Math.max(0, contentW - viewW);
        // Clamping here keeps the offset valid after the window shrinks or the catalog changes
        // size.
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        if (scrollOffset < 0) scrollOffset = 0;

        int x = BAR_LEFT - scrollOffset;

        for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
            DisplayGroup group = groups.get(groupIndex);
            List<CharacterDefinition> chars = group.characters();
            int groupW = GROUP_HEADER_H + chars.size() * OP_BLOCK_W;
            int groupStartX = x;
            int groupEndX = x + groupW;

            drawGroupHeaderLabel(g, font, group.label(), x, barTop, groupStartX, groupEndX, screenWidth);
            x += GROUP_HEADER_H;

            for (CharacterDefinition character : chars) {
                int blockX = x;
                drawOperator(g, font, blockX, contentY, character,
                        ClientCharacterSelectionState.isSelectedCharacter(character.id()));
                int iconX = blockX + 4;
                // Hover uses the icon rectangle only, not the 4-pixel gaps.
                if (mouseX >= iconX && mouseX < iconX + OP_ICON_W
                        && mouseY >= contentY && mouseY < contentY + OP_ICON_H) {
                    hoveredOperatorId = character.id();
                }
                x += OP_BLOCK_W;
            }

            // Dividers go between groups only, which is why the width sum above removes one
            // DIVIDER_W.
            if (groupIndex < groups.size() - 1) {
                int dividerY = contentY + 4;
                g.fill(x, dividerY, x + DIVIDER_W, dividerY + OP_ICON_H - 4, 0x33FFFFFF);
                x += DIVIDER_W;
            }
        }

        // mask content scrolled under the bar's side margins
        g.fill(0, barTop, BAR_LEFT, barTop + BAR_HEIGHT, 0xFF0E1819);
        int rightMaskX = screenWidth - BAR_RIGHT;
        if (rightMaskX < screenWidth) {
            g.fill(rightMaskX, barTop, screenWidth, barTop + BAR_HEIGHT, 0xFF0E1819);
        }

        drawSlider(g, screenWidth, screenHeight, viewW, contentW);
    }

    private static void drawGroupHeaderLabel(GuiGraphics g, Font font, Component label, int x, int barTop,
                                             int groupStartX, int groupEndX, int screenWidth) {
        // The label is centred in the 16-pixel header column; a label wider than 16 pixels extends
        // left of x.
        int labelX = x + (GROUP_HEADER_H - font.width(label)) / 2;
        int labelY = barTop + (GROUP_HEADER_H - font.lineHeight) / 2;
        g.drawString(font, label, labelX, labelY, 0xFFFFFFFF, false);

        int lineY = barTop + GROUP_HEADER_H - 2;
        // The underline spans the whole group but is clipped to the visible area between the
        // margins.
        int clipStart = Math.max(groupStartX, BAR_LEFT);
        int clipEnd = Math.min(groupEndX, screenWidth - BAR_RIGHT);
        if (clipEnd > clipStart) {
            g.fill(clipStart, lineY, clipEnd, lineY + 1, 0xCCFFFFFF);
        }
    }

    private static void drawOperator(GuiGraphics g, Font font, int x, int contentY, CharacterDefinition character, boolean selected) {
        int iconX = x + 4;
        ResourceLocation tex = operatorTexture(character);
        if (tex != null) {
            // The whole 46x60 texture is drawn at its native size.
            g.blit(tex, iconX, contentY, 0.0F, 0.0F, OP_ICON_W, OP_ICON_H, OP_ICON_W, OP_ICON_H);
        } else {
            // Fallback: a dark panel with a 1-pixel translucent border and the name truncated to
            // 40 pixels.
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0xFF1B222A);
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + 1, 0x33FFFFFF);
            g.fill(iconX, contentY + OP_ICON_H - 1, iconX + OP_ICON_W, contentY + OP_ICON_H, 0x33FFFFFF);
            g.fill(iconX, contentY, iconX + 1, contentY + OP_ICON_H, 0x33FFFFFF);
            g.fill(iconX + OP_ICON_W - 1, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0x33FFFFFF);
            String name = font.plainSubstrByWidth(character.displayName().getString(), OP_ICON_W - 6);
            g.drawCenteredString(font, name, iconX + OP_ICON_W / 2, contentY + OP_ICON_H / 2 - font.lineHeight / 2, 0xFFFFFFFF);
        }

        // Overlays stack in order: pending highlight, hover highlight, selection dot, then a dark
        // cover for characters that cannot be selected, which also dims the dot.
        boolean selectable = ClientCharacterSelectionState.canSelect(character);
        if (selectable && character.id().equals(pendingCharacterId)) {
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0x70FFFFFF);
        }
        if (selectable && character.id().equals(hoveredOperatorId)) {
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0x30FFFFFF);
        }
        if (selected) {
            int dotSize = 12;
            // A 12-pixel dark square 4 pixels in from the icon's top-right corner, with an 8-pixel
            // green square centred inside it.
            int dotX = iconX + OP_ICON_W - dotSize - 4;
            int dotY = contentY + 4;
            g.fill(dotX, dotY, dotX + dotSize, dotY + dotSize, 0xFF202020);
            int inner = 8;
            int inX = dotX + (dotSize - inner) / 2;
            int inY = dotY + (dotSize - inner) / 2;
            g.fill(inX, inY, inX + inner, inY + inner, 0xFF00FF00);
        }
        if (!selectable) {
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0xD0000000);
        }
    }

    private static void drawSlider(GuiGraphics g, int screenWidth, int screenHeight, int viewW, int contentW) {
        int trackX = BAR_LEFT;
        int trackY = screenHeight - BAR_LEFT - SLIDER_BOTTOM_OFFSET;
        int trackW = viewW;

        g.fill(trackX, trackY, trackX + trackW, trackY + SLIDER_H, 0x33FFFFFF);

        // Thumb width is proportional to the visible fraction, with a minimum of 24; e.g. trackW
        // 280 and contentW 324 give 78400/324 = 241.
        int thumbW = maxScroll <= 0 ? trackW : Math.max(24, trackW * trackW / contentW);
        int thumbX = maxScroll <= 0 ? trackX
                : trackX + (int) ((float) scrollOffset / maxScroll * (trackW - thumbW));
        g.fill(thumbX, trackY, thumbX + thumbW, trackY + SLIDER_H, 0xCCFFFFFF);
    }

    /**
     * Rebuilt on every call from the current catalog, so groups follow catalog changes without any
     * cache.
     */
    private static List<DisplayGroup> displayGroups() {
        List<CharacterDefinition> all = ClientCharacterSelectionState.selectionCatalog().stream()
                .flatMap(branch -> branch.characters().stream())
                .toList();

        List<DisplayGroup> groups = new ArrayList<>();
        Set<String> knownFolders = new LinkedHashSet<>();
        // Known folders come first, in GROUP_ORDER order; characters without an operator texture
        // are dropped, and groups left empty are skipped.
        for (GroupDef def : GROUP_ORDER) {
            knownFolders.add(def.folder);
            List<CharacterDefinition> chars = all.stream()
                    .filter(c -> folderOf(c).equals(def.folder))
                    .filter(c -> operatorTexture(c) != null)
                    .toList();
            if (!chars.isEmpty()) {
                groups.add(new DisplayGroup(Component.translatable(def.titleKey), chars));
            }
        }
        // Any other folder follows in first-seen order, labelled with the raw folder text; ids
        // without a slash fall into the "" folder.
        for (String folder : all.stream()
                .map(Operator::folderOf)
                .distinct()
                .toList()) {
            if (knownFolders.contains(folder)) continue;
            List<CharacterDefinition> chars = all.stream()
                    .filter(c -> folderOf(c).equals(folder))
                    .filter(c -> operatorTexture(c) != null)
                    .toList();
            if (!chars.isEmpty()) {
                groups.add(new DisplayGroup(Component.literal(folder), chars));
            }
        }
        return groups;
    }

    /**
     * "dealt_force_skills:assault/nox" gives "assault"; an id without a slash after the namespace
     * gives "".
     */
    private static String folderOf(CharacterDefinition character) {
        String id = character.id();
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        return path.contains("/") ? path.substring(0, path.indexOf('/')) : "";
    }

    /**
     * Maps the id path to deltaforce:textures/gui/operator/<path>.png and returns null when the
     * resource manager has no such resource; the lookup runs on every call.
     */
    private static ResourceLocation operatorTexture(CharacterDefinition character) {
        String id = character.id();
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        ResourceLocation tex = ResourceLocation.fromNamespaceAndPath(
                "deltaforce", "textures/gui/operator/" + path + ".png");
        return Minecraft.getInstance().getResourceManager().getResource(tex).isPresent() ? tex : null;
    }

    public static void handleMouseScrolled(double scrollY) {
        if (maxScroll <= 0) return;
        // One wheel notch (scrollY 1.0) moves the content 24 pixels toward the start.
        scrollOffset -= (int) (scrollY * 24);
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    }

    public static boolean handleMouseClicked(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        int barTop = screenHeight - BAR_HEIGHT - BAR_LEFT;
        // Presses outside the bar's rows cancel any drag and are reported as unhandled.
        if (mouseY < barTop || mouseY >= screenHeight - BAR_LEFT) {
            lastDragX = -1;
            return false;
        }

        CharacterDefinition clicked = getOperatorAt(mouseX, mouseY, screenWidth, screenHeight);
        if (clicked != null && ClientCharacterSelectionState.canSelect(clicked)) {
            // Re-clicking the character already in use only flashes it for 300 ms and sends
            // nothing.
            if (ClientCharacterSelectionState.isSelectedCharacter(clicked.id())) {
                pendingCharacterId = clicked.id();
                currentSelectedFlashUntil = System.currentTimeMillis() + 300L;
                return true;
            }
            // The second click on the same pending character confirms it; a click on a different
            // one moves the pending mark.
            if (clicked.id().equals(pendingCharacterId)) {
                confirmSelection(clicked.id());
            } else {
                pendingCharacterId = clicked.id();
            }
            return true;
        }

        // Any other press inside the bar, including one on an icon that cannot be selected, starts
        // a drag from the current offset and is consumed.
        lastDragX = mouseX;
        dragStartScroll = scrollOffset;
        return true;
    }

    private static void confirmSelection(String characterId) {
        LocalPlayer player = Minecraft.getInstance().player;
        // A switch away from an existing character outside instant-build mode goes through the
        // confirm screen, which opens in its missing-item form when DRIFTWOOD is absent; pending
        // stays set on that path.
        if (player != null && !player.getAbilities().instabuild && ClientCharacterSelectionState.hasSelectedCharacter()) {
            if (hasDriftwood(player)) {
                OperatorSwitchConfirmScreen.open(characterId);
            } else {
                OperatorSwitchConfirmScreen.openMissing();
            }
        } else {
            // First-time selection, instant-build mode or a missing player sends the choice
            // directly.
            NetworkHandler.sendToServer(new C2S_SelectCharacter(characterId));
            pendingCharacterId = null;
        }
    }

    private static boolean hasDriftwood(Player player) {
        // Scans only the main inventory item list, not armor or offhand slots.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(ModItems.DRIFTWOOD.get())) return true;
        }
        return false;
    }

    public static void clearPending() {
        pendingCharacterId = null;
    }

    private static CharacterDefinition getOperatorAt(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        Font font = Minecraft.getInstance().font;
        int barTop = screenHeight - BAR_HEIGHT - BAR_LEFT;
        int contentY = barTop + CONTENT_TOP;
        int rightEdge = screenWidth - BAR_RIGHT;
        int x = BAR_LEFT - scrollOffset;
        List<DisplayGroup> groups = displayGroups();

        for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
            x += GROUP_HEADER_H;
            List<CharacterDefinition> chars = groups.get(groupIndex).characters();
            for (CharacterDefinition character : chars) {
                int blockX = x;
                // Only blocks whose right edge lies in (BAR_LEFT, rightEdge] can be clicked, so a
                // block cut off at the right margin does not respond, while one partly under the
                // left margin does.
                if (blockX + OP_BLOCK_W > BAR_LEFT && blockX + OP_BLOCK_W <= rightEdge) {
                    int iconX = blockX + 4;
                    if (mouseX >= iconX && mouseX < iconX + OP_ICON_W
                            && mouseY >= contentY && mouseY < contentY + OP_ICON_H) {
                        return character;
                    }
                }
                x += OP_BLOCK_W;
            }
            if (groupIndex < groups.size() - 1) {
                x += DIVIDER_W;
            }
        }
        return null;
    }

    public static void handleMouseDragged(int mouseX) {
        if (lastDragX < 0) return;
        int dx = mouseX - lastDragX;
        // Offset is measured from the press position and the offset at press time, not accumulated
        // per event, so dragging right by 30 from offset 40 gives 10.
        scrollOffset = dragStartScroll - dx;
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    }

    public static void handleMouseReleased() {
        lastDragX = -1;
    }

    /**
     * Value set by the most recent render; null when nothing was hovered.
     */
    public static String getHoveredOperatorId() {
        return hoveredOperatorId;
    }

    public static void renderSelectedPreview(GuiGraphics graphics, int screenWidth, int screenHeight) {
        // A pending choice is previewed before the confirmed one.
        String characterId = pendingCharacterId != null && !pendingCharacterId.isBlank()
                ? pendingCharacterId
                : ClientCharacterSelectionState.selectedCharacterId();
        if (characterId == null || characterId.isBlank()) return;

        PreviewAsset asset = PREVIEWS.get(characterId);
        if (asset == null) return;

        // The preview path mirrors the id path under textures/gui/operator_preview; it is skipped
        // when the image resource is absent.
        String path = characterId.substring(characterId.indexOf(':') + 1);
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(
                "deltaforce", "textures/gui/operator_preview/" + path + ".png");
        if (Minecraft.getInstance().getResourceManager().getResource(texture).isEmpty()) {
            return;
        }

        int previewTop = 32;
        // The preview fills the space from y 32 down to 8 pixels above the bar, at most 960 wide
        // with 20-pixel side margins.
        int previewBottom = screenHeight - BAR_HEIGHT - BAR_LEFT - 8;
        int maxWidth = Math.max(0, Math.min(960, screenWidth - 40));
        int maxHeight = Math.max(0, previewBottom - previewTop);
        if (maxWidth == 0 || maxHeight == 0) return;

        // Example at 480x270 with a 382x288 asset: maxWidth 440 and maxHeight 126 give scale
        // min(1.152, 0.4375) = 0.4375, so the draw size is 167x126 and the image sits at (156,
        // 32).
        float scale = Math.min((float) maxWidth / asset.width(), (float) maxHeight / asset.height());
        int drawWidth = Math.max(1, Math.round(asset.width() * scale));
        int drawHeight = Math.max(1, Math.round(asset.height() * scale));
        int drawX = (screenWidth - drawWidth) / 2;
        int drawY = previewTop + (maxHeight - drawHeight) / 2;

        // The image is blitted at full size under a scaled pose, so the scale applies only inside
        // this push/pop pair.
        graphics.pose().pushPose();
        graphics.pose().translate(drawX, drawY, 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.blit(texture, 0, 0, 0f, 0f, asset.width(), asset.height(), asset.width(), asset.height());
        graphics.pose().popPose();
    }

    private record PreviewAsset(int width, int height) {}

    private record DisplayGroup(Component label, List<CharacterDefinition> characters) {}
}
