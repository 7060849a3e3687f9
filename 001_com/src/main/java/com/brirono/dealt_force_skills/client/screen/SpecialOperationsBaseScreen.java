/*
 * Client-side screen for a base-management panel whose item and facility data come from server
 * snapshots. It draws four tabs (facility upgrades, selling from inventory or a container, buying
 * back sold items, and currency exchange) and turns clicks into action packets for the server. A
 * snapshot arrives through accept or acceptSnapshot, which either opens a new screen or swaps the
 * snapshot into the open one and rebuilds its widgets. Widgets are rebuilt from scratch on every
 * tab switch, snapshot change and facility scroll, so typed text is mirrored into String fields
 * that survive the rebuild. Rendering, hit-testing and tooltips each recompute the same geometry
 * from the panel helpers, so the three must be kept in step.
 */
package com.brirono.dealt_force_skills.client.screen;

import com.brirono.dealt_force_skills.compat.JustEnoughCharactersCompat;
import com.brirono.dealt_force_skills.config.DealtBaseConfig;
import com.brirono.dealt_force_skills.network.C2S_SpecialOperationsBaseAction;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_SpecialOperationsBaseSnapshot;
import com.brirono.dealt_force_skills.registry.ModGameRules;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class SpecialOperationsBaseScreen extends Screen {
    /**
     * One-shot flag read by the next constructor call. The constructor copies it and then resets
     * it, so one prepareGtiAccess call affects exactly one screen instance, whether standalone or
     * embedded.
     */
    private static boolean nextOpenUsesGtiAccess;

    /**
     * Pixel pitch of the sell grid. Each cell is drawn 18 px wide, which leaves a 2 px gap.
     * renderSell, mouseClicked, mouseScrolled, renderItemTooltip and gridIndex all divide by this
     * value, so changing it moves every grid hitbox together.
     */
    private static final int SLOT = 20;
    /**
     * Vertical pitch of buyback rows. Each row background is 24 px tall, leaving a 4 px gap. Click
     * and tooltip code map the mouse to a row by dividing by this value.
     */
    private static final int BUYBACK_ROW_HEIGHT = 28;
    /**
     * Upper bound for a redeem count. Both the count box filter and parseRedeemCount enforce it.
     * Four digits fits the box's maximum length of 4.
     */
    private static final int MAX_REDEEM_COUNT = 9999;

    /**
     * Replaced by accept and acceptSnapshot, so every draw and click reads the latest server
     * state.
     */
    private S2C_SpecialOperationsBaseSnapshot snapshot;
    private final boolean gtiAccess;
    private final boolean embedded;
    private Tab tab = Tab.FACILITIES;
    /**
     * Either "INVENTORY" or "CONTAINER". It is sent verbatim in SELL actions and also picks the
     * list in sellStacks, where any other value falls back to the inventory.
     */
    private String sellSource = "INVENTORY";
    /**
     * These text fields outlive the edit boxes, which are recreated on each rebuild. Their initial
     * values are what a fresh box shows.
     */
    private String buybackSearch = "";
    private String buybackCount = "1";
    private String haffExchangeAmount = "10";
    private String specialExchangeAmount = "1";
    /**
     * Box references are replaced on every rebuild, and only the current tab's boxes are on
     * screen. The search box stays null until the buyback tab is first built, which is why render
     * null-checks it.
     */
    private net.minecraft.client.gui.components.EditBox buybackSearchBox;
    private net.minecraft.client.gui.components.EditBox buybackCountBox;
    private net.minecraft.client.gui.components.EditBox haffExchangeBox;
    private net.minecraft.client.gui.components.EditBox specialExchangeBox;
    /**
     * Index of the first visible row, shared by all tabs. It is reset to 0 on tab switch,
     * sell-source change and search edits, so a shorter list never starts scrolled past its end.
     */
    private int scrollRow;

    /**
     * Standalone form used by accept. It gets the dimming overlay and a centred panel.
     */
    private SpecialOperationsBaseScreen(S2C_SpecialOperationsBaseSnapshot snapshot) {
        this(snapshot, false);
    }

    private SpecialOperationsBaseScreen(S2C_SpecialOperationsBaseSnapshot snapshot, boolean embedded) {
        super(Component.translatable("screen.dealt_force_skills.base.title"));
        this.snapshot = snapshot;
        // Consume the pending flag here, so a later screen does not inherit it.
        this.gtiAccess = nextOpenUsesGtiAccess;
        nextOpenUsesGtiAccess = false;
        this.embedded = embedded;
    }

    /**
     * Embedded screens skip the dimming fill in render. They are pinned to y=42 with 68 px
     * reserved for height (see panelTop and panelHeight).
     */
    public static SpecialOperationsBaseScreen createEmbedded(S2C_SpecialOperationsBaseSnapshot snapshot) {
        return new SpecialOperationsBaseScreen(snapshot, true);
    }

    /**
     * Keeps tab, scroll position and typed text. Only the snapshot and widgets change.
     */
    public void acceptSnapshot(S2C_SpecialOperationsBaseSnapshot snapshot) {
        this.snapshot = snapshot;
        this.refreshWidgets();
    }

    public static void prepareGtiAccess() {
        nextOpenUsesGtiAccess = true;
    }

    public static void clearPendingGtiAccess() {
        nextOpenUsesGtiAccess = false;
    }

    /**
     * Reuses the base screen only when it is Minecraft's current screen, keeping its tab and
     * scroll state. Otherwise it opens a new standalone screen, which consumes any pending access
     * flag.
     */
    public static void accept(S2C_SpecialOperationsBaseSnapshot snapshot) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof SpecialOperationsBaseScreen screen) {
            screen.snapshot = snapshot;
            screen.refreshWidgets();
        } else {
            minecraft.setScreen(new SpecialOperationsBaseScreen(snapshot));
        }
    }

    @Override
    protected void init() {
        // init runs on open and on every resize. Widget positions depend on width and height, so
        // they are rebuilt here.
        this.refreshWidgets();
    }

    /**
     * clearWidgets drops every widget, including edit boxes. The tab buttons are added first, then
     * only the current tab's controls. Edit boxes are refilled from the stored strings.
     */
    private void refreshWidgets() {
        this.clearWidgets();
        int left = this.panelLeft();
        // Splits the panel width across the tab buttons. A 720 px panel gives (720-16)/4 = 176 per
        // tab, with each button 173 wide and a 3 px gap. Math.max keeps the width positive on tiny
        // windows.
        int tabWidth = Math.max(1, (this.panelWidth() - 16) / Tab.values().length);
        for (int i = 0; i < Tab.values().length; i++) {
            Tab value = Tab.values()[i];
            this.addRenderableWidget(Button.builder(
                    Component.translatable("screen.dealt_force_skills.base.tab." + value.id),
                    button -> {
                        // Resetting the scroll before rebuilding stops the new tab from opening at
                        // a row index that only made sense for the old list.
                        this.tab = value;
                        this.scrollRow = 0;
                        this.refreshWidgets();
                    }).bounds(left + 8 + i * tabWidth, this.panelTop() + 30, tabWidth - 3, 20).build());
        }
        if (this.tab == Tab.FACILITIES) {
            this.addFacilityButtons();
        } else if (this.tab == Tab.SELL) {
            this.addSellSourceButtons();
        } else if (this.tab == Tab.BUYBACK) {
            this.addBuybackInputs();
        } else if (this.tab == Tab.EXCHANGE) {
            this.addExchangeButtons();
        }
    }

    /**
     * Places one upgrade button per visible facility row. It uses the same window (scrollRow up to
     * scrollRow + visibleFacilityRows) and 50 px pitch as renderFacilities. Buttons are fixed at
     * build time, which is why mouseScrolled rebuilds on this tab.
     */
    private void addFacilityButtons() {
        int x = this.panelLeft() + this.panelWidth() - 88;
        int y = this.panelTop() + 62;
        int end = Math.min(this.snapshot.facilities().size(), this.scrollRow + this.visibleFacilityRows());
        for (int index = this.scrollRow; index < end; index++) {
            S2C_SpecialOperationsBaseSnapshot.FacilityView facility = this.snapshot.facilities().get(index);
            boolean maxed = facility.level() >= facility.maxLevel();
            // The action carries the facility id and the current warehouse page. The unused
            // numeric fields are zero.
            Button button = Button.builder(
                    Component.translatable(maxed ? "screen.dealt_force_skills.base.max"
                            : "screen.dealt_force_skills.base.upgrade"),
                    ignored -> this.send(new C2S_SpecialOperationsBaseAction(
                            C2S_SpecialOperationsBaseAction.Action.UPGRADE, facility.id(), 0, 0, 0L,
                            this.snapshot.warehousePage()))).bounds(x, y, 72, 20).build();
            // Disabled when maxed or when the server marks the facility not allowed. Missing
            // materials alone leave it clickable, and the server decides.
            button.active = !maxed && facility.allowed();
            this.addRenderableWidget(button);
            y += 50;
        }
    }

    private void addWarehouseButtons() {
        int y = this.panelTop() + this.panelHeight() - 29;
        Button previous = Button.builder(Component.literal("<"),
                ignored -> this.requestPage(this.snapshot.warehousePage() - 1))
                .bounds(this.panelLeft() + 12, y, 24, 20).build();
        previous.active = this.snapshot.warehousePage() > 0;
        this.addRenderableWidget(previous);
        Button next = Button.builder(Component.literal(">"),
                ignored -> this.requestPage(this.snapshot.warehousePage() + 1))
                .bounds(this.panelLeft() + 42, y, 24, 20).build();
        next.active = this.snapshot.warehousePage() + 1 < this.snapshot.warehousePages();
        this.addRenderableWidget(next);
    }

    /**
     * Two toggle buttons. The selected source's button is disabled to show it is current. On a 720
     * px panel each is (720-30)/2 = 345 wide, and the second starts 351 px to the right.
     */
    private void addSellSourceButtons() {
        String[] sources = {"INVENTORY", "CONTAINER"};
        int x = this.panelLeft() + 12;
        int buttonWidth = Math.max(1, (this.panelWidth() - 30) / sources.length);
        for (String source : sources) {
            Button button = Button.builder(
                    Component.translatable("screen.dealt_force_skills.base.source." + source.toLowerCase()),
                    ignored -> {
                        this.sellSource = source;
                        this.scrollRow = 0;
                        // Rebuilding refreshes which toggle is disabled. Scroll resets because the
                        // other list may be shorter.
                        this.refreshWidgets();
                    }).bounds(x, this.panelTop() + 57, buttonWidth, 20).build();
            button.active = !source.equals(this.sellSource);
            this.addRenderableWidget(button);
            x += buttonWidth + 6;
        }
    }

    /**
     * Both amount boxes and action buttons share y offsets 86 and 144. The buttons read their
     * amount through a Supplier at click time, so they always see the latest typed text rather
     * than the value at build time.
     */
    private void addExchangeButtons() {
        this.haffExchangeBox = this.addAmountBox(this.panelTop() + 86,
                this.haffExchangeAmount, value -> this.haffExchangeAmount = value);
        this.specialExchangeBox = this.addAmountBox(this.panelTop() + 144,
                this.specialExchangeAmount, value -> this.specialExchangeAmount = value);
        this.addExchangeButton("haff_coins", this.panelTop() + 86, () -> this.haffExchangeAmount);
        this.addExchangeButton("current_special", this.panelTop() + 144, () -> this.specialExchangeAmount);
    }

    /**
     * Search box on the left and count box on the right of the same line. On a 720 px panel the
     * search box is 720-64-98 = 558 wide. The minimum of 60 applies on narrow panels.
     */
    private void addBuybackInputs() {
        int countWidth = 64;
        int searchWidth = Math.max(60, this.panelWidth() - countWidth - 98);
        this.buybackSearchBox = new net.minecraft.client.gui.components.EditBox(this.font,
                this.panelLeft() + 12, this.panelTop() + 57, searchWidth, 20,
                Component.translatable("screen.dealt_force_skills.base.search"));
        this.buybackSearchBox.setMaxLength(80);
        this.buybackSearchBox.setValue(this.buybackSearch);
        // Filtering changes the list length, so the scroll resets to the top.
        this.buybackSearchBox.setResponder(value -> {
            this.buybackSearch = value;
            this.scrollRow = 0;
        });
        this.addRenderableWidget(this.buybackSearchBox);
        this.buybackCountBox = new net.minecraft.client.gui.components.EditBox(this.font,
                this.panelLeft() + this.panelWidth() - countWidth - 12, this.panelTop() + 57,
                countWidth, 20, Component.translatable("screen.dealt_force_skills.base.quantity"));
        this.buybackCountBox.setMaxLength(4);
        // The filter vetoes any edit whose resulting text is invalid, so buybackCount holds only
        // empty or 1..9999 text.
        this.buybackCountBox.setFilter(this::validRedeemCountText);
        this.buybackCountBox.setValue(this.buybackCount);
        this.buybackCountBox.setResponder(value -> this.buybackCount = value);
        boolean rebuyEnabled = ModGameRules.isRebuyEnabled(Minecraft.getInstance().level);
        // The count box is editable only when the rebuy game rule is on and the redemption config
        // for this access mode (GTI or normal) allows it.
        this.buybackCountBox.active = rebuyEnabled && (this.gtiAccess
                ? DealtBaseConfig.gtiRedemptionEnabled()
                : DealtBaseConfig.redemptionEnabled());
        this.addRenderableWidget(this.buybackCountBox);
    }

    /**
     * Geometry shared with addExchangeButton. In compact layout the box drops 14 px below its
     * label and moves to the left margin. At width 720 (wide), the button is 82 wide at left+626
     * and the box is min(120, 626-170-6) = 120 wide at left+170.
     */
    private net.minecraft.client.gui.components.EditBox addAmountBox(int y, String value,
            Consumer<String> responder) {
        int controlY = this.compactLayout() ? y + 14 : y;
        int boxX = this.compactLayout() ? this.panelLeft() + 12 : this.panelLeft() + 170;
        int buttonWidth = Math.max(54, Math.min(82, this.panelWidth() / 4));
        int buttonX = this.panelLeft() + this.panelWidth() - buttonWidth - 12;
        int boxWidth = Math.max(40, Math.min(120, buttonX - boxX - 6));
        net.minecraft.client.gui.components.EditBox box = new net.minecraft.client.gui.components.EditBox(this.font,
                boxX, controlY, boxWidth, 20,
                Component.translatable("screen.dealt_force_skills.base.quantity"));
        // Eighteen digits always fit in a long (the maximum has 19), so Long.parseLong on filtered
        // text cannot overflow.
        box.setMaxLength(18);
        // Empty text is allowed so the user can clear the box. "0" as the whole text is rejected
        // because the amount must be positive.
        box.setFilter(this::validLongAmountText);
        box.setValue(value);
        box.setResponder(responder);
        this.addRenderableWidget(box);
        return box;
    }

    /**
     * Uses the same x and compact offset formula as addAmountBox, so each button lines up beside
     * its box.
     */
    private void addExchangeButton(String target, int y, java.util.function.Supplier<String> amount) {
        int controlY = this.compactLayout() ? y + 14 : y;
        int buttonWidth = Math.max(54, Math.min(82, this.panelWidth() / 4));
        this.addRenderableWidget(Button.builder(
                Component.translatable("screen.dealt_force_skills.base.exchange.action"),
                ignored -> {
                    // An empty or invalid amount parses to -1, so the click does nothing rather
                    // than sending zero.
                    long parsed = this.parsePositiveLong(amount.get());
                    if (parsed > 0L) {
                        this.send(new C2S_SpecialOperationsBaseAction(
                                C2S_SpecialOperationsBaseAction.Action.EXCHANGE, target, 0, 0, parsed,
                                this.snapshot.warehousePage()));
                    }
                }).bounds(this.panelLeft() + this.panelWidth() - buttonWidth - 12, controlY,
                buttonWidth, 20).build());
    }

    /**
     * render dims the world itself (standalone only), so super.render must not draw the game's
     * background over the panel.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Draw order matters: the overlay, then the panel, then tab content, then super.render draws
     * widgets on top. The search placeholder and tooltips come last so nothing covers them.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!this.embedded) {
            // Translucent black over the world, drawn only for standalone screens.
            graphics.fill(0, 0, this.width, this.height, 0xAA000000);
        }
        int left = this.panelLeft();
        int top = this.panelTop();
        graphics.fill(left, top, left + this.panelWidth(), top + this.panelHeight(), 0xEE10171C);
        graphics.fill(left, top, left + this.panelWidth(), top + 2, 0xFFE2B84B);
        graphics.drawString(this.font, fit(this.title.getString(), Math.max(40, this.panelWidth() - 20)),
                left + 10, top + 11, 0xFFFFFF);
        // The coin balance sits under the title in compact layout and at the top right otherwise.
        graphics.drawString(this.font,
                Component.translatable("screen.dealt_force_skills.base.havoc_coins", this.snapshot.havocCoins()),
                this.compactLayout() ? left + 10 : left + this.panelWidth() - 150,
                this.compactLayout() ? top + 20 : top + 11,
                0xFFE2B84B);
        switch (this.tab) {
            case FACILITIES -> this.renderFacilities(graphics);
            case SELL -> this.renderSell(graphics, mouseX, mouseY);
            case BUYBACK -> this.renderBuyback(graphics, mouseX, mouseY);
            case EXCHANGE -> this.renderExchange(graphics);
            default -> {
            }
        }
        super.render(graphics, mouseX, mouseY, partialTick);
        // Placeholder text appears only while the box is empty and unfocused. It is drawn after
        // super.render so it lands on top of the box.
        if (this.tab == Tab.BUYBACK && this.buybackSearchBox != null
                && this.buybackSearchBox.getValue().isEmpty() && !this.buybackSearchBox.isFocused()) {
            graphics.drawString(this.font,
                    Component.translatable("screen.dealt_force_skills.base.search"),
                    this.buybackSearchBox.getX() + 4, this.buybackSearchBox.getY() + 6, 0xFF777777);
        }
        this.renderItemTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Each 50 px row shows the name, a level line, the next-level cost and condition summary when
     * not maxed, and an effect line. Its positions must match facilityConditionAt, which hit-tests
     * the summary line.
     */
    private void renderFacilities(GuiGraphics graphics) {
        int x = this.panelLeft() + 14;
        int y = this.panelTop() + 64;
        int end = Math.min(this.snapshot.facilities().size(), this.scrollRow + this.visibleFacilityRows());
        for (int index = this.scrollRow; index < end; index++) {
            S2C_SpecialOperationsBaseSnapshot.FacilityView facility = this.snapshot.facilities().get(index);
            int buttonX = this.panelLeft() + this.panelWidth() - 88;
            graphics.fill(x - 4, y - 4, this.panelLeft() + this.panelWidth() - 12, y + 39, 0x88202B32);
            Component facilityName = Component.translatable(
                    "screen.dealt_force_skills.base.facility." + facility.id());
            graphics.drawString(this.font, fit(facilityName.getString(), Math.max(40, buttonX - x - 4)),
                    x, y, 0xFFFFFF);
            // The warehouse row shows the snapshot's slots-per-page count instead of level/max.
            if ("warehouse".equals(facility.id())) {
                int slots = this.snapshot.warehouseSlotsPerPage();
                graphics.drawString(this.font, Component.literal(slots + "格"), x, y + 13, 0xFFB8C2C8);
            } else {
                graphics.drawString(this.font,
                        Component.translatable("screen.dealt_force_skills.base.level", facility.level(),
                                facility.maxLevel()), x, y + 13, 0xFFB8C2C8);
            }
            boolean maxed = facility.level() >= facility.maxLevel();
            if (!maxed) {
                // In compact layout the cost moves to the second line with a width-dependent
                // indent. At width 400 that is x+min(80, max(54,100)) = x+80.
                int detailX = this.compactLayout() ? x + Math.min(80, Math.max(54, this.panelWidth() / 4)) : x + 170;
                boolean missingConditions = this.hasMissingConditions(facility);
                Component next = Component.translatable("screen.dealt_force_skills.base.next",
                        facility.nextLevel(), facility.nextCost());
                graphics.drawString(this.font, this.compactLayout()
                                ? fit(next.getString(), Math.max(28, buttonX - detailX - 4))
                                : next.getString(),
                        detailX, this.compactLayout() ? y + 13 : y,
                        missingConditions ? 0xFFCC7777 : 0xFFE2B84B);
                // The summary lands at detailX, y+13 in wide layout and at x, y+26 in compact
                // layout. facilityConditionAt hit-tests exactly these spots.
                graphics.drawString(this.font,
                        fit(this.facilityConditionSummary(facility).getString(), this.facilityConditionWidth()),
                        this.compactLayout() ? x : detailX, this.compactLayout() ? y + 26 : y + 13,
                        missingConditions ? 0xFFFF6B6B : 0xFF7FC9A4);
            }
            // Compact layout uses y+26 for the condition summary, so the effect line is shown
            // there only once the facility is maxed and no summary is drawn.
            if (!this.compactLayout() || maxed) {
                graphics.drawString(this.font,
                        this.facilityEffect(facility.id(), maxed ? facility.level() : facility.nextLevel()),
                        x, y + 26, 0xFF7FC9A4);
            }
            y += 50;
        }
    }

    /**
     * On a 720×430 panel the grid is (720-28)/20 = 34 columns by (430-105)/20 = 16 rows, starting
     * 88 px below the panel top. mouseClicked and renderItemTooltip repeat this formula.
     */
    private void renderSell(GuiGraphics graphics, int mouseX, int mouseY) {
        List<ItemStack> stacks = this.sellStacks();
        int left = this.panelLeft() + 14;
        int top = this.panelTop() + 88;
        int cols = Math.max(1, (this.panelWidth() - 28) / SLOT);
        int visibleRows = Math.max(1, (this.panelHeight() - 105) / SLOT);
        this.drawStackGrid(graphics, stacks, left, top, cols, visibleRows, this.scrollRow, mouseX, mouseY);
    }

    private void renderBuyback(GuiGraphics graphics, int mouseX, int mouseY) {
        List<S2C_SpecialOperationsBaseSnapshot.BuybackView> buyback = this.filteredBuyback();
        int left = this.panelLeft() + 14;
        int top = this.panelTop() + 84;
        int buttonX = this.panelLeft() + this.panelWidth() - 88;
        Component quantityLabel = Component.translatable("screen.dealt_force_skills.base.quantity");
        graphics.drawString(this.font, quantityLabel,
                this.panelLeft() + this.panelWidth() - 82 - this.font.width(quantityLabel),
                this.panelTop() + 63, 0xFFB8C2C8);
        // The scroll row is clamped so a list that shrank after filtering or a new snapshot still
        // fills the view. With 5 entries and 12 visible rows, max(0,5-12) = 0 and drawing starts
        // at entry 0. The same clamp appears in mouseClicked and renderItemTooltip.
        int index = Math.min(this.scrollRow, Math.max(0, buyback.size() - this.visibleBuybackRows()));
        int visibleRows = this.visibleBuybackRows();
        for (int row = 0; row < visibleRows && index < buyback.size(); row++) {
            S2C_SpecialOperationsBaseSnapshot.BuybackView view = buyback.get(index++);
            int y = top + row * BUYBACK_ROW_HEIGHT;
            ItemStack stack = view.stack();
            // Empty stacks leave a blank row. filteredBuyback already drops them.
            if (stack.isEmpty()) {
                continue;
            }
            graphics.fill(left, y, this.panelLeft() + this.panelWidth() - 14, y + 24, 0x88202B32);
            graphics.renderItem(stack, left + 4, y + 4);
            graphics.drawString(this.font,
                    fit(stack.getHoverName().getString(), Math.max(40, buttonX - left - 34)),
                    left + 26, y + 3, 0xFFFFFF);
            graphics.drawString(this.font,
                    Component.translatable("screen.dealt_force_skills.base.buyback.price", view.price()),
                    left + 26, y + 14, 0xFFE2B84B);
            // The redeem button is painted, not a widget. Its rectangle (buttonX, y+2, 74×20) must
            // match the hit test in mouseClicked. It is greyed out when the rebuy game rule is
            // off.
            boolean enabled = ModGameRules.isRebuyEnabled(Minecraft.getInstance().level);
            boolean hovered = enabled && this.inside(mouseX, mouseY, buttonX, y + 2, 74, 20);
            graphics.fill(buttonX, y + 2, buttonX + 74, y + 22,
                    enabled ? (hovered ? 0xFF4B6860 : 0xFF354A45) : 0xFF000000);
            graphics.drawString(this.font, Component.translatable("screen.dealt_force_skills.base.redeem"),
                    buttonX + 12, y + 8, enabled ? 0xFFFFFFFF : 0xFF606060);
        }
    }

    /**
     * Labels are drawn 5 px below the controls at offsets 86 and 144, so each lines up with its
     * box. In compact layout the rate line moves to the panel bottom.
     */
    private void renderExchange(GuiGraphics graphics) {
        int x = this.panelLeft() + 24;
        int y = this.panelTop() + 91;
        graphics.drawString(this.font,
                Component.translatable("screen.dealt_force_skills.base.exchange.haff"), x, y, 0xFFFFFF);
        graphics.drawString(this.font,
                Component.translatable("screen.dealt_force_skills.base.exchange.special"), x, y + 58, 0xFFFFFF);
        graphics.drawString(this.font,
                Component.translatable("screen.dealt_force_skills.base.exchange.rate"), x,
                this.compactLayout() ? this.panelTop() + this.panelHeight() - 16 : y + 126, 0xFFB8C2C8);
    }

    /**
     * Starts at firstRow*cols and stops at the list end or the last visible cell. For example, 34
     * columns with firstRow 2 gives start 68.
     */
    private void drawStackGrid(GuiGraphics graphics, List<ItemStack> stacks, int left, int top,
            int cols, int visibleRows, int firstRow, int mouseX, int mouseY) {
        int start = firstRow * cols;
        int end = Math.min(stacks.size(), start + cols * visibleRows);
        for (int index = start; index < end; index++) {
            int local = index - start;
            int x = left + (local % cols) * SLOT;
            int y = top + (local / cols) * SLOT;
            // The hover shading covers the 18 px cell only, while gridIndex accepts the full 20 px
            // pitch.
            boolean hovered = this.inside(mouseX, mouseY, x, y, 18, 18);
            graphics.fill(x, y, x + 18, y + 18, hovered ? 0xAA3C4A51 : 0x88303A40);
            ItemStack stack = stacks.get(index);
            if (!stack.isEmpty()) {
                graphics.renderItem(stack, x + 1, y + 1);
                graphics.renderItemDecorations(this.font, stack, x + 1, y + 1);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any mouse button on a non-empty slot sells. Right click (button 1) sells one item, and
        // other buttons send the whole stack count. The index is the slot's position in the chosen
        // source list.
        if (this.tab == Tab.SELL) {
            int cols = Math.max(1, (this.panelWidth() - 28) / SLOT);
            List<ItemStack> stacks = this.sellStacks();
            int index = this.gridIndex(mouseX, mouseY, this.panelLeft() + 14, this.panelTop() + 88,
                    cols, Math.max(1, (this.panelHeight() - 105) / SLOT), this.scrollRow, stacks.size());
            if (index >= 0 && !stacks.get(index).isEmpty()) {
                this.send(new C2S_SpecialOperationsBaseAction(
                        C2S_SpecialOperationsBaseAction.Action.SELL, this.sellSource, index,
                        button == 1 ? 1 : stacks.get(index).getCount(), 0L,
                        this.snapshot.warehousePage()));
                return true;
            }
        } else if (this.tab == Tab.BUYBACK && button == 0) {
            // The cast truncates toward zero, so a point up to 27 px above the list still gives
            // row 0. The button-rectangle test below rejects such points.
            int row = (int) (mouseY - (this.panelTop() + 84)) / BUYBACK_ROW_HEIGHT;
            List<S2C_SpecialOperationsBaseSnapshot.BuybackView> buyback = this.filteredBuyback();
            int index = row + Math.min(this.scrollRow, Math.max(0, buyback.size() - this.visibleBuybackRows()));
            int buttonX = this.panelLeft() + this.panelWidth() - 88;
            if (ModGameRules.isRebuyEnabled(Minecraft.getInstance().level)
                    && row >= 0 && row < this.visibleBuybackRows() && index >= 0
                    && index < buyback.size()
                    && this.inside(mouseX, mouseY, buttonX,
                    this.panelTop() + 84 + row * BUYBACK_ROW_HEIGHT + 2, 74, 20)) {
                // An invalid count still consumes the click but sends nothing.
                int count = this.parseRedeemCount();
                if (count > 0) {
                    this.send(new C2S_SpecialOperationsBaseAction(
                            C2S_SpecialOperationsBaseAction.Action.REDEEM, "",
                            buyback.get(index).soldIndex(), count, 0L,
                            this.snapshot.warehousePage()));
                }
                return true;
            }
        }
        // Unhandled clicks fall through so tab buttons and edit boxes receive them.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Computes the largest allowed first row. Facilities and buyback count one entry per row.
        // With 10 facilities and 7 visible rows, max = 3. With 100 sell stacks in 34 columns,
        // ceil(100/34) = 3 rows against 16 visible gives 0, so the scroll is not consumed. The
        // exchange tab always has size 0.
        int size = switch (this.tab) {
            case SELL -> this.sellStacks().size();
            case BUYBACK -> this.filteredBuyback().size();
            case FACILITIES -> this.snapshot.facilities().size();
            default -> 0;
        };
        int cols = this.tab == Tab.FACILITIES || this.tab == Tab.BUYBACK ? 1
                : Math.max(1, (this.panelWidth() - 28) / SLOT);
        int visible = this.tab == Tab.FACILITIES ? this.visibleFacilityRows()
                : this.tab == Tab.BUYBACK ? this.visibleBuybackRows()
                        : Math.max(1, (this.panelHeight() - 105) / SLOT);
        int max = Math.max(0, (size + cols - 1) / cols - visible);
        if (max > 0) {
            // Moves one row per wheel event whatever the delta. Scrolling up (positive) lowers
            // scrollRow.
            this.scrollRow = Math.max(0, Math.min(max, this.scrollRow - (int) Math.signum(scrollY)));
            // Facility buttons have fixed positions, so they must be rebuilt. The other tabs
            // compute rows each frame.
            if (this.tab == Tab.FACILITIES) {
                this.refreshWidgets();
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX,
            double dragY) {
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Only one tooltip kind is shown per frame, chosen by the current tab.
     */
    private void renderItemTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.tab == Tab.FACILITIES) {
            S2C_SpecialOperationsBaseSnapshot.FacilityView facility =
                    this.facilityConditionAt(mouseX, mouseY);
            // The facility tooltip appears only when hovering the condition summary of a row with
            // something missing.
            if (facility != null && this.hasMissingConditions(facility)) {
                graphics.renderComponentTooltip(this.font,
                        this.facilityConditionTooltip(facility), mouseX, mouseY);
            }
            return;
        }
        if (this.tab == Tab.SELL) {
            List<ItemStack> stacks = this.sellStacks();
            int cols = Math.max(1, (this.panelWidth() - 28) / SLOT);
            int index = this.gridIndex(mouseX, mouseY, this.panelLeft() + 14, this.panelTop() + 88,
                    cols, Math.max(1, (this.panelHeight() - 105) / SLOT), this.scrollRow, stacks.size());
            if (index >= 0 && !stacks.get(index).isEmpty()) {
                graphics.renderTooltip(this.font, stacks.get(index), mouseX, mouseY);
            }
            return;
        }
        if (this.tab == Tab.BUYBACK) {
            // Same row and index mapping as the buyback click code. The hitbox is the 18 px item
            // icon at left+4, y+4.
            int row = (mouseY - (this.panelTop() + 84)) / BUYBACK_ROW_HEIGHT;
            List<S2C_SpecialOperationsBaseSnapshot.BuybackView> buyback = this.filteredBuyback();
            int index = row + Math.min(this.scrollRow, Math.max(0, buyback.size() - this.visibleBuybackRows()));
            if (row >= 0 && row < this.visibleBuybackRows() && index >= 0 && index < buyback.size()
                    && this.inside(mouseX, mouseY, this.panelLeft() + 18,
                    this.panelTop() + 84 + row * BUYBACK_ROW_HEIGHT + 3, 18, 18)) {
                ItemStack hovered = buyback.get(index).stack();
                if (!hovered.isEmpty()) {
                    graphics.renderTooltip(this.font, hovered, mouseX, mouseY);
                }
            }
        }
    }

    /**
     * Recomputed on every call, including each frame. It keeps snapshot order, drops empty stacks,
     * and matches the search text against the hover name and registry id joined by a space.
     */
    private List<S2C_SpecialOperationsBaseSnapshot.BuybackView> filteredBuyback() {
        return this.snapshot.buyback().stream().filter(view -> {
            ItemStack stack = view.stack();
            net.minecraft.resources.ResourceLocation id =
                    net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());
            return !stack.isEmpty() && JustEnoughCharactersCompat.matches(
                    stack.getHoverName().getString() + " " + (id == null ? "" : id),
                    this.buybackSearch);
        }).toList();
    }

    /**
     * Returns -1 for empty, non-numeric or out-of-range text. For example, "0" gives -1 and "12"
     * gives 12.
     */
    private int parseRedeemCount() {
        try {
            int value = Integer.parseInt(this.buybackCount);
            return value >= 1 && value <= MAX_REDEEM_COUNT ? value : -1;
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    /**
     * && binds tighter than ||, so empty text passes. Otherwise the text must be all digits, at
     * most 4 long and within 1..9999. "0012" passes as 12, but "0" fails.
     */
    private boolean validRedeemCountText(String value) {
        return value.isEmpty() || value.chars().allMatch(Character::isDigit)
                && value.length() <= 4 && this.parseBoundedInt(value, MAX_REDEEM_COUNT);
    }

    private boolean validLongAmountText(String value) {
        return value.isEmpty() || value.chars().allMatch(Character::isDigit)
                && this.parsePositiveLong(value) > 0L;
    }

    private boolean parseBoundedInt(String value, int max) {
        try {
            int parsed = Integer.parseInt(value);
            return parsed >= 1 && parsed <= max;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * Overflow makes Long.parseLong throw, which also yields -1, so callers only test for > 0.
     */
    private long parsePositiveLong(String value) {
        try {
            long parsed = Long.parseLong(value);
            return parsed > 0L ? parsed : -1L;
        } catch (NumberFormatException ignored) {
            return -1L;
        }
    }

    private List<ItemStack> sellStacks() {
        return switch (this.sellSource) {
            case "CONTAINER" -> this.snapshot.container();
            default -> this.snapshot.inventory();
        };
    }

    /**
     * Tests the whole visible grid first, so the offsets below are never negative. A mouse offset
     * of (45, 25) gives col 2, row 1. With firstRow 2 and 34 columns, the index is 3*34+2 = 104,
     * or -1 if the list is shorter.
     */
    private int gridIndex(double mouseX, double mouseY, int left, int top, int cols, int visibleRows,
            int firstRow, int size) {
        if (!this.inside(mouseX, mouseY, left, top, cols * SLOT, visibleRows * SLOT)) {
            return -1;
        }
        int col = (int) (mouseX - left) / SLOT;
        int row = (int) (mouseY - top) / SLOT;
        int index = (row + firstRow) * cols + col;
        return index >= 0 && index < size ? index : -1;
    }

    private void requestPage(int page) {
        this.scrollRow = 0;
        this.send(C2S_SpecialOperationsBaseAction.page(page));
    }

    private void send(C2S_SpecialOperationsBaseAction action) {
        NetworkHandler.sendToServer(action);
    }

    /**
     * tryParse yields null for malformed ids, and callers skip null items.
     */
    private net.minecraft.world.item.Item item(String idText) {
        net.minecraft.resources.ResourceLocation id =
                net.minecraft.resources.ResourceLocation.tryParse(idText);
        return id == null ? null : net.minecraft.core.registries.BuiltInRegistries.ITEM.get(id);
    }

    /**
     * A facility counts as blocked if any material is short. Not being allowed also counts, but
     * only when a warehouse level is required, so not allowed without a required level shows no
     * missing conditions.
     */
    private boolean hasMissingConditions(S2C_SpecialOperationsBaseSnapshot.FacilityView facility) {
        return facility.materials().stream().anyMatch(material -> material.missingCount() > 0)
                || !facility.allowed() && facility.requiredWarehouseLevel() > 0;
    }

    /**
     * Each short material appears as its name, "x" and the count. Entries are joined by two
     * spaces. A material whose id does not parse still counts in hasMissingConditions but is left
     * out here.
     */
    private Component facilityConditionSummary(S2C_SpecialOperationsBaseSnapshot.FacilityView facility) {
        List<String> missing = new java.util.ArrayList<>();
        for (S2C_SpecialOperationsBaseSnapshot.MaterialView material : facility.materials()) {
            net.minecraft.world.item.Item item = this.item(material.itemId());
            if (item != null && material.missingCount() > 0) {
                missing.add(item.getDescription().getString() + "x" + material.missingCount());
            }
        }
        if (!facility.allowed() && facility.requiredWarehouseLevel() > 0) {
            missing.add(Component.translatable(
                    "screen.dealt_force_skills.base.requires_warehouse_level",
                    facility.requiredWarehouseLevel()).getString());
        }
        return missing.isEmpty()
                ? Component.translatable("screen.dealt_force_skills.base.conditions_met")
                : Component.translatable("screen.dealt_force_skills.base.missing_summary",
                String.join("  ", missing));
    }

    /**
     * Uses the same conditions as facilityConditionSummary, one red line each under a header line.
     */
    private List<Component> facilityConditionTooltip(
            S2C_SpecialOperationsBaseSnapshot.FacilityView facility) {
        List<Component> lines = new java.util.ArrayList<>();
        lines.add(Component.translatable("screen.dealt_force_skills.base.missing_conditions"));
        for (S2C_SpecialOperationsBaseSnapshot.MaterialView material : facility.materials()) {
            net.minecraft.world.item.Item item = this.item(material.itemId());
            if (item != null && material.missingCount() > 0) {
                lines.add(Component.literal(material.missingCount() + "x ")
                        .append(item.getDescription())
                        .withStyle(net.minecraft.ChatFormatting.RED));
            }
        }
        if (!facility.allowed() && facility.requiredWarehouseLevel() > 0) {
            lines.add(Component.translatable(
                            "screen.dealt_force_skills.base.requires_warehouse_level",
                            facility.requiredWarehouseLevel())
                    .withStyle(net.minecraft.ChatFormatting.RED));
        }
        return lines;
    }

    /**
     * Mirrors renderFacilities' summary position. In wide layout that is left+184 (left+14 plus
     * detailX's 170) at y+11, and in compact layout it is left+14 at y+26, 12 px tall. Maxed rows
     * are skipped because they draw no summary.
     */
    private S2C_SpecialOperationsBaseSnapshot.FacilityView facilityConditionAt(
            double mouseX, double mouseY) {
        int x = this.compactLayout() ? this.panelLeft() + 14 : this.panelLeft() + 184;
        int y = this.panelTop() + 64;
        int end = Math.min(this.snapshot.facilities().size(), this.scrollRow + this.visibleFacilityRows());
        for (int index = this.scrollRow; index < end; index++) {
            S2C_SpecialOperationsBaseSnapshot.FacilityView facility = this.snapshot.facilities().get(index);
            if (facility.level() < facility.maxLevel() && this.inside(mouseX, mouseY, x,
                    y + (this.compactLayout() ? 26 : 11), this.facilityConditionWidth(), 12)) {
                return facility;
            }
            y += 50;
        }
        return null;
    }

    /**
     * A 720 px panel gives 430 px. A 400 px compact panel gives 290 px.
     */
    private int facilityConditionWidth() {
        return Math.max(1, this.panelWidth() - (this.compactLayout() ? 110 : 290));
    }

    /**
     * Cuts the text to fit maxWidth minus the ellipsis width, keeping at least 8 px of text.
     */
    private String fit(String value, int maxWidth) {
        return this.font.width(value) <= maxWidth ? value
                : this.font.plainSubstrByWidth(value, Math.max(8, maxWidth - this.font.width("..."))) + "...";
    }

    /**
     * Effect arguments scale with level. For example, shooting_range at level 2 gets 6 and 10.
     * Decontamination's last argument switches to 1 from level 3. A level of 0 or below gives 0
     * for the warehouse, and unknown ids give an empty line.
     */
    private Component facilityEffect(String id, int level) {
        return switch (id) {
            case "shooting_range" -> Component.translatable("screen.dealt_force_skills.base.effect.shooting_range",
                    level * 3, level * 5);
            case "training_center" -> Component.translatable("screen.dealt_force_skills.base.effect.training_center",
                    level * 7, level * 3);
            case "command_center" -> Component.translatable("screen.dealt_force_skills.base.effect.command_center",
                    level * 20, level * 10);
            case "decontamination_room" -> Component.translatable(
                    "screen.dealt_force_skills.base.effect.decontamination_room", level * 25, level, level * 30,
                    level >= 3 ? 1 : 0);
            case "diving_center" -> Component.translatable("screen.dealt_force_skills.base.effect.diving_center",
                    level * 30, level * 25, level * 15);
            // Warehouse slot count per level
            case "warehouse" -> Component.translatable("screen.dealt_force_skills.base.effect.warehouse",
                    level <= 0 ? 0 : new int[]{0, 27, 54, 108, 216, 312, 468, 624, 1060, 1440, 1960}[level]);
            default -> Component.empty();
        };
    }

    /**
     * Screen width minus a 20 px margin, capped at 720. A width of 854 gives 720, and 427 gives
     * 407, which is compact.
     */
    private int panelWidth() {
        return Math.max(1, Math.min(720, this.width - 20));
    }

    /**
     * Embedded screens reserve 68 px of height and standalone ones 20 px. Both are capped at 430.
     */
    private int panelHeight() {
        return this.embedded ? Math.max(1, Math.min(430, this.height - 68))
                : Math.max(1, Math.min(430, this.height - 20));
    }

    private int panelLeft() {
        return (this.width - this.panelWidth()) / 2;
    }

    /**
     * An embedded panel of height 480 gives panelHeight 412, spanning y 42 to 454.
     */
    private int panelTop() {
        return this.embedded ? 42 : (this.height - this.panelHeight()) / 2;
    }

    /**
     * Below 620 px the layout stacks details under names, which happens for screens narrower than
     * 640.
     */
    private boolean compactLayout() {
        return this.panelWidth() < 620;
    }

    /**
     * A 68 px header, then 50 px per facility row. A height of 430 gives 7 rows.
     */
    private int visibleFacilityRows() {
        return Math.max(1, (this.panelHeight() - 68) / 50);
    }

    /**
     * A 94 px header before the list. A height of 430 gives 336/28 = 12 rows.
     */
    private int visibleBuybackRows() {
        return Math.max(1, (this.panelHeight() - 94) / BUYBACK_ROW_HEIGHT);
    }

    /**
     * Closes the local player's open container menu before the normal close. This step is skipped
     * when there is no player.
     */
    @Override
    public void onClose() {
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.closeContainer();
        }
        super.onClose();
    }

    /**
     * Half-open rectangle: the right and bottom edges are excluded, so adjacent cells never both
     * match.
     */
    private boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public boolean isPauseScreen() {
        // Single-player play keeps running while the panel is open.
        return false;
    }

    /**
     * Declaration order sets the tab buttons from left to right. The id completes each tab's
     * translation key.
     */
    private enum Tab {
        FACILITIES("facilities"),
        SELL("sell"),
        BUYBACK("buyback"),
        EXCHANGE("exchange");

        private final String id;

        Tab(String id) {
            this.id = id;
        }
    }
}
