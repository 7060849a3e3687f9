/*
 * Hosts the main tabbed menu: seven tabs across the top, per-tab content drawn by static panel
 * helpers, and an optional embedded sub-screen that replaces the content for the market, base and
 * operator-confirm views. Drawing and hit-testing use a fixed 960x540 reference space that init
 * scales and centres in the window, and each mouse handler maps window coordinates back into it.
 * Switching tabs sends an open request to the server, and the show methods store the replied data
 * or install the sub-screen. The selected tab lives in a static field, so a new instance reopens
 * on it.
 */
package ralrator.DeltaForce.java.client.screen;

import com.brirono.dealt_force_skills.client.screen.GtiTradingHallScreen;
import com.brirono.dealt_force_skills.client.screen.SpecialOperationsBaseScreen;
import com.brirono.dealt_force_skills.network.C2S_GtiSpecialOperationsAction;
import com.brirono.dealt_force_skills.network.C2S_SpecialOperationsBaseAction;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_SpecialOperationsBaseSnapshot;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import ralrator.DeltaForce.java.client.DFClientConfig;
import ralrator.DeltaForce.java.network.C2S_DfWarehouseAction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

public class DFGUI_MAIN extends Screen {

    // UI 专用颜色
    private static final int BG_COLOR = 0xFF0E1819;
    /**
     * Must match the length of TAB_LANG_KEYS, since the tab loops index that array with every
     * value below this count.
     */
    private static final int TAB_COUNT = 7;

    // 原版 GUI Scale 2 下的预设比例
    private static final float UI_SCALE = 0.75f;
    /**
     * Layout size all content is drawn in; init derives uiScale and the centring offsets from it.
     */
    private static final float REFERENCE_WIDTH = 960.0f;
    private static final float REFERENCE_HEIGHT = 540.0f;

    // 固定标签布局
    private int tabWidth, tabHeight;
    private int tabStartX, tabStartY;
    private static final int TAB_BASE_WIDTH = 91;
    private static final int TAB_BASE_HEIGHT = 32;
    private static final int TAB_START_X_RATIO = 1;
    private static final int TAB_START_Y = 10;

    // 坐标缩放参数
    private float uiScale = 1.0f;
    private int offsetX = 0;
    private int offsetY = 0;

    // 标签资源
    private static final ResourceLocation TABS_OFF = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/main_tabs_off.png");
    private static final ResourceLocation TABS_ON = ResourceLocation.fromNamespaceAndPath("deltaforce", "textures/gui/main_tabs_on.png");
    /**
     * Indexes into TAB_LANG_KEYS; index 0, the start-game page, is checked as a bare 0 elsewhere.
     */
    private static final int WAREHOUSE_TAB_INDEX = 1;
    private static final int OPERATOR_TAB_INDEX = 2;
    private static final int EXCHANGE_TAB_INDEX = 4;
    private static final int LOGISTICS_TAB_INDEX = 5;

    // 标签语言键
    private static final String[] TAB_LANG_KEYS = {
        "tab.deltaforce.start_game",
        "tab.deltaforce.warehouse",
        "tab.deltaforce.operator",
        "tab.deltaforce.department",
        "tab.deltaforce.exchange",
        "tab.deltaforce.logistics",
        "tab.deltaforce.gunsmith"
    };

    /**
     * Static, so it outlives each instance: selectedTab copies it at construction, and the openTo
     * methods set it before constructing so the new screen starts on that tab. onClose leaves it
     * untouched, so reopening returns to the last tab.
     */
    private static int lastSelectedTab = 0;
    private int selectedTab = lastSelectedTab;
    /**
     * When non-null, this embedded screen replaces the tab's own content and gets input before
     * most handlers; every init and resize call sizes it at 960x540 so it shares the scaled
     * reference space.
     */
    private net.minecraft.client.gui.screens.Screen subScreen;    // Warehouse GUI state (owner: DFGUI_MAIN center area)
    /**
     * Defaults shown until the first showWarehouse call replaces them.
     */
    private int warehouseTotalSlots = 120;
    private int warehousePage = 0;
    private String warehouseContainer = "主仓库";
    private java.util.List<net.minecraft.world.item.ItemStack> warehouseItems = java.util.List.of();

    public DFGUI_MAIN() {
        super(Component.literal("DFGUI_MAIN"));
    }

    /**
     * 外部触发打开 DFGUI_MAIN。
     */
    public static void requestOpen() {
        // Open directly when there is no screen and the world is already loaded.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Returns with no player or with any other screen already open, so it never replaces an
        // open menu.
        if (mc.player == null) return;
        if (mc.screen != null) return;
        // 若用户在设置里关闭了 DF 主界面，则不打开。
        if (!ralrator.DeltaForce.java.client.DFClientConfig.getInstance().isDfMainEnabled()) {
            return;
        }
        // Overlay panels are kept through static StartGameScreen methods, so they are closed
        // before a fresh instance is shown.
        StartGameScreen.closeOverlayPanels();
        mc.setScreen(new DFGUI_MAIN());
    }

    public static void openToOperator() {
        // Set before construction because the constructor copies lastSelectedTab into selectedTab.
        lastSelectedTab = OPERATOR_TAB_INDEX;
        StartGameScreen.closeOverlayPanels();
        net.minecraft.client.Minecraft.getInstance().setScreen(new DFGUI_MAIN());
    }

    public static void openToLogistics() {
        lastSelectedTab = LOGISTICS_TAB_INDEX;
        StartGameScreen.closeOverlayPanels();
        SpecialOperationsBaseScreen.clearPendingGtiAccess();
        net.minecraft.client.Minecraft.getInstance().setScreen(new DFGUI_MAIN());
        NetworkHandler.sendToServer(C2S_SpecialOperationsBaseAction.open());
    }

    public void showGtiMarket(long coins, java.util.List<GtiTradingHallManager.Entry> entries) {
        // Data that arrives after the player has left the exchange tab is dropped, so a late reply
        // cannot pull the view back to the market.
        if (selectedTab != EXCHANGE_TAB_INDEX) return;
        selectedTab = EXCHANGE_TAB_INDEX;
        lastSelectedTab = EXCHANGE_TAB_INDEX;
        StartGameScreen.closeOverlayPanels();
        // An existing trading screen only receives the new coins and entries and keeps its own
        // state; otherwise a new embedded one is created and initialised at the reference size.
        if (subScreen instanceof GtiTradingHallScreen screen) {
            screen.receive(coins, entries);
            return;
        }
        subScreen = GtiTradingHallScreen.createEmbedded(coins, entries);
        subScreen.init(net.minecraft.client.Minecraft.getInstance(), 960, 540);
    }

    public void showGtiBase(S2C_SpecialOperationsBaseSnapshot snapshot) {
        // Same pattern as showGtiMarket: ignored off the logistics tab, and an existing base
        // screen just accepts the snapshot.
        if (selectedTab != LOGISTICS_TAB_INDEX) return;
        selectedTab = LOGISTICS_TAB_INDEX;
        lastSelectedTab = LOGISTICS_TAB_INDEX;
        StartGameScreen.closeOverlayPanels();
        if (subScreen instanceof SpecialOperationsBaseScreen screen) {
            screen.acceptSnapshot(snapshot);
            return;
        }
        subScreen = SpecialOperationsBaseScreen.createEmbedded(snapshot);
        subScreen.init(net.minecraft.client.Minecraft.getInstance(), 960, 540);
    }

    /**
     * Stores the page data that WarehousePanel draws each frame and drops any sub-screen so the
     * panel shows; the selected tab is not checked here.
     */
    public void showWarehouse(int page, String container, int pageSlots, java.util.List<net.minecraft.world.item.ItemStack> items) {
        warehousePage = page;
        warehouseContainer = container;
        warehouseTotalSlots = pageSlots;
        warehouseItems = items;
        subScreen = null;
    }

    public boolean isWarehouseTab() {
        return selectedTab == WAREHOUSE_TAB_INDEX;
    }

    /**
     * 打开干员切换二次确认子界面。
     */
    public void showOperatorConfirm(String characterId) {
        // Returns if a confirm dialog is already shown, so a second request keeps the first dialog
        // and its character id.
        if (subScreen instanceof OperatorSwitchConfirmScreen) return;
        subScreen = new OperatorSwitchConfirmScreen(characterId);
        subScreen.init(net.minecraft.client.Minecraft.getInstance(), 960, 540);
    }

    /**
     * 缺少当前目标干员解锁道具时的提示窗口。
     */
    public void showOperatorMissingConfirm() {
        // Leaves an existing confirm dialog in place, whichever mode it was opened in.
        if (!(subScreen instanceof OperatorSwitchConfirmScreen)) {
            subScreen = new OperatorSwitchConfirmScreen(true);
            subScreen.init(net.minecraft.client.Minecraft.getInstance(), 960, 540);
        }
    }

    public void closeOperatorConfirm() {
        // Clears the sub-screen only when it is a confirm dialog, so a market or base page stays
        // open.
        if (subScreen instanceof OperatorSwitchConfirmScreen) {
            subScreen = null;
        }
    }

    @Override
    protected void init() {
        super.init();

        // 计算 UI 缩放比例
        uiScale = Math.min(width / REFERENCE_WIDTH, height / REFERENCE_HEIGHT);
        offsetX = (int)((width - REFERENCE_WIDTH * uiScale) / 2.0f);
        offsetY = (int)((height - REFERENCE_HEIGHT * uiScale) / 2.0f);

        // 应用用户偏移
        var cfg = DFClientConfig.getInstance();
        // In reference units, since tabs are drawn inside the scaled pose: 91*0.75 truncates to 68
        // and 32*0.75 to 24.
        tabWidth = (int)(TAB_BASE_WIDTH * 0.75f);
        tabHeight = (int)(TAB_BASE_HEIGHT * 0.75f);

        // Config offsets shift the whole tab row; render and handleTabClick both read these start
        // values, so drawing and hit-testing stay aligned.
        tabStartX = 9 + cfg.getTabXOffset();
        tabStartY = TAB_START_Y + cfg.getTabYOffset();

        // 仓库页打开时主动向服务器请求数据。
        if (selectedTab == WAREHOUSE_TAB_INDEX) {
            NetworkHandler.sendToServer(new C2S_DfWarehouseAction(
                    C2S_DfWarehouseAction.Action.OPEN, 0, 0, 0));
        } else if (subScreen == null && selectedTab == EXCHANGE_TAB_INDEX) {
            NetworkHandler.sendToServer(new C2S_GtiSpecialOperationsAction(C2S_GtiSpecialOperationsAction.Action.OPEN_MARKET, 0, 0));
        } else if (subScreen == null && selectedTab == LOGISTICS_TAB_INDEX) {
            NetworkHandler.sendToServer(C2S_SpecialOperationsBaseAction.open());
        }
        if (subScreen != null) {
            // Re-lays the sub-screen at the fixed reference size; the window change is absorbed by
            // uiScale instead.
            subScreen.resize(net.minecraft.client.Minecraft.getInstance(), 960, 540);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void renderBackground(net.minecraft.client.gui.GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 不调用基类，直接填充黑色背景
        guiGraphics.fill(0, 0, width, height, 0xFF000000);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        int w = (int)REFERENCE_WIDTH;
        int h = (int)REFERENCE_HEIGHT;

        // 计算缩放后的鼠标坐标，所有自定义渲染与点击判定都使用它
        float inv = 1.0f / uiScale;
        // Example: with uiScale 0.5 and offsetX 0, a mouse at window x 240 maps to smx 480.
        int smx = (int)((mouseX - offsetX) * inv);
        int smy = (int)((mouseY - offsetY) * inv);

        // 应用缩放变换
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(offsetX, offsetY, 0);
        guiGraphics.pose().scale(uiScale, uiScale, 1.0f);

        // 底色
        guiGraphics.fill(0, 0, w, h, BG_COLOR);

        // 底栏（灰色条背景）
        int bottomBarColor = 0x30333333;
        guiGraphics.fill(0, h - 20, w, h, bottomBarColor);

        // With an embedded page open, tab content, top-right info and the overlay are hidden,
        // while the bottom bar buttons and the tab row are still drawn.
        final boolean hasEmbeddedPage = subScreen != null;

        // 仅在作战页/干员页/仓库页显示各自内容
        if (!hasEmbeddedPage) {
            if (selectedTab == 0) {
                StartGameScreen.renderPlayerModel(guiGraphics, w / 2, h / 2 - 40);
                StartGameScreen.renderModePanels(guiGraphics, smx, smy, w, h);
            }

            // 干员列表 + 详情（仅干员页面）
            if (selectedTab == OPERATOR_TAB_INDEX) {
                Operator.renderOperatorDetail(guiGraphics, smx, smy, w, h, offsetX, offsetY, uiScale);
                Operator.render(guiGraphics, smx, smy, w, h);
            }

            // 仓库页面
            if (selectedTab == WAREHOUSE_TAB_INDEX) {
                WarehousePanel.render(guiGraphics, smx, smy, w, h,
                        warehouseItems, warehouseTotalSlots, warehousePage, warehouseContainer);
            }
        }

        StartGameScreen.renderBottomBarButtons(guiGraphics, smx, smy, w, h, selectedTab);
        if (!hasEmbeddedPage) {
            StartGameScreen.renderTopRightInfo(guiGraphics, smx, smy, w, h, selectedTab);
        }

        // 固定标签渲染（对所有标签始终可见）
        for (int i = 0; i < TAB_COUNT; i++) {
            var tex = (i == selectedTab) ? TABS_ON : TABS_OFF;
            // Tabs sit edge to edge: with no config offset, tab 2 starts at 9 + 2*68 = 145.
            int x = tabStartX + i * tabWidth;
            // Passing the drawn size as the texture size maps the whole image onto the tab.
            guiGraphics.blit(tex, x, tabStartY, 0.0f, 0.0f, tabWidth, tabHeight, tabWidth, tabHeight);
            // 在标签上渲染本地化名称
            var tabTitle = Component.translatable(TAB_LANG_KEYS[i]);
            int textWidth = this.font.width(tabTitle);
            // Centres the title horizontally and vertically within the tab.
            int textX = x + (tabWidth - textWidth) / 2;
            int textY = tabStartY + (tabHeight - this.font.lineHeight) / 2;
            int textColor = (i == selectedTab) ? 0xFFFFFFFF : 0xFFAAAAAA;
            guiGraphics.drawString(this.font, tabTitle, textX, textY, textColor, false);

            // 为未实装的枪匠页（索引6）显示 WIP 标识
            if (i == 6) {
                StartGameScreen.renderWipOverlay(guiGraphics, x, tabStartY, tabWidth, tabHeight, smx, smy);
            }

            // 为部门页（索引3）显示 WIP 标识
            if (i == 3) {
                StartGameScreen.renderWipOverlay(guiGraphics, x, tabStartY, tabWidth, tabHeight, smx, smy);
            }
        }
        if (!hasEmbeddedPage) {
            // Drawn last inside the scaled pose, so the overlay covers content and tabs.
            StartGameScreen.renderOverlayOnTop(guiGraphics, smx, smy, w, h);
        }
        guiGraphics.pose().popPose();
        // 渲染子界面（嵌入页面）在自身的缩放上下文
        if (subScreen != null) {
            // 用原始鼠标坐标进行转换
            int sx = (int)((mouseX - offsetX) / uiScale);
            int sy = (int)((mouseY - offsetY) / uiScale);
            // The sub-screen is drawn after popPose under its own identical transform, so it
            // appears above the tab row and bottom bar.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(offsetX, offsetY, 0);
            guiGraphics.pose().scale(uiScale, uiScale, 1.0f);
            subScreen.render(guiGraphics, sx, sy, partialTick);
            guiGraphics.pose().popPose();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        float inv = 1.0f / uiScale;
        int mx = (int)((mouseX - offsetX) * inv);
        int my = (int)((mouseY - offsetY) * inv);
        int w = (int)REFERENCE_WIDTH, h = (int)REFERENCE_HEIGHT;

        // An open overlay takes every click, even one outside it, so nothing beneath reacts.
        if (StartGameScreen.hasOpenOverlay()) {
            StartGameScreen.handleOverlayClick(mx, my, button, w, h);
            return true;
        }

        // Tab 切换需要优先于子界面处理，否则子界面会吞掉点击导致无法切页。
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && handleTabClick(mx, my)) {
            return true;
        }

        // 若有子界面，先交给子界面处理
        if (subScreen != null && subScreen.mouseClicked((int)((mouseX - offsetX) / uiScale), (int)((mouseY - offsetY) / uiScale), button)) {
            return true;
        }

        // 底栏按钮处理
        if (StartGameScreen.handleBottomButtonClick(mx, my, button, w, h, selectedTab)) {
            return true;
        }

        // The remaining handlers react only to the left button; other buttons reach the base
        // class.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // 即将到来战 + 无目标
            if (selectedTab == 0) {
                if (StartGameScreen.isPreBattleRepClicked(mx, my, w, h)) return true;
                if (StartGameScreen.isNoTargetClicked(mx, my, w, h)) return true;
            }
            // 设置齿轮图标 -> 打开游戏设置
            if (StartGameScreen.isSettingsIconClicked(mx, my, w, h)) {
                net.minecraft.client.Minecraft.getInstance().setScreen(new SettingsScreen(this));
                return true;
            }
            // 右上角图标（使用相同的 StartGameScreen 叠加层处理）
            if (StartGameScreen.isTopRightIconClicked(mx, my, w, h)) return true;

            // 干员页面：先处理详情页按钮，再处理干员列表
            if (selectedTab == OPERATOR_TAB_INDEX &&
                ralrator.DeltaForce.java.client.screen.Operator.handleDetailButtonClick(mx, my)) {
                return true;
            }
            if (selectedTab == OPERATOR_TAB_INDEX &&
                ralrator.DeltaForce.java.client.screen.Operator.handleMouseClicked(mx, my, w, h)) {
                return true;
            }

            // 仓库页面
            if (selectedTab == WAREHOUSE_TAB_INDEX &&
                WarehousePanel.handleMousePressed(mx, my, w, h, button)) {
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Half-open ranges send a click on a shared edge to the right-hand tab. Clicking the already
     * selected tab still clears the sub-screen and resends its open request.
     */
    private boolean handleTabClick(int mx, int my) {
        for (int i = 0; i < TAB_COUNT; i++) {
            int x = tabStartX + i * tabWidth;
            if (mx >= x && mx < x + tabWidth && my >= tabStartY && my < tabStartY + tabHeight) {
                // Warehouse interaction state is reset only when leaving the warehouse tab.
                if (selectedTab == WAREHOUSE_TAB_INDEX && i != WAREHOUSE_TAB_INDEX) {
                    WarehousePanel.resetInteractionState();
                }
                selectedTab = i;
                lastSelectedTab = i;
                subScreen = null;
                StartGameScreen.closeOverlayPanels();
                // Fetch warehouse data and open special logic for market/base tabs.
                if (i == WAREHOUSE_TAB_INDEX) {
                    NetworkHandler.sendToServer(new C2S_DfWarehouseAction(
                            C2S_DfWarehouseAction.Action.OPEN, 0, 0, 0));
                } else if (i == EXCHANGE_TAB_INDEX) {
                    NetworkHandler.sendToServer(new C2S_GtiSpecialOperationsAction(C2S_GtiSpecialOperationsAction.Action.OPEN_MARKET, 0, 0));
                } else if (i == LOGISTICS_TAB_INDEX) {
                    NetworkHandler.sendToServer(C2S_SpecialOperationsBaseAction.open());
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Panel scroll goes first; after the sub-screen, the warehouse and operator tabs consume
        // every scroll, even outside their panels.
        if (StartGameScreen.handlePanelScroll(scrollY)) return true;

        // 第一优先：子界面（简易界面）
        if (subScreen != null && subScreen.mouseScrolled((int)((mouseX - offsetX) / uiScale), (int)((mouseY - offsetY) / uiScale), scrollX, scrollY)) return true;

        float inv = 1.0f / uiScale;
        int mx = (int)((mouseX - offsetX) * inv);
        int my = (int)((mouseY - offsetY) * inv);
        int w = (int)REFERENCE_WIDTH, h = (int)REFERENCE_HEIGHT;

        if (selectedTab == WAREHOUSE_TAB_INDEX) {
            WarehousePanel.handleMouseScrolled(mx, my, scrollY, w, h);
            return true;
        }

        if (selectedTab == OPERATOR_TAB_INDEX) {
            // 智能滚动：检测鼠标是否在介绍区域（polygon）内
            if (ralrator.DeltaForce.java.client.screen.Operator.isInIntroPanel(mx, my)) {
                // 鼠标在介绍区域内，滚动介绍内容
                ralrator.DeltaForce.java.client.screen.Operator.handleIntroScroll(scrollY);
            } else {
                // 鼠标在其他区域，滚动干员列表
                ralrator.DeltaForce.java.client.screen.Operator.handleMouseScrolled(scrollY);
            }
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag deltas are also divided by uiScale, so the sub-screen sees movement in reference
        // units.
        if (subScreen != null && subScreen.mouseDragged((int)((mouseX - offsetX) / uiScale), (int)((mouseY - offsetY) / uiScale), button, dragX / uiScale, dragY / uiScale)) return true;

        float inv = 1.0f / uiScale;
        int mx = (int)((mouseX - offsetX) * inv);
        int my = (int)((mouseY - offsetY) * inv);

        // Button 0 is the left button; only left drags reach the warehouse and operator panels.
        if (selectedTab == WAREHOUSE_TAB_INDEX && button == 0) {
            WarehousePanel.handleMouseDragged(mx, my);
            return true;
        }

        // 检查是否开始拖动左侧面板
        if (selectedTab == OPERATOR_TAB_INDEX && button == 0) {
            ralrator.DeltaForce.java.client.screen.Operator.handleMouseDragged(mx);
            return true;
        }

        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        float inv = 1.0f / uiScale;
        int mx = (int)((mouseX - offsetX) * inv);
        int my = (int)((mouseY - offsetY) * inv);
        // 处理仓库拖动释放
        WarehousePanel.handleMouseReleased(mx, my, button);
        // 处理干员拖动面板释放
        ralrator.DeltaForce.java.client.screen.Operator.handleMouseReleased();
        if (subScreen != null) {
            subScreen.mouseReleased((int)((mouseX - offsetX) / uiScale), (int)((mouseY - offsetY) / uiScale), button);
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Clears static panel state that a later instance would otherwise inherit; lastSelectedTab
        // is kept.
        WarehousePanel.resetInteractionState();
        Operator.clearPending();
        StartGameScreen.resetSessionState();
        subScreen = null;
        super.onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Y closes the screen before the sub-screen sees the key, so an embedded page never
        // receives a Y press here; typed characters still go through charTyped.
        if (keyCode == GLFW.GLFW_KEY_Y) {
            this.onClose();
            return true;
        }
        // 将键盘事件转发给子界面
        if (subScreen != null && subScreen.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (subScreen != null && subScreen.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public void tick() {
        super.tick();
        if (subScreen != null) {
            // The sub-screen is not the active screen, so it is ticked by hand from here.
            subScreen.tick();
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the menu is open.
        return false;
    }
}
