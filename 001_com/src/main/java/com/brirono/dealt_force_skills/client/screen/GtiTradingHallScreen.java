/*
 * Client shop screen: it lists entries received from the server, filters them by category buttons
 * and a search box, and sends a buy action for a row using the quantity typed in the count box.
 * Search text, quantity and category are kept in static fields, so they carry over to later
 * instances until resetSessionState clears them. rebuild recreates every widget, while rebuildRows
 * replaces only the buy buttons. render draws the rows from the same filtered list, scroll offset
 * and 30-pixel row spacing, so the buttons and the drawn rows line up.
 */
package com.brirono.dealt_force_skills.client.screen;

import com.brirono.dealt_force_skills.compat.JustEnoughCharactersCompat;
import com.brirono.dealt_force_skills.network.C2S_GtiSpecialOperationsAction;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class GtiTradingHallScreen extends Screen {
    /**
     * Static, so the constructor and rebuild can restore the last filter and quantity in a new
     * instance.
     */
    private static String savedSearch = "";
    private static String savedCount = "1";
    private static GtiTradingHallManager.Category savedCategory;

    private long coins;
    private List<GtiTradingHallManager.Entry> entries;
    private final List<Button> rowButtons = new ArrayList<>();
    private EditBox search;
    private EditBox count;
    private GtiTradingHallManager.Category selectedCategory;
    private int scroll;
    /**
     * Set by createEmbedded. An embedded panel is pinned at y 42, may shrink below the normal
     * minimum height, and skips the dimmed backdrop.
     */
    private boolean embedded;

    private GtiTradingHallScreen(long coins, List<GtiTradingHallManager.Entry> entries) {
        super(Component.translatable("screen.dealt_force_skills.gti.market"));
        this.coins = coins;
        this.entries = List.copyOf(entries);
        this.selectedCategory = savedCategory;
    }

    /**
     * An open trading hall is updated in place and keeps its scroll and typed text; otherwise a
     * new screen is opened.
     */
    public static void open(long coins, List<GtiTradingHallManager.Entry> entries) {
        if (Minecraft.getInstance().screen instanceof GtiTradingHallScreen screen) {
            screen.refresh(coins, entries);
        } else {
            Minecraft.getInstance().setScreen(new GtiTradingHallScreen(coins, entries));
        }
    }

    public static GtiTradingHallScreen createEmbedded(long coins,
                                                      List<GtiTradingHallManager.Entry> entries) {
        GtiTradingHallScreen screen = new GtiTradingHallScreen(coins, entries);
        screen.embedded = true;
        return screen;
    }

    public static void resetSessionState() {
        savedSearch = "";
        savedCount = "1";
        savedCategory = null;
    }

    public void receive(long coins, List<GtiTradingHallManager.Entry> entries) {
        refresh(coins, entries);
    }

    @Override
    protected void init() { rebuild(); }

    private void rebuild() {
        clearWidgets();
        addCategoryButtons();
        search = new EditBox(font, left() + 12, top() + 94, panelWidth() - 102, 20,
                Component.translatable("screen.dealt_force_skills.gti.search"));
        search.setValue(savedSearch);
        // Typing rebuilds only the rows, so the box being edited is not replaced, and scroll
        // returns to the top for the new set of matches.
        search.setResponder(value -> { savedSearch = value; scroll = 0; rebuildRows(); });
        addRenderableWidget(search);
        count = new EditBox(font, left() + panelWidth() - 82, top() + 94, 70, 20,
                Component.translatable("screen.dealt_force_skills.gti.quantity"));
        // The box accepts digits only, at most four, so parseCount never sees a sign or a value
        // above 9999. It may be empty while editing.
        count.setFilter(value -> value.isEmpty() || value.chars().allMatch(Character::isDigit));
        count.setMaxLength(4);
        count.setValue(savedCount);
        count.setResponder(value -> savedCount = value);
        addRenderableWidget(count);
        rebuildRows();
    }

    private void addCategoryButtons() {
        addCategoryButton(null, 0); var categories = GtiTradingHallManager.Category.values();
        for (int i = 0; i < categories.length; i++) addCategoryButton(categories[i], i + 1);
    }

    private void addCategoryButton(GtiTradingHallManager.Category category, int slot) {
        // Buttons sit three per row. In a 500-wide panel each is (500-32)/3 = 156 wide, so slot 4
        // lands in column 1 at x = left + 172 and in row 1 at y = top + 52.
        int gap = 4; int buttonWidth = (panelWidth() - 32) / 3;
        int x = left() + 12 + slot % 3 * (buttonWidth + gap);
        int y = top() + 32 + slot / 3 * 20;
        Component label = Component.translatable(category == null
                ? "screen.dealt_force_skills.gti.category.all" : category.translationKey());
        Button button = Button.builder(label, clicked -> {
            selectedCategory = category; savedCategory = category; scroll = 0; rebuild();
        }).bounds(x, y, buttonWidth, 18).build();
        // The selected category's button is disabled to mark it. With no category chosen, null ==
        // null disables the 'all' button.
        button.active = selectedCategory != category;
        addRenderableWidget(button);
    }

    private void rebuildRows() {
        rowButtons.forEach(this::removeWidget); rowButtons.clear(); clampScroll();
        List<Indexed> visible = visible(); int end = Math.min(visible.size(), scroll + visibleRows());
        for (int row = scroll; row < end; row++) {
            // Indexed.index is the position in the full entries list, so the buy action names the
            // same entry whatever filter is active.
            Indexed indexed = visible.get(row); int y = top() + 122 + (row - scroll) * 30;
            Button buy = Button.builder(Component.translatable("screen.dealt_force_skills.gti.buy"), b -> {
                int amount = parseCount(); if (amount > 0) NetworkHandler.sendToServer(
                        new C2S_GtiSpecialOperationsAction(C2S_GtiSpecialOperationsAction.Action.BUY, indexed.index(), amount));
            }).bounds(left() + panelWidth() - 66, y + 3, 54, 20).build();
            rowButtons.add(addRenderableWidget(buy));
        }
    }

    /** Drawn once, first in render; super.render would otherwise draw it again over the panel. */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // renderBackground is overridden to do nothing, so the backdrop is drawn here once, before
        // the panel.
        if (!embedded) super.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.fill(left(), top(), left() + panelWidth(), top() + panelHeight(), 0xEE10171C);
        graphics.drawString(font, title, left() + 12, top() + 12, 0xFFFFFF);
        graphics.drawString(font, Component.translatable("screen.dealt_force_skills.gti.coins", coins),
                left() + panelWidth() - 155, top() + 12, 0xFFE2B84B);
        List<Indexed> visible = visible(); int end = Math.min(visible.size(), scroll + visibleRows());
        for (int row = scroll; row < end; row++) {
            GtiTradingHallManager.Entry entry = visible.get(row).entry();
            int y = top() + 122 + (row - scroll) * 30;
            graphics.renderItem(entry.stack(), left() + 14, y + 5);
            graphics.drawString(font, fit(entry.stack().getHoverName(), panelWidth() - 190), left() + 38, y + 6, 0xFFFFFF);
            graphics.drawString(font, Long.toString(entry.price()), left() + 38, y + 17, 0xFFE2B84B);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double deltaX, double deltaY) {
        // A negative deltaY moves one row down and any other value moves one row up. With 10
        // matches and 7 rows, the offset stays between 0 and 3.
        int max = Math.max(0, visible().size() - visibleRows());
        scroll = Math.max(0, Math.min(max, scroll + (deltaY < 0 ? 1 : -1)));
        rebuildRows(); return true;
    }

    private List<Indexed> visible() {
        List<Indexed> result = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            GtiTradingHallManager.Entry entry = entries.get(i);
            String text = entry.stack().getHoverName().getString();
            if ((selectedCategory == null || entry.category() == selectedCategory)
                    && JustEnoughCharactersCompat.matches(text, savedSearch)) result.add(new Indexed(i, entry));
        }
        return result;
    }

    private void refresh(long coins, List<GtiTradingHallManager.Entry> entries) {
        this.coins = coins; this.entries = List.copyOf(entries); rebuildRows();
    }

    private void clampScroll() { scroll = Math.max(0, Math.min(scroll, Math.max(0, visible().size() - visibleRows()))); }
    /**
     * Empty or unparsable text gives 1, and the result is held to 1..9999, so "0" becomes 1.
     */
    private int parseCount() { try { return Math.max(1, Math.min(9999, Integer.parseInt(savedCount))); } catch (NumberFormatException ignored) { return 1; } }
    private Component fit(Component value, int width) {
        // Names wider than the budget are cut to the width left after "...", keeping at least 8
        // pixels of text.
        String string = value.getString(); if (font.width(string) <= width) return value;
        return Component.literal(font.plainSubstrByWidth(string, Math.max(8, width - font.width("..."))) + "...");
    }
    /**
     * The panel is the window width minus 24, held to 240..500. An 854-wide window gives 500, so
     * left() is 177.
     */
    private int panelWidth() { return Math.max(240, Math.min(500, width - 24)); }
    private int panelHeight() {
        // Normal panels use height - 24 within 170..360. Embedded ones use height - 68, capped at
        // 360 and never below 1, since their top is fixed at 42.
        return embedded ? Math.max(1, Math.min(360, height - 68)) : Math.max(170, Math.min(360, height - 24));
    }
    private int left() { return (width - panelWidth()) / 2; }
    private int top() { return embedded ? 42 : (height - panelHeight()) / 2; }
    /**
     * Rows start 122 pixels into the panel and are 30 tall. A 360-high panel gives (360-130)/30 =
     * 7 rows, and there is never fewer than 1.
     */
    private int visibleRows() { return Math.max(1, (panelHeight() - 130) / 30); }
    @Override public boolean isPauseScreen() { return false; }

    private record Indexed(int index, GtiTradingHallManager.Entry entry) {}
}
