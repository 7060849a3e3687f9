/*
 * Draws the start-page layer of the main GUI and turns its clicks into local state changes or
 * server requests. It covers the bottom bar of left and right buttons, the top-right settings,
 * mail, currency and latency row, two mode panels above the bar, a squad overlay panel with a
 * right-click context menu, and a 3D model of the local player. All state is static: the latest
 * server snapshot (roster, team, members, invitations, join requests), plus which overlay panel is
 * open, its scroll position and the context-menu target. Snapshots arrive through acceptSnapshot
 * and are requested by requestSnapshot or by opening a panel. Each overlay frame rebuilds the
 * clickable panel buttons as it draws them, so handleOverlayClick tests against what the last
 * rendered frame showed. The layout math in the render methods is repeated in the hit-test helpers
 * and must be kept in step with them.
 */
package ralrator.DeltaForce.java.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import com.brirono.dealt_force_skills.character.CharacterBranchPackManager;
import com.brirono.dealt_force_skills.network.C2S_StartPageAction;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_StartPageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import ralrator.DeltaForce.java.Eeconomy.CurrencyType;
import ralrator.DeltaForce.java.Eeconomy.EeconomyManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 开始游戏页面组件。
 * 渲染底部按钮、右上角信息、模式面板、队伍弹窗和玩家模型。
 */
public class StartGameScreen {

    // --- Bottom button textures ---
    private static final ResourceLocation BTN_BUTTON     = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/button.png");
    private static final ResourceLocation BTN_CHAT       = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/chat.png");
    private static final ResourceLocation BTN_COLLECTION = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/collection.png");
    private static final ResourceLocation BTN_SHOP       = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/shop.png");
    private static final ResourceLocation BTN_MARKET     = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/market.png");
    private static final ResourceLocation BTN_PASS       = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/pass.png");
    private static final ResourceLocation BTN_EVENT      = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/event.png");

    /**
     * Indexed by left-button position 0–6, so its order must match the hover and click indices
     * returned by renderBottomBarButtons and bottomButtonAt; BTN_COUNT is its length.
     */
    private static final ResourceLocation[] BTN_TEXTURES = {
        BTN_BUTTON, BTN_CHAT, BTN_COLLECTION, BTN_SHOP, BTN_MARKET, BTN_PASS, BTN_EVENT
    };

    // --- 底部右侧按钮与右上角图标 ---
    private static final ResourceLocation BTN_LEADERBOARD  = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/leaderboard.png");
    private static final ResourceLocation BTN_RECRUIT        = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/recruit.png");
    private static final ResourceLocation BTN_SOCIAL         = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/social.png");
    private static final ResourceLocation BTN_PLAYER_SLOTS   = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/player_slots.png");
    private static final ResourceLocation ICON_SETTINGS    = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/settings.png");
    private static final ResourceLocation ICON_MAIL        = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/mail.png");
    private static final ResourceLocation ICON_NETWORK     = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/network_latency.png");
    private static final ResourceLocation ICON_DELTA_COIN  = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/coin/delta_coin.png");
    private static final ResourceLocation ICON_HAVOC_COIN  = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/coin/havoc_coin.png");

    /**
     * Indexed by right-button position: 0 leaderboard, 1 recruit, 2 social, and 3–5 the three
     * squad slots, which share one texture. The index these methods return is this position plus
     * 100.
     */
    private static final ResourceLocation[] NEW_BTN_TEXTURES = {
        BTN_LEADERBOARD, BTN_RECRUIT, BTN_SOCIAL, BTN_PLAYER_SLOTS, BTN_PLAYER_SLOTS, BTN_PLAYER_SLOTS
    };
    /**
     * Must equal the length of NEW_BTN_TEXTURES and of the six-entry position arrays built in
     * renderBottomBarButtons and isButtonClicked.
     */
    private static final int NEW_BTN_COUNT = 6;

    private static final int BTN_COUNT = 7;

    // 底部条高度：20 像素
    private static final int BAR_HEIGHT = 20;

    // 底部按钮布局常量
    private static final int FIRST_X = 30;
    /**
     * The gap after each left button is picked by index modulo 3. With the first button 80 wide
     * and the rest 20, the seven buttons start at 30, 117, 143, 169, 196, 222 and 248.
     */
    private static final int[] GAP_PATTERN = {7, 6, 6};

    // 底部条按钮尺寸
    private static final int BUTTON_TEX_W = 128;
    private static final int BUTTON_TEX_H = 48;
    private static final int ICON_TEX_SIZE = 64;
    private static final int BUTTON_DRAW_W = 80;
    private static final int BUTTON_DRAW_H = 20;
    private static final int ICON_DRAW_SIZE = 20;
    private static final float BUTTON_TEX_SCALE = 0.5F;
    private static final float ICON_TEX_SCALE = 0.45F;

    // 新右侧按钮布局常量
    private static final int MARGIN_RIGHT = 30;
    /**
     * Right-group spacing runs right to left: 3 px between squad slots, 7 before the slots, 6
     * between social and recruit, and 6 between recruit and leaderboard. On a 480-wide screen the
     * six buttons start at 295, 321, 347, 384, 407 and 430.
     */
    private static final int GAP_DEPLOY = 3;
    private static final int GAP_SOCIAL_DEPLOY = 7;
    private static final int GAP_RECRUIT_SOCIAL = 6;
    private static final int GAP_LEADERBOARD_RECRUIT = 6;
    private static final int SOCIAL_DRAW_W = 30;
    /**
     * The 64-pixel icons drawn at 0.225 become 14 px inside the 20-px squad slots. The other right
     * buttons use ICON_TEX_SCALE 0.45, which gives 28 px.
     */
    private static final float DEPLOY_TEX_SCALE = 0.225F;

    // 底部模式面板贴图（固定比例）
    private static final ResourceLocation BTN_PRE_BATTLE_REP = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/pre_battle_rep.png");
    private static final ResourceLocation BTN_NO_TARGET = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/start_game/no_target.png");

    private static final int PRE_BATTLE_REP_ORIG_W = 496;
    private static final int PRE_BATTLE_REP_ORIG_H = 57;
    private static final int NO_TARGET_ORIG_W = 496;
    private static final int NO_TARGET_ORIG_H = 190;
    /**
     * Applied as a pose scale when the panels are drawn. Hit boxes use the truncated
     * PRE_BATTLE_REP_* and NO_TARGET_* sizes instead.
     */
    private static final float MODE_PANEL_SCALE = 0.4F;

    // 固定尺寸：496*0.4=198.4 -> 198；57*0.4=22.8 -> 22
    private static final int PRE_BATTLE_REP_W = 198;
    private static final int PRE_BATTLE_REP_H = 22;
    private static final int NO_TARGET_W = 198;
    /**
     * 190 × 0.4 = 76.
     */
    private static final int NO_TARGET_H = 76;

    // 右侧面板位置
    private static final int MODE_PANEL_MARGIN_RIGHT = 15;
    /**
     * The lower panel's bottom sits 10 px above the bottom bar; the upper panel sits
     * MODE_PANEL_GAP above the lower one.
     */
    private static final int PRE_BATTLE_REP_BOTTOM_OFFSET = 10;
    private static final int MODE_PANEL_GAP = 1;

    // 右上角图标间距（像素）
    private static final int TOP_RIGHT_MARGIN_X = 10;
    private static final int TOP_RIGHT_MARGIN_Y = 10;
    private static final int TOP_RIGHT_ICON_SIZE = 20;
    private static final int TOP_RIGHT_GAP = 4;

    // 哈夫币图标与文本的位置微调
    private static final int TOP_RIGHT_HAVOC_SHIFT = 15;
    private static final int TOP_RIGHT_HAVOC_ICON_LEFT = 10;
    private static final int TOP_RIGHT_HAVOC_TEXT_LEFT = 13;

    // 干员页签索引
    private static final int OPERATOR_TAB_INDEX = 2;

    /**
     * Latest data from the server. It is replaced as a whole by acceptSnapshot and is never null,
     * since a null value is swapped for an empty snapshot.
     */
    private static S2C_StartPageSnapshot snapshot = emptySnapshot();
    /**
     * Which overlay panel is open; with NONE the overlay draws at most the context menu.
     */
    private static PanelMode panelMode = PanelMode.NONE;
    /**
     * Clickable regions registered by addPanelButton during the last overlay frame. The list is
     * cleared at the start of every renderOverlay, so clicks only see buttons that were actually
     * drawn.
     */
    private static final List<PanelButton> panelButtons = new ArrayList<>();
    /**
     * Index of the first visible row in the open panel.
     */
    private static int panelScroll;
    /**
     * Largest allowed panelScroll, recomputed by whichever panel rendered last from its row count
     * and visible rows; zero when everything fits.
     */
    private static int panelMaxScroll;
    /**
     * Team member whose right-click menu is open, or null. The menu closes itself when this id is
     * no longer among the snapshot's members.
     */
    private static UUID contextMember;
    /**
     * Cursor position at the right-click, used to anchor the context menu.
     */
    private static int contextX;
    private static int contextY;

    /**
     * 返回当前在线好友数（即当前客户端快照 roster 大小）。
     */
    public static int getOnlineFriendsCount() {
        // Counts every roster entry in the snapshot, the same number the social button displays.
        return snapshot.roster().size();
    }

    /**
     * Which overlay the first three right-hand buttons have opened; each button toggles its own
     * mode.
     */
    private enum PanelMode { NONE, ROSTER, SQUAD, INVITE }

    /**
     * Local button actions. CLOSE only changes panelMode; every other action is sent to the server
     * as the matching C2S_StartPageAction.Action.
     */
    private enum PanelAction {
        CLOSE, CREATE, JOIN, INVITE, ACCEPT_INVITE, DECLINE_INVITE,
        ACCEPT_JOIN, DECLINE_JOIN, LEAVE, KICK, PROMOTE
    }

    /**
     * Screen rectangle of a drawn overlay button plus what to send when it is clicked. playerId
     * targets invite, join-request, kick and promote actions; teamName targets join and invitation
     * replies. Either may be null or empty when the action does not use it.
     */
    private record PanelButton(int x, int y, int width, int height, PanelAction action, UUID playerId, String teamName) {}

    /**
     * Stores a server snapshot; a null value resets to the empty snapshot.
     */
    public static void acceptSnapshot(S2C_StartPageSnapshot value) {
        snapshot = value == null ? emptySnapshot() : value;
        // Clamps the scroll against the maximum from the last rendered frame. The next panel
        // render recomputes panelMaxScroll for the new data and clamps again.
        panelScroll = Math.min(panelScroll, Math.max(0, panelMaxScroll));
    }

    /**
     * Asks the server for a fresh snapshot; the answer arrives later through acceptSnapshot.
     */
    public static void requestSnapshot() {
        NetworkHandler.sendToServer(C2S_StartPageAction.refresh());
    }

    /**
     * Drops the server data and all overlay state. closeOverlayPanels does the same except that it
     * keeps the snapshot.
     */
    public static void resetSessionState() {
        snapshot = emptySnapshot();
        panelMode = PanelMode.NONE;
        panelButtons.clear();
        panelScroll = 0;
        panelMaxScroll = 0;
        contextMember = null;
    }

    /**
     * Closes the panel and context menu but keeps the last snapshot, so the online count and
     * member heads on the bar stay filled.
     */
    public static void closeOverlayPanels() {
        panelMode = PanelMode.NONE;
        panelButtons.clear();
        panelScroll = 0;
        panelMaxScroll = 0;
        contextMember = null;
    }

    /**
     * 在底部条上渲染按钮（第一个页签时渲染左侧按钮，窄窗口仅 1 个；右侧 6 个按钮始终渲染）。
     *
     * @return 悬停的按钮索引（0-6 左侧按钮, 100-105 右侧按钮），无则 -1
     */
    public static int renderBottomBarButtons(GuiGraphics guiGraphics, int mouseX, int mouseY,
                                              int screenWidth, int screenHeight, int selectedTab) {
        // The bar occupies the bottom 20 rows; every button is drawn at this y with height 20.
        int btnY = screenHeight - 20;
        int hovered = -1;
        Font font = Minecraft.getInstance().font;

        // === 左侧按钮，仅在第一个页签显示 ===
        boolean showLeftButtons = (selectedTab == 0);

        if (showLeftButtons) {
            int currentX = FIRST_X;
            // 窄窗口时仅显示「进入特勤处」，以保证不裁切。
            int leftButtonCount = (screenWidth < 430) ? 1 : BTN_COUNT;
            for (int i = 0; i < leftButtonCount; i++) {
                int x = currentX;
                int y = btnY;
                int drawW, drawH, texSrcW, texSrcH;
                // The wide first button draws a 64×24 texture inside an 80×20 box, and the icons
                // draw 28×28 inside 20×20. Centering with these sizes gives offsets of (+8, −2)
                // and (−4, −4), so textures overhang their boxes slightly.
                if (i == 0) {
                    drawW = BUTTON_DRAW_W;
                    drawH = BUTTON_DRAW_H;
                    texSrcW = ICON_TEX_SIZE;
                    texSrcH = 24;
                } else {
                    drawW = ICON_DRAW_SIZE;
                    drawH = ICON_DRAW_SIZE;
                    texSrcW = 28;
                    texSrcH = 28;
                }

                int texX = x + (drawW - texSrcW) / 2;
                int texY = y + (drawH - texSrcH) / 2;
                guiGraphics.blit(BTN_TEXTURES[i], texX, texY, 0, 0, texSrcW, texSrcH, texSrcW, texSrcH);

                // 第一个按钮绘制缩小的文字
                if (i == 0) {
                    Component text = Component.literal("进入特勤处");
                    int textWidth = font.width(text);
                    // Text is drawn at 70% scale and right-aligned 15 px from the button's right
                    // edge. The pose push and pop keep the scale from affecting later drawing.
                    float textScale = 0.7f;
                    int scaledTextWidth = (int)(textWidth * textScale);
                    int textX = x + drawW - scaledTextWidth - 15;
                    // Vertical centering uses the scaled line height: 9 × 0.7 truncated to 6 gives
                    // (20 − 6) / 2 = 7.
                    int textY = y + (drawH - (int)(font.lineHeight * textScale)) / 2;

                    guiGraphics.pose().pushPose();
                    guiGraphics.pose().translate(textX, textY, 0);
                    guiGraphics.pose().scale(textScale, textScale, 1.0f);
                    guiGraphics.drawString(font, text, 0, 0, 0xFFFFFFFF, false);
                    guiGraphics.pose().popPose();
                }

                // Hover is tested against the 80×20 or 20×20 box, not the overhanging texture.
                if (mouseX >= x && mouseX < x + drawW && mouseY >= y && mouseY < y + drawH) {
                    hovered = i;
                }
                currentX = x + drawW + GAP_PATTERN[i % GAP_PATTERN.length];
            }
        }

        // === 右侧 6 个按钮（所有页签显示） ====================================
        // 从左到右：排行榜 | 招募 | 社交 | 三个队员槽位
        // 社交按钮显示在线玩家数，队员槽位显示队伍成员头像（本地快照 snapshot）。
        int rightEdge = screenWidth - MARGIN_RIGHT;

        // Holds the x and width of each right button, filled right to left from the right margin.
        // newButtonX and isButtonClicked repeat the same chain.
        int[] nx = new int[6];
        int[] nw = new int[6];

        // X positions（从右到左）:
        // - 队员槽位（索引 3-5）使用 64 纹理以 0.225 缩放绘制
        // - 所有图标在各自槽位内居中绘制
        nx[5] = rightEdge - ICON_DRAW_SIZE;                           nw[5] = ICON_DRAW_SIZE; // slot 3
        nx[4] = nx[5] - GAP_DEPLOY - ICON_DRAW_SIZE;                  nw[4] = ICON_DRAW_SIZE; // slot 2
        nx[3] = nx[4] - GAP_DEPLOY - ICON_DRAW_SIZE;                  nw[3] = ICON_DRAW_SIZE; // slot 1
        nx[2] = nx[3] - GAP_SOCIAL_DEPLOY - SOCIAL_DRAW_W;            nw[2] = SOCIAL_DRAW_W; // social, 30x20
        nx[1] = nx[2] - GAP_RECRUIT_SOCIAL - ICON_DRAW_SIZE;        nw[1] = ICON_DRAW_SIZE; // recruit
        nx[0] = nx[1] - GAP_LEADERBOARD_RECRUIT - ICON_DRAW_SIZE;     nw[0] = ICON_DRAW_SIZE; // leaderboard

        for (int i = 0; i < NEW_BTN_COUNT; i++) {
            int x = nx[i], y = btnY;
            int drawW = nw[i], drawH = ICON_DRAW_SIZE;
            // Squad slots draw their icon at 14 px, centred with a +3 offset. The others draw at
            // 28 px, centred with −4, or +1 for the 30-wide social button.
            float texScale = (i >= 3) ? DEPLOY_TEX_SCALE : ICON_TEX_SCALE;
            int table = (int)(ICON_TEX_SIZE * texScale);
            int texX = x + (drawW - table) / 2;
            int texY = y + (drawH - table) / 2;
            guiGraphics.blit(NEW_BTN_TEXTURES[i], texX, texY, 0, 0, table, table, table, table);
            // 第三个按钮（index 2）显示在线玩家数量
            if (i == 2) {                int count = snapshot.roster().size();
                Component scText = Component.literal(String.valueOf(count));
                int tw = font.width(scText);
                float s = 0.55f;
                int sw = (int)(tw * s);
                int tx = x + drawW - sw - 2;
                int ty = y + (drawH - (int)(font.lineHeight * s)) / 2;
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(tx, ty, 0);
                guiGraphics.pose().scale(s, s, 1);
                guiGraphics.drawString(font, scText, 0, 0, 0xFFFFFFFF, false);
                guiGraphics.pose().popPose();
            }
            if (mouseX >= x && mouseX < x + drawW && mouseY >= y && mouseY < y + drawH) {
                // Right buttons are checked after the left ones, so where boxes overlap the right
                // index wins the hover.
                hovered = 100 + i;
            }
            // 队员槽位：叠加现有队伍成员头像（服务器下发的 snapshot.members）
            if (i >= 3) {
                // Slot i − 3 shows the member at that list index, as a 16-px head inset 2 px.
                // Slots past the member count keep only the empty-slot texture.
                int memberIndex = i - 3;
                if (memberIndex < snapshot.members().size()) {
                    S2C_StartPageSnapshot.MemberEntry member = snapshot.members().get(memberIndex);
                    renderMemberHead(guiGraphics, member, x + 2, y + 2, drawH - 4);
                }
            }
        }

        // The highlight is drawn after all buttons so it sits on top. Left positions are
        // recomputed by walking the same width and gap sequence until the hovered index is
        // reached.
        if (hovered >= 0) {
            if (hovered < 100) {
                int hx = FIRST_X;
                int leftButtonCount = (screenWidth < 430) ? 1 : BTN_COUNT;
                for (int i = 0; i < leftButtonCount; i++) {
                    int hw = (i == 0) ? BUTTON_DRAW_W : ICON_DRAW_SIZE;
                    if (i == hovered) {
                        guiGraphics.fill(hx, btnY, hx + hw, btnY + BUTTON_DRAW_H, 0x80FFFFFF);
                        break;
                    }
                    hx += hw + GAP_PATTERN[i % GAP_PATTERN.length];
                }
            } else {
                int ni = hovered - 100;
                guiGraphics.fill(nx[ni], btnY, nx[ni] + nw[ni], btnY + BUTTON_DRAW_H, 0x80FFFFFF);
            }
        }
        // Hover indices 103–105 are squad slots; the tooltip names the member and appends an
        // offline marker.
        if (hovered >= 103 && hovered <= 105) {
            int memberIndex = hovered - 103;
            if (memberIndex < snapshot.members().size()) {
                S2C_StartPageSnapshot.MemberEntry member = snapshot.members().get(memberIndex);
                renderSimpleTooltip(guiGraphics, font, member.name() + (member.online() ? "" : "（离线）"), mouseX, mouseY, screenWidth, screenHeight);
            }
        }
        return hovered;
    }

    /**
     * Draws the open panel and the context menu and, as a side effect, rebuilds panelButtons. It
     * must run every frame before clicks are handled, since handleOverlayClick only sees buttons
     * registered here.
     */
    public static void renderOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY, int screenWidth, int screenHeight) {
        panelButtons.clear();
        if (panelMode != PanelMode.NONE) {
            int[] bounds = panelBounds(screenWidth, screenHeight);
            int x = bounds[0];
            int y = bounds[1];
            int width = bounds[2];
            int height = bounds[3];
            Font font = Minecraft.getInstance().font;

            // Draws a dark body, an accent line along the top, and a 1-px border on the other
            // three sides.
            guiGraphics.fill(x, y, x + width, y + height, 0xFF14191C);
            guiGraphics.fill(x, y, x + width, y + 1, 0xFF58C8D8);
            guiGraphics.fill(x, y + height - 1, x + width, y + height, 0xFF29383D);
            guiGraphics.fill(x, y, x + 1, y + height, 0xFF29383D);
            guiGraphics.fill(x + width - 1, y, x + width, y + height, 0xFF29383D);

            // The default branch never shows, because NONE skips this block.
            String s = switch (panelMode) {
                case SQUAD  -> "长期生存队伍";
                case ROSTER -> "在线干员状态";
                case INVITE -> "邀请在线玩家";
                default     -> "";
            };
            String title = s;
            guiGraphics.drawString(font, title, x + 9, y + 8, 0xFFFFFFFF, false);
            // The close button is registered first, so it wins any click it shares with later
            // buttons.
            addPanelButton(guiGraphics, font, x + width - 20, y + 5, 15, 15, "×", PanelAction.CLOSE, null, "");

            switch (panelMode) {
                case ROSTER -> renderRosterPanel(guiGraphics, font, x, y, width, height);
                case SQUAD  -> renderSquadPanel(guiGraphics, font, x, y, width, height);
                case INVITE -> renderInvitePanel(guiGraphics, font, x, y, width, height);
                default -> {}
            }
            // Drawn after the panel body so it uses the panelMaxScroll that the body just
            // computed.
            renderPanelScrollbar(guiGraphics, x, y, width, height);
        }
        // Runs even with no panel open, since right-clicking a member slot can open the menu on
        // its own.
        renderContextMenu(guiGraphics, screenWidth, screenHeight);
    }

    /**
     * 二级按钮弹窗必须压在 3D 干员模型之上，单独提前到最顶层绘制。
     */
    public static void renderOverlayOnTop(GuiGraphics guiGraphics, int mouseX, int mouseY,
                                          int screenWidth, int screenHeight) {
        // Flushing first commits everything drawn so far. Depth testing is then turned off and z
        // is pushed to 1000 so the overlay lands over the 3D model. The finally block restores
        // both even if drawing throws.
        guiGraphics.flush();
        RenderSystem.disableDepthTest();
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 1000);
        try {
            renderOverlay(guiGraphics, mouseX, mouseY, screenWidth, screenHeight);
            guiGraphics.flush();
        } finally {
            guiGraphics.pose().popPose();
            RenderSystem.enableDepthTest();
        }
    }

    /**
     * True while either a panel or a context menu is open.
     */
    public static boolean hasOpenOverlay() {
        return panelMode != PanelMode.NONE || contextMember != null;
    }

    /**
     * 处理二级弹窗点击。返回 true 表示点击已被弹窗/上下文菜单消费。
     */
    public static boolean handleOverlayClick(int mouseX, int mouseY, int button, int screenWidth, int screenHeight) {
        // Checks the buttons from the last overlay frame in registration order, over an immutable
        // copy of the list, and dispatches the first one under a left click.
        for (PanelButton hit : List.copyOf(panelButtons)) {
            if (button == 0 && contains(hit, mouseX, mouseY)) {
                dispatchPanelAction(hit);
                return true;
            }
        }
        // Any click that hits no button closes the context menu.
        if (contextMember != null) {
            contextMember = null;
        }
        // With a panel open, a click inside its bounds is swallowed even when it hits no button.
        // Clicks outside are reported as unconsumed and leave the panel open.
        if (panelMode != PanelMode.NONE) {
            int[] bounds = panelBounds(screenWidth, screenHeight);
            return mouseX >= bounds[0] && mouseX < bounds[0] + bounds[2]
                    && mouseY >= bounds[1] && mouseY < bounds[1] + bounds[3];
        }
        return false;
    }

    /**
     * 处理新底部按钮点击。
     * @return true 表示点击已被本页面消费
     */
    public static boolean handleBottomButtonClick(int mouseX, int mouseY, int button, int screenWidth, int screenHeight, int selectedTab) {
        // The hit is 0–6 for left buttons, 100–105 for right ones, or −1.
        int hit = bottomButtonAt(mouseX, mouseY, screenWidth, screenHeight, selectedTab);
        if (hit < 0) return false;
        // Left button 0 closes any open panel before handing off to DFGUI_MAIN.openToLogistics.
        if (hit == 0 && button == 0) {
            panelMode = PanelMode.NONE;
            DFGUI_MAIN.openToLogistics();
            return true;
        }
        // Right buttons 0–2 toggle the roster, squad and invite panels on a left click.
        if (hit == 100 && button == 0) { togglePanel(PanelMode.ROSTER); return true; }
        if (hit == 101 && button == 0) { togglePanel(PanelMode.SQUAD); return true; }
        if (hit == 102 && button == 0) { togglePanel(PanelMode.INVITE); return true; }
        if (hit >= 103 && hit <= 105) {
            int memberIndex = hit - 103;
            if (memberIndex < snapshot.members().size()) {
                S2C_StartPageSnapshot.MemberEntry member = snapshot.members().get(memberIndex);
                // Right-clicking another member's slot opens the context menu only when the local
                // player leads. A left click on a filled slot toggles the squad panel. Clicks on
                // empty slots are still reported as consumed.
                if (button == 1 && isLocalLeader() && !isLocalPlayer(member.playerId())) {
                    contextMember = member.playerId();
                    contextX = mouseX;
                    contextY = mouseY;
                } else if (button == 0) {
                    togglePanel(PanelMode.SQUAD);
                }
            }
            return true;
        }
        // Every other hit on the bar is reported as consumed.
        return true;
    }

    /**
     * 处理滚轮。面板打开时滚动面板内容。
     * @return true 表示事件已被本页面消费
     */
    public static boolean handlePanelScroll(double delta) {
        // Moves one row per wheel event: a negative delta moves to later rows, a positive one to
        // earlier rows, clamped to 0..panelMaxScroll.
        if (panelMode != PanelMode.NONE && delta != 0) {
            panelScroll = Math.max(0, Math.min(panelMaxScroll, panelScroll + (delta < 0 ? 1 : -1)));
            return true;
        }
        return false;
    }

    private static void renderRosterPanel(GuiGraphics guiGraphics, Font font, int x, int y, int width, int height) {
        // The header row sits at +29 and data rows start 12 px lower. With height 230, (230 − 36)
        // / 22 gives 8 visible rows, so a 12-entry roster can scroll to 4.
        int bodyY = y + 29;
        int rowHeight = 22;
        int visible = Math.max(1, (height - 36) / rowHeight);
        panelMaxScroll = Math.max(0, snapshot.roster().size() - visible);
        panelScroll = Math.min(panelScroll, panelMaxScroll);
        int nameX = x + 8;
        // Columns sit at fixed percentages with minimum offsets. For width 430 they land at x+8,
        // x+120, x+236 and x+326; the last is capped so it leaves at least 48 px at the right
        // edge.
        int characterX = x + Math.max(56, width * 28 / 100);
        int statusX = x + Math.max(112, width * 55 / 100);
        int recordX = Math.min(x + width - 48, x + Math.max(164, width * 76 / 100));
        guiGraphics.drawString(font, "玩家", nameX, bodyY, 0xFF8FA5AB, false);
        guiGraphics.drawString(font, "干员", characterX, bodyY, 0xFF8FA5AB, false);
        guiGraphics.drawString(font, "生命 / 护甲", statusX, bodyY, 0xFF8FA5AB, false);
        guiGraphics.drawString(font, "游玩 / 死亡", recordX, bodyY, 0xFF8FA5AB, false);
        bodyY += 12;

        // Draws only rows from panelScroll up to panelScroll + visible; every other on-screen row,
        // starting with the first, gets a stripe.
        for (int index = panelScroll; index < snapshot.roster().size() && index < panelScroll + visible; index++) {
            S2C_StartPageSnapshot.RosterEntry entry = snapshot.roster().get(index);
            int rowY = bodyY + (index - panelScroll) * rowHeight;
            if (((index - panelScroll) & 1) == 0) {
                guiGraphics.fill(x + 5, rowY - 2, x + width - 5, rowY + 18, 0x382B363A);
            }
            // Each cell is ellipsized to the space before the next column, but never narrower than
            // 54 px (32 for the last column).
            guiGraphics.drawString(font, fit(font, entry.name(), Math.max(54, characterX - nameX - 5)), nameX, rowY + 3, 0xFFFFFFFF, false);
            guiGraphics.drawString(font, fit(font, characterName(entry.characterId()), Math.max(54, statusX - characterX - 5)), characterX, rowY + 3, 0xFFB9E4EA, false);
            // Health and max health are rounded; armor is prefixed with A and deaths with D.
            String health = Math.round(entry.health()) + "/" + Math.round(entry.maxHealth()) + "  A" + entry.armor();
            guiGraphics.drawString(font, fit(font, health, Math.max(54, recordX - statusX - 5)), statusX, rowY + 3, healthColor(entry.health(), entry.maxHealth()), false);
            guiGraphics.drawString(font, fit(font, formatPlayTime(entry.playTimeTicks()) + "  D" + entry.deaths(), Math.max(32, x + width - recordX - 7)), recordX, rowY + 3, 0xFFD0D5D6, false);
        }
    }

    private static void renderSquadPanel(GuiGraphics guiGraphics, Font font, int x, int y, int width, int height) {
        // Body rows start at +48, below the header button; height 230 fits (230 − 56) / 24 = 7
        // rows.
        int bodyY = y + 48;
        int rowHeight = 24;
        int visible = Math.max(1, (height - 56) / rowHeight);
        // Without a team, the panel lists pending invitations followed by joinable teams under one
        // combined index, and offers a create button.
        if (snapshot.teamName().isEmpty()) {
            addPanelButton(guiGraphics, font, x + width - 86, y + 25, 76, 17, "创建队伍", PanelAction.CREATE, null, "");
            int total = snapshot.invitations().size() + snapshot.teams().size();
            panelMaxScroll = Math.max(0, total - visible);
            panelScroll = Math.min(panelScroll, panelMaxScroll);
            if (total == 0) {
                guiGraphics.drawString(font, "暂无可加入的队伍，创建后可邀请在线玩家。", x + 9, bodyY + 18, 0xFF9DA9AC, false);
                return;
            }
            for (int item = panelScroll; item < total && item < panelScroll + visible; item++) {
                int rowY = bodyY + (item - panelScroll) * rowHeight;
                guiGraphics.fill(x + 6, rowY, x + width - 6, rowY + 21, 0x3A2A3438);
                // Items below the invitation count are invitations; later items index into teams
                // after subtracting that count.
                if (item < snapshot.invitations().size()) {
                    S2C_StartPageSnapshot.InviteEntry invite = snapshot.invitations().get(item);
                    guiGraphics.drawString(font, fit(font, "邀请：" + invite.teamName() + " / " + invite.leaderName(), Math.max(60, width - 132)), x + 10, rowY + 6, 0xFFFFD36A, false);
                    addPanelButton(guiGraphics, font, x + width - 112, rowY + 3, 48, 16, "接受", PanelAction.ACCEPT_INVITE, null, invite.teamName());
                    addPanelButton(guiGraphics, font, x + width - 59, rowY + 3, 48, 16, "拒绝", PanelAction.DECLINE_INVITE, null, invite.teamName());
                } else {
                    S2C_StartPageSnapshot.TeamEntry team = snapshot.teams().get(item - snapshot.invitations().size());
                    guiGraphics.drawString(font, fit(font, team.name() + "  队长 " + team.leaderName() + "  " + team.memberCount() + "/3", Math.max(60, width - 88)), x + 10, rowY + 6, 0xFFFFFFFF, false);
                    // The join button label changes once a request is pending, but clicking it
                    // still sends a join action.
                    addPanelButton(guiGraphics, font, x + width - 76, rowY + 3, 65, 16, team.joinRequested() ? "已申请" : "申请加入", PanelAction.JOIN, null, team.name());
                }
            }
            return;
        }

        // In a team, the panel shows members followed by incoming join requests under one combined
        // index, plus a leave button; the leader's row is gold.
        guiGraphics.drawString(font, fit(font, snapshot.teamName() + "  " + snapshot.members().size() + "/3", Math.max(80, width - 110)), x + 9, y + 29, 0xFFB9E4EA, false);
        addPanelButton(guiGraphics, font, x + width - 68, y + 25, 58, 17, "退出队伍", PanelAction.LEAVE, null, "");
        int total = snapshot.members().size() + snapshot.joinRequests().size();
        panelMaxScroll = Math.max(0, total - visible);
        panelScroll = Math.min(panelScroll, panelMaxScroll);
        for (int item = panelScroll; item < total && item < panelScroll + visible; item++) {
            int rowY = bodyY + (item - panelScroll) * rowHeight;
            guiGraphics.fill(x + 6, rowY, x + width - 6, rowY + 21, 0x3A2A3438);
            if (item < snapshot.members().size()) {
                S2C_StartPageSnapshot.MemberEntry member = snapshot.members().get(item);
                boolean leader = member.playerId().equals(snapshot.leaderId());
                guiGraphics.drawString(font, (leader ? "[队长] " : "") + member.name(), x + 10, rowY + 6, leader ? 0xFFFFD36A : 0xFFFFFFFF, false);
                String state = member.online() ? "在线" : "离线";
                guiGraphics.drawString(font, state, x + width - font.width(state) - 12, rowY + 6, member.online() ? 0xFF7BE09B : 0xFF7B8588, false);
            } else {
                S2C_StartPageSnapshot.JoinRequestEntry req = snapshot.joinRequests().get(item - snapshot.members().size());
                guiGraphics.drawString(font, fit(font, "加入申请：" + req.name(), Math.max(60, width - 132)), x + 10, rowY + 6, 0xFF8FDCE7, false);
                // Accept and decline buttons are drawn for each join request, with no leader check
                // in this method.
                addPanelButton(guiGraphics, font, x + width - 112, rowY + 3, 48, 16, "同意", PanelAction.ACCEPT_JOIN, req.playerId(), "");
                addPanelButton(guiGraphics, font, x + width - 59, rowY + 3, 48, 16, "拒绝", PanelAction.DECLINE_JOIN, req.playerId(), "");
            }
        }
    }

    private static void renderPanelScrollbar(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Hidden when everything fits.
        if (panelMaxScroll <= 0) return;
        int trackX = x + width - 4;
        int trackY = y + 25;
        int trackHeight = Math.max(12, height - 30);
        // The thumb shrinks with the number of scroll steps but never below 12 px. For height 230
        // the track is 200; with panelMaxScroll 4 the thumb is 40, and at panelScroll 2 it sits
        // round(160 × 0.5) = 80 px down the track.
        int thumbHeight = Math.max(12, trackHeight / (panelMaxScroll + 1));
        int thumbY = trackY + Math.round((trackHeight - thumbHeight) * (panelScroll / (float) panelMaxScroll));
        guiGraphics.fill(trackX, trackY, trackX + 2, trackY + trackHeight, 0x553B484C);
        guiGraphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, 0xCC8FA5AB);
    }

    private static void renderInvitePanel(GuiGraphics guiGraphics, Font font, int x, int y, int width, int height) {
        int bodyY = y + 31;
        // The three early exits reset panelMaxScroll so no scrollbar shows: no team, local player
        // not leader, or a team already at three members.
        if (snapshot.teamName().isEmpty()) {
            panelMaxScroll = 0;
            guiGraphics.drawString(font, "请先在旗帜按钮中创建或加入队伍。", x + 9, bodyY + 12, 0xFF9DA9AC, false);
            return;
        }
        if (!isLocalLeader()) {
            panelMaxScroll = 0;
            guiGraphics.drawString(font, "只有队长可以邀请玩家。", x + 9, bodyY + 12, 0xFFFFB067, false);
            return;
        }
        if (snapshot.members().size() >= 3) {
            panelMaxScroll = 0;
            guiGraphics.drawString(font, "队伍已满（3/3）。", x + 9, bodyY + 12, 0xFFFFB067, false);
            return;
        }
        // Candidates are roster entries that are neither the local player nor already a member.
        List<S2C_StartPageSnapshot.RosterEntry> candidates = snapshot.roster().stream()
                .filter(entry -> !isLocalPlayer(entry.playerId()))
                .filter(entry -> snapshot.members().stream().noneMatch(member -> member.playerId().equals(entry.playerId())))
                .toList();
        int rowHeight = 23;
        int visible = Math.max(1, (height - 40) / rowHeight);
        panelMaxScroll = Math.max(0, candidates.size() - visible);
        panelScroll = Math.min(panelScroll, panelMaxScroll);
        // The scroll maximum is set before this check, so an empty list leaves it at zero.
        if (candidates.isEmpty()) {
            guiGraphics.drawString(font, "当前没有可邀请的在线玩家。", x + 9, bodyY + 12, 0xFF9DA9AC, false);
            return;
        }
        for (int index = panelScroll; index < candidates.size() && index < panelScroll + visible; index++) {
            S2C_StartPageSnapshot.RosterEntry entry = candidates.get(index);
            int rowY = bodyY + (index - panelScroll) * rowHeight;
            guiGraphics.fill(x + 6, rowY, x + width - 6, rowY + 20, 0x3A2A3438);
            guiGraphics.drawString(font, fit(font, entry.name() + "  " + characterName(entry.characterId()), Math.max(60, width - 88)), x + 10, rowY + 6, 0xFFFFFFFF, false);
            addPanelButton(guiGraphics, font, x + width - 67, rowY + 2, 56, 16, "邀请", PanelAction.INVITE, entry.playerId(), "");
        }
    }

    private static void renderContextMenu(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        // Closes the menu when its member is no longer in the snapshot's member list, such as
        // after a kick arrives in a new snapshot.
        if (contextMember == null || snapshot.members().stream().noneMatch(member -> member.playerId().equals(contextMember))) {
            contextMember = null;
            return;
        }
        Font font = Minecraft.getInstance().font;
        int width = 92;
        int height = 40;
        // The 92×40 menu opens above the cursor and is clamped to stay 4 px inside the screen and
        // 2 px above the bottom bar. With screen height 270, y is at most 208.
        int x = Math.max(4, Math.min(contextX, screenWidth - width - 4));
        int y = Math.max(4, Math.min(contextY - height, screenHeight - 20 - height - 2));
        guiGraphics.fill(x, y, x + width, y + height, 0xF2181D20);
        addPanelButton(guiGraphics, font, x + 4, y + 4, width - 8, 14, "设为队长", PanelAction.PROMOTE, contextMember, "");
        addPanelButton(guiGraphics, font, x + 4, y + 22, width - 8, 14, "踢出队伍", PanelAction.KICK, contextMember, "");
    }

    private static void addPanelButton(GuiGraphics guiGraphics, Font font, int x, int y, int width, int height,
                                       String label, PanelAction action, UUID playerId, String teamName) {
        // Draws a filled box with an accent underline and centres the ellipsized label. It then
        // records the rectangle so the next click can hit it.
        guiGraphics.fill(x, y, x + width, y + height, 0xFF263237);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, 0xFF58C8D8);
        String fitted = fit(font, label, width - 4);
        guiGraphics.drawString(font, fitted, x + Math.max(2, (width - font.width(fitted)) / 2), y + Math.max(2, (height - font.lineHeight) / 2), 0xFFFFFFFF, false);
        panelButtons.add(new PanelButton(x, y, width, height, action, playerId, teamName));
    }

    private static void dispatchPanelAction(PanelButton hit) {
        // Any dispatched button closes the context menu.
        contextMember = null;
        if (hit.action == PanelAction.CLOSE) {
            panelMode = PanelMode.NONE;
            return;
        }
        // CLOSE returned above. Each remaining action maps to the server action with the same
        // meaning, with JOIN sent as REQUEST_JOIN.
        C2S_StartPageAction.Action action = switch (hit.action) {
            case CREATE -> C2S_StartPageAction.Action.CREATE;
            case JOIN -> C2S_StartPageAction.Action.REQUEST_JOIN;
            case INVITE -> C2S_StartPageAction.Action.INVITE;
            case ACCEPT_INVITE -> C2S_StartPageAction.Action.ACCEPT_INVITE;
            case DECLINE_INVITE -> C2S_StartPageAction.Action.DECLINE_INVITE;
            case ACCEPT_JOIN -> C2S_StartPageAction.Action.ACCEPT_JOIN;
            case DECLINE_JOIN -> C2S_StartPageAction.Action.DECLINE_JOIN;
            case LEAVE -> C2S_StartPageAction.Action.LEAVE;
            case KICK -> C2S_StartPageAction.Action.KICK;
            case PROMOTE -> C2S_StartPageAction.Action.PROMOTE;
            default -> C2S_StartPageAction.Action.REFRESH;
        };
        // The packet carries the button's player id and team name. No local team state changes
        // until the server sends a new snapshot.
        NetworkHandler.sendToServer(new C2S_StartPageAction(action, hit.playerId, hit.teamName));
    }

    private static void togglePanel(PanelMode target) {
        // Clicking the open panel's button closes it, and any other target replaces the open
        // panel. Scroll and context menu reset either way, and opening a panel asks for fresh
        // data.
        panelMode = panelMode == target ? PanelMode.NONE : target;
        panelScroll = 0;
        contextMember = null;
        if (panelMode != PanelMode.NONE) {
            requestSnapshot();
        }
    }

    private static int bottomButtonAt(int mouseX, int mouseY, int screenWidth, int screenHeight, int selectedTab) {
        // Mirrors the layout of renderBottomBarButtons: left buttons are tested first and only on
        // tab 0, then the right group through newButtonX.
        int buttonY = screenHeight - 20;
        if (mouseY < buttonY || mouseY >= buttonY + 20) return -1;
        if (selectedTab == 0) {
            int currentX = FIRST_X;
            int leftButtonCount = (screenWidth < 430) ? 1 : BTN_COUNT;
            for (int i = 0; i < leftButtonCount; i++) {
                int width = (i == 0) ? BUTTON_DRAW_W : ICON_DRAW_SIZE;
                if (mouseX >= currentX && mouseX < currentX + width) return i;
                currentX += width + GAP_PATTERN[i % GAP_PATTERN.length];
            }
        }
        for (int i = 0; i < NEW_BTN_COUNT; i++) {
            int x = newButtonX(i, screenWidth);
            int width = (i == 2) ? SOCIAL_DRAW_W : ICON_DRAW_SIZE;
            if (mouseX >= x && mouseX < x + width) return 100 + i;
        }
        return -1;
    }

    /**
     * Returns the left x of a right-button index; any index above 4 falls to the last squad slot.
     */
    private static int newButtonX(int index, int screenWidth) {
        int rightEdge = screenWidth - MARGIN_RIGHT;
        int slot3 = rightEdge - ICON_DRAW_SIZE;
        int slot2 = slot3 - GAP_DEPLOY - ICON_DRAW_SIZE;
        int slot1 = slot2 - GAP_DEPLOY - ICON_DRAW_SIZE;
        int social = slot1 - GAP_SOCIAL_DEPLOY - SOCIAL_DRAW_W;
        int recruit = social - GAP_RECRUIT_SOCIAL - ICON_DRAW_SIZE;
        int roster = recruit - GAP_LEADERBOARD_RECRUIT - ICON_DRAW_SIZE;
        return switch (index) {
            case 0 -> roster;
            case 1 -> recruit;
            case 2 -> social;
            case 3 -> slot1;
            case 4 -> slot2;
            default -> slot3;
        };
    }

    private static void renderMemberHead(GuiGraphics guiGraphics, S2C_StartPageSnapshot.MemberEntry member,
                                          int x, int y, int size) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a connection or a tab-list entry for the member, the head falls back to the
        // first letter of the name.
        PlayerInfo info = minecraft.getConnection() == null ? null : minecraft.getConnection().getPlayerInfo(member.playerId());
        guiGraphics.fill(x, y, x + size, y + size, member.online() ? 0xFF31464D : 0xFF2B3032);
        if (info != null) {
            ResourceLocation skin = info.getSkin().texture();
            // Scales the 8×8 face so it fills size pixels (16 / 8 = 2 for the bar slots). The
            // second blit draws the hat layer from u = 40 over the face; both read a 64×64 skin
            // sheet.
            float scale = size / 8.0F;
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(x, y, 0);
            guiGraphics.pose().scale(scale, scale, 1.0F);
            guiGraphics.blit(skin, 0, 0, 8.0F, 8.0F, 8, 8, 64, 64);
            guiGraphics.blit(skin, 0, 0, 40.0F, 8.0F, 8, 8, 64, 64);
            guiGraphics.pose().popPose();
        } else {
            // Empty names show a question mark.
            String initial = member.name().isEmpty() ? "?" : member.name().substring(0, 1).toUpperCase();
            guiGraphics.drawString(minecraft.font, initial, x + (size - minecraft.font.width(initial)) / 2, y + (size - minecraft.font.lineHeight) / 2, 0xFFFFFFFF, false);
        }
        // Offline members get a translucent dark layer over the face.
        if (!member.online()) {
            guiGraphics.fill(x, y, x + size, y + size, 0x78000000);
        }
        // The leader gets a gold border, everyone else a grey one.
        int border = member.playerId().equals(snapshot.leaderId()) ? 0xFFFFD36A : 0xFF718087;
        guiGraphics.fill(x, y, x + size, y + 1, border);
        guiGraphics.fill(x, y + size - 1, x + size, y + size, border);
        guiGraphics.fill(x, y, x + 1, y + size, border);
        guiGraphics.fill(x + size - 1, y, x + size, y + size, border);
    }

    private static void renderSimpleTooltip(GuiGraphics guiGraphics, Font font, String text, int mouseX, int mouseY, int screenWidth, int screenHeight) {
        // Positioned 8 px right of and 15 px above the cursor, then clamped 3 px inside the
        // screen.
        int width = font.width(text) + 8;
        int x = Math.max(3, Math.min(mouseX + 8, screenWidth - width - 3));
        int y = Math.max(3, Math.min(mouseY - 15, screenHeight - font.lineHeight - 7));
        guiGraphics.fill(x, y, x + width, y + font.lineHeight + 5, 0xF0101416);
        guiGraphics.drawString(font, text, x + 4, y + 3, 0xFFFFFFFF, false);
    }

    /**
     * Returns {x, y, width, height}, centred horizontally. Width is 120–430 minus side margins,
     * and height is 50–230 while leaving the bottom bar free. For 480×270: margin 16, width 430, y
     * 30, height 216, x 25. The second min on each axis keeps the panel inside very small screens.
     */
    private static int[] panelBounds(int screenWidth, int screenHeight) {
        int xMargin = Math.min(16, Math.max(4, screenWidth / 20));
        int width = Math.max(120, Math.min(430, screenWidth - xMargin * 2));
        width = Math.min(width, Math.max(1, screenWidth - 4));
        int y = Math.min(32, Math.max(4, screenHeight / 9));
        int height = Math.max(50, Math.min(230, screenHeight - 20 - y - 4));
        height = Math.min(height, Math.max(1, screenHeight - y - 2));
        return new int[]{(screenWidth - width) / 2, y, width, height};
    }

    private static boolean contains(PanelButton button, int mouseX, int mouseY) {
        return mouseX >= button.x && mouseX < button.x + button.width && mouseY >= button.y && mouseY < button.y + button.height;
    }

    /**
     * False when the snapshot has no leader or there is no local player.
     */
    private static boolean isLocalLeader() {
        return snapshot.leaderId() != null && Minecraft.getInstance().player != null && snapshot.leaderId().equals(Minecraft.getInstance().player.getUUID());
    }

    private static boolean isLocalPlayer(UUID playerId) {
        return Minecraft.getInstance().player != null && Minecraft.getInstance().player.getUUID().equals(playerId);
    }

    /**
     * Blank ids show as unselected and known ids use the character's display name. Unknown ids
     * drop everything up to the first colon, so "pack:scout" becomes "scout".
     */
    private static String characterName(String characterId) {
        if (characterId == null || characterId.isBlank()) return "未选择";
        return CharacterBranchPackManager.findCharacter(characterId)
                .map(character -> character.displayName().getString())
                .orElseGet(() -> {
                    int separator = characterId.indexOf(':');
                    return separator >= 0 ? characterId.substring(separator + 1) : characterId;
                });
    }

    private static int healthColor(float health, float maxHealth) {
        // Zero or negative max health counts as empty. 14/20 = 0.7 is green, 10/20 = 0.5 yellow,
        // 6/20 = 0.3 red.
        float ratio = maxHealth <= 0 ? 0 : health / maxHealth;
        return ratio > 0.66F ? 0xFF7BE09B : ratio > 0.33F ? 0xFFFFD36A : 0xFFFF7777;
    }

    private static String formatPlayTime(long ticks) {
        // There are 1200 ticks per minute at 20 ticks per second. 90000 ticks gives 75 minutes,
        // printed as 1h15m; negative input counts as zero.
        long minutes = Math.max(0, ticks) / 1200L;
        return minutes / 60L + "h" + minutes % 60L + "m";
    }

    private static String fit(Font font, String text, int width) {
        // Text that fits is returned unchanged. Otherwise it is cut to the width left after the
        // ellipsis and the ellipsis is appended, so a width smaller than the ellipsis yields only
        // the ellipsis.
        if (font.width(text) <= width) return text;
        String ellipsis = "...";
        return font.plainSubstrByWidth(text, Math.max(0, width - font.width(ellipsis))) + ellipsis;
    }

    private static S2C_StartPageSnapshot emptySnapshot() {
        // All lists are empty, so counts are zero and no rows, heads or slots are drawn.
        return new S2C_StartPageSnapshot(List.of(), "", null, List.of(), List.of(), List.of(), List.of());
    }

    // ---- Static helpers for other screens / overlays ----

    /** 给定鼠标位置是否点击了底部条上的任一按钮。 */
    public static boolean isButtonClicked(int mouseX, int mouseY, int screenWidth, int screenHeight, int selectedTab) {
        // Boolean form of bottomButtonAt with its own copy of both layouts, for callers that need
        // no index.
        int btnY = screenHeight - 20;
        if (mouseY < btnY || mouseY >= btnY + 20) return false;

        // 仅在第一个页签（tab 0）时检测左侧按钮
        if (selectedTab == 0) {
            int bx = FIRST_X;
            int leftButtonCount = (screenWidth < 430) ? 1 : BTN_COUNT;
            for (int i = 0; i < leftButtonCount; i++) {
                int w = i == 0 ? BUTTON_DRAW_W : ICON_DRAW_SIZE;
                if (mouseX >= bx && mouseX < bx + w) return true;
                bx += w + GAP_PATTERN[i % GAP_PATTERN.length];
            }
        }
        // 右侧新按钮始终可点
        int rightEdge = screenWidth - MARGIN_RIGHT;
        int[] cx = new int[6];
        int[] cw = new int[6];
        cx[5] = rightEdge - ICON_DRAW_SIZE;                            cw[5] = ICON_DRAW_SIZE;
        cx[4] = cx[5] - GAP_DEPLOY - ICON_DRAW_SIZE;                   cw[4] = ICON_DRAW_SIZE;
        cx[3] = cx[4] - GAP_DEPLOY - ICON_DRAW_SIZE;                   cw[3] = ICON_DRAW_SIZE;
        cx[2] = cx[3] - GAP_SOCIAL_DEPLOY - SOCIAL_DRAW_W;             cw[2] = SOCIAL_DRAW_W;
        cx[1] = cx[2] - GAP_RECRUIT_SOCIAL - ICON_DRAW_SIZE;         cw[1] = ICON_DRAW_SIZE;
        cx[0] = cx[1] - GAP_LEADERBOARD_RECRUIT - ICON_DRAW_SIZE;      cw[0] = ICON_DRAW_SIZE;
        for (int i = 0; i < 6; i++) {
            if (mouseX >= cx[i] && mouseX < cx[i] + cw[i] && mouseY >= btnY && mouseY < btnY + 20) return true;
        }
        return false;
    }

    /**
     * 在屏幕右上角渲染 20x20 图标：设置 / 邮件 / delta_coin+havoc_coin / 网络延迟。
     * 当双币组被悬停时在其下方显示双币数值浮窗。
     *
     * @param selectedTab 当前底部页签；干员页（{@value #OPERATOR_TAB_INDEX}）时隐藏双币，网络延迟仅在第一个页签显示
     * @return 悬停索引：0=无, 1=设置, 2=邮件, 3=双币组, 4=网络延迟
     */
    public static int renderTopRightInfo(GuiGraphics guiGraphics, int mouseX, int mouseY,
                                          int screenWidth, int screenHeight, int selectedTab) {
        Font font = Minecraft.getInstance().font;
        // 当窗口小于 640px 宽时，整行下移 30px
        int y = screenWidth < 640 ? 10 + 30 : TOP_RIGHT_MARGIN_Y;
        int rightEdge = screenWidth - TOP_RIGHT_MARGIN_X;
        int hovered = 0;

        // 网络延迟仅在第一个页签显示；双币在干员页隐藏
        boolean showNetwork = selectedTab == 0;
        boolean showCoins   = selectedTab != OPERATOR_TAB_INDEX;

        // Balances stay zero when there is no local player; otherwise both are looked up by player
        // name.
        long deltaBalance = 0, havocBalance = 0;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            String playerName = player.getName().getString();
            deltaBalance = EeconomyManager.getInstance().getBalance(playerName, CurrencyType.DELTA_COIN);
            havocBalance = EeconomyManager.getInstance().getBalance(playerName, CurrencyType.HAVOC_COIN);
        }

        String deltaText = formatAbbreviated(deltaBalance);
        String havocText  = formatAbbreviated(havocBalance);

        // === 从右向左布局（设置最右，然后邮件，然后双币组） ===
        int textY = y + (TOP_RIGHT_ICON_SIZE - font.lineHeight) / 2;

        // 1) 设置（最右）
        int settingsX = rightEdge - TOP_RIGHT_ICON_SIZE;
        guiGraphics.blit(ICON_SETTINGS, settingsX, y, 0, 0, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE);

        // 2) 邮件（左边）
        int mailX = settingsX - TOP_RIGHT_GAP - TOP_RIGHT_ICON_SIZE;
        guiGraphics.blit(ICON_MAIL, mailX, y, 0, 0, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE);

        // 3) 双币组（可选）
        int cursorX = mailX;
        int deltaTextW = 0, deltaTextX = 0, deltaCoinX = 0, havocCoinX = 0;
        if (showCoins) {
            deltaTextW = font.width(deltaText);
            int havocTextW = font.width(havocText);
            // The coin group builds leftward from the mail icon: delta text, delta icon, havoc
            // text, havoc icon. Each is separated by TOP_RIGHT_GAP except where the havoc offsets
            // adjust it.
            deltaTextX = cursorX - TOP_RIGHT_GAP - deltaTextW;
            guiGraphics.drawString(font, deltaText, deltaTextX, textY, 0xFFFFFFFF, false);
            deltaCoinX = deltaTextX - TOP_RIGHT_GAP - TOP_RIGHT_ICON_SIZE;
            guiGraphics.blit(ICON_DELTA_COIN, deltaCoinX, y, 0, 0, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE);
            // The shift and text offsets net to +2, so the havoc text ends 2 px from the delta
            // icon instead of the plain 4-px gap.
            int havocTextX = deltaCoinX - TOP_RIGHT_GAP - havocTextW + TOP_RIGHT_HAVOC_SHIFT - TOP_RIGHT_HAVOC_TEXT_LEFT;
            guiGraphics.drawString(font, havocText, havocTextX, textY, 0xFFFFFFFF, false);
            // The net offset is −21, so the 20-px havoc icon ends 1 px left of its text.
            havocCoinX = havocTextX - TOP_RIGHT_GAP - TOP_RIGHT_ICON_SIZE + TOP_RIGHT_HAVOC_TEXT_LEFT - TOP_RIGHT_HAVOC_ICON_LEFT;
            guiGraphics.blit(ICON_HAVOC_COIN, havocCoinX, y, 0, 0, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE);
        }

        // 4) 网络延迟（最左）
        int networkX = -1;
        if (showNetwork) {
            // 双币缺席时，紧贴邮箱左侧
            int baseX = showCoins ? havocCoinX : mailX;
            networkX = baseX - TOP_RIGHT_GAP - TOP_RIGHT_ICON_SIZE;
            guiGraphics.blit(ICON_NETWORK, networkX, y, 0, 0,
                    TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE, TOP_RIGHT_ICON_SIZE);
        }

        // Hover detection / effects (优先级：设置 > 邮件 > 双币组 > 网络延迟)
        if (mouseY >= y && mouseY < y + TOP_RIGHT_ICON_SIZE) {
            if (mouseX >= settingsX && mouseX < settingsX + TOP_RIGHT_ICON_SIZE) {
                hovered = 1;                                                    // 设置
            } else if (mouseX >= mailX && mouseX < mailX + TOP_RIGHT_ICON_SIZE) {
                hovered = 2;                                                    // 邮件
            } else if (showCoins && mouseX >= havocCoinX && mouseX < deltaTextX + deltaTextW) {
                hovered = 3;                                                    // 双币组
            } else if (showNetwork && networkX >= 0
                       && mouseX >= networkX && mouseX < networkX + TOP_RIGHT_ICON_SIZE) {
                hovered = 4;                                                    // 网络延迟
            }
        }

        // Only settings and mail get a highlight; the coin group and latency show tooltips
        // instead.
        if (hovered == 1) {
            guiGraphics.fill(settingsX, y, settingsX + TOP_RIGHT_ICON_SIZE, y + TOP_RIGHT_ICON_SIZE, 0x80FFFFFF);
        } else if (hovered == 2) {
            guiGraphics.fill(mailX, y, mailX + TOP_RIGHT_ICON_SIZE, y + TOP_RIGHT_ICON_SIZE, 0x80FFFFFF);
        }

        // 双币浮窗（覆盖两个币种组件区域）
        if (hovered == 3 && showCoins) {
            renderCoinTooltip(guiGraphics, font, deltaBalance, havocBalance,
                    havocCoinX, deltaTextX + deltaTextW, y + TOP_RIGHT_ICON_SIZE);
        }

        // 网络延迟浮窗
        if (hovered == 4 && showNetwork && networkX >= 0) {
            renderNetworkTooltip(guiGraphics, font, networkX, y + TOP_RIGHT_ICON_SIZE);
        }

        return hovered;
    }

    /**
     * 将长整型数字格式化为缩写形式。
     * <ul>
     *   <li>>= 1,000,000,000,000 → e.g. "1.2B" for 1.2 trillion</li>
     *   <li>>= 1,000,000,000 → e.g. "2.5M" for 2.5 billion</li>
     *   <li>>= 1,000,000 → e.g. "3.4K" for 3.4 million</li>
     *   <li>其余 → 逗号分段形式</li>
     * </ul>
     */
    public static String formatAbbreviated(long value) {
        // Each tier divides by a thousand less than its threshold. Values of a trillion or more
        // are shown in billions with B, a billion or more in millions with M, and a million or
        // more in thousands with K. So 3,400,000 becomes 3400K and 1,234,567 becomes 1234.6K.
        if (value >= 1_000_000_000_000L) {
            return trimTrailingZero(String.format(Locale.US, "%.1f", value / 1_000_000_000.0)) + "B";
        }
        if (value >= 1_000_000_000L) {
            return trimTrailingZero(String.format(Locale.US, "%.1f", value / 1_000_000.0)) + "M";
        }
        if (value >= 1_000_000L) {
            return trimTrailingZero(String.format(Locale.US, "%.1f", value / 1_000.0)) + "K";
        }
        // Below a million, and for any negative value, the full number is printed with commas,
        // e.g. 999,999.
        return formatCommaSeparated(value);
    }

    private static String trimTrailingZero(String s) {
        // Drops a ".0" left by one-decimal formatting: 3400.0 becomes 3400, while 1234.6 stays.
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * 以逗号分隔的方式格式化数字。
     * 例如: 1,234,567
     */
    public static String formatCommaSeparated(long value) {
        // Locale.US fixes the grouping character to a comma regardless of the client locale.
        return String.format(Locale.US, "%,d", value);
    }

    private static void renderCoinTooltip(GuiGraphics guiGraphics, Font font,
                                           long deltaBalance, long havocBalance,
                                           int regionLeft, int regionRight, int topY) {
        // Names come from language keys; amounts are the full comma-formatted balances, not the
        // abbreviated ones shown on the bar.
        Component deltaName = Component.translatable("currency.deltaforce.delta_coin");
        Component havocName = Component.translatable("currency.deltaforce.havoc_coin");
        String deltaQty = formatCommaSeparated(deltaBalance);
        String havocQty = formatCommaSeparated(havocBalance);

        int iconDraw = 12;
        int pad = 4;
        int rowGap = 2;
        int lineH = font.lineHeight;
        int rowH = Math.max(iconDraw, lineH);
        int textStartX = pad + iconDraw + 3;

        int contentW = Math.max(
                iconDraw + 3 + Math.max(font.width(deltaName), font.width(havocName)),
                Math.max(font.width(deltaQty), font.width(havocQty)));
        int w = contentW + pad * 2;
        // Four rows (name and amount for each coin) with gaps between them. With a 9-px font the
        // rows are 12 px tall and the box is 8 + 48 + 6 = 62 px high.
        int h = pad * 2 + rowH * 4 + rowGap * 3;

        int x = regionLeft;
        // 在底边基础上再下移 4 像素
        int y = topY + 4;

        // 若浮窗宽度会超出区域右边缘，则向左对齐
        if (x + w > regionRight) {
            // If wider than the hovered coin region, the box is right-aligned to the region's
            // right edge instead, but never pushed past the screen's left edge.
            x = Math.max(regionRight - w, 0);
        }

        // 背景和边框
        guiGraphics.fill(x, y, x + w, y + h, 0xE6101819);
        guiGraphics.fill(x, y, x + w, y + 1, 0xFF3C4A4B);
        guiGraphics.fill(x, y + h - 1, x + w, y + h, 0xFF3C4A4B);
        guiGraphics.fill(x, y, x + 1, y + h, 0xFF3C4A4B);
        guiGraphics.fill(x + w - 1, y, x + w, y + h, 0xFF3C4A4B);

        int cy = y + pad;

        // delta_coin: 图标行
        guiGraphics.blit(ICON_DELTA_COIN, x + pad, cy, 0, 0, iconDraw, iconDraw, iconDraw, iconDraw);
        // Text is vertically centred within each 12-px row; amounts use a gold colour.
        guiGraphics.drawString(font, deltaName, x + textStartX, cy + (rowH - lineH) / 2, 0xFFFFFFFF, false);
        cy += rowH + rowGap;
        guiGraphics.drawString(font, deltaQty, x + textStartX, cy + (rowH - lineH) / 2, 0xFFFFE08A, false);
        cy += rowH + rowGap;

        // havoc_coin: 图标行
        guiGraphics.blit(ICON_HAVOC_COIN, x + pad, cy, 0, 0, iconDraw, iconDraw, iconDraw, iconDraw);
        guiGraphics.drawString(font, havocName, x + textStartX, cy + (rowH - lineH) / 2, 0xFFFFFFFF, false);
        cy += rowH + rowGap;
        guiGraphics.drawString(font, havocQty, x + textStartX, cy + (rowH - lineH) / 2, 0xFFFFE08A, false);
    }

    /**
     * 渲染网络延迟浮窗。
     * @param iconLeft 网络图标左边缘 X 坐标，浮窗左边缘从此处开始
     */
    private static void renderNetworkTooltip(GuiGraphics guiGraphics, Font font,
                                              int iconLeft, int topY) {
        Component name = Component.translatable("deltaforce.network.latency");
        String latencyText = getLatencyText();

        int iconDraw = 12;
        int pad = 4;
        int rowGap = 2;
        int lineH = font.lineHeight;
        int rowH = Math.max(iconDraw, lineH);
        int textStartX = pad + iconDraw + 3;

        int contentW = Math.max(
                iconDraw + 3 + font.width(name),
                font.width(latencyText));
        int w = contentW + pad * 2;
        // Two rows, icon with label and then the latency value, giving 8 + 24 + 2 = 34 px with a
        // 9-px font.
        int h = pad * 2 + rowH * 2 + rowGap;

        int x = iconLeft;
        int y = topY + 4;

        // 超出屏幕右边缘时向左移
        int guiWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        // Clamped against the GUI-scaled window width read from the window.
        if (x + w > guiWidth) {
            x = Math.max(guiWidth - w, 0);
        }

        // 背景和边框
        guiGraphics.fill(x, y, x + w, y + h, 0xE6101819);
        guiGraphics.fill(x, y, x + w, y + 1, 0xFF3C4A4B);
        guiGraphics.fill(x, y + h - 1, x + w, y + h, 0xFF3C4A4B);
        guiGraphics.fill(x, y, x + 1, y + h, 0xFF3C4A4B);
        guiGraphics.fill(x + w - 1, y, x + w, y + h, 0xFF3C4A4B);

        int cy = y + pad;

        // 标题行：网络图标 + 名称
        guiGraphics.blit(ICON_NETWORK, x + pad, cy, 0, 0, iconDraw, iconDraw, iconDraw, iconDraw);
        guiGraphics.drawString(font, name, x + textStartX, cy + (rowH - lineH) / 2, 0xFFFFFFFF, false);
        cy += rowH + rowGap;

        // 延迟数值行
        guiGraphics.drawString(font, latencyText, x + textStartX, cy + (rowH - lineH) / 2, 0xFFFFE08A, false);
    }

    /**
     * 获取当前玩家的网络延迟文本。
     */
    private static String getLatencyText() {
        var mc = Minecraft.getInstance();
        var player = mc.player;
        if (player == null || mc.getConnection() == null) {
            return "--";
        }
        // Latency comes from the local player's own tab-list entry; the text is "--" when there is
        // no player, connection or entry.
        var playerInfo = mc.getConnection().getPlayerInfo(player.getUUID());
        return playerInfo != null ? playerInfo.getLatency() + " ms" : "--";
    }

    /**
     * 判断点击是否在设置或邮件图标上。
     */
    public static boolean isTopRightIconClicked(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        // 右上角：设置最右、邮件其左；与渲染一致，窄窗口时下移 30px
        int y = screenWidth < 640 ? 10 + 30 : TOP_RIGHT_MARGIN_Y;
        int rightEdge = screenWidth - TOP_RIGHT_MARGIN_X;
        int settingsX = rightEdge - TOP_RIGHT_ICON_SIZE;
        int mailX = settingsX - TOP_RIGHT_GAP - TOP_RIGHT_ICON_SIZE;
        // Only settings and mail are tested; coins and latency are not reported by this method.
        if (mouseY < y || mouseY >= y + TOP_RIGHT_ICON_SIZE) return false;
        if (mouseX >= settingsX && mouseX < settingsX + TOP_RIGHT_ICON_SIZE) return true;
        if (mouseX >= mailX && mouseX < mailX + TOP_RIGHT_ICON_SIZE) return true;
        return false;
    }

    /** 判断点击是否在设置图标（右上角最右）上。 */
    public static boolean isSettingsIconClicked(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        int y = screenWidth < 640 ? 10 + 30 : TOP_RIGHT_MARGIN_Y;
        int settingsX = screenWidth - TOP_RIGHT_MARGIN_X - TOP_RIGHT_ICON_SIZE;
        return mouseY >= y && mouseY < y + TOP_RIGHT_ICON_SIZE && mouseX >= settingsX && mouseX < settingsX + TOP_RIGHT_ICON_SIZE;
    }

    /** 未实装页签的 WIP 标识：压暗页签，右上角标 "WIP"，悬停时提示“未实装”。 */
    public static void renderWipOverlay(GuiGraphics guiGraphics, int x, int y, int width, int height, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        // Draws half-transparent black over the tab, a gold WIP label in its top-right corner, and
        // a tooltip while hovered.
        guiGraphics.fill(x, y, x + width, y + height, 0x80000000);
        guiGraphics.drawString(font, "WIP", x + width - font.width("WIP") - 2, y + 2, 0xFFFFC040, false);
        if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
            guiGraphics.renderTooltip(font, Component.literal("未实装"), mouseX, mouseY);
        }
    }

    /**
     * 在屏幕右下角渲染两个上下排列的模式面板（按固定缩放 0.4）。
     * @return 悬停面板：-2=下方 pre_battle_rep, -3=上方 no_target, -1=无悬停
     */
    public static int renderModePanels(GuiGraphics guiGraphics, int mouseX, int mouseY,
                                        int screenWidth, int screenHeight) {
        int barY = screenHeight - BAR_HEIGHT;
        int hovered = -1;

        // 下方 pre_battle_rep（按固定缩放 0.4）
        int preX = screenWidth - MODE_PANEL_MARGIN_RIGHT - PRE_BATTLE_REP_W;
        // For 480×270: the bar starts at 250, the lower panel spans x 267 and y 218 to 240, and
        // the upper panel spans y 141 up to 217.
        int preBottom = barY - PRE_BATTLE_REP_BOTTOM_OFFSET;
        int preY = preBottom - PRE_BATTLE_REP_H;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(preX, preY, 0);
        // The original-size texture is drawn under a 0.4 pose scale, so its 496×57 image covers
        // about 198×23 pixels.
        guiGraphics.pose().scale(MODE_PANEL_SCALE, MODE_PANEL_SCALE, 1.0f);
        guiGraphics.blit(BTN_PRE_BATTLE_REP, 0, 0, 0, 0, PRE_BATTLE_REP_ORIG_W, PRE_BATTLE_REP_ORIG_H, PRE_BATTLE_REP_ORIG_W, PRE_BATTLE_REP_ORIG_H);
        guiGraphics.pose().popPose();
        // The hit box uses the truncated 198×22 size.
        if (mouseX >= preX && mouseX < preX + PRE_BATTLE_REP_W && mouseY >= preY && mouseY < preY + PRE_BATTLE_REP_H) {
            hovered = -2;
        }

        // 上方 no_target（位于 pre_battle_rep 上方 1 像素）
        int noX = preX;
        int noBottom = preY - MODE_PANEL_GAP;
        int noY = noBottom - NO_TARGET_H;
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(noX, noY, 0);
        guiGraphics.pose().scale(MODE_PANEL_SCALE, MODE_PANEL_SCALE, 1.0f);
        guiGraphics.blit(BTN_NO_TARGET, 0, 0, 0, 0, NO_TARGET_ORIG_W, NO_TARGET_ORIG_H, NO_TARGET_ORIG_W, NO_TARGET_ORIG_H);
        guiGraphics.pose().popPose();
        // The two boxes do not overlap, so at most one hover code is set.
        if (mouseX >= noX && mouseX < noX + NO_TARGET_W && mouseY >= noY && mouseY < noY + NO_TARGET_H) {
            hovered = -3;
        }

        return hovered;
    }

    /** 判断是否点击了下方 pre_battle_rep。 */
    public static boolean isPreBattleRepClicked(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        int barY = screenHeight - BAR_HEIGHT;
        int preX = screenWidth - MODE_PANEL_MARGIN_RIGHT - PRE_BATTLE_REP_W;
        int preBottom = barY - PRE_BATTLE_REP_BOTTOM_OFFSET;
        int preY = preBottom - PRE_BATTLE_REP_H;
        return mouseX >= preX && mouseX < preX + PRE_BATTLE_REP_W && mouseY >= preY && mouseY < preY + PRE_BATTLE_REP_H;
    }

    /** 判断是否点击了上方 no_target。 */
    public static boolean isNoTargetClicked(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        int barY = screenHeight - BAR_HEIGHT;
        int preX = screenWidth - MODE_PANEL_MARGIN_RIGHT - PRE_BATTLE_REP_W;
        int preBottom = barY - PRE_BATTLE_REP_BOTTOM_OFFSET;
        int preY = preBottom - PRE_BATTLE_REP_H;
        // Same stacking as renderModePanels: the upper panel ends MODE_PANEL_GAP above the lower
        // one.
        int noY = preY - MODE_PANEL_GAP - NO_TARGET_H;
        return mouseX >= preX && mouseX < preX + PRE_BATTLE_REP_W && mouseY >= noY && mouseY < noY + NO_TARGET_H;
    }

    /**
     * 判断是否点击了社交按钮。
     * @return true 表示点击在该按钮上
     */
    public static boolean handleSocialClick(int mouseX, int mouseY, int screenWidth, int screenHeight, int button) {
        int btnY = screenHeight - BAR_HEIGHT;
        int rightEdge = screenWidth - MARGIN_RIGHT;
        // 社交按钮位于三个队员槽位左侧
        int socialX = rightEdge - ICON_DRAW_SIZE - GAP_DEPLOY - ICON_DRAW_SIZE - GAP_DEPLOY - ICON_DRAW_SIZE - GAP_SOCIAL_DEPLOY - SOCIAL_DRAW_W;
        int socialW = SOCIAL_DRAW_W;
        int socialH = BAR_HEIGHT;
        int socialY = btnY;
        if (mouseX >= socialX && mouseX < socialX + socialW && mouseY >= socialY && mouseY < socialY + socialH) {
            return true;
        }
        return false;
    }

    /**
     * 用本地玩家实体进行三维渲染，位置相对 (centerX, centerY)。
     */
    public static void renderPlayerModel(GuiGraphics guiGraphics, int centerX, int centerY) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        // Blending is enabled for the model draw and disabled after the final flush.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // 缩放：按窗口高度计算，限制在 36 到 100 之间
        int screenHeight = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        // Scale follows the space above the bar: at height 270 it is 250 × 0.35 = 87.5, clamped to
        // 36–100. The anchor then shifts 0.75 scales left and 1.55 scales down from the given
        // centre.
        float modelScale = Math.max(36, Math.min(100, (screenHeight - BAR_HEIGHT) * 0.35f));
        // 位置：相对中心点左移并下移
        float modelX = centerX - modelScale * 0.75f;
        float modelY = centerY + modelScale * 1.55f;

        guiGraphics.pose().pushPose();
        // z 100 lifts the model above flat GUI drawing; renderOverlayOnTop draws at z 1000 with
        // depth testing off to stay above it.
        guiGraphics.pose().translate(modelX, modelY, 100.0f);
        guiGraphics.pose().scale(modelScale, modelScale, modelScale);
        // A 180° turn about Z puts the model upright, since GUI y grows downward while entity
        // models are built with y upward.
        guiGraphics.pose().mulPose(Axis.ZP.rotationDegrees(180.0f));

        // 固定朝向：不跟随鼠标转动
        guiGraphics.pose().mulPose(Axis.XP.rotationDegrees(0.0f));

        EntityRenderDispatcher dispatcher =
                Minecraft.getInstance().getEntityRenderDispatcher();
        // Shadow rendering is switched off for the GUI draw and switched back on in finally.
        dispatcher.setRenderShadow(false);

        // 保存当前朝向、渲染后恢复，避免副作用传递到世界
        float oldYRot = player.getYRot();
        float oldXRot = player.getXRot();
        float oldYBodyRot = player.yBodyRot;
        float oldYHeadRot = player.yHeadRot;

        // The finally block restores the saved rotations and the shadow flag even when rendering
        // throws.
        try {
            // 固定朝向：0°（不跟随鼠标）
            player.setYRot(0.0f);
            player.setXRot(0.0f);
            player.yBodyRot = 0.0f;
            player.yHeadRot = 0.0f;

            // Draws at the local origin with partial tick 1.0 and full brightness, so lighting
            // does not depend on the world.
            dispatcher.render(player, 0, 0, 0, 0.0f, 1.0f, guiGraphics.pose(),
                    guiGraphics.bufferSource(), LightTexture.FULL_BRIGHT);
        } finally {
            player.setYRot(oldYRot);
            player.setXRot(oldXRot);
            player.yBodyRot = oldYBodyRot;
            player.yHeadRot = oldYHeadRot;
            dispatcher.setRenderShadow(true);
        }

        // Flushes the buffered model geometry while blending is still enabled and before the pose
        // is popped.
        guiGraphics.flush();
        guiGraphics.pose().popPose();
        RenderSystem.disableBlend();
    }

}
