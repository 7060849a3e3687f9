/*
 * Runs the main full-screen menu: a row of seven tabs at the top, a bottom bar, and content for
 * each tab. That content is drawn either by static panel helpers (StartGameScreen, Operator,
 * WarehousePanel) or by an embedded child Screen held in subScreen. The selected tab is kept both
 * per instance and in the static lastSelectedTab, so reopening the menu restores it. Selecting the
 * warehouse, exchange or logistics tab sends an open request to the server. The replies arrive
 * through showWarehouse, showGtiMarket and showGtiBase, which store the data or create or refresh
 * the embedded page. Input goes first to any open overlay, then to the tabs, the embedded page,
 * the bottom buttons and the tab panels, in that fixed order.
 */
package ralrator.DeltaForce.java.client.screen;

import com.brirono.dealt_force_skills.client.screen.GtiTradingHallScreen;
import com.brirono.dealt_force_skills.client.screen.SpecialOperationsBaseScreen;
import com.brirono.dealt_force_skills.network.C2S_GtiSpecialOperationsAction;
import com.brirono.dealt_force_skills.network.C2S_SpecialOperationsBaseAction;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_SpecialOperationsBaseSnapshot;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import java.util.List;

import ralrator.DeltaForce.java.client.DFClientConfig;
import ralrator.DeltaForce.java.network.C2S_DfWarehouseAction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class DFGUI_MAIN extends Screen {
    /**
     * Opaque colour, painted over the whole screen in renderBackground.
     */
    private static final int BG_COLOR = 0xFF0E1819; // 深蓝黑

    // 7个标签页
    private static final int TAB_COUNT = 7;

    // 整体缩放比例（0.75 = 75%）
    private static final float UI_SCALE = 0.75f;

    // 标签页基础尺寸
    private static final int TAB_BASE_WIDTH = 91;  // 边栏宽度
    private static final int TAB_BASE_HEIGHT = 32; // 按钮高度

    // 标签页实际尺寸
    private int tabWidth;
    private int tabHeight;
    /**
     * Tab i's left edge is tabStartX + i * tabWidth. render and handleTabClick both use this
     * formula, so what is drawn and what is clickable line up.
     */
    private int tabStartX;
    private int tabStartY;

    // 纹理资源
    private static final ResourceLocation TABS_OFF = ResourceLocation.fromNamespaceAndPath("deltaforce",
        "textures/gui/main_tabs_off.png");
    /**
     * The selected tab uses this texture, and the others use the off texture. Both are stretched
     * to the tab's full width and height.
     */
    private static final ResourceLocation TABS_ON = ResourceLocation.fromNamespaceAndPath("deltaforce",
        "textures/gui/main_tabs_on.png");

    /** 仓库标签页的编号（用于决定何时向服务端请求数据） */
    private static final int WAREHOUSE_TAB_INDEX = 1;

    /** 干员、交易行、后勤标签页的编号 */
    private static final int OPERATOR_TAB_INDEX = 2;
    /**
     * These indices match the positions in TAB_LANG_KEYS: 4 is exchange and 5 is logistics.
     */
    private static final int EXCHANGE_TAB_INDEX = 4;
    private static final int LOGISTICS_TAB_INDEX = 5;

    /**
     * The array order sets each tab's index and its left-to-right drawing order. Index 0 is the
     * start-game tab.
     */
    private static final String[] TAB_LANG_KEYS = {
        "tab.deltaforce.start_game",
        "tab.deltaforce.warehouse",
        "tab.deltaforce.operator",
        "tab.deltaforce.department",
        "tab.deltaforce.exchange",
        "tab.deltaforce.logistics",
        "tab.deltaforce.gunsmith"
    };

    // 窗口打开状态记忆（内存中，重启后重置）
    private static int lastSelectedTab = 0;
    /**
     * Each mutator and the tab click update this field together with lastSelectedTab, so a closed
     * and reopened menu comes back on the same tab.
     */
    private int selectedTab;
    /**
     * When non-null, the embedded page takes over the content area. It receives input before the
     * tab panels, and the static panels are not drawn. Tab switches, onClose and showWarehouse set
     * it back to null.
     */
    private net.minecraft.client.gui.screens.Screen subScreen;

    /**
     * Warehouse data from the last server reply. Until a reply arrives, the panel draws these
     * defaults: 120 slots, page 0, no items.
     */
    private int warehouseTotalSlots = 120;
    private int warehousePage = 0;
    private String warehouseContainer = "主仓库";
    private List<ItemStack> warehouseItems = List.of();

    public DFGUI_MAIN() {
        super(Component.literal("DFGUI_MAIN"));
        // Static entry points set lastSelectedTab before constructing, so that value decides the
        // first tab shown.
        this.selectedTab = lastSelectedTab; //恢复上次停留的标签页
    }

    /** 外部触发：直接打开干员选择页 */
    public static void openToOperator() {
        // Any start-game overlay is closed before the screen opens, so it cannot cover the
        // operator tab.
        lastSelectedTab = OPERATOR_TAB_INDEX;
        StartGameScreen.closeOverlayPanels();
        Minecraft.getInstance().setScreen(new DFGUI_MAIN());
    }

    public static void openToLogistics() {
        lastSelectedTab = LOGISTICS_TAB_INDEX;
        StartGameScreen.closeOverlayPanels();
        // Pending GTI access is cleared before the logistics screen opens and the base data is
        // requested.
        SpecialOperationsBaseScreen.clearPendingGtiAccess();
        Minecraft.getInstance().setScreen(new DFGUI_MAIN());
        NetworkHandler.sendToServer(C2S_SpecialOperationsBaseAction.open());
    }

    public void showGtiMarket(long coins, java.util.List<GtiTradingHallManager.Entry> entries) {
        // A reply is ignored unless the exchange tab is still selected. A late reply arriving
        // after the user switches tabs therefore cannot replace that tab's content.
        if (selectedTab != EXCHANGE_TAB_INDEX) {
            return;
        }
        selectedTab = EXCHANGE_TAB_INDEX;
        lastSelectedTab = EXCHANGE_TAB_INDEX;
        StartGameScreen.closeOverlayPanels();
        // An existing hall takes the new data in place and keeps its own state. A new one is
        // initialised with this screen's size, because it never passes through setScreen.
        if (subScreen instanceof GtiTradingHallScreen screen) {
            screen.receive(coins, entries);
        } else {
            subScreen = GtiTradingHallScreen.createEmbedded(coins, entries);
            subScreen.init(Minecraft.getInstance(), width, height);
        }
    }

    public void showGtiBase(S2C_SpecialOperationsBaseSnapshot snapshot) {
        // Same rule as the market reply: base snapshots are dropped unless the logistics tab is
        // selected.
        if (selectedTab != LOGISTICS_TAB_INDEX) {
            return;
        }
        selectedTab = LOGISTICS_TAB_INDEX;
        lastSelectedTab = LOGISTICS_TAB_INDEX;
        StartGameScreen.closeOverlayPanels();
        if (subScreen instanceof SpecialOperationsBaseScreen screen) {
            screen.acceptSnapshot(snapshot);
        } else {
            subScreen = SpecialOperationsBaseScreen.createEmbedded(snapshot);
            subScreen.init(Minecraft.getInstance(), width, height);
        }
    }

    /**
     * Unlike the other replies, this one does not check the selected tab. Clearing subScreen lets
     * render draw WarehousePanel with the stored data.
     */
    public void showWarehouse(int page, String container, int pageSlots, List<ItemStack> items) {
        this.warehousePage = page;
        this.warehouseContainer = container;
        this.warehouseTotalSlots = pageSlots;
        this.warehouseItems = items;
        this.subScreen = null;  // 不再使用子屏幕，数据直接在DFGUI_MAIN中渲染
    }

    /**
     * 检查当前选中的标签页是否是仓库
     */
    public boolean isWarehouseTab() {
        return selectedTab == WAREHOUSE_TAB_INDEX;
    }

    public void showOperatorConfirm(String characterId) {
        // 防止重复打开确认界面
        if (subScreen instanceof OperatorSwitchConfirmScreen) {
            return;
        }
        subScreen = new OperatorSwitchConfirmScreen(characterId);
        subScreen.init(Minecraft.getInstance(), width, height);
    }

    public void showOperatorMissingConfirm() {
        // 防止重复打开缺失提示界面
        if (subScreen instanceof OperatorSwitchConfirmScreen) {
            return;
        }
        subScreen = new OperatorSwitchConfirmScreen(true);
        subScreen.init(Minecraft.getInstance(), width, height);
    }

    public void closeOperatorConfirm() {
        // Only removes a confirm dialog. An embedded market or base page stays in place.
        if (subScreen instanceof OperatorSwitchConfirmScreen) {
            subScreen = null;
        }
    }

    @Override
    protected void init() {
        super.init();

        // 应用标签页偏移
        DFClientConfig cfg = DFClientConfig.getInstance();
        // The tab size is fixed at 68 by 24 here, independent of the base size and scale
        // constants.
        tabWidth  = 68;
        tabHeight = 24;
        int overrideX = cfg.getTabXOffset();
        int overrideY = cfg.getTabYOffset();

        // Config offsets are added to a 10-pixel margin. For example, offsets (5, -2) put the
        // first tab at (15, 8).
        this.tabStartX = 10 + overrideX;
        this.tabStartY = 10 + overrideY;

        // 窗口尺寸变化时，重新布局已嵌入的子页面
        if (subScreen != null) {
            // init runs again when the window is resized, so an embedded page is laid out again at
            // the new size.
            subScreen.init(this.minecraft, width, height);
        }

        // 如果当前选中的是仓库标签页，发送打开仓库的请求
        if (this.selectedTab == WAREHOUSE_TAB_INDEX) {
            // The warehouse is requested on every init, resize included. Exchange and logistics
            // are requested only when no page is embedded yet, so resizing does not fetch them
            // again.
            NetworkHandler.sendToServer(new C2S_DfWarehouseAction(
                C2S_DfWarehouseAction.Action.OPEN, 0, 0, 0));
        } else if (subScreen == null && this.selectedTab == EXCHANGE_TAB_INDEX) {
            NetworkHandler.sendToServer(new C2S_GtiSpecialOperationsAction(
                C2S_GtiSpecialOperationsAction.Action.OPEN_MARKET, 0, 0));
        } else if (subScreen == null && this.selectedTab == LOGISTICS_TAB_INDEX) {
            NetworkHandler.sendToServer(C2S_SpecialOperationsBaseAction.open());
        }
    }

    /**
     * renderBackground只绘制背景
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 绘制深蓝黑背景
        guiGraphics.fill(0, 0, width, height, BG_COLOR);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 绘制背景
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        // super.render draws any registered widgets on top of the background.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // 渲染底栏背景（深色半透明）
        int bottomBarColor = 0x30333333;
        // A 20-pixel strip along the bottom. Alpha 0x30 makes it about 19% opaque.
        guiGraphics.fill(0, height - 20, width, height, bottomBarColor);

        // When a page is embedded, it replaces the tab panels, the top-right info and the overlay.
        boolean hasEmbeddedPage = subScreen != null;

        if (!hasEmbeddedPage) {
            // 渲染对应标签页的内容 - 开始游戏
            if (selectedTab == 0) {
                // The player model is drawn centred horizontally, 40 pixels above the screen's
                // vertical middle.
                StartGameScreen.renderPlayerModel(guiGraphics, width / 2, height / 2 - 40);
                StartGameScreen.renderModePanels(guiGraphics, mouseX, mouseY, width, height);
            }

            // 渲染干员预览 - 干员
            if (selectedTab == OPERATOR_TAB_INDEX) {
                Operator.renderSelectedPreview(guiGraphics, width, height);
                Operator.render(guiGraphics, mouseX, mouseY, width, height);
            }
            // 渲染仓库 - 仓库
            if (selectedTab == WAREHOUSE_TAB_INDEX) {
                WarehousePanel.render(guiGraphics, mouseX, mouseY, width, height,
                    warehouseItems, warehouseTotalSlots, warehousePage, warehouseContainer);
            }

        }


        // 渲染底部按钮（传递当前标签页索引）
        StartGameScreen.renderBottomBarButtons(guiGraphics, mouseX, mouseY, width, height, selectedTab);

        if (!hasEmbeddedPage) {
            StartGameScreen.renderTopRightInfo(guiGraphics, mouseX, mouseY, width, height, selectedTab);
        }

        // 渲染顶部标签页
        for (int i = 0; i < TAB_COUNT; i++) {
            // The selected tab gets the on texture and white text. The others get the off texture
            // and grey text.
            ResourceLocation tex = (i == selectedTab) ? TABS_ON : TABS_OFF;
            int x = tabStartX + i * tabWidth;
            // 绘制背景纹理（使用实际尺寸）
            guiGraphics.blit(tex, x , tabStartY, 0.0F, 0.0F, tabWidth, tabHeight, tabWidth, tabHeight);
            // 绘制文字
            Component tabTitle = Component.translatable(TAB_LANG_KEYS[i]);
            int textWidth = this.font.width(tabTitle);
            // Centres the text in the tab. For example, a tab width of 68 and text width of 40
            // give an offset of 14.
            int textX = x + (tabWidth - textWidth) / 2;
            int textY = tabStartY + (tabHeight - font.lineHeight) / 2;
            int textColor = (i == selectedTab) ? 0xFFFFFFFF : 0xFFAAAAAA; // 选中白色，非选中灰色
            guiGraphics.drawString(this.font, tabTitle, textX, textY, textColor, false);
        }

        if (subScreen != null) {
            // The embedded page is drawn after the tabs and bottom bar, so it sits above them.
            subScreen.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        if (!hasEmbeddedPage) {
            // The overlay is drawn last so it covers everything else.
            StartGameScreen.renderOverlayOnTop(guiGraphics, mouseX, mouseY, width, height);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // STEP 0: 最高优先级 - 面板遮罩（如果有面板打开）
        if (StartGameScreen.hasOpenOverlay()) {
            // While an overlay is open, it receives every click and nothing below it sees the
            // click.
            StartGameScreen.handleOverlayClick((int) mouseX, (int) mouseY, button, width, height);
            return true; // 阻止所有其他点击
        }

        // STEP 1: 标签页点击
        if (button == 0 && handleTabClick(mouseX, mouseY)) {
            return true;
        }

        if (subScreen != null && subScreen.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        // STEP 3: 底部按钮点击
        if (StartGameScreen.handleBottomButtonClick((int) mouseX, (int) mouseY, button, width, height, selectedTab)) {
            return true;
        }

        // The order below is the priority order. The first handler that reports the click as
        // handled ends the search.
        if (button == 0) {
            // STEP 4: 开始游戏标签页交互
            if (selectedTab == 0) {
                if (StartGameScreen.isPreBattleRepClicked((int) mouseX, (int) mouseY, width, height)) {
                    return true;
                }
                if (StartGameScreen.isNoTargetClicked((int) mouseX, (int) mouseY, width, height)) {
                    return true;
                }
            }

            // STEP 5: 顶部右侧图标（背包/货币）
            if (StartGameScreen.isTopRightIconClicked((int) mouseX, (int) mouseY, width, height)) {
                return true;
            }

            // STEP 6: 干员标签页交互（减弱优先级，不遮挡面板）
            if (selectedTab == OPERATOR_TAB_INDEX) {
                if (Operator.handleMouseClicked((int) mouseX, (int) mouseY, width, height)) {
                    return true;
                }
            }

            // STEP 8: 仓库标签页交互（最低优先级）
            if (selectedTab == WAREHOUSE_TAB_INDEX) {
                if (WarehousePanel.handleMousePressed((int) mouseX, (int) mouseY, width, height, button)) {
                    return true;
                }
            }
        }

        // Clicks no handler consumed go to the standard Screen handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * 处理标签页点击
     */
    private boolean handleTabClick(double mouseX, double mouseY) {
        // Bounds are half-open, so a pixel on the edge shared by two tabs belongs to the
        // right-hand tab.
        for (int i = 0; i < TAB_COUNT; i++) {
            int x = tabStartX + i * tabWidth;
            // 使用实际尺寸
            if (mouseX >= x && mouseX < x + tabWidth &&
                mouseY >= tabStartY && mouseY < tabStartY + tabHeight) {
                // 如果从仓库标签页切换走，重置交互状态
                if (selectedTab == WAREHOUSE_TAB_INDEX && i != WAREHOUSE_TAB_INDEX) {
                    WarehousePanel.resetInteractionState();
                }
                selectedTab = i;
                lastSelectedTab = i;
                // Any embedded page and overlay are dropped, so the new tab starts with its own
                // static content until a server reply arrives.
                subScreen = null;
                StartGameScreen.closeOverlayPanels();
                // 如果切换到仓库标签页，发送打开仓库的请求
                if (i == WAREHOUSE_TAB_INDEX) {
                    NetworkHandler.sendToServer(new C2S_DfWarehouseAction(
                        C2S_DfWarehouseAction.Action.OPEN, 0, 0, 0));
                } else if (i == EXCHANGE_TAB_INDEX) {
                    NetworkHandler.sendToServer(new C2S_GtiSpecialOperationsAction(
                        C2S_GtiSpecialOperationsAction.Action.OPEN_MARKET, 0, 0));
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
        // STEP 1: 面板滚轮
        if (StartGameScreen.handlePanelScroll(scrollY)) {
            return true;
        }

        if (subScreen != null && subScreen.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }

        // STEP 3: 仓库列表滚轮
        if (selectedTab == WAREHOUSE_TAB_INDEX) {
            // On the warehouse and operator tabs, the scroll is always reported as handled,
            // whether or not the panel moved.
            WarehousePanel.handleMouseScrolled(mouseX, mouseY, scrollY, width, height);
            return true;
        }

        // STEP 4: 干员列表滚轮
        if (selectedTab == OPERATOR_TAB_INDEX) {
            Operator.handleMouseScrolled(scrollY);
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // 优先将拖动事件传递给子屏幕
        if (subScreen != null && subScreen.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }

        // 仓库标签页拖动
        if (selectedTab == WAREHOUSE_TAB_INDEX && button == 0) {
            WarehousePanel.handleMouseDragged((int) mouseX, (int) mouseY);
            return true;
        }

        // 干员标签页滚动条拖动
        if (selectedTab == OPERATOR_TAB_INDEX && button == 0) {
            Operator.handleMouseDragged((int) mouseX);
            return true;
        }

        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The release goes to both static panels regardless of the current tab. The embedded
        // page's return value is ignored.
        WarehousePanel.handleMouseReleased((int) mouseX, (int) mouseY, button);
        Operator.handleMouseReleased();
        if (subScreen != null) {
            subScreen.mouseReleased(mouseX, mouseY, button);
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Panel interaction, pending operator state and start-game session state are reset.
        // lastSelectedTab is kept, so the next open returns to the same tab.
        WarehousePanel.resetInteractionState(); // 重置仓库面板交互状态
        // 不重置lastSelectedTab，以便下次打开时恢复
        Operator.clearPending();
        StartGameScreen.resetSessionState();
        subScreen = null;
        super.onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Y键关闭界面
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_Y) {
            this.onClose();
            return true;
        }
        if (subScreen != null && subScreen.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // The embedded page gets typed characters first, so its text fields can receive them.
        if (subScreen != null && subScreen.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public void tick() {
        super.tick();
        if (subScreen != null) {
            // The embedded page is not the active Minecraft screen, so it only ticks through this
            // forward.
            subScreen.tick();
        }
    }

    /**
     * 设置是否暂停游戏
     */
    @Override
    public boolean isPauseScreen() {
        return false; // 不暂停游戏，让玩家继续移动
    }
}
