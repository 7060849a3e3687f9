/*
 * Draws a game mode selection screen laid out in a fixed 960 by 540 reference space, which init()
 * fits into the real window with one uniform scale and centring offsets. render() draws the tab
 * strip, a bottom bar with a return/ESC button and six icons, and a central toggle button. While
 * drawing, it stores the hit rectangles and the hovered icon that mouseClicked() later tests
 * against. Both methods map the mouse into the same reference space, so drawing and hit testing
 * agree. Clicks, Escape and Y either flip DeltaForce's game flag and close the screen, or open
 * DFGUI_MAIN.
 */
package ralrator.DeltaForce.java.client.screen;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.DFClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

/**
 * 游戏模式选择界面。
 */
public class GameModeSelectionScreen extends Screen {
    private static final int BG_COLOR = 0xFF0E1819;
    /**
     * Reference layout size; every coordinate drawn inside render() is in this space before the
     * pose scale is applied.
     */
    private static final float REFERENCE_WIDTH = 960f;
    private static final float REFERENCE_HEIGHT = 540f;

    /**
     * 底部栏高度
     */
    private static final int BAR_HEIGHT = 20;
    private static final int BOTTOM_BAR_COLOR = 0x30333333;

    private static final ResourceLocation BTN_BUTTON =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/button.png");

    /** ALPHA 测试按钮纹理（开启/关闭） */
    private static final ResourceLocation BTN_START_ALPHA =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/temp/mod-gbutton-hover.png");
    private static final ResourceLocation BTN_CLOSE_ALPHA =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/temp/mod-gbutton-update-hover.png");
    /**
     * Full pixel size of the toggle button textures; they are blitted at full size under a 0.5
     * pose scale, giving a 497 by 109 area in reference units.
     */
    private static final int ALPHA_TEX_W = 994, ALPHA_TEX_H = 218;
    private static final float ALPHA_BTN_SCALE = 0.5f;

    /** 底右新按钮纹理：排行榜、人员招募、社交、部署×3 */
    private static final ResourceLocation BTN_LEADERBOARD =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/leaderboard.png");
    private static final ResourceLocation BTN_RECRUIT =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/recruit.png");
    private static final ResourceLocation BTN_SOCIAL =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/social.png");
    private static final ResourceLocation BTN_PLAYER_SLOTS =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/player_slots.png");
    /**
     * Indexed the same as the nx/nw arrays in render(): 0 leaderboard, 1 recruit, 2 social, and 3
     * to 5 share one texture.
     */
    private static final ResourceLocation[] NEW_BTN_TEXTURES = {
            BTN_LEADERBOARD, BTN_RECRUIT, BTN_SOCIAL,
            BTN_PLAYER_SLOTS, BTN_PLAYER_SLOTS, BTN_PLAYER_SLOTS
    };
    /**
     * Must not exceed the length of NEW_BTN_TEXTURES, since render() indexes that array with every
     * value below it.
     */
    private static final int NEW_BTN_COUNT = 6;
    /** 底栏图标纹理尺寸与绘制尺寸 */
    private static final int ICON_TEX_SIZE = 64;
    /**
     * With ICON_TEX_SCALE, 64 times 0.45 truncates to 28, so the leaderboard and recruit icons
     * overhang their 20-unit slot by 4 on each side, while the 30-wide social slot leaves 1 on
     * each side.
     */
    private static final int ICON_DRAW_SIZE = 20;
    /** 底栏图标显示缩放比例 */
    private static final float ICON_TEX_SCALE = 0.45f;

    /** 底栏边距 */
    private static final int MARGIN_RIGHT = 30;
    /** 部署图标之间的距离 */
    private static final int GAP_DEPLOY = 3;
    /** 社交→部署之间的距离 */
    private static final int GAP_SOCIAL_DEPLOY = 7;
    /** 人员招募→社交、排行榜→人员招募之间的距离 */
    private static final int GAP_RECRUIT_SOCIAL = 6;
    private static final int GAP_LEADERBOARD_RECRUIT = 6;
    /** 社交按钮绘制宽度 */
    private static final int SOCIAL_DRAW_W = 30;
    /** 部署图标显示缩放比例 */
    private static final float DEPLOY_TEX_SCALE = 0.225f;
    /** 标签页栏 */
    private static final int TAB_COUNT = 7;
    /**
     * Applied only to tab size in init(); the 32-unit base height becomes 24.
     */
    private static final float UI_SCALE = 0.75f;
    private static final int TAB_BASE_WIDTH = 91;
    private static final int TAB_BASE_HEIGHT = 32;
    private static final ResourceLocation TABS_OFF =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/main_tabs_off.png");
    private static final ResourceLocation TABS_ON =
            ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/main_tabs_on.png");
    private static final String[] TAB_LANG_KEYS = {
            "tab.deltaforce.start_game",
            "tab.deltaforce.warehouse",
            "tab.deltaforce.operator",
            "tab.deltaforce.department",
            "tab.deltaforce.exchange",
            "tab.deltaforce.logistics",
            "tab.deltaforce.gunsmith"
    };
    /** 标签栏宽度；保持默认 68px */
    private int tabWidth;
    /**
     * Tab geometry in reference units, recomputed on every init() and shared by render() and
     * mouseClicked(), so drawn tabs and clickable tabs line up.
     */
    private int tabHeight;
    private int tabStartX;
    private int tabStartY;
    /**
     * Window-to-reference mapping set in init(); these defaults only hold until the first init()
     * runs.
     */
    private float uiScale = 1.0f;
    private int offsetX = 0;
    private int offsetY = 0;

    /** ESC / 返回 按钮参数 */
    private static final int BUTTON_TEX_W = 128;
    private static final int BUTTON_TEX_H = 48;
    private static final int BUTTON_DRAW_W = 80;
    private static final int BUTTON_DRAW_H = 20;
    private static final float BUTTON_TEX_SCALE = 0.5f;
    /** 返回按钮位置参数 */
    private static final int RETURN_START_X = 28;
    private static final int ESC_TEXT_X_OFFSET = -15;
    private static final int ESC_TEXT_Y_OFFSET = 2;
    private static final float ESC_TEXT_SCALE = 0.75f;
    /** ESC 字样尺寸参数 */
    private int escX;
    /**
     * These hit rectangles, like the return ones below, are written by render() and read by
     * mouseClicked(); before the first frame they are all zero, so no click can match them.
     */
    private int escY;
    private int escW;
    private int escH;
    /** 直接存储返回按钮位置参数 */
    private int returnX;
    private int returnY;
    private int returnW;
    private int returnH;

    /** 当前悬停的底部新按钮索引 */
    private int hoveredNewBtn = -1;

    /** ALPHA 测试按钮绘制区域 */
    private int alphaBtnX, alphaBtnY, alphaBtnW, alphaBtnH;

    public GameModeSelectionScreen() {
        super(Component.translatable("screen.deltaforce.game_mode_selection"));
    }

    @Override
    protected void init() {
        super.init();
        // Picks the smaller of the two axis ratios so the whole 960 by 540 layout fits; a 600 by
        // 270 window gives min(0.625, 0.5) = 0.5.
        uiScale = Math.min((float) this.width / REFERENCE_WIDTH, (float) this.height / REFERENCE_HEIGHT);
        // Leftover space is split evenly: (600 - 480) / 2 = 60 on the left in that example, with
        // offsetY 0, so the layout is letterboxed rather than stretched.
        offsetX = (int) ((this.width - REFERENCE_WIDTH * uiScale) / 2f);
        offsetY = (int) ((this.height - REFERENCE_HEIGHT * uiScale) / 2f);

        DFClientConfig cfg = DFClientConfig.getInstance();
        tabWidth = (int) (GameModeSelectionScreen.TAB_BASE_WIDTH * UI_SCALE);
        tabHeight = (int) (GameModeSelectionScreen.TAB_BASE_HEIGHT * UI_SCALE);
        // Tab origin is a fixed 9,10 plus offsets from DFClientConfig, read again on each init(),
        // so a changed config takes effect when the screen is resized or reopened.
        tabStartX = 9 + cfg.getTabXOffset();
        tabStartY = 10 + cfg.getTabYOffset();
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Black covers the whole window; render() then paints only the reference rectangle, so the
        // margins left by the centring offsets stay black.
        guiGraphics.fill(0, 0, this.width, this.height, 0xFF000000);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn here directly rather than through super.render(), and everything
        // after it is drawn by this method itself.
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        int w = 960;
        int h = 540;

        float inv = 1f / uiScale;
        // Mouse converted into reference units for hover tests: in the 600 by 270 example, mouseX
        // 100 becomes (100 - 60) * 2 = 80.
        int smx = (int) ((mouseX - offsetX) * inv);
        int smy = (int) ((mouseY - offsetY) * inv);

        // Everything until the final popPose() at the end is drawn in reference units; each inner
        // push/pop pair must stay balanced, or later elements inherit its scale.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(offsetX, offsetY, 0f);
        guiGraphics.pose().scale(uiScale, uiScale, 1f);

        guiGraphics.fill(0, 0, w, h, BG_COLOR);

        // 绘制标签栏
        for (int i = 0; i < TAB_COUNT; i++) {
            // Only tab 0 is drawn as selected, and mouseClicked() treats a click on that same
            // index as a no-op.
            ResourceLocation tex = (i == 0) ? TABS_ON : TABS_OFF;
            int x = tabStartX + i * tabWidth;
            guiGraphics.blit(tex, x, tabStartY, 0f, 0f, tabWidth, tabHeight, tabWidth, tabHeight);

            Component tabTitle = Component.translatable(TAB_LANG_KEYS[i]);
            int textWidth = this.font.width(tabTitle);
            // Label is centred in the tab; a label wider than the tab gets a negative offset and
            // spills over both sides equally.
            int textX = x + (tabWidth - textWidth) / 2;
            int textY = tabStartY + (tabHeight - this.font.lineHeight) / 2;
            int textColor = (i == 0) ? 0xFFFFFFFF : 0xFFAAAAAA;
            guiGraphics.drawString(this.font, tabTitle, textX, textY, textColor, false);
            // 改枪 tab WIP 提示
            if (i == 6) {
                // Tabs 6 and 3 get the shared overlay, passed the tab rectangle and the
                // reference-space mouse.
                StartGameScreen.renderWipOverlay(guiGraphics, x, tabStartY, tabWidth, tabHeight, smx, smy);
            }
            // 部门 tab WIP 提示
            if (i == 3) {
                StartGameScreen.renderWipOverlay(guiGraphics, x, tabStartY, tabWidth, tabHeight, smx, smy);
            }
        }

        // 底栏
        int barY = h - BAR_HEIGHT;
        // Bar spans the bottom 20 units of the reference area, y 520 to 540.
        guiGraphics.fill(0, barY, w, h, BOTTOM_BAR_COLOR);

        /* ========== Return 按钮 ========== */
        returnX = RETURN_START_X;
        returnY = barY;
        returnW = BUTTON_DRAW_W;
        returnH = BUTTON_DRAW_H;
        // Button texture is drawn at half size, 64 by 24, centred in the 80 by 20 slot: x 28 + 8 =
        // 36 and y 520 - 2 = 518, so it rises 2 units above the bar.
        int texSrcW = (int) (BUTTON_TEX_W * BUTTON_TEX_SCALE);
        int texSrcH = (int) (BUTTON_TEX_H * BUTTON_TEX_SCALE);
        int texX = returnX + (returnW - texSrcW) / 2;
        int texY = returnY + (returnH - texSrcH) / 2;
        guiGraphics.blit(BTN_BUTTON, texX, texY, 0f, 0f, texSrcW, texSrcH, texSrcW, texSrcH);

        Component returnText = Component.translatable("screen.deltaforce.return");
        int returnTextWidth = this.font.width(returnText);
        float returnTextScale = 1.4f;
        int scaledReturnTextWidth = (int) (returnTextWidth * returnTextScale);
        // Return label is right-aligned to the slot edge, then pulled 15 left by
        // ESC_TEXT_X_OFFSET; its width is measured at 1.4 scale so the alignment matches what is
        // drawn.
        int returnTextX = returnX + returnW - scaledReturnTextWidth + ESC_TEXT_X_OFFSET;
        int returnTextY = returnY + (returnH - (int) (this.font.lineHeight * returnTextScale)) / 2;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(returnTextX, returnTextY, 0f);
        guiGraphics.pose().scale(returnTextScale, returnTextScale, 1f);
        guiGraphics.drawString(this.font, returnText, 0, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();

        // ESC rectangle is the return slot moved 15 left and 2 down (13,522 with these constants),
        // and its small black label is centred in it; it overlaps the return rectangle, and both
        // open the same screen.
        escX = returnX + ESC_TEXT_X_OFFSET;
        escY = returnY + ESC_TEXT_Y_OFFSET;
        escW = BUTTON_DRAW_W;
        escH = BUTTON_DRAW_H;
        Component escText = Component.literal("ESC");
        int escTextWidth = this.font.width(escText);
        float scaledEscTextWidth = escTextWidth * ESC_TEXT_SCALE;
        int escTextX = escX + (int) ((escW - scaledEscTextWidth) / 2f);
        int escTextY = escY + (int) ((escH - this.font.lineHeight * ESC_TEXT_SCALE) / 2f);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(escTextX, escTextY, 0f);
        guiGraphics.pose().scale(ESC_TEXT_SCALE, ESC_TEXT_SCALE, 1f);
        guiGraphics.drawString(this.font, escText, 0, 0, 0xFF000000, false);
        guiGraphics.pose().popPose();

        /* ========== 新按钮：右侧 ========== */
        int rightEdge = w - MARGIN_RIGHT;
        int[] nx = new int[NEW_BTN_COUNT];
        int[] nw = new int[NEW_BTN_COUNT];

        // Slots are laid out right to left from x 930: the three deploy slots at 910, 887 and 864,
        // social at 827 (30 wide), recruit at 801 and leaderboard at 775.
        nx[5] = rightEdge - ICON_DRAW_SIZE;
        nw[5] = ICON_DRAW_SIZE;
        nx[4] = nx[5] - GAP_DEPLOY - ICON_DRAW_SIZE;
        nw[4] = ICON_DRAW_SIZE;
        nx[3] = nx[4] - GAP_DEPLOY - ICON_DRAW_SIZE;
        nw[3] = ICON_DRAW_SIZE;
        nx[2] = nx[3] - GAP_SOCIAL_DEPLOY - SOCIAL_DRAW_W;
        nw[2] = SOCIAL_DRAW_W;
        nx[1] = nx[2] - GAP_RECRUIT_SOCIAL - ICON_DRAW_SIZE;
        nw[1] = ICON_DRAW_SIZE;
        nx[0] = nx[1] - GAP_LEADERBOARD_RECRUIT - ICON_DRAW_SIZE;
        nw[0] = ICON_DRAW_SIZE;

        // Reset each frame, so mouseClicked() sees the hover of the most recent render; with the
        // cursor off all icons it stays -1.
        hoveredNewBtn = -1;
        for (int i = 0; i < NEW_BTN_COUNT; i++) {
            int btnX = nx[i];
            int drawW = nw[i];
            int drawH = ICON_DRAW_SIZE;
            // Indexes 3 to 5 use the deploy scale: 64 times 0.225 truncates to 14, centred with 3
            // units of margin in a 20-unit slot.
            float texScale = (i >= 3) ? DEPLOY_TEX_SCALE : ICON_TEX_SCALE;
            int texSize = (int) (ICON_TEX_SIZE * texScale);
            int btnY = barY;

            int iconTexX = btnX + (drawW - texSize) / 2;
            int iconTexY = btnY + (drawH - texSize) / 2;
            guiGraphics.blit(NEW_BTN_TEXTURES[i], iconTexX, iconTexY, 0f, 0f, texSize, texSize, texSize, texSize);

            // Hover is tested against the slot box, not the icon image, using reference
            // coordinates.
            if (smx >= btnX && smx < btnX + drawW && smy >= btnY && smy < btnY + drawH) {
                hoveredNewBtn = i;
            }

            if (i == 2) {
                // Friend count from StartGameScreen is drawn at 0.55 scale, right-aligned 2 units
                // inside the social slot.
                int friendCount = StartGameScreen.getOnlineFriendsCount();
                Component friendsText = Component.literal(String.valueOf(friendCount));
                int textWidth = this.font.width(friendsText);
                float textScale = 0.55f;
                int scaledTextWidth = (int) (textWidth * textScale);
                int textX = btnX + drawW - scaledTextWidth - 2;
                int textY = btnY + (drawH - (int) (this.font.lineHeight * textScale)) / 2;
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(textX, textY, 0f);
                guiGraphics.pose().scale(textScale, textScale, 1f);
                guiGraphics.drawString(this.font, friendsText, 0, 0, 0xFFFFFFFF, false);
                guiGraphics.pose().popPose();
            }
        }

        if (hoveredNewBtn >= 0) {
            // Highlight spans the hovered slot's width and the full bar height; it is drawn after
            // all icons, so it lies over them.
            guiGraphics.fill(nx[hoveredNewBtn], barY, nx[hoveredNewBtn] + nw[hoveredNewBtn], barY + BAR_HEIGHT, 0x80FFFFFF);
        }

        /* ========== ALPHA 测试开始/关闭按钮 ========== */
        boolean dfGameOn = DeltaForce.isDFGameEnabled();
        // Texture and label both follow the current DeltaForce game flag, the same flag a click on
        // this button flips.
        ResourceLocation alphaTex = dfGameOn ? BTN_CLOSE_ALPHA : BTN_START_ALPHA;
        alphaBtnW = (int) (ALPHA_TEX_W * ALPHA_BTN_SCALE);
        alphaBtnH = (int) (ALPHA_TEX_H * ALPHA_BTN_SCALE);
        // Centred in the reference area: (960 - 497) / 2 = 231 and (540 - 109) / 2 = 215.
        alphaBtnX = (w - alphaBtnW) / 2;
        alphaBtnY = (h - alphaBtnH) / 2;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(alphaBtnX, alphaBtnY, 0f);
        guiGraphics.pose().scale(ALPHA_BTN_SCALE, ALPHA_BTN_SCALE, 1f);
        guiGraphics.blit(alphaTex, 0, 0, 0f, 0f, ALPHA_TEX_W, ALPHA_TEX_H, ALPHA_TEX_W, ALPHA_TEX_H);
        guiGraphics.pose().popPose();

        // 按钮上的文字
        Component alphaText = Component.translatable(dfGameOn
                ? "screen.deltaforce.alpha.close" : "screen.deltaforce.alpha.start");
        float alphaTextScale = 1.8f;
        // Label size is measured at 1.8 scale before centring, so the scaled text sits in the
        // middle of the button.
        int alphaTextScaledW = (int) (this.font.width(alphaText) * alphaTextScale);
        int alphaTextScaledH = (int) (this.font.lineHeight * alphaTextScale);
        int alphaTextX = alphaBtnX + (alphaBtnW - alphaTextScaledW) / 2;
        int alphaTextY = alphaBtnY + (alphaBtnH - alphaTextScaledH) / 2;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(alphaTextX, alphaTextY, 0f);
        guiGraphics.pose().scale(alphaTextScale, alphaTextScale, 1f);
        guiGraphics.drawString(this.font, alphaText, 0, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();

        // 按钮下方灰体小字
        Component alphaNote = Component.translatable("screen.deltaforce.alpha.note");
        float alphaNoteScale = 0.75f;
        int alphaNoteScaledW = (int) (this.font.width(alphaNote) * alphaNoteScale);
        int alphaNoteX = alphaBtnX + (alphaBtnW - alphaNoteScaledW) / 2;
        // Note sits 10 units below the button and is centred on the button's width at 0.75 scale.
        int alphaNoteY = alphaBtnY + alphaBtnH + 10;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(alphaNoteX, alphaNoteY, 0f);
        guiGraphics.pose().scale(alphaNoteScale, alphaNoteScale, 1f);
        guiGraphics.drawString(this.font, alphaNote, 0, 0, 0xFFAAAAAA, false);
        guiGraphics.pose().popPose();

        // Closes the reference-space pose opened before the tab strip.
        guiGraphics.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Same window-to-reference mapping as render(), so hit tests compare against rectangles
        // stored in reference units.
        float inv = 1f / uiScale;
        int mx = (int) ((mouseX - offsetX) * inv);
        int my = (int) ((mouseY - offsetY) * inv);

        // Only left and right buttons are handled here; any other button goes straight to the
        // default handling.
        if (button != 0 && button != 1) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        // 底栏新按钮点击直接吞掉
        if (hoveredNewBtn >= 0 && hoveredNewBtn < NEW_BTN_COUNT) {
            return true;
        }

        // Right clicks skip every check below and reach the default handling.
        if (button == 0) {
            // The toggle button is tested first; clicking it flips the flag and then closes the
            // screen with setScreen(null).
            if (mx >= alphaBtnX && mx < alphaBtnX + alphaBtnW
                    && my >= alphaBtnY && my < alphaBtnY + alphaBtnH) {
                boolean newState = !DeltaForce.isDFGameEnabled();
                DeltaForce.setDFGame(newState);
                Minecraft.getInstance().setScreen(null);
                return true;
            }

            for (int i = 0; i < TAB_COUNT; i++) {
                int x = tabStartX + i * tabWidth;
                int y = tabStartY;
                if (mx >= x && mx < x + tabWidth && my >= y && my < y + tabHeight) {
                    // Tab 0 only consumes the click; every other tab opens DFGUI_MAIN, whichever
                    // tab was hit.
                    if (i != 0) {
                        Minecraft.getInstance().setScreen(new DFGUI_MAIN());
                    }
                    return true;
                }
            }

            // Where the ESC and return rectangles overlap, this test matches first; both lead to
            // the same screen.
            if (mx >= escX && mx < escX + escW && my >= escY && my < escY + escH) {
                openMainScreen();
                return true;
            }
            if (mx >= returnX && mx < returnX + returnW && my >= returnY && my < returnY + returnH) {
                openMainScreen();
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Returning before super stops Escape from simply closing the screen; it opens the main
        // screen instead.
        if (keyCode == GLFW.GLFW_KEY_Y || keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Y is handled the same way as Escape.
            openMainScreen();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer game running while this screen is open.
        return false;
    }

    private void openMainScreen() {
        // Each call builds a fresh DFGUI_MAIN rather than reusing one.
        Minecraft.getInstance().setScreen(new DFGUI_MAIN());
    }
}
