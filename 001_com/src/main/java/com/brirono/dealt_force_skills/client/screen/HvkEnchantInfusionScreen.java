/*
 * Client screen for the infusion block at one position. It shows the stored item, the player's
 * inventory and a scrollable three-row list of either enchantments or, when the server reports
 * apotheosis as available, affixes, each with current and maximum values. Clicking the item slot,
 * an inventory slot or the apply button sends an action packet to the server. Each open message
 * passed to open replaces the screen and keeps mode, selected id and scroll when the screen
 * already shows the same block position. Affix values are held as integers in hundredths and typed
 * and shown with two decimals.
 */
package com.brirono.dealt_force_skills.client.screen;

import com.brirono.dealt_force_skills.network.C2S_HvkEnchantInfusionAction;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkEnchantInfusion;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class HvkEnchantInfusionScreen extends Screen {
    private static final int PANEL_WIDTH = 330;
    private static final int PANEL_HEIGHT = 234;
    private static final int ROW_HEIGHT = 20;
    private static final int VISIBLE_ROWS = 3;
    private static final int SLOT_SIZE = 18;

    private final BlockPos pos;
    private final ItemStack stack;
    private final List<S2C_OpenHvkEnchantInfusion.Entry> entries;
    private final boolean apotheosisAvailable;
    private final List<S2C_OpenHvkEnchantInfusion.AffixEntry> affixes;
    private final String initialSelectionId;
    /**
     * The selection id and scroll come from the screen this one replaced and are applied once the
     * widgets exist, in restoreSelection.
     */
    private final int initialScroll;

    private int left;
    private int top;
    /**
     * Index of the first visible row in whichever list the current mode shows.
     */
    private int scroll;
    /**
     * Index into the active list, or -1 when nothing is selected.
     */
    private int selected = -1;
    private boolean affixMode;
    private EditBox levelBox;
    private Button applyButton;
    private Button enchantmentModeButton;
    private Button affixModeButton;
    /**
     * Set while the responder writes the clamped value back, so the setValue it triggers does not
     * clamp again.
     */
    private boolean clampingInput;

    private HvkEnchantInfusionScreen(final S2C_OpenHvkEnchantInfusion msg, final boolean affixMode,
            final String initialSelectionId, final int initialScroll) {
        super(Component.translatable("screen.dealt_force_skills.hvk_enchant_infusion"));
        this.pos = msg.pos();
        this.stack = msg.stack();
        this.entries = msg.entries();
        this.apotheosisAvailable = msg.apotheosisAvailable();
        this.affixes = msg.affixes();
        // Affix mode is kept only if the new message still reports apotheosis, so a reopen falls
        // back to the enchantment list otherwise.
        this.affixMode = affixMode && this.apotheosisAvailable;
        this.initialSelectionId = initialSelectionId;
        this.initialScroll = initialScroll;
    }

    public static void open(final S2C_OpenHvkEnchantInfusion msg) {
        final Minecraft minecraft = Minecraft.getInstance();
        boolean affixMode = false;
        String selectionId = null;
        int scroll = 0;
        // State is carried over only for the same block position, and the selection travels as an
        // id rather than an index because the new lists may differ in size or order.
        if (minecraft.screen instanceof final HvkEnchantInfusionScreen current && current.pos.equals(msg.pos())) {
            affixMode = current.affixMode;
            selectionId = current.selectedId();
            scroll = current.scroll;
        }
        minecraft.setScreen(new HvkEnchantInfusionScreen(msg, affixMode, selectionId, scroll));
    }

    @Override
    protected void init() {
        // Centres the panel: on a 480-wide screen, left = (480 - 330) / 2 = 75.
        this.left = (this.width - PANEL_WIDTH) / 2;
        this.top = (this.height - PANEL_HEIGHT) / 2;

        this.enchantmentModeButton = this.addRenderableWidget(Button.builder(
                Component.translatable("screen.dealt_force_skills.hvk_enchant_infusion.enchantments"),
                button -> this.setAffixMode(false)).bounds(this.left + 62, this.top + 28, 90, 18).build());
        // Without apotheosis the affix button is never created and its field stays null, which
        // updateControls checks before using it.
        if (this.apotheosisAvailable) {
            this.affixModeButton = this.addRenderableWidget(Button.builder(
                    Component.translatable("screen.dealt_force_skills.hvk_enchant_infusion.affixes"),
                    button -> this.setAffixMode(true)).bounds(this.left + 156, this.top + 28, 90, 18).build());
        }

        this.levelBox = new EditBox(this.font, this.left + 198, this.top + 208, 52, 18,
                Component.translatable("screen.dealt_force_skills.hvk_enchant_infusion.level"));
        // The filter rejects keystrokes that do not fit the mode's number format, and the
        // responder then lowers any accepted value above the selected entry's maximum.
        this.levelBox.setMaxLength(10);
        this.levelBox.setFilter(this::validLevelInput);
        this.levelBox.setResponder(this::clampInputToActiveMax);
        this.addRenderableWidget(this.levelBox);

        this.addRenderableWidget(Button.builder(Component.literal("-"), button -> this.adjust(-1))
                .bounds(this.left + 176, this.top + 208, 18, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal("+"), button -> this.adjust(1))
                .bounds(this.left + 254, this.top + 208, 18, 18).build());
        this.applyButton = this.addRenderableWidget(Button.builder(
                Component.translatable("screen.dealt_force_skills.hvk_enchant_infusion.apply"),
                button -> this.apply()).bounds(this.left + 276, this.top + 208, 48, 18).build());

        // restoreSelection writes into levelBox, so it must run after the box is created, and
        // updateControls runs last so edit and apply state match the restored selection.
        this.restoreSelection();
        this.updateControls();
    }

    /**
     * The background is drawn once, first in render. super.render would otherwise draw it again over
     * the panel, the list and the slots.
     */
    @Override
    public void renderBackground(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // The overridden renderBackground is empty, so the base version is called directly to draw
        // the background beneath everything else.
        super.renderBackground(graphics, mouseX, mouseY, partialTick);

        graphics.fill(this.left, this.top, this.left + PANEL_WIDTH, this.top + PANEL_HEIGHT, -300475875);
        graphics.fill(this.left + 1, this.top + 1, this.left + PANEL_WIDTH - 1,
                this.top + 24, -13354432);
        graphics.drawString(this.font, this.title, this.left + 8, this.top + 8, -920587, false);

        this.renderSlot(graphics, this.stack, this.left + 21, this.top + 50, mouseX, mouseY, false);
        // Affix mode shows the player's total experience points, while enchantment mode shows
        // experience levels; with no player it shows 0.
        final int experience = this.minecraft.player == null ? 0
                : this.affixMode ? this.minecraft.player.totalExperience : this.minecraft.player.experienceLevel;
        graphics.drawString(this.font, Component.translatable(this.affixMode
                ? "screen.dealt_force_skills.hvk_enchant_infusion.experience_points"
                : "screen.dealt_force_skills.hvk_enchant_infusion.experience", experience),
                this.left + 12, this.top + 80, -4669240, false);
        this.renderInventory(graphics, mouseX, mouseY);

        final int listLeft = this.left + 62;
        final int listTop = this.top + 50;
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            // Rows start at the scroll offset and stop early when the active list has fewer than
            // three entries left.
            final int index = this.scroll + row;
            if (index >= this.activeEntryCount()) {
                break;
            }
            final int y = listTop + row * ROW_HEIGHT;
            final int color = index == this.selected ? -11838128
                    : row % 2 == 0 ? -14407378 : -14670808;
            graphics.fill(listLeft, y, this.left + PANEL_WIDTH - 8, y + ROW_HEIGHT - 2, color);
            final String value = this.activeValueText(index);
            final int valueWidth = this.font.width(value);
            // The name gets 248 pixels minus the value's width, so it stops before the
            // right-aligned value text drawn at the panel's right edge less 13.
            final Component name = this.trimmedName(this.activeName(index), 248 - valueWidth);
            graphics.drawString(this.font, name, listLeft + 5, y + 5, -1446673, false);
            graphics.drawString(this.font, value, this.left + PANEL_WIDTH - 13 - valueWidth,
                    y + 5, -6298960, false);
        }

        graphics.drawString(this.font, Component.translatable(this.affixMode
                ? "screen.dealt_force_skills.hvk_enchant_infusion.affix_value"
                : "screen.dealt_force_skills.hvk_enchant_infusion.level"), this.left + 62, this.top + 213, -4669240, false);

        // Widgets are drawn last so buttons and the level box sit on top of the panel.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // Only the item slot click sends RETRIEVE, with zero and empty string filling the unused
        // slot, id and value fields.
        if (button == 0 && inside(mouseX, mouseY, this.left + 21, this.top + 50, SLOT_SIZE, SLOT_SIZE)) {
            NetworkHandler.sendToServer(new C2S_HvkEnchantInfusionAction(this.pos,
                    C2S_HvkEnchantInfusionAction.Action.RETRIEVE, 0, "", 0));
            return true;
        }
        // Inventory indices are player inventory slots: 9 to 35 for the main grid and 0 to 8 for
        // the hotbar.
        final int inventorySlot = inventorySlotAt(mouseX, mouseY);
        if (button == 0 && inventorySlot >= 0) {
            NetworkHandler.sendToServer(new C2S_HvkEnchantInfusionAction(this.pos,
                    C2S_HvkEnchantInfusionAction.Action.INSERT_SLOT, inventorySlot, "", 0));
            return true;
        }
        // The cast truncates toward zero, so a click 10 pixels above the list gives (-10)/20 =
        // -0.5, which becomes row 0; the separate mouseY check below rejects such clicks.
        final int row = (int) ((mouseY - (this.top + 50)) / ROW_HEIGHT);
        if (button == 0 && mouseX >= this.left + 62 && mouseX < this.left + PANEL_WIDTH - 8
                && mouseY >= this.top + 50 && row >= 0 && row < VISIBLE_ROWS) {
            final int index = this.scroll + row;
            if (index < this.activeEntryCount()) {
                this.selected = index;
                // Selecting a row loads its current value into the box in the active mode's
                // format.
                this.levelBox.setValue(formatInputValue(this.activeCurrentValue(index)));
                this.updateControls();
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY,
            final double scrollX, final double scrollY) {
        // Highest scroll is count minus three, e.g. 7 entries allow offsets 0 to 4; wheel down
        // (negative scrollY) moves one row down, and the event is always consumed.
        final int max = Math.max(0, this.activeEntryCount() - VISIBLE_ROWS);
        this.scroll = Math.max(0, Math.min(max, this.scroll + (scrollY < 0.0 ? 1 : -1)));
        return true;
    }

    /**
     * Steps the parsed box value by one unit and clamps it to 0..max; in affix mode one unit is a
     * hundredth, so "1.25" becomes 125, then 126, shown as "1.26".
     */
    private void adjust(final int delta) {
        if (this.selected < 0) {
            return;
        }
        final int value = this.parseInputValue();
        this.levelBox.setValue(formatInputValue(Math.max(0, Math.min(
                this.activeMaxValue(this.selected), value + delta))));
    }

    private void apply() {
        if (this.selected < 0) {
            return;
        }
        // Clamps again and writes the result back so the box shows exactly the value sent, since
        // the parse yields 0 for empty or unparsable text.
        final int value = Math.max(0, Math.min(this.activeMaxValue(this.selected), this.parseInputValue()));
        this.levelBox.setValue(formatInputValue(value));
        NetworkHandler.sendToServer(new C2S_HvkEnchantInfusionAction(this.pos,
                this.affixMode ? C2S_HvkEnchantInfusionAction.Action.APPLY_AFFIX
                        : C2S_HvkEnchantInfusionAction.Action.APPLY,
                        0, this.activeId(this.selected), value));
    }

    private void updateControls() {
        // Editing and applying need a selection that is inside the current mode's list.
        final boolean active = this.selected >= 0 && this.selected < this.activeEntryCount();
        if (this.levelBox != null) {
            this.levelBox.setEditable(active);
        }
        if (this.applyButton != null) {
            this.applyButton.active = active;
        }
        // Each mode button is disabled while its own mode is showing, so only the other mode can
        // be chosen.
        if (this.enchantmentModeButton != null) {
            this.enchantmentModeButton.active = this.affixMode;
        }
        if (this.affixModeButton != null) {
            this.affixModeButton.active = !this.affixMode;
        }
    }

    private void renderInventory(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        if (this.minecraft.player == null) {
            return;
        }
        final int inventoryLeft = this.left + 84;
        final int inventoryTop = this.top + 114;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory rows map to slots 9 to 35; the hotbar (slots 0 to 8) is drawn
                // separately at top+174, six pixels below the grid's end at top+168.
                final int slot = 9 + row * 9 + column;
                this.renderSlot(graphics, this.minecraft.player.getInventory().getItem(slot),
                        inventoryLeft + column * SLOT_SIZE, inventoryTop + row * SLOT_SIZE,
                        mouseX, mouseY, false);
            }
        }
        final int hotbarTop = this.top + 174;
        for (int column = 0; column < 9; column++) {
            this.renderSlot(graphics, this.minecraft.player.getInventory().getItem(column),
                    inventoryLeft + column * SLOT_SIZE, hotbarTop, mouseX, mouseY,
                    column == this.minecraft.player.getInventory().selected);
        }
    }

    private void renderSlot(final GuiGraphics graphics, final ItemStack item, final int x, final int y,
            final int mouseX, final int mouseY, final boolean selectedSlot) {
        // The outer fill forms a one-pixel border, highlighted for the hotbar slot the player has
        // selected; the inner fill is inset by one pixel.
        graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, selectedSlot ? -997538 : -10919576);
        graphics.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, -15723754);
        graphics.renderItem(item, x + 1, y + 1);
        if (!item.isEmpty() && inside(mouseX, mouseY, x, y, SLOT_SIZE, SLOT_SIZE)) {
            graphics.renderTooltip(this.font, item, mouseX, mouseY);
        }
    }

    private int inventorySlotAt(final double mouseX, final double mouseY) {
        final int inventoryLeft = this.left + 84;
        final int inventoryTop = this.top + 114;
        // The grid is 9×3 slots of 18 pixels, 162×54; a click 40 right and 20 down gives column 2,
        // row 1, slot 9 + 9 + 2 = 20.
        if (inside(mouseX, mouseY, inventoryLeft, inventoryTop, 162, 54)) {
            final int column = (int) (mouseX - inventoryLeft) / SLOT_SIZE;
            final int row = (int) (mouseY - inventoryTop) / SLOT_SIZE;
            return 9 + row * 9 + column;
        }
        final int hotbarTop = this.top + 174;
        if (inside(mouseX, mouseY, inventoryLeft, hotbarTop, 162, SLOT_SIZE)) {
            return (int) (mouseX - inventoryLeft) / SLOT_SIZE;
        }
        return -1;
    }

    private static boolean inside(final double mouseX, final double mouseY, final int x,
            final int y, final int width, final int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Switching mode clears scroll, selection and box because their indices and values belong to
     * the other list; the empty value makes the responder return at once.
     */
    private void setAffixMode(final boolean affixMode) {
        if (affixMode && !this.apotheosisAvailable) {
            return;
        }
        this.affixMode = affixMode;
        this.scroll = 0;
        this.selected = -1;
        this.levelBox.setValue("");
        this.updateControls();
    }

    private void restoreSelection() {
        // The carried scroll is clamped to 0..count-3, then moved so a found selection is visible:
        // item 6 with scroll 0 gives scroll 6 - 3 + 1 = 4.
        this.scroll = Math.max(0, Math.min(this.initialScroll,
                Math.max(0, this.activeEntryCount() - VISIBLE_ROWS)));
        if (this.initialSelectionId == null) {
            return;
        }
        for (int i = 0; i < this.activeEntryCount(); i++) {
            if (this.initialSelectionId.equals(this.activeId(i))) {
                this.selected = i;
                if (i < this.scroll) {
                    this.scroll = i;
                } else if (i >= this.scroll + VISIBLE_ROWS) {
                    this.scroll = i - VISIBLE_ROWS + 1;
                }
                // selected is set before this call, so the responder clamps the restored value
                // against that entry's maximum.
                this.levelBox.setValue(formatInputValue(this.activeCurrentValue(i)));
                return;
            }
        }
    }

    /**
     * Empty text is accepted so the box can be cleared; affix mode allows at most two decimals
     * such as "12.5", "3." or ".25", and enchantment mode allows digits only.
     */
    private boolean validLevelInput(final String value) {
        if (value.isEmpty()) {
            return true;
        }
        return this.affixMode ? value.matches("\\d*(?:\\.\\d{0,2})?")
                : value.chars().allMatch(Character::isDigit);
    }

    private int parseInputValue() {
        return this.parseInputValue(this.levelBox.getValue());
    }

    /**
     * Parses box text into the integer the server receives; a lone "." and empty text give 0, and
     * any NumberFormatException also gives 0.
     */
    private int parseInputValue(final String value) {
        try {
            if (value.isEmpty() || value.equals(".")) {
                return 0;
            }
            BigDecimal parsed = new BigDecimal(value);
            if (this.affixMode) {
                // Shifting two places turns affix text into hundredths, e.g. "1.25" becomes 125;
                // the filter's two-decimal limit leaves no fraction after the shift.
                parsed = parsed.movePointRight(2);
            }
            if (parsed.signum() <= 0) {
                return 0;
            }
            // Values at or above Integer.MAX_VALUE saturate, so a ten-digit entry like
            // "9999999999" yields Integer.MAX_VALUE instead of an overflowed int.
            final BigDecimal integerMax = BigDecimal.valueOf(Integer.MAX_VALUE);
            return parsed.compareTo(integerMax) >= 0 ? Integer.MAX_VALUE : parsed.intValue();
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Runs after each accepted edit; empty text and a missing selection are left alone so the
     * player can clear and retype.
     */
    private void clampInputToActiveMax(final String value) {
        if (this.clampingInput || this.selected < 0 || this.selected >= this.activeEntryCount()
                || value.isEmpty()) {
            return;
        }

        final int max = this.activeMaxValue(this.selected);
        if (this.parseInputValue(value) <= max) {
            return;
        }

        this.clampingInput = true;
        this.levelBox.setValue(this.formatInputValue(max));
        this.clampingInput = false;
    }

    /**
     * The same format is used for the box and the list, so values match on screen.
     */
    private String formatInputValue(final int value) {
        return this.affixMode ? formatAffixValue(value) : Integer.toString(value);
    }

    /**
     * Supplies the id that open carries over to the replacement screen, or null when nothing valid
     * is selected.
     */
    private String selectedId() {
        return this.selected >= 0 && this.selected < this.activeEntryCount() ? this.activeId(this.selected) : null;
    }

    private int activeEntryCount() {
        return this.affixMode ? this.affixes.size() : this.entries.size();
    }

    private String activeId(final int index) {
        return this.affixMode ? this.affixes.get(index).id() : this.entries.get(index).id();
    }

    private int activeCurrentValue(final int index) {
        return this.affixMode ? this.affixes.get(index).currentValue() : this.entries.get(index).currentLevel();
    }

    private int activeMaxValue(final int index) {
        return this.affixMode ? this.affixes.get(index).maxValue() : this.entries.get(index).maxLevel();
    }

    private Component activeName(final int index) {
        return this.affixMode ? Component.literal(this.affixes.get(index).name())
                : this.enchantmentName(this.entries.get(index).id());
    }

    private String activeValueText(final int index) {
        if (!this.affixMode) {
            return this.activeCurrentValue(index) + "/" + this.activeMaxValue(index);
        }
        return formatAffixValue(this.activeCurrentValue(index)) + "/"
                + formatAffixValue(this.activeMaxValue(index));
    }

    private static String formatAffixValue(final int value) {
        // Hundredths become two decimals in the root locale, so 125 shows as "1.25" with a dot the
        // input filter also accepts.
        return String.format(Locale.ROOT, "%.2f", value / 100.0F);
    }

    /**
     * Overlong names are cut to fit the width minus that of "..." and end in the suffix; the
     * budget never drops below zero.
     */
    private Component trimmedName(final Component name, final int maxWidth) {
        final String text = name.getString();
        if (this.font.width(text) <= maxWidth) {
            return name;
        }
        final String suffix = "...";
        return Component.literal(this.font.plainSubstrByWidth(text,
                Math.max(0, maxWidth - this.font.width(suffix))) + suffix);
    }

    /**
     * Resolves an enchantment id to its display name at level 1 through the client level's
     * enchantment registry. An unparsable id, a missing level or an id absent from the registry
     * falls back to the raw id text.
     */
    private Component enchantmentName(final String id) {
        final ResourceLocation key = ResourceLocation.tryParse(id);
        if (key == null || this.minecraft.level == null) {
            return Component.literal(id);
        }
        final Optional<Holder.Reference<Enchantment>> holder = this.minecraft.level.registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(ResourceKey.create(Registries.ENCHANTMENT, key));
        return holder.map(value -> Enchantment.getFullname(value, 1)).orElseGet(() -> Component.literal(id));
    }
}
