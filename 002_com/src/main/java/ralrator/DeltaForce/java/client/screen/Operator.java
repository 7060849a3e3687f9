/*
 * Draws and drives a client-side operator picker: a horizontally scrolling bar of portraits
 * grouped by role folder along the bottom of the screen, plus a preview image and a scrollable
 * introduction panel above it for the pending or selected character. All state lives in static
 * fields shared by the render methods and the mouse handlers, and the handlers read scroll limits,
 * panel bounds and button boxes stored by the last render. Groups are rebuilt from
 * ClientCharacterSelectionState on every render and click, keeping only characters that have an
 * operator texture. A character is chosen by clicking its portrait twice: the first click marks it
 * pending, the second sends a selection packet or opens a confirmation screen. Introduction text
 * is read from tagged text resources and cached, with the undead entry split across several
 * sub-character files.
 */
package ralrator.DeltaForce.java.client.screen;

import com.brirono.dealt_force_skills.character.CharacterDefinition;
import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;
import com.brirono.dealt_force_skills.network.C2S_SelectCharacter;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.registry.ModItems;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Static-only holder of the picker's layout, state and input handling; the private constructor
 * keeps it from being instantiated.
 */
public class Operator {
    private Operator() {
    }

    /**
     * The bar's top is screenHeight - BAR_BOTTOM_OFFSET - BAR_HEIGHT, so on a 480-high screen it
     * sits at 376, and the visible content view is screenWidth minus both side margins.
     */
    private static final int BAR_HEIGHT = 84;
    private static final int BAR_LEFT = 20;
    private static final int BAR_RIGHT = 20;
    private static final int BAR_BOTTOM_OFFSET = 20;

    /**
     * The slider track is 3 px tall and its top lies 6 px above the bar's bottom edge, so it is
     * drawn inside the bar.
     */
    private static final int SLIDER_H = 3;
    private static final int SLIDER_BOTTOM_OFFSET = 6;

    /**
     * Each group begins with a 16 px wide header column, and portraits start 18 px below the bar's
     * top.
     */
    private static final int GROUP_HEADER_H = 16;
    private static final int CONTENT_TOP = 18;

    /**
     * Each operator takes a 54 px block with its 46x60 portrait centred, leaving 4 px on each
     * side; groups are separated by a 2 px divider.
     */
    private static final int OP_ICON_W = 46;
    private static final int OP_ICON_H = 60;
    private static final int OP_BLOCK_W = 54;
    private static final int DIVIDER_W = 2;

    /**
     * Fixed order of role groups, keyed by the folder segment of a character id. Folders not
     * listed here are appended after these by displayGroups, labelled with the raw folder name.
     */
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
     * Native pixel size of each preview image, keyed by full character id. renderOperatorDetail
     * scales the image using these dimensions and falls back to 288x288 for ids not listed.
     */
    private static final Map<String, PreviewAsset> PREVIEWS = Map.ofEntries(
            Map.entry("dealt_force_skills:special/corps", new PreviewAsset(538, 288)),
            Map.entry("dealt_force_skills:assault/d_wolf", new PreviewAsset(279, 288)),
            Map.entry("dealt_force_skills:assault/nox", new PreviewAsset(382, 288)),
            Map.entry("dealt_force_skills:assault/tempest", new PreviewAsset(244, 288)),
            Map.entry("dealt_force_skills:assault/vyron", new PreviewAsset(273, 288)),
            Map.entry("dealt_force_skills:boss/commander", new PreviewAsset(399, 288)),
            Map.entry("dealt_force_skills:boss/ghroth", new PreviewAsset(570, 288)),
            Map.entry("dealt_force_skills:boss/saeed", new PreviewAsset(254, 288)),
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
            Map.entry("dealt_force_skills:support/rover", new PreviewAsset(226, 228)),
            Map.entry("dealt_force_skills:support/toxik", new PreviewAsset(284, 288)),
            Map.entry("dealt_force_skills:support/vlinder", new PreviewAsset(236, 288)),
            Map.entry("dealt_force_skills:valorant/chamber", new PreviewAsset(580, 288))
    );

    /**
     * Character marked by a first click and waiting for a second click to confirm; null when
     * nothing is pending. When set, it also takes priority over the selected character in the
     * detail panel.
     */
    private static String pendingCharacterId = null;

    /**
     * Millisecond clock time until which a re-clicked, already selected character stays marked as
     * pending. render clears the mark once this time has passed.
     */
    private static long currentSelectedFlashUntil = 0;

    /* ----- 滚动状态 ----- */
    private static int scrollOffset = 0;
    /**
     * Largest allowed scrollOffset, recomputed by each render. The scroll and drag handlers clamp
     * to it, so before the first render it is 0 and scrolling does nothing.
     */
    private static int maxScroll = 0;
    /**
     * Mouse x where a drag began, or -1 when no drag is active. dragStartScroll holds the offset
     * at that moment, so the content moves by exactly the mouse's travel.
     */
    private static int lastDragX = -1;
    private static int dragStartScroll = 0;

    /* ----- 悬停状态 ----- */
    private static String hoveredOperatorId = null;

    /* ----- 人物详情面板 ----- */
    private record IntroText(String brief, String full) {}

    /** 不死人子角色介紹条目 */
    private record SubIntroText(String fileKey, String name, String brief, String full) {}

    /**
     * Per-character intro cache. A null value is stored for ids with no readable file, so a
     * missing file is not looked up again.
     */
    private static final Map<String, IntroText> introCache = new HashMap<>();
    /**
     * Reset to collapsed whenever the displayed character changes.
     */
    private static boolean detailExpanded = false;
    private static String lastDetailCharacterId = null;
    /**
     * The button's position is written by renderNormalIntroPanel each frame, and its size is a
     * fixed 60x20.
     */
    private static int detailBtnX = 0, detailBtnY = 0, detailBtnW = 60, detailBtnH = 20;
    /**
     * Scroll state shared by both intro panel renderers and handleIntroScroll; the limit comes
     * from the last frame's measured text height.
     */
    private static int introScrollOffset = 0, introMaxScroll = 0;
    /**
     * Panel bounds from the last renderOperatorDetail call. They are read by isInIntroPanel and by
     * both panel renderers.
     */
    private static int introTextPanelX = 0, introTextPanelY = 0, introTextPanelW = 0, introTextPanelH = 0;
    private static final int INTRO_SCROLL_BAR_W = 4;
    private static final int INTRO_SCROLL_BAR_COLOR = 0x60AAAAAA;
    private static final int INTRO_SCROLL_HANDLE_COLOR = 0xAAFFFFFF;
    /**
     * The left preview column is 9/20 of the screen width; the left and right margins are each 2
     * percent of the width.
     */
    private static final int INTRO_PANEL_LEFT_RATIO = 9, INTRO_PANEL_LEFT_MARGIN_RATIO = 2, INTRO_PANEL_RIGHT_MARGIN_RATIO = 2;
    private static final int INTRO_PANEL_TOP = 40, INTRO_PANEL_BOTTOM_MARGIN = 8, INTRO_PANEL_PADDING = 12;
    private static final int INTRO_PANEL_BG = 0xC0101A24, INTRO_BTN_BG = 0xFF2A3550, INTRO_BTN_HOVER = 0xFF3D4F6F;

    /**
     * Sub-character file keys for the undead entry, read in this order from the undead subfolder.
     */
    private static final List<String> UNDEAD_SUB_FILES = List.of("hunter", "explorer", "scholar", "rogue", "warrior", "knight");
    /**
     * Loaded once. null means not loaded yet, and an empty list means no file produced an entry.
     */
    private static List<SubIntroText> undeadSubIntros = null;
    /**
     * Expanded flag per sub-character file key; absent keys count as collapsed.
     */
    private static final Map<String, Boolean> undeadSubDetailExpanded = new HashMap<>();
    /**
     * Hit boxes of the sub-character buttons drawn in the last frame. renderUndeadSubIntroPanel
     * rebuilds this list, and handleDetailButtonClick reads it.
     */
    private static final List<UndeadDetailBtn> undeadDetailBtns = new ArrayList<>();

    /**
     * Mutable box for one drawn sub-character button and the file key it toggles.
     */
    private static class UndeadDetailBtn {
        int x, y, w, h;
        String fileKey;
    }

    /**
     * Lays out the groups left to right starting at BAR_LEFT - scrollOffset, draws each portrait
     * and records which one is under the mouse, then masks the side margins and draws the slider.
     * It first clamps scrollOffset to the freshly computed maxScroll, so a shrinking catalogue
     * cannot leave the view scrolled past the end.
     */
    public static void render(
            GuiGraphics g,
            int mouseX, int mouseY,
            int screenWidth, int screenHeight
    ) {
        Font font = Minecraft.getInstance().font;

        final int barTop = screenHeight - BAR_BOTTOM_OFFSET - BAR_HEIGHT;
        final int viewW = screenWidth - BAR_LEFT - BAR_RIGHT;
        final int contentY = barTop + CONTENT_TOP;

        // Hover is recomputed from scratch each frame and stays null if no portrait is under the
        // mouse.
        hoveredOperatorId = null;
        // The pending mark is dropped only once that character is reported as selected and the
        // flash window has passed. A pending character that is not yet selected stays marked.
        if (
                pendingCharacterId != null
                        && ClientCharacterSelectionState.isSelectedCharacter(pendingCharacterId)
                        && System.currentTimeMillis() >= currentSelectedFlashUntil
        ) {
            pendingCharacterId = null;
        }

        /* ===== 计算总内容宽度 ===== */
        int contentW = 0;
        List<DisplayGroup> groups = displayGroups();
        // Each group adds its header, its blocks and a trailing divider. For example, groups of 3
        // and 2 give (16+162+2) + (16+108+2) = 306.
        for (final DisplayGroup group : groups) {
            contentW += GROUP_HEADER_H + group.characters().size() * OP_BLOCK_W + DIVIDER_W;
        }
        // The last group has no divider, so one is removed (306 becomes 304), and the result is
        // clamped to 0 when there are no groups.
        contentW = Math.max(0, contentW - DIVIDER_W);

        // BAR_LEFT is added as trailing room. With 304 px of groups the total is 324, so a
        // 300-wide screen (view 260) gets a maxScroll of 64.
        contentW += BAR_LEFT;

        maxScroll = Math.max(0, contentW - viewW);
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
        if (scrollOffset < 0) scrollOffset = 0;

        /* ===== 渲染 Operator 卡片 ===== */
        int x = BAR_LEFT - scrollOffset;

        for (int t = 0; t < groups.size(); t++) {
            final DisplayGroup group = groups.get(t);
            final List<CharacterDefinition> chars = group.characters();
            final int groupW = GROUP_HEADER_H + chars.size() * OP_BLOCK_W;
            final int groupStartX = x;
            final int groupEndX = x + groupW;

            // The header's underline spans the whole group, so both group edges are passed along
            // to be clipped to the view.
            drawGroupHeaderLabel(g, font, group.label(), x, barTop, groupStartX, groupEndX, screenWidth);
            x += GROUP_HEADER_H;

            for (final CharacterDefinition character : chars) {
                final int blockX = x;
                drawOperator(g, font, blockX, contentY, character, ClientCharacterSelectionState.isSelectedCharacter(character.id()));

                // The hover test uses only the portrait's bounds, not the block's 4 px side
                // margins, and it is not limited to the visible view region.
                int iconX = blockX + (OP_BLOCK_W - OP_ICON_W) / 2;
                if (mouseX >= iconX && mouseX < iconX + OP_ICON_W
                        && mouseY >= contentY && mouseY < contentY + OP_ICON_H) {
                    hoveredOperatorId = character.id();
                }

                x += OP_BLOCK_W;
            }

            // Dividers go only between groups, inset 4 px from the portrait top and 56 px tall.
            if (t < groups.size() - 1) {
                int dividerY = contentY + 4;
                g.fill(x, dividerY, x + DIVIDER_W, dividerY + (OP_ICON_H - 4), 0x33FFFFFF);
                x += DIVIDER_W;
            }
        }

        /* ===== 遮罩：横向裁剪 ===== */
        // 左侧遮罩：防止负偏移的内容从主条左边缘溢出
        g.fill(0, barTop, BAR_LEFT, barTop + BAR_HEIGHT, 0xFF0E1819);

        // Covers the margin right of the view so that blocks scrolled past it are hidden, just as
        // the left fill above hides content scrolled past BAR_LEFT.
        final int rightMaskX = screenWidth - BAR_RIGHT;
        if (rightMaskX < screenWidth) {
            g.fill(rightMaskX, barTop, screenWidth, barTop + BAR_HEIGHT, 0xFF0E1819);
        }

        /* ===== 滑块：位于主条底边上方 ===== */
        drawSlider(g, screenWidth, screenHeight, viewW, contentW);
    }

    /* ================= 主题标题 ================= */
    private static void drawGroupHeaderLabel(
            GuiGraphics g, Font font,
            Component label,
            int x, int barTop,
            int groupStartX, int groupEndX, int screenWidth
    ) {
        // The label is centred in the 16 px header column and in the top 16 px of the bar. A label
        // wider than 16 px gets a negative offset and spills out on both sides.
        int labelX = x + (GROUP_HEADER_H - font.width(label)) / 2;
        int labelY = barTop + (GROUP_HEADER_H - font.lineHeight) / 2;
        g.drawString(font, label, labelX, labelY, 0xFFFFFFFF, false);

        // 分隔线：画在 GROUP_HEADER_H 区域底部
        // 在 content 区域（BAR_LEFT ~ screenWidth - BAR_RIGHT）内裁剪两端
        int lineY = barTop + GROUP_HEADER_H - 2;
        // The underline is clipped to the view. A group spanning x -30 to 150 on a 300-wide screen
        // gets a line from 20 to 150, and a group fully outside the view draws none.
        int clipStart = Math.max(groupStartX, BAR_LEFT);
        int clipEnd = Math.min(groupEndX, screenWidth - BAR_RIGHT);
        if (clipEnd > clipStart) {
            g.fill(clipStart, lineY, clipEnd, lineY + 1, 0xCCFFFFFF);
        }
    }

    /* ================= Operator 卡片 ================= */
    private static void drawOperator(
            GuiGraphics g,
            Font font,
            int x, int contentY,
            CharacterDefinition character,
            boolean selected
    ) {
        // Centres the 46 px portrait in the 54 px block, offsetting it by 4 px.
        final int iconX = x + (OP_BLOCK_W - OP_ICON_W) / 2;
        ResourceLocation tex = operatorTexture(character);
        // A found texture is blitted at its full 46x60 size. Otherwise a dark box with a 1 px
        // light border is drawn, holding the display name cut to 40 px of width.
        if (tex != null) {
            g.blit(tex, iconX, contentY,
                    0.0F, 0.0F, OP_ICON_W, OP_ICON_H, OP_ICON_W, OP_ICON_H);
        } else {
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0xFF1B222A);
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + 1, 0x33FFFFFF);
            g.fill(iconX, contentY + OP_ICON_H - 1, iconX + OP_ICON_W, contentY + OP_ICON_H, 0x33FFFFFF);
            g.fill(iconX, contentY, iconX + 1, contentY + OP_ICON_H, 0x33FFFFFF);
            g.fill(iconX + OP_ICON_W - 1, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0x33FFFFFF);

            String name = font.plainSubstrByWidth(character.displayName().getString(), OP_ICON_W - 6);
            g.drawCenteredString(font, name,
                    iconX + OP_ICON_W / 2,
                    contentY + OP_ICON_H / 2 - font.lineHeight / 2,
                    0xFFFFFFFF);
        }

        // Overlays are stacked in order: pending tint, hover tint, selected dot, then a dark veil
        // for characters that cannot be selected. The veil is drawn last, so it also dims the dot.
        final boolean selectable = ClientCharacterSelectionState.canSelect(character);

        // Pending 选中框（待确认选择）
        if (selectable && character.id().equals(pendingCharacterId)) {
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0x70FFFFFF);
        }

        // 悬停高亮
        if (selectable && character.id().equals(hoveredOperatorId)) {
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0x30FFFFFF);
        }

        // 已选中的人物：右上角绿色圆点
        if (selected) {
            // A 12 px dark square sits 4 px in from the top-right corner, with an 8 px green
            // square centred inside it that leaves a 2 px border.
            int dotSize = 12;
            int dotX = iconX + OP_ICON_W - dotSize - 4;
            int dotY = contentY + 4;
            g.fill(dotX, dotY, dotX + dotSize, dotY + dotSize, 0xFF202020);
            int inner = dotSize - 4;
            int inX = dotX + (dotSize - inner) / 2;
            int inY = dotY + (dotSize - inner) / 2;
            g.fill(inX, inY, inX + inner, inY + inner, 0xFF00FF00);
        }

        if (!selectable) {
            g.fill(iconX, contentY, iconX + OP_ICON_W, contentY + OP_ICON_H, 0xD0000000);
        }
    }

    /* ================= 滑块 ================= */
    private static void drawSlider(
            GuiGraphics g,
            int screenWidth, int screenHeight,
            int viewW, int contentW
    ) {
        // The track spans the same horizontal range as the content view.
        final int trackX = BAR_LEFT;
        final int trackY = screenHeight - BAR_BOTTOM_OFFSET - SLIDER_BOTTOM_OFFSET;

        int trackW = viewW;
        g.fill(trackX, trackY, trackX + trackW, trackY + SLIDER_H, 0x33FFFFFF);

        // The thumb width is the track width scaled by the visible fraction, with a minimum of 24
        // px. With a 260 px track and 324 px of content it is 260*260/324 = 208.
        int thumbW = maxScroll <= 0
                ? trackW
                : Math.max(24, trackW * trackW / contentW);

        // The thumb moves over the leftover track in proportion to scrollOffset/maxScroll. At
        // offset 32 of 64 it sits at 20 + 0.5*(260-208) = 46.
        int thumbX = maxScroll <= 0
                ? trackX
                : trackX + (int) ((float) scrollOffset / maxScroll * (trackW - thumbW));

        g.fill(thumbX, trackY, thumbX + thumbW, trackY + SLIDER_H, 0xCCFFFFFF);
    }

    /* ================= 数据 ================= */
    private record GroupDef(String folder, String titleKey) {
    }

    /**
     * Native preview width and height in pixels, used both as the blit size and to compute the fit
     * scale.
     */
    private record PreviewAsset(int width, int height) {
    }

    /**
     * A group's label (translated for known folders, literal otherwise) plus its characters in
     * catalogue order.
     */
    private record DisplayGroup(Component label, List<CharacterDefinition> characters) {
    }

    /**
     * Flattens every branch of the selection catalogue, then buckets characters by folder, first
     * in GROUP_ORDER order and then any other folders. Characters without an operator texture are
     * dropped, and groups left empty are omitted. This runs on every render and click, so each
     * call checks the texture resources again.
     */
    private static List<DisplayGroup> displayGroups() {
        final List<CharacterDefinition> all = ClientCharacterSelectionState.selectionCatalog().stream()
                .flatMap(branch -> branch.characters().stream())
                .toList();

        final List<DisplayGroup> groups = new ArrayList<>();
        final Set<String> knownFolders = new LinkedHashSet<>();

        for (final GroupDef def : GROUP_ORDER) {
            knownFolders.add(def.folder());
            final List<CharacterDefinition> chars = all.stream()
                    .filter(character -> folderOf(character).equals(def.folder()))
                    .filter(character -> operatorTexture(character) != null)
                    .toList();
            if (!chars.isEmpty()) {
                groups.add(new DisplayGroup(Component.translatable(def.titleKey()), chars));
            }
        }

        // distinct keeps first-seen order, so unlisted folders appear in the order their first
        // character appears in the catalogue.
        for (final String folder : all.stream().map(Operator::folderOf).distinct().toList()) {
            if (knownFolders.contains(folder)) continue;
            final List<CharacterDefinition> chars = all.stream()
                    .filter(character -> folderOf(character).equals(folder))
                    .filter(character -> operatorTexture(character) != null)
                    .toList();
            if (!chars.isEmpty()) {
                groups.add(new DisplayGroup(Component.literal(folder), chars));
            }
        }
        return groups;
    }

    /**
     * Takes the path after the namespace and returns its part before the first slash. For example,
     * "dealt_force_skills:assault/d_wolf" gives "assault", and an id with no slash gives an empty
     * folder.
     */
    private static String folderOf(final CharacterDefinition character) {
        var id = character.id();
        var path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        return path.contains("/") ? path.substring(0, path.indexOf('/')) : "";
    }

    /**
     * Maps an id to textures/gui/operator/<path>.png in the deltaforce namespace, so
     * "dealt_force_skills:recon/luna" becomes textures/gui/operator/recon/luna.png. It returns
     * null when the resource manager lacks that file, which is what keeps a character out of the
     * bar.
     */
    private static ResourceLocation operatorTexture(final CharacterDefinition character) {
        String id = character.id();
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        var tex = ResourceLocation.fromNamespaceAndPath(
                "deltaforce", "textures/gui/operator/" + path + ".png");
        return Minecraft.getInstance().getResourceManager().getResource(tex).isPresent() ? tex : null;
    }

    /* ================= 滚动交互 ================= */

    public static void handleMouseScrolled(double scrollY) {
        // Each unit of scrollY moves 24 px, and positive values scroll toward the start. Nothing
        // happens while all content fits in the view.
        if (maxScroll <= 0) return;
        scrollOffset -= (int) (scrollY * 24);
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    }

    /**
     * Consumes any click within the bar's vertical band. A click on a selectable portrait drives
     * the two-step selection. Any other click in the band, including one on an unselectable
     * portrait or on empty space, starts a drag from the current offset.
     */
    public static boolean handleMouseClicked(
            int mouseX, int mouseY,
            int screenWidth, int screenHeight
    ) {
        int barTop = screenHeight - BAR_BOTTOM_OFFSET - BAR_HEIGHT;
        if (mouseY >= barTop && mouseY < screenHeight - BAR_BOTTOM_OFFSET) {
            CharacterDefinition clicked = getOperatorAt(mouseX, mouseY, screenWidth, screenHeight);
            if (clicked != null && ClientCharacterSelectionState.canSelect(clicked)) {
                // Re-clicking the active character only flashes the pending mark for 300 ms and
                // sends nothing.
                if (ClientCharacterSelectionState.isSelectedCharacter(clicked.id())) {
                    // 已选中的人物：短暂标记，不发送选择
                    pendingCharacterId = clicked.id();
                    currentSelectedFlashUntil = System.currentTimeMillis() + 300;
                    return true;
                }
                // 未选中的人物：单击标记 → 再次单击执行选择/置换
                if (clicked.id().equals(pendingCharacterId)) {
                    confirmSelection(clicked.id());
                } else {
                    pendingCharacterId = clicked.id();
                }
                return true;
            }
            lastDragX = mouseX;
            dragStartScroll = scrollOffset;
            return true;
        }
        // A click outside the bar ends any drag and is left for the caller to handle.
        lastDragX = -1;
        return false;
    }

    /**
     * 创造模式、可免费重选或尚未选择人物时直接选择，否则打开确认界面（需玩家物品栏有漂流木）
     */
    private static void confirmSelection(String characterId) {
        // The selection is sent at once, and pending is cleared, when there is no local player, in
        // instabuild mode, when a free reselection is available, or when nothing has been selected
        // yet. Otherwise a confirmation screen opens, chosen by whether the player holds
        // driftwood, and pending stays set.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || player.getAbilities().instabuild || ClientCharacterSelectionState.hasFreeReselection() || !ClientCharacterSelectionState.hasSelectedCharacter()) {
            NetworkHandler.sendToServer(new C2S_SelectCharacter(characterId));
            pendingCharacterId = null;
            return;
        }
        if (hasDriftwood(player)) {
            OperatorSwitchConfirmScreen.open(characterId);
        } else {
            OperatorSwitchConfirmScreen.openMissing();
        }
    }

    /** 检查玩家物品栏中是否持有漂流木 */
    private static boolean hasDriftwood(Player player) {
        // Scans only the inventory's main item list; armour and offhand slots are kept in separate
        // lists there.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(ModItems.DRIFTWOOD.get())) return true;
        }
        return false;
    }

    /** 清除 pending 状态 */
    public static void clearPending() {
        pendingCharacterId = null;
    }

    /**
     * 命中计算
     */
    private static CharacterDefinition getOperatorAt(
            int mouseX, int mouseY,
            int screenWidth, int screenHeight
    ) {
        Font font = Minecraft.getInstance().font;
        int barTop = screenHeight - BAR_BOTTOM_OFFSET - BAR_HEIGHT;
        int contentY = barTop + CONTENT_TOP;
        int rightEdge = screenWidth - BAR_RIGHT;

        // Walks the same layout as render, adding header, block and divider widths in the same
        // order. The two methods must stay in step, or clicks will land on the wrong portrait.
        int x = BAR_LEFT - scrollOffset;

        List<DisplayGroup> groups = displayGroups();
        for (int t = 0; t < groups.size(); t++) {
            x += GROUP_HEADER_H;
            List<CharacterDefinition> chars = groups.get(t).characters();
            for (CharacterDefinition character : chars) {
                int blockX = x;
                // Only blocks whose right edge lies within (BAR_LEFT, rightEdge] are hit-tested. A
                // block cut off by the right margin cannot be clicked, while one partly under the
                // left mask can be.
                if (blockX + OP_BLOCK_W > BAR_LEFT && blockX + OP_BLOCK_W <= rightEdge) {
                    int iconX = blockX + (OP_BLOCK_W - OP_ICON_W) / 2;
                    if (mouseX >= iconX && mouseX < iconX + OP_ICON_W
                            && mouseY >= contentY && mouseY < contentY + OP_ICON_H) {
                        return character;
                    }
                }
                x += OP_BLOCK_W;
            }
            if (t < groups.size() - 1) {
                x += DIVIDER_W;
            }
        }
        return null;
    }

    /**
     * The offset follows the mouse. Dragging right by 30 px from a start offset of 50 gives 20,
     * clamped to [0, maxScroll]; nothing happens unless a drag was started in the bar.
     */
    public static void handleMouseDragged(int mouseX) {
        if (lastDragX < 0) return;
        scrollOffset = dragStartScroll - (mouseX - lastDragX);
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    }

    public static void handleMouseReleased() {
        lastDragX = -1;
    }

    /**
     * 返回当前鼠标悬停的人物 id
     */
    public static String getHoveredOperatorId() {
        // Set by the last render and null when no portrait was under the mouse.
        return hoveredOperatorId;
    }

    /**
     * 渲染人物预览图和介紹面板
     * offsetX/offsetY/uiScale 用于换算裁剪区域的屏幕坐标
     */
    public static void renderOperatorDetail(
            GuiGraphics g,
            int mouseX, int mouseY,
            int screenWidth, int screenHeight,
            int offsetX, int offsetY, float uiScale
    ) {
        // Shows the pending character if one is set, else the selected one: a preview fitted into
        // the left column and an intro panel on the right. Nothing is drawn when neither id is set
        // or when the space above the bar has no height.
        String characterId = pendingCharacterId != null && !pendingCharacterId.isBlank()
                ? pendingCharacterId
                : ClientCharacterSelectionState.selectedCharacterId();
        if (characterId == null || characterId.isBlank()) return;

        // A different character starts collapsed and scrolled to the top, and the old sub-entry
        // states and button boxes are discarded.
        if (!characterId.equals(lastDetailCharacterId)) {
            lastDetailCharacterId = characterId;
            detailExpanded = false;
            introScrollOffset = 0;
            undeadSubDetailExpanded.clear();
            undeadDetailBtns.clear();
        }

        // The undead entry is recognised by its id suffix and gets the multi-file sub-character
        // panel.
        boolean isUndead = characterId.endsWith("/undead");

        PreviewAsset asset = PREVIEWS.get(characterId);
        if (asset == null) asset = new PreviewAsset(288, 288);
        String path = characterId.substring(characterId.indexOf(':') + 1);
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(
                "deltaforce", "textures/gui/operator_preview/" + path + ".png");
        boolean hasPreview = Minecraft.getInstance().getResourceManager().getResource(texture).isPresent();

        final int barTop = screenHeight - BAR_BOTTOM_OFFSET - BAR_HEIGHT;
        // Screens narrower than 640 start the preview lower, at 68 instead of 40.
        final int previewTop = screenWidth < 640 ? 68 : INTRO_PANEL_TOP;
        final int previewBottom = barTop - INTRO_PANEL_BOTTOM_MARGIN;
        final int maxHeight = Math.max(0, previewBottom - previewTop);
        if (maxHeight == 0) return;

        // Example with an 800x480 screen: the column is 360 wide at x 16, the usable width is 344,
        // and the height runs from 40 to 368, which is 328 px.
        final int leftPanelWidth = screenWidth * INTRO_PANEL_LEFT_RATIO / 20;
        final int leftPanelX = screenWidth * INTRO_PANEL_LEFT_MARGIN_RATIO / 100;
        final int leftPanelRight = leftPanelX + leftPanelWidth;
        final int leftMaxW = Math.max(0, leftPanelWidth - screenWidth * INTRO_PANEL_LEFT_MARGIN_RATIO / 100);
        // The fit scale is the smaller of the width and height ratios. For a 538x288 asset that is
        // min(344/538, 328/288) ≈ 0.639, so the image is drawn at 344x184 and placed at (24, 112).
        float scale = Math.min((float) leftMaxW / asset.width(), (float) maxHeight / asset.height());
        int drawWidth = Math.max(1, Math.round(asset.width() * scale));
        int drawHeight = Math.max(1, Math.round(asset.height() * scale));
        int drawX = leftPanelX + (leftPanelWidth - drawWidth) / 2;
        int drawY = previewTop + (maxHeight - drawHeight) / 2;

        if (hasPreview) {
            // The image is blitted at native size under a pose scale so it can be drawn at a
            // fractional size. The translate comes before the scale, so the origin lands at
            // drawX/drawY unscaled.
            g.pose().pushPose();
            g.pose().translate(drawX, drawY, 0.0F);
            g.pose().scale(scale, scale, 1.0F);
            g.blit(texture, 0, 0, 0.0F, 0.0F, asset.width(), asset.height(), asset.width(), asset.height());
            g.pose().popPose();
        }

        // 介紹面板位于预览图右侧
        final int rightPanelX = leftPanelRight + 16;
        // The panel starts 16 px right of the preview column and ends at a 2 percent right margin,
        // giving x 392 and width 392 on an 800-wide screen. Below 100 px no panel is drawn, and
        // the stored panel bounds keep their previous values.
        final int rightPanelW = screenWidth - rightPanelX - screenWidth * INTRO_PANEL_RIGHT_MARGIN_RATIO / 100;
        if (rightPanelW < 100) return;

        // Stored for isInIntroPanel and the panel renderers, which lay out relative to these
        // bounds.
        introTextPanelX = rightPanelX;
        introTextPanelY = previewTop;
        introTextPanelW = rightPanelW;
        introTextPanelH = maxHeight;

        g.fill(introTextPanelX, introTextPanelY, introTextPanelX + introTextPanelW, introTextPanelY + introTextPanelH, INTRO_PANEL_BG);

        if (isUndead) {
            renderUndeadSubIntroPanel(g, mouseX, mouseY, offsetX, offsetY, uiScale);
        } else {
            renderNormalIntroPanel(g, mouseX, mouseY, characterId, offsetX, offsetY, uiScale);
        }
    }

    /** 普通角色简介面板 */
    private static void renderNormalIntroPanel(GuiGraphics g, int mouseX, int mouseY, String characterId, int offsetX, int offsetY, float uiScale) {
        // Picks the full or brief text by detailExpanded. The method returns before the button is
        // positioned or drawn when that text is missing or blank.
        IntroText intro = loadIntroText(characterId);
        String text = intro == null ? null : (detailExpanded ? intro.full() : intro.brief());
        if (text == null || text.isBlank()) return;

        int textX = introTextPanelX + INTRO_PANEL_PADDING;
        int textMaxW = introTextPanelW - INTRO_PANEL_PADDING * 2;
        // Reserves 28 px at the bottom for the 20 px button plus a gap, so the text never runs
        // under it.
        int btnAreaH = detailBtnH + 8;
        int textMaxH = introTextPanelH - INTRO_PANEL_PADDING * 2 - btnAreaH;
        if (textMaxH <= 0 || textMaxW <= 0) return;

        detailBtnX = introTextPanelX + (introTextPanelW - detailBtnW) / 2;
        detailBtnY = introTextPanelY + introTextPanelH - INTRO_PANEL_PADDING - detailBtnH;

        Font font = Minecraft.getInstance().font;
        List<FormattedCharSequence> lines = font.split(Component.literal(text), textMaxW);
        // Each wrapped line takes font.lineHeight + 1 px, and the overflow beyond the visible
        // height becomes the scroll limit.
        int totalTextH = lines.size() * (font.lineHeight + 1);
        introMaxScroll = Math.max(0, totalTextH - textMaxH);
        if (introScrollOffset > introMaxScroll) introScrollOffset = introMaxScroll;
        if (introScrollOffset < 0) introScrollOffset = 0;

        // The scissor is given in the caller's coordinate space: panel coordinates are multiplied
        // by uiScale and shifted by offsetX/offsetY. The clip covers only the text rows, not the
        // padding or the button area.
        g.enableScissor(offsetX + (int)(introTextPanelX * uiScale), offsetY + (int)((introTextPanelY + INTRO_PANEL_PADDING) * uiScale), offsetX + (int)((introTextPanelX + introTextPanelW) * uiScale), offsetY + (int)((introTextPanelY + INTRO_PANEL_PADDING + textMaxH) * uiScale));
        int textBaseY = textMaxH > 0 ? introTextPanelY + INTRO_PANEL_PADDING - introScrollOffset : introTextPanelY + INTRO_PANEL_PADDING;
        int lineHeight = font.lineHeight + 1;
        for (int i = 0; i < lines.size(); i++) {
            int lineY = textBaseY + i * lineHeight;
            // Lines fully above the clip are skipped, and the loop stops at the first line that
            // starts below it, so only visible rows are drawn.
            if (lineY + font.lineHeight < introTextPanelY + INTRO_PANEL_PADDING) continue;
            if (lineY > introTextPanelY + INTRO_PANEL_PADDING + textMaxH) break;
            g.drawString(font, lines.get(i), textX, lineY, 0xFFD0D0D0, false);
        }
        g.disableScissor();

        if (introMaxScroll > 0) {
            int scrollBarX = introTextPanelX + introTextPanelW - INTRO_SCROLL_BAR_W - 3;
            int scrollBarY = introTextPanelY + INTRO_PANEL_PADDING;
            int scrollBarH = textMaxH;
            g.fill(scrollBarX, scrollBarY, scrollBarX + INTRO_SCROLL_BAR_W, scrollBarY + scrollBarH, INTRO_SCROLL_BAR_COLOR);
            // The handle shrinks as the text grows, with a minimum of 12 px. A 100 px bar with 300
            // px of text gives 100*100/400 = 25.
            int handleH = Math.max(12, scrollBarH * scrollBarH / (totalTextH + scrollBarH));
            int handleY = scrollBarY + (int)((float) introScrollOffset / introMaxScroll * (scrollBarH - handleH));
            g.fill(scrollBarX, handleY, scrollBarX + INTRO_SCROLL_BAR_W, handleY + handleH, INTRO_SCROLL_HANDLE_COLOR);
        }

        boolean btnHovered = mouseX >= detailBtnX && mouseX < detailBtnX + detailBtnW && mouseY >= detailBtnY && mouseY < detailBtnY + detailBtnH;
        int btnColor = btnHovered ? INTRO_BTN_HOVER : INTRO_BTN_BG;
        g.fill(detailBtnX, detailBtnY, detailBtnX + detailBtnW, detailBtnY + detailBtnH, btnColor);
        // The button label comes from translation keys and switches between collapse and details.
        String btnText = Component.translatable(detailExpanded ? "screen.deltaforce.operator.collapse" : "screen.deltaforce.operator.details").getString();
        int btnTextW = font.width(btnText);
        g.drawString(font, btnText, detailBtnX + (detailBtnW - btnTextW) / 2, detailBtnY + (detailBtnH - font.lineHeight) / 2, 0xFFFFFFFF, false);
    }

    /** 不死人子角色介紹面板 */
    private static void renderUndeadSubIntroPanel(GuiGraphics g, int mouseX, int mouseY, int offsetX, int offsetY, float uiScale) {
        // Measures every sub-entry first so the total height and scroll limit are known before
        // drawing. It then draws the entries top to bottom from the scrolled start, recording each
        // drawn button's box for handleDetailButtonClick.
        List<SubIntroText> subIntros = loadUndeadSubIntros();
        if (subIntros.isEmpty()) return;

        Font font = Minecraft.getInstance().font;
        int textX = introTextPanelX + INTRO_PANEL_PADDING;
        // The wrap width also leaves room for the scrollbar and a 4 px gap.
        int textMaxW = introTextPanelW - INTRO_PANEL_PADDING * 2 - INTRO_SCROLL_BAR_W - 4;
        int lineHeight = font.lineHeight + 1;
        int subBtnW = 40, subBtnH = 16, subBtnMargin = 4;

        int nameLineH = lineHeight + 2;
        int separatorH = 6;
        int totalContentH = 0;
        int[] entryHeights = new int[subIntros.size()];
        for (int i = 0; i < subIntros.size(); i++) {
            SubIntroText sub = subIntros.get(i);
            boolean expanded = undeadSubDetailExpanded.getOrDefault(sub.fileKey(), false);
            String text = expanded ? sub.full() : sub.brief();
            List<FormattedCharSequence> lines = font.split(Component.literal(text), textMaxW);
            int textH = lines.size() * lineHeight;
            // An entry is a name row, the wrapped text, a 4 px gap, a 16 px button and a 6 px
            // separator band. With the usual 9 px font line, 3 text lines give 12+30+4+16+6 = 68.
            int entryH = nameLineH + textH + subBtnH + subBtnMargin + separatorH;
            entryHeights[i] = entryH;
            totalContentH += entryH;
        }

        // The visible height excludes only the padding, since this panel has no bottom button.
        int visibleH = introTextPanelH - INTRO_PANEL_PADDING * 2;
        introMaxScroll = Math.max(0, totalContentH - visibleH);
        if (introScrollOffset > introMaxScroll) introScrollOffset = introMaxScroll;
        if (introScrollOffset < 0) introScrollOffset = 0;

        int scissorTop = offsetY + (int)((introTextPanelY + INTRO_PANEL_PADDING) * uiScale);
        int scissorBottom = offsetY + (int)((introTextPanelY + INTRO_PANEL_PADDING + visibleH) * uiScale);
        g.enableScissor(offsetX + (int)(introTextPanelX * uiScale), scissorTop, offsetX + (int)((introTextPanelX + introTextPanelW) * uiScale), scissorBottom);

        // Boxes are rebuilt every frame, so only buttons laid out this frame can be clicked.
        undeadDetailBtns.clear();
        int currentY = introTextPanelY + INTRO_PANEL_PADDING - introScrollOffset;
        for (int i = 0; i < subIntros.size(); i++) {
            SubIntroText sub = subIntros.get(i);
            boolean expanded = undeadSubDetailExpanded.getOrDefault(sub.fileKey(), false);
            String text = expanded ? sub.full() : sub.brief();
            List<FormattedCharSequence> lines = font.split(Component.literal(text), textMaxW);
            int textH = lines.size() * lineHeight;

            // Entries entirely above the clip are skipped without registering a button. The loop
            // ends at the first entry starting below the clip.
            if (currentY + entryHeights[i] < introTextPanelY + INTRO_PANEL_PADDING) {
                currentY += entryHeights[i];
                continue;
            }
            if (currentY > introTextPanelY + INTRO_PANEL_PADDING + visibleH) break;

            if (currentY + font.lineHeight >= introTextPanelY + INTRO_PANEL_PADDING && currentY <= introTextPanelY + INTRO_PANEL_PADDING + visibleH) {
                g.drawString(font, sub.name(), textX, currentY, 0xFFFFD700, false);
            }
            currentY += nameLineH;

            for (int j = 0; j < lines.size(); j++) {
                int lineY = currentY + j * lineHeight;
                if (lineY + font.lineHeight < introTextPanelY + INTRO_PANEL_PADDING) continue;
                if (lineY > introTextPanelY + INTRO_PANEL_PADDING + visibleH) break;
                g.drawString(font, lines.get(j), textX, lineY, 0xFFD0D0D0, false);
            }
            currentY += textH;

            // The button is centred in the panel and placed 4 px below the entry's text.
            int btnX = introTextPanelX + (introTextPanelW - subBtnW) / 2;
            int btnY = currentY + subBtnMargin;
            boolean btnHovered = mouseX >= btnX && mouseX < btnX + subBtnW && mouseY >= btnY && mouseY < btnY + subBtnH;
            int btnColor = btnHovered ? INTRO_BTN_HOVER : INTRO_BTN_BG;
            g.fill(btnX, btnY, btnX + subBtnW, btnY + subBtnH, btnColor);
            // The labels here are literal strings, unlike the normal panel's translated labels.
            String btnText = expanded ? "收起" : "详情";
            int btnTextW = font.width(btnText);
            g.drawString(font, btnText, btnX + (subBtnW - btnTextW) / 2, btnY + (subBtnH - font.lineHeight) / 2, 0xFFFFFFFF, false);

            UndeadDetailBtn btn = new UndeadDetailBtn();
            btn.x = btnX; btn.y = btnY; btn.w = subBtnW; btn.h = subBtnH; btn.fileKey = sub.fileKey();
            undeadDetailBtns.add(btn);

            currentY += subBtnH + subBtnMargin;

            // The separator is a 1 px line at the top of the 6 px band, drawn only when it falls
            // inside the visible range.
            int sepY = currentY;
            if (sepY >= introTextPanelY + INTRO_PANEL_PADDING && sepY <= introTextPanelY + INTRO_PANEL_PADDING + visibleH) {
                g.fill(textX, sepY, introTextPanelX + introTextPanelW - INTRO_PANEL_PADDING, sepY + 1, 0x33FFFFFF);
            }
            currentY += separatorH;
        }
        g.disableScissor();

        if (introMaxScroll > 0) {
            int scrollBarX = introTextPanelX + introTextPanelW - INTRO_SCROLL_BAR_W - 3;
            int scrollBarY = introTextPanelY + INTRO_PANEL_PADDING;
            int scrollBarH = visibleH;
            g.fill(scrollBarX, scrollBarY, scrollBarX + INTRO_SCROLL_BAR_W, scrollBarY + scrollBarH, INTRO_SCROLL_BAR_COLOR);
            // Same handle formula as the normal panel, using the measured total of all entries.
            int handleH = Math.max(12, scrollBarH * scrollBarH / (totalContentH + scrollBarH));
            int handleY = scrollBarY + (int)((float) introScrollOffset / introMaxScroll * (scrollBarH - handleH));
            g.fill(scrollBarX, handleY, scrollBarX + INTRO_SCROLL_BAR_W, handleY + handleH, INTRO_SCROLL_HANDLE_COLOR);
        }
    }

    /** 处理详情按钮点击 */
    public static boolean handleDetailButtonClick(int mouseX, int mouseY) {
        // Sub-character buttons from the last frame are tested first. A hit toggles that entry and
        // scrolls the panel back to the top, since the heights change.
        for (UndeadDetailBtn btn : undeadDetailBtns) {
            if (mouseX >= btn.x && mouseX < btn.x + btn.w && mouseY >= btn.y && mouseY < btn.y + btn.h) {
                boolean current = undeadSubDetailExpanded.getOrDefault(btn.fileKey, false);
                undeadSubDetailExpanded.put(btn.fileKey, !current);
                introScrollOffset = 0;
                return true;
            }
        }
        // detailBtnX stays 0 until a normal intro panel has been laid out, so clicks on its area
        // are ignored before then.
        if (detailBtnX <= 0) return false;
        if (mouseX >= detailBtnX && mouseX < detailBtnX + detailBtnW && mouseY >= detailBtnY && mouseY < detailBtnY + detailBtnH) {
            detailExpanded = !detailExpanded;
            introScrollOffset = 0;
            return true;
        }
        return false;
    }

    public static void handleIntroScroll(double scrollY) {
        // Same 24 px per scroll unit as the bar, clamped to the limit from the last panel render.
        if (introMaxScroll <= 0) return;
        introScrollOffset -= (int)(scrollY * 24);
        if (introScrollOffset < 0) introScrollOffset = 0;
        if (introScrollOffset > introMaxScroll) introScrollOffset = introMaxScroll;
    }

    public static boolean isInIntroPanel(int mouseX, int mouseY) {
        // Uses the bounds from the last detail render. Before any render the width and height are
        // 0, so this returns false.
        return mouseX >= introTextPanelX && mouseX < introTextPanelX + introTextPanelW
                && mouseY >= introTextPanelY && mouseY < introTextPanelY + introTextPanelH;
    }

    /** 不死人返回 null（其介紹从 undead/ 子目录的多个文件加载） */
    private static String introFileName(String characterId) {
        // Returns the file name after the last slash, so "dealt_force_skills:engineer/n_two" gives
        // "n_two". The undead id returns null.
        if (characterId == null) return null;
        String path = characterId.contains(":") ? characterId.substring(characterId.indexOf(':') + 1) : characterId;
        if (path.endsWith("/undead")) return null;
        int lastSlash = path.lastIndexOf('/');
        return lastSlash >= 0 ? path.substring(lastSlash + 1) : path;
    }

    private static IntroText loadIntroText(String characterId) {
        // containsKey is checked because a cached null must also short-circuit, and get alone
        // cannot tell it apart from an absent key.
        if (introCache.containsKey(characterId)) return introCache.get(characterId);
        String fileName = introFileName(characterId);
        if (fileName == null) { introCache.put(characterId, null); return null; }
        try {
            // Every non-undead character reads operator_introduction/<name>.txt from the
            // dealt_force_skills namespace.
            ResourceLocation res = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "operator_introduction/" + fileName + ".txt");
            Optional<Resource> opt = Minecraft.getInstance().getResourceManager().getResource(res);
            if (opt.isEmpty()) { introCache.put(characterId, null); return null; }
            String content;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(opt.get().open(), StandardCharsets.UTF_8))) {
                // Lines are joined with \n, so tag contents keep their line breaks for later
                // splitting.
                content = reader.lines().collect(Collectors.joining("\n"));
            }
            // "<introduction>" does not match inside "<introduction_all>", because the closing
            // bracket follows the name directly, so each call finds its own block.
            String brief = extractTag(content, "introduction");
            String full = extractTag(content, "introduction_all");
            IntroText result = new IntroText(brief, full);
            introCache.put(characterId, result);
            return result;
        } catch (Exception e) { introCache.put(characterId, null); return null; }
    }

    /** 加载不死人所有子角色简介 */
    private static List<SubIntroText> loadUndeadSubIntros() {
        // The list is built once and then reused, including when it is empty.
        if (undeadSubIntros != null) return undeadSubIntros;
        List<SubIntroText> result = new ArrayList<>();
        for (String fileKey : UNDEAD_SUB_FILES) {
            try {
                ResourceLocation res = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "operator_introduction/undead/" + fileKey + ".txt");
                Optional<Resource> opt = Minecraft.getInstance().getResourceManager().getResource(res);
                if (opt.isEmpty()) continue;
                String content;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(opt.get().open(), StandardCharsets.UTF_8))) {
                    content = reader.lines().collect(Collectors.joining("\n"));
                }
                String briefRaw = extractTag(content, "introduction");
                String fullRaw = extractTag(content, "introduction_all");
                // A file with neither tag is skipped, so fewer than six entries may appear.
                if (briefRaw == null && fullRaw == null) continue;
                String name = extractUndeadSubName(briefRaw, fullRaw);
                String brief = cleanUndeadSubText(briefRaw);
                String full = cleanUndeadSubText(fullRaw);
                result.add(new SubIntroText(fileKey, name, brief, full));
            } catch (Exception ignored) {}
        }
        undeadSubIntros = result;
        return result;
    }

    /** 从 briefRaw/fullRaw 中第一个以「不死人子角色-」开头的行提取子角色名 */
    private static String extractUndeadSubName(String briefRaw, String fullRaw) {
        // Takes the name from the first prefixed line, searching the brief text before the full
        // text, and returns "???" if neither has one.
        if (briefRaw != null) for (String line : briefRaw.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("不死人子角色-")) return trimmed.substring("不死人子角色-".length());
        }
        if (fullRaw != null) for (String line : fullRaw.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("不死人子角色-")) return trimmed.substring("不死人子角色-".length());
        }
        return "???";
    }

    /** 清理不死人子文件文本：去掉「（非创造模式下」提示行和「不死人子角色-」名字行 */
    private static String cleanUndeadSubText(String raw) {
        if (raw == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String line : raw.split("\n")) {
            String trimmed = line.trim();
            // Drops the hint and name lines but keeps the other lines untrimmed, so indentation
            // survives; only the joined result is trimmed at its ends.
            if (trimmed.startsWith("（非创造模式下") || trimmed.startsWith("不死人子角色-")) continue;
            if (sb.length() > 0) sb.append("\n");
            sb.append(line);
        }
        return sb.toString().trim();
    }

    /**
     * Returns the trimmed text between the first opening tag and the first closing tag. It returns
     * null if either tag is missing or the close comes first. For example, "a<x> hi </x>" with tag
     * x gives "hi".
     */
    private static String extractTag(String content, String tag) {
        String open = "<" + tag + ">";
        String close = "</" + tag + ">";
        int start = content.indexOf(open);
        int end = content.indexOf(close);
        if (start >= 0 && end > start) return content.substring(start + open.length(), end).trim();
        return null;
    }
}
