/*
 * Draws a two-pane item-transfer panel and turns mouse input on it into warehouse action packets
 * sent to the server. render lays out and paints the player's six equipment slots, the scrollable
 * inventory and the supplied warehouse list, and caches that list and its size so the input
 * handlers can hit-test against what was last drawn. A left press is recorded by
 * handleMousePressed. handleMouseDragged can turn it into a stack drag, a scrollbar drag or a
 * shift sweep, and handleMouseReleased sends the matching action and clears the press. All state
 * is held in static fields, so every caller shares one set of scroll, press, drag and flash state,
 * and resetInteractionState returns it to its starting values. Render, press and scroll handling
 * recompute the layout themselves, while drag and release reuse the bounds left by the previous
 * call.
 */
package ralrator.DeltaForce.java.client.screen;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ralrator.DeltaForce.java.network.C2S_DfWarehouseAction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Drawable, interactive warehouse panel.
 *
 * Layout (screen-absolute coordinates):
 *   Left half:   6 equipment slots in a 2×3 grid, below them the player
 *                inventory (9 columns, up to 4 visible rows) + 4px scrollbar.
 *   Right half:  warehouse grid (8 columns, up to 15 visible rows) + 4px scrollbar.
 *
 * Input:
 *   - Dragging a stack between equipment, inventory and warehouse slots moves/equips it.
 *   - Double-clicking an inventory/warehouse stack auto-deposits/withdraws it.
 *   - Shift-dragging over inventory/warehouse slots auto-moves every slot touched.
 *   - Mouse wheel or scrollbar drag scrolls the inventory and warehouse grids.
 */
public class WarehousePanel {

    // ── Layout constants ───────────────────────────────────────────────────────
    private static final int SLOT        = 20;
    private static final int GRID_INNER  = 18;
    /**
     * Width of both scrollbar tracks; the drawn thumb extends one pixel past each side of it.
     */
    private static final int SCROLLBAR_W = 4;
    /**
     * Horizontal gap between a grid's right edge and its scrollbar.
     */
    private static final int BAR_PADDING = 6;
    /**
     * Equipment slot size in the wide layout; the compact layout uses SLOT instead.
     */
    private static final int WIDE_ARMOR_SLOT = 40;
    private static final int WIDE_ARMOR_COLS = 2;
    /**
     * Inventory column count, also used to turn an inventory index into a row and column.
     */
    private static final int INV_COLS = 9;
    /**
     * Upper bound on visible inventory rows; further rows are reached by scrolling.
     */
    private static final int INV_MAX_ROWS = 4;
    /**
     * layout uses this as the exact warehouse column count, not only as a lower bound.
     */
    private static final int MIN_GRID_COLS = 8;
    /**
     * Upper bound on visible warehouse rows; layout may show fewer on short screens.
     */
    private static final int GRID_ROWS   = 15;

    // ── Drag / click thresholds ────────────────────────────────────────────────
    private static final double DRAG_DISTANCE_SQ = 7.0 * 7.0;
    /**
     * A press held longer than this becomes a drag even without movement, but the check only runs
     * when a drag event arrives.
     */
    private static final long DRAG_TIME_MS = 300;
    /**
     * Inclusive window between two presses on the same slot for them to count as a double-click.
     */
    private static final long DOUBLE_CLICK_MS = 250;

    // ── State ──────────────────────────────────────────────────────────────────
    // Slot source
    private static final int SOURCE_INVENTORY = 0;
    /**
     * Source ids tag which list a press, drag, click or flash index refers to; -1 means none.
     */
    private static final int SOURCE_WAREHOUSE  = 1;
    private static final int SOURCE_ARMOR      = 2;

    // Scroll
    private static int warehouseScrollRow = 0;
    /**
     * Set when a press lands on the warehouse scrollbar; while set, drag events only move the
     * scroll position.
     */
    private static boolean draggingWarehouseBar = false;
    private static int itemScrollRow = 0;
    private static boolean draggingItemBar = false;

    // Press tracking
    private static boolean pressing     = false;
    /**
     * Compared with the released button to decide whether a plain click should flash its slot.
     */
    private static int     pressButton  = -1;
    /**
     * Press origin and time, used to decide when a held press turns into a drag.
     */
    private static double  pressX;
    private static double  pressY;
    private static long    pressTime;
    /**
     * True only when the press landed on a non-empty slot; scrollbar presses leave it false.
     */
    private static boolean pressOnSlot  = false;
    private static int     pressSource  = -1;
    private static int     pressIndex   = -1;

    // Double-click
    private static int  lastClickSource = -1;
    /**
     * Remembers the last single click so a second press on the same slot within DOUBLE_CLICK_MS
     * counts as a double-click.
     */
    private static int  lastClickIndex  = -1;
    private static long lastClickTime   = 0;
    /**
     * Latched once a shift-drag starts, so releasing Shift in the middle of the drag keeps the
     * sweep going until release.
     */
    private static boolean shiftSweep = false;
    /**
     * Indices already sent during the current sweep. Inventory and warehouse indices share this
     * set, but one sweep only covers one source because pressSource is fixed for the whole press.
     */
    private static final Set<Integer> SHIFT_SWEEP_SLOTS = new HashSet<>();

    // Drag stack
    private static boolean   dragging     = false;
    /**
     * Copy of the pressed stack, taken when the drag begins; it is drawn under the cursor and its
     * count goes into the drop packet.
     */
    private static ItemStack dragStack    = ItemStack.EMPTY;
    private static int       dragSource   = -1;
    private static int       dragIndex    = -1;
    /**
     * Slot to highlight briefly after a click or an auto move; flashTime starts the fade.
     */
    private static int       flashSource  = -1;
    private static int       flashIndex   = -1;
    private static long      flashTime    = 0;
    private static final long FLASH_DURATION_MS = 400;

    // Track data size for scroll clamping
    private static int warehouseDataSize = 0;
    /**
     * Last list passed to render. The press handler and stackAt read it because the input handlers
     * are not given the warehouse list.
     */
    private static List<ItemStack> currentWarehouse = List.of();

    /**
     * Clears scroll, press, click, sweep, drag and flash state and the cached warehouse. Press
     * coordinates and flashTime are left as they are, since a flashIndex of -1 already stops the
     * flash. Layout bounds are rebuilt by the next layout call.
     */
    public static void resetInteractionState() {
        warehouseScrollRow = 0;
        itemScrollRow = 0;
        draggingWarehouseBar = false;
        draggingItemBar = false;
        pressing = false;
        pressButton = -1;
        pressOnSlot = false;
        pressSource = -1;
        pressIndex = -1;
        lastClickSource = -1;
        lastClickIndex = -1;
        lastClickTime = 0;
        shiftSweep = false;
        SHIFT_SWEEP_SLOTS.clear();
        dragging = false;
        dragStack = ItemStack.EMPTY;
        dragSource = -1;
        dragIndex = -1;
        flashSource = -1;
        flashIndex = -1;
        warehouseDataSize = 0;
        currentWarehouse = List.of();
    }

    // Drawn bounds, recalculated by layout()
    private static int  armorX, armorY;
    private static int  invX, invY, itemBarX;
    private static int  gridX, gridY, gridBarX;
    /**
     * Warehouse grid geometry: slot pitch (gridSlot) and the drawn cell size (gridInner), which is
     * two pixels smaller and leaves a gap that hit tests treat as empty.
     */
    private static int  gridRows, gridCols, gridSlot, gridInner;
    private static int  invSlot, invInner;
    private static int  topY;
    private static int  armorSlot, armorInner, armorCols, armorRows, armorRowStride, armorColumnStride;
    private static int  invRows;
    /**
     * True on small screens; it shrinks equipment slots and margins and hides the equipment
     * labels.
     */
    private static boolean compactLayout;

    /**
     * Holds only static members and is never instantiated.
     */
    private WarehousePanel() {}

    // ══════════════════════════════════════════════════════════════════════════
    // Render
    // ══════════════════════════════════════════════════════════════════════════

    /** Render the warehouse layout: equipment slots, the inventory grid below them
     *  and the warehouse grid on the right. Slots are hover-highlighted; equipment
     *  slots show labels outside the compact layout; the hovered stack gets a tooltip. */
    public static void render(GuiGraphics g, int mouseX, int mouseY,
                              int width, int height,
                              List<ItemStack> warehouse,
                              int totalSlots, int page, String tier) {

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no player nothing is drawn and the cached warehouse keeps its previous value.
        if (player == null) return;
        Font font = mc.font;

        // Track data for scroll clamping
        warehouseDataSize = warehouse.size();
        currentWarehouse = warehouse;
        // Recomputed every frame so the bounds follow window resizes.
        layout(width, height);

        drawSectionLabel(g, font, Component.translatable("warehouse.deltaforce.armor"), armorX, topY - 12);

        // ── Armor slots in a stable 2×3 grid ──
        ItemStack head  = player.getInventory().getArmor(3);
        ItemStack chest = player.getInventory().getArmor(2);
        ItemStack legs  = player.getInventory().getArmor(1);
        ItemStack feet  = player.getInventory().getArmor(0);
        ItemStack off   = player.getOffhandItem();
        ItemStack main  = player.getMainHandItem();

        // This order defines equipment indices 0 to 5, matching armorStackAt and the index sent in
        // EQUIP packets: getArmor(3) is the head slot down to getArmor(0) for the feet.
        ItemStack[] armorStacks = { head, chest, legs, feet, off, main };
        String[]    labelKeys   = {
                "warehouse.deltaforce.slot.head",
                "warehouse.deltaforce.slot.chest",
                "warehouse.deltaforce.slot.legs",
                "warehouse.deltaforce.slot.feet",
                "warehouse.deltaforce.slot.offhand",
                "warehouse.deltaforce.slot.mainhand",
        };
        // With two columns, index i sits at row i / 2 and column i % 2, so the offhand (4) is at
        // row 2, column 0.
        for (int i = 0; i < armorStacks.length; i++) {
            int row = i / armorCols;
            int col = i % armorCols;
            int ax = armorX + col * armorColumnStride;
            int ay = armorY + row * armorRowStride;
            drawBigSlot(g, font, ax, ay, armorStacks[i], mouseX, mouseY);
            if (!compactLayout) {
                // Slot label below
                String label = Component.translatable(labelKeys[i]).getString();
                int tw = font.width(label);
                // Centres the label under the slot; a label wider than the slot gets a negative
                // offset and overhangs both sides.
                g.drawString(font, label, ax + (armorSlot - tw) / 2, ay + armorSlot + 2, 0xFFB8C2C8, false);
            }
        }

        // ── Inventory — first N rows with scroll + scrollbar ──
        int invLabelY = armorY + armorRows * armorRowStride + (compactLayout ? 4 : 8);
        // invY is set only here, not in layout, so inventory hit tests in the input handlers use
        // the value from the most recent frame. It works out to the same offset layout uses for
        // invBoxY (16 or 20 below the equipment rows).
        drawSectionLabel(g, font, Component.translatable("warehouse.deltaforce.inventory"), invX, invLabelY);
        invY = invLabelY + 12;
        int itemMax = itemMaxScroll(player.getInventory().items.size());
        // The scroll position is clamped every frame because a resize can reduce invRows and so
        // the maximum scroll.
        if (itemScrollRow > itemMax) itemScrollRow = itemMax;
        if (itemScrollRow < 0) itemScrollRow = 0;
        drawStackGrid(g, font, player.getInventory().items, invX, invY,
                INV_COLS, invRows, itemScrollRow, SOURCE_INVENTORY,
                mouseX, mouseY, invSlot, invInner);
        // The scrollbar spans exactly the visible rows times the slot pitch.
        drawScrollbar(g, itemBarX, invY, invRows * invSlot, invRows, itemScrollRow, itemMax);

        // ── Warehouse grid + scrollbar ──
        drawSectionLabel(g, font, warehouseTitle(page, tier, totalSlots), gridX, topY - 12);
        // Clamped against the current list size, which can shrink between frames.
        int gridMax = gridMaxScroll(warehouse.size());
        if (warehouseScrollRow > gridMax) warehouseScrollRow = gridMax;
        if (warehouseScrollRow < 0) warehouseScrollRow = 0;
        drawStackGrid(g, font, warehouse, gridX, gridY, gridCols, gridRows,
                warehouseScrollRow, SOURCE_WAREHOUSE,
                mouseX, mouseY, gridSlot, gridInner);
        drawScrollbar(g, gridBarX, gridY, gridRows * gridSlot, gridRows, warehouseScrollRow, gridMax);

        // Move flash highlight.
        renderFlash(g, font);

        // The dragged stack follows the cursor, offset by 8 so its 16-pixel icon is centred on the
        // pointer.
        if (dragging && !dragStack.isEmpty()) {
            g.renderItem(dragStack, mouseX - 8, mouseY - 8);
            g.renderItemDecorations(font, dragStack, mouseX - 8, mouseY - 8);

            // Highlights mark any slot under the cursor, including ones the release ignores, such
            // as an equipment slot while dragging equipment.
            int equipIndex = equipSlotAt(mouseX, mouseY);
            if (equipIndex >= 0) {
                int ax = armorX + (equipIndex % armorCols) * armorColumnStride;
                int ay = armorY + (equipIndex / armorCols) * armorRowStride;
                g.fill(ax, ay, ax + armorInner, ay + armorInner, 0x55FFFFFF);
            }
            int whIndex = gridIndexAt(mouseX, mouseY, gridX, gridY, gridCols, gridRows,
                    warehouseScrollRow, warehouseDataSize, gridSlot, gridInner);
            if (whIndex >= 0) {
                int row = whIndex / gridCols - warehouseScrollRow;
                int col = whIndex % gridCols;
                if (row >= 0 && row < gridRows) {
                    int sx = gridX + col * gridSlot;
                    int sy = gridY + row * gridSlot;
                    g.fill(sx, sy, sx + gridInner, sy + gridInner, 0x55FFFFFF);
                }
            }
            int invIndex = gridIndexAt(mouseX, mouseY, invX, invY, INV_COLS, invRows,
                    itemScrollRow, inventorySize(), invSlot, invInner);
            if (invIndex >= 0) {
                int row = invIndex / INV_COLS - itemScrollRow;
                int col = invIndex % INV_COLS;
                if (row >= 0 && row < invRows) {
                    int sx = invX + col * invSlot;
                    int sy = invY + row * invSlot;
                    g.fill(sx, sy, sx + invInner, sy + invInner, 0x55FFFFFF);
                }
            }
        }

        // Tooltip for the hovered stack while nothing is being dragged.
        if (!dragging) {
            // Tooltips are suppressed during a drag so they don't cover the drop target.
            ItemStack hovered = hoveredStackAt(mouseX, mouseY, player.getInventory().items, warehouse);
            if (!hovered.isEmpty()) {
                g.renderTooltip(font, hovered, mouseX, mouseY);
            }
        }
    }

    /**
     * Derives every bound from the screen size. For example, at 854 by 480 the layout is wide:
     * topY 60, margin 30, equipment slots 40 with strides 50 down and 48 across, inventory slot
     * (407 - 30 - 10) / 9 = 40 with 4 rows, warehouse slot 409 / 8 = 51 starting at x 428, and
     * (480 - 60 - 24) / 51 = 7 warehouse rows.
     */
    private static void layout(int width, int height) {
        // Either dimension below its threshold switches to the compact layout.
        compactLayout = height < 360 || width < 620;
        topY = compactLayout ? 70 : 60;
        int sideMargin = compactLayout ? 8 : 30;
        armorSlot = compactLayout ? SLOT : WIDE_ARMOR_SLOT;
        armorInner = armorSlot - 2;
        armorCols = WIDE_ARMOR_COLS;
        // Ceiling division of the six equipment slots by the column count; with two columns this
        // gives 3 rows.
        armorRows = (6 + armorCols - 1) / armorCols;
        armorRowStride = armorSlot + (compactLayout ? 2 : 10);
        armorColumnStride = armorSlot + (compactLayout ? 4 : 8);
        armorX = sideMargin;
        armorY = topY;

        invX = sideMargin;
        int invGap = 10;
        // The inventory takes the left half of the screen minus 20; the warehouse starts at the
        // midpoint.
        int invContentW = width / 2 - 20;
        // The slot pitch never drops below 16 pixels, so on narrow screens the grid can run past
        // the half-screen.
        invSlot = Math.max(SLOT - 4, (invContentW - sideMargin - invGap) / INV_COLS);
        invInner = invSlot - 2;
        int invBoxY = armorY + armorRows * armorRowStride + (compactLayout ? 16 : 20);
        // Taking the max keeps bottomLimit at least one slot below the box, and the max(1, ...)
        // below guarantees at least one visible row.
        int bottomLimit = Math.max(invBoxY + invSlot, height - 24);
        invRows = Math.max(1, Math.min(INV_MAX_ROWS, (bottomLimit - invBoxY) / invSlot));
        itemBarX = invX + INV_COLS * invSlot + BAR_PADDING;

        gridCols = MIN_GRID_COLS;
        int gridAreaX = width / 2;
        int rightMargin = 8;
        // Space for the warehouse between the screen midpoint and the right margin plus gap.
        int available = width - rightMargin - invGap - gridAreaX;
        gridSlot = Math.max(SLOT - 4, available / gridCols);
        gridInner = gridSlot - 2;
        // Right-aligns the grid, so when the 16-pixel minimum slot kicks in the grid grows
        // leftward past the midpoint.
        gridX = width - rightMargin - invGap - gridCols * gridSlot;
        gridY = topY;
        gridBarX = gridX + gridCols * gridSlot + BAR_PADDING;
        // Rows that fit between topY and 24 pixels above the bottom, clamped to 1..GRID_ROWS.
        gridRows = Math.min(GRID_ROWS, Math.max(1, (height - topY - 24) / gridSlot));
    }

    /**
     * Shared label style for the three section headings.
     */
    private static void drawSectionLabel(GuiGraphics g, Font font, Component label, int x, int y) {
        g.drawString(font, label, x, y, 0xFFB8C2C8, false);
    }

    /**
     * Builds the heading from the translated grid label, the tier text, the translated page label
     * with the page number, and the total slot count in brackets.
     */
    private static Component warehouseTitle(int page, String tier, int totalSlots) {
        return Component.translatable("warehouse.deltaforce.grid")
                .append(" · " + tier + " · ")
                .append(Component.translatable("warehouse.deltaforce.page", page))
                .append(" (" + totalSlots + ")");
    }

    /**
     * Equipment slots always use armorInner as their size; the item is drawn unscaled at one pixel
     * inside the corner.
     */
    private static void drawBigSlot(GuiGraphics g, Font font, int x, int y,
                                    ItemStack stack, int mouseX, int mouseY) {
        boolean hov = inside(mouseX, mouseY, x, y, armorInner, armorInner);
        g.fill(x, y, x + armorInner, y + armorInner, hov ? 0xAA3C4A51 : 0x88303A40);
        if (!stack.isEmpty()) {
            g.renderItem(stack, x + 1, y + 1);
            g.renderItemDecorations(font, stack, x + 1, y + 1);
        }
    }

    // ── Grid rendering ─────────────────────────────────────────────────────────

    private static void drawStackGrid(GuiGraphics g, Font font,
                               List<ItemStack> items,
                               int baseX, int baseY, int cols, int rows,
                               int scrollRow, int source,
                               int mouseX, int mouseY,
                               int slotSize, int innerSize) {
        // Items are scaled so their 16-pixel icon with a 1-pixel inset fills the cell; a 38-pixel
        // cell gives about 2.11.
        float scale = innerSize / 18.0f;
        // Only indices from firstIndex up to one screen of cells are drawn. Cells past the end of
        // the list are not drawn at all, and an empty list draws nothing.
        int firstIndex = scrollRow * cols;
        int end = Math.min(items.size(), firstIndex + cols * rows);
        for (int i = firstIndex; i < end; i++) {
            int local = i - firstIndex;
            int x = baseX + (local % cols) * slotSize;
            int y = baseY + (local / cols) * slotSize;
            boolean hov = inside(mouseX, mouseY, x, y, innerSize, innerSize);
            g.fill(x, y, x + innerSize, y + innerSize, hov ? 0xAA3C4A51 : 0x88303A40);
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) {
                g.pose().pushPose();
                g.pose().translate(x, y, 0);
                g.pose().scale(scale, scale, 1f);
                g.renderItem(stack, 1, 1);
                g.renderItemDecorations(font, stack, 1, 1);
                g.pose().popPose();
            }
            // Overlays the fading flash when this cell is the flashed slot of this source.
            if (flashSource == source && flashIndex == i) {
                g.fill(x, y, x + innerSize, y + innerSize, flashColor());
            }
        }
    }

    // ── Scrollbar ──────────────────────────────────────────────────────────────

    private static void drawScrollbar(GuiGraphics g, int sx, int sy,
                                      int totalH, int visibleRows,
                                      int scrollRow, int maxScrollRow) {
        // Track
        g.fill(sx, sy, sx + SCROLLBAR_W, sy + totalH, 0xFF263139);
        // Nothing to scroll: the thumb fills the whole track.
        if (maxScrollRow <= 0) {
            // No scrolling needed — full-height thumb
            g.fill(sx - 1, sy, sx + SCROLLBAR_W + 1, sy + totalH, 0xFF8FA4AE);
            return;
        }
        // Thumb
        int thumbH = Math.max(12, Math.round((float) totalH * visibleRows / (visibleRows + maxScrollRow)));
        // The thumb height is proportional to the visible share of all rows, minimum 12. For a
        // 160-pixel track with 4 visible rows and a maximum of 2, the thumb is round(160 * 4 / 6)
        // = 107 and the travel is 53, so at row 1 it sits round(26.5) = 27 pixels down.
        int maxTravel = Math.max(1, totalH - thumbH);
        int thumbY = sy + Math.round(maxTravel * ((float) scrollRow / maxScrollRow));
        g.fill(sx - 1, thumbY, sx + SCROLLBAR_W + 1, thumbY + thumbH, 0xFF8FA4AE);
    }

    /**
     * Alpha falls linearly from 128 to 0 over FLASH_DURATION_MS; after 100 ms t is 0.25, giving
     * alpha 96.
     */
    private static int flashColor() {
        long elapsed = System.currentTimeMillis() - flashTime;
        float t = Math.max(0, Math.min(1f, elapsed / (float) FLASH_DURATION_MS));
        // Fade from 50% white to transparent over ~400ms.
        int a = (int) (128.0f * (1f - t));
        return (a << 24) | 0x00FFFFFF;
    }

    /**
     * Also expires the flash: once more than FLASH_DURATION_MS has passed it clears the flash ids,
     * which stops the per-cell overlay in drawStackGrid as well.
     */
    private static void renderFlash(GuiGraphics g, Font font) {
        long elapsed = System.currentTimeMillis() - flashTime;
        if (flashIndex < 0 || elapsed > FLASH_DURATION_MS) {
            flashSource = -1;
            flashIndex = -1;
            return;
        }
        int color = flashColor();
        if (flashSource == SOURCE_INVENTORY) {
            // Converts the list index into a visible row; a flashed slot scrolled out of view is
            // not drawn.
            int row = flashIndex / INV_COLS - itemScrollRow;
            int col = flashIndex % INV_COLS;
            if (row >= 0 && row < invRows) {
                int x = invX + col * invSlot;
                int y = invY + row * invSlot;
                g.fill(x, y, x + invInner, y + invInner, color);
            }
        } else if (flashSource == SOURCE_WAREHOUSE) {
            int row = flashIndex / gridCols - warehouseScrollRow;
            int col = flashIndex % gridCols;
            if (row >= 0 && row < gridRows) {
                int x = gridX + col * gridSlot;
                int y = gridY + row * gridSlot;
                g.fill(x, y, x + gridInner, y + gridInner, color);
            }
        } else if (flashSource == SOURCE_ARMOR) {
            // Equipment slots don't scroll, so the index maps straight onto the 2-column grid.
            int row = flashIndex / armorCols;
            int col = flashIndex % armorCols;
            int x = armorX + col * armorColumnStride;
            int y = armorY + row * armorRowStride;
            g.fill(x, y, x + armorInner, y + armorInner, color);
        }
    }

    // ── Tooltip hit-testing ───────────────────────────────────────────────────

    private static ItemStack hoveredStackAt(int mouseX, int mouseY,
                                            List<ItemStack> invItems,
                                            List<ItemStack> warehouse) {
        // Checks equipment first, then inventory, then warehouse, and returns the first non-empty
        // stack under the cursor. Empty equipment slots are skipped.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            ItemStack[] armorStacks = {
                    player.getInventory().getArmor(3),
                    player.getInventory().getArmor(2),
                    player.getInventory().getArmor(1),
                    player.getInventory().getArmor(0),
                    player.getOffhandItem(),
                    player.getMainHandItem(),
            };
            for (int i = 0; i < armorStacks.length; i++) {
                int row = i / armorCols;
                int col = i % armorCols;
                int x = armorX + col * armorColumnStride;
                int y = armorY + row * armorRowStride;
                if (!armorStacks[i].isEmpty() && inside(mouseX, mouseY, x, y, armorInner, armorInner)) {
                    return armorStacks[i];
                }
            }
        }
        ItemStack inv = gridStackAt(mouseX, mouseY, invX, invY, INV_COLS, invRows,
                itemScrollRow, invItems, invSlot, invInner);
        if (!inv.isEmpty()) return inv;
        return gridStackAt(mouseX, mouseY, gridX, gridY, gridCols, gridRows,
                warehouseScrollRow, warehouse, gridSlot, gridInner);
    }

    /**
     * Uses the same visible-window math as drawStackGrid and scans only the cells on screen; it
     * returns EMPTY in gaps and past the end of the list.
     */
    private static ItemStack gridStackAt(int mouseX, int mouseY,
                                          int baseX, int baseY, int cols, int rows,
                                          int scrollRow,
                                          List<ItemStack> items,
                                          int slotSize, int innerSize) {
        int firstIndex = scrollRow * cols;
        int end = Math.min(items.size(), firstIndex + cols * rows);
        for (int i = firstIndex; i < end; i++) {
            int local = i - firstIndex;
            int x = baseX + (local % cols) * slotSize;
            int y = baseY + (local / cols) * slotSize;
            if (inside(mouseX, mouseY, x, y, innerSize, innerSize)) return items.get(i);
        }
        return ItemStack.EMPTY;
    }

    // ══════════════════════════════════════════════════════════════════════════
    // Input
    // ══════════════════════════════════════════════════════════════════════════

    /** Handle mouse pressed on the warehouse panel. Starts a slot press, handles
     *  double-click auto-deposit/withdraw and starts scrollbar drags. */
    public static boolean handleMousePressed(int mouseX, int mouseY,
                                             int width, int height, int button) {
        // Layout is recomputed first so hit tests match the current screen size.
        layout(width, height);
        LocalPlayer player = Minecraft.getInstance().player;
        // Press fields are reset before the checks, so even an ignored press (no player, or a
        // non-left button) cancels any drag in progress without sending a packet.
        pressing = true;
        pressButton = button;
        pressX  = mouseX;
        pressY  = mouseY;
        pressTime    = System.currentTimeMillis();
        pressOnSlot  = false;
        pressSource  = -1;
        pressIndex   = -1;
        dragging = false;
        if (player == null) return false;
        if (button != 0) {
            pressing = false;
            return false;
        }

        // Targets are tried in order: equipment, inventory, warehouse, then the two scrollbars.
        // Empty slots fall through, so a press on an empty equipment slot starts nothing.
        int equipIndex = equipSlotAt(mouseX, mouseY);
        if (equipIndex >= 0 && !armorStackAt(equipIndex).isEmpty()) {
            pressSource = SOURCE_ARMOR;
            pressIndex = equipIndex;
            pressOnSlot = true;
            return true;
        }
        int invIdx = gridIndexAt(mouseX, mouseY, invX, invY, INV_COLS, invRows,
                itemScrollRow, player.getInventory().items.size(), invSlot, invInner);
        if (invIdx >= 0 && !player.getInventory().getItem(invIdx).isEmpty()) {
            // Shift presses clear the pending click, so a shift-click never completes a
            // double-click and can only start a sweep.
            if (!Screen.hasShiftDown()) {
                long now = System.currentTimeMillis();
                if (lastClickSource == SOURCE_INVENTORY && invIdx == lastClickIndex
                        && now - lastClickTime <= DOUBLE_CLICK_MS) {
                    // The double-click fires the auto deposit at once. pressing is cleared so the
                    // release neither drags nor flashes, and the click memory is wiped so a third
                    // click starts a new pair.
                    sendAutoDeposit(invIdx);
                    lastClickSource = -1;
                    lastClickIndex = -1;
                    lastClickTime = 0;
                    pressing = false;
                    return true;
                }
                // First click of a possible pair. It still starts a normal press, so it can become
                // a drag.
                lastClickSource = SOURCE_INVENTORY;
                lastClickIndex = invIdx;
                lastClickTime = now;
            } else {
                lastClickSource = -1;
                lastClickIndex = -1;
                lastClickTime = 0;
            }
            pressSource = SOURCE_INVENTORY;
            pressIndex = invIdx;
            pressOnSlot = true;
            return true;
        }
        int whIdx = gridIndexAt(mouseX, mouseY, gridX, gridY, gridCols, gridRows,
                warehouseScrollRow, warehouseDataSize, gridSlot, gridInner);
        // Also bounded by the cached list itself, so get never goes out of range.
        if (whIdx >= 0 && whIdx < currentWarehouse.size()
                && !currentWarehouse.get(whIdx).isEmpty()) {
            if (!Screen.hasShiftDown()) {
                long now = System.currentTimeMillis();
                if (lastClickSource == SOURCE_WAREHOUSE && whIdx == lastClickIndex
                        && now - lastClickTime <= DOUBLE_CLICK_MS) {
                    sendAutoWithdraw(whIdx);
                    lastClickSource = -1;
                    lastClickIndex = -1;
                    lastClickTime = 0;
                    pressing = false;
                    return true;
                }
                lastClickSource = SOURCE_WAREHOUSE;
                lastClickIndex = whIdx;
                lastClickTime = now;
            } else {
                lastClickSource = -1;
                lastClickIndex = -1;
                lastClickTime = 0;
            }
            pressSource = SOURCE_WAREHOUSE;
            pressIndex = whIdx;
            pressOnSlot = true;
            return true;
        }
        int itemMax = itemMaxScroll(inventorySize());
        // The scrollbar hit area is 14 pixels wide, from 4 pixels left of the bar to past its
        // right edge, and is only active when scrolling is possible.
        if (itemMax > 0 && inside(mouseX, mouseY, itemBarX - 4, invY,
                SCROLLBAR_W + 10, invRows * invSlot)) {
            draggingItemBar = true;
            // The scroll position jumps at once to the clicked spot rather than waiting for
            // movement.
            setItemScrollFromMouse(mouseY, itemMax);
            return true;
        }
        int gridMax = gridMaxScroll(warehouseDataSize);
        if (gridMax > 0 && inside(mouseX, mouseY, gridBarX - 4, gridY,
                SCROLLBAR_W + 10, gridRows * gridSlot)) {
            draggingWarehouseBar = true;
            setWarehouseScrollFromMouse(mouseY, gridMax);
            return true;
        }
        // Nothing was hit, so false lets the caller handle the press elsewhere.
        pressing = false;
        return false;
    }

    /** Track mouse drag. Scrollbar drags follow the mouse; shift-drags sweep slots;
     *  a pressed stack becomes a drag once the cursor moves far enough or the press is held. */
    public static void handleMouseDragged(int mouseX, int mouseY) {
        // Scrollbar drags take precedence and use the bounds from the last layout call.
        if (draggingWarehouseBar) {
            setWarehouseScrollFromMouse(mouseY, gridMaxScroll(warehouseDataSize));
            return;
        }
        if (draggingItemBar) {
            setItemScrollFromMouse(mouseY, itemMaxScroll(inventorySize()));
            return;
        }
        // Sweeps start from inventory or warehouse slots only, never from equipment.
        if (pressing && pressOnSlot && (pressSource == SOURCE_INVENTORY || pressSource == SOURCE_WAREHOUSE)
                && (shiftSweep || Screen.hasShiftDown())) {
            shiftSweep = true;
            if (pressSource == SOURCE_INVENTORY) {
                // The pressed slot is sent on the first sweep event and the slot under the cursor
                // on each event; the set filters repeats, and -1 (no slot) is ignored.
                depositSweepSlot(pressIndex);
                int hoverIdx = gridIndexAt(mouseX, mouseY, invX, invY, INV_COLS, invRows,
                        itemScrollRow, inventorySize(), invSlot, invInner);
                depositSweepSlot(hoverIdx);
            } else {
                withdrawSweepSlot(pressIndex);
                int hoverIdx = gridIndexAt(mouseX, mouseY, gridX, gridY, gridCols, gridRows,
                        warehouseScrollRow, warehouseDataSize, gridSlot, gridInner);
                withdrawSweepSlot(hoverIdx);
            }
            return;
        }
        // A press turns into a drag once the squared distance exceeds 49: moving (5, 5) gives 50
        // and starts a drag, while (4, 4) gives 32 and does not, unless the press is older than
        // DRAG_TIME_MS.
        if (pressing && pressOnSlot && !dragging) {
            double dx = mouseX - pressX;
            double dy = mouseY - pressY;
            boolean farEnough = dx * dx + dy * dy > DRAG_DISTANCE_SQ;
            boolean longEnough = System.currentTimeMillis() - pressTime > DRAG_TIME_MS;
            if (farEnough || longEnough) {
                dragging = true;
                dragSource = pressSource;
                dragIndex = pressIndex;
                // A copy keeps the preview and the sent count fixed even if the live stack changes
                // during the drag.
                dragStack = stackAt(pressSource, pressIndex).copy();
            }
        }
    }

    /** Commit stack drops and clear drag state. */
    public static void handleMouseReleased(int mouseX, int mouseY, int button) {
        // Ending a sweep only clears it; its packets were already sent during the drag.
        if (shiftSweep && button == 0) {
            shiftSweep = false;
            SHIFT_SWEEP_SLOTS.clear();
        } else if (dragging && button == 0) {
            dragging = false;
            if (!dragStack.isEmpty()) {
                int equipIndex = equipSlotAt(mouseX, mouseY);
                int whIndex = gridIndexAt(mouseX, mouseY, gridX, gridY, gridCols, gridRows,
                        warehouseScrollRow, warehouseDataSize, gridSlot, gridInner);
                int invIndex = gridIndexAt(mouseX, mouseY, invX, invY, INV_COLS, invRows,
                        itemScrollRow, inventorySize(), invSlot, invInner);
                switch (dragSource) {
                    case SOURCE_INVENTORY -> {
                        if (equipIndex >= 0) {
                            PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                                    C2S_DfWarehouseAction.Action.EQUIP, dragIndex, equipIndex, dragStack.getCount()));
                        } else if (whIndex >= 0) {
                            PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                                    C2S_DfWarehouseAction.Action.DEPOSIT, dragIndex, whIndex, dragStack.getCount()));
                        } else if (invIndex >= 0 && invIndex != dragIndex) {
                            PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                                    C2S_DfWarehouseAction.Action.MOVE_INV, dragIndex, invIndex, dragStack.getCount()));
                        }
                    }
                    case SOURCE_WAREHOUSE -> {
                        if (equipIndex >= 0) {
                            PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                                    C2S_DfWarehouseAction.Action.EQUIP_WH, dragIndex, equipIndex, dragStack.getCount()));
                        } else if (invIndex >= 0) {
                            PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                                    C2S_DfWarehouseAction.Action.WITHDRAW, dragIndex, invIndex, dragStack.getCount()));
                        } else if (whIndex >= 0 && whIndex != dragIndex) {
                            PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                                    C2S_DfWarehouseAction.Action.MOVE_WH, dragIndex, whIndex, dragStack.getCount()));
                        }
                    }
                    // Equipment drops send a count of 0; dropping onto another equipment slot
                    // sends nothing.
                    case SOURCE_ARMOR -> {
                        if (invIndex >= 0) {
                            PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                                    C2S_DfWarehouseAction.Action.UNEQUIP, dragIndex, invIndex, 0));
                        } else if (whIndex >= 0) {
                            PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                                    C2S_DfWarehouseAction.Action.UNEQUIP_WH, dragIndex, whIndex, 0));
                        }
                    }
                }
            }
            dragStack = ItemStack.EMPTY;
        } else if (pressing && pressOnSlot && button == pressButton) {
            flashSource = pressSource;
            flashIndex = pressIndex;
            flashTime = System.currentTimeMillis();
        }
        // Cleared after every release, including scrollbar drags, so the next press starts fresh.
        pressing = false;
        dragSource = -1;
        dragIndex = -1;
        draggingWarehouseBar = false;
        draggingItemBar = false;
    }

    /**
     * Set.add returns false for a slot already swept, so each slot is sent at most once per sweep.
     */
    private static void depositSweepSlot(int invIdx) {
        if (invIdx >= 0 && SHIFT_SWEEP_SLOTS.add(invIdx)) {
            sendAutoDeposit(invIdx);
        }
    }

    /**
     * Reads the live stack again: an empty slot sends nothing and doesn't flash. The packet
     * carries the current count and -1 as the target because no destination slot is chosen here.
     */
    private static void sendAutoDeposit(int invIdx) {
        ItemStack stack = stackAt(SOURCE_INVENTORY, invIdx);
        if (stack.isEmpty()) return;
        PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                C2S_DfWarehouseAction.Action.DEPOSIT_AUTO, invIdx, -1, stack.getCount()));
        flashSource = SOURCE_INVENTORY;
        flashIndex = invIdx;
        flashTime = System.currentTimeMillis();
    }

    /**
     * Same per-sweep deduplication as depositSweepSlot, on warehouse indices.
     */
    private static void withdrawSweepSlot(int warehouseIndex) {
        if (warehouseIndex >= 0 && SHIFT_SWEEP_SLOTS.add(warehouseIndex)) {
            sendAutoWithdraw(warehouseIndex);
        }
    }

    /**
     * Reads from the cached warehouse list; an empty or out-of-range slot sends nothing.
     */
    private static void sendAutoWithdraw(int warehouseIndex) {
        ItemStack stack = stackAt(SOURCE_WAREHOUSE, warehouseIndex);
        if (stack.isEmpty()) return;
        PacketDistributor.sendToServer(new C2S_DfWarehouseAction(
                C2S_DfWarehouseAction.Action.WITHDRAW_AUTO, warehouseIndex, -1, stack.getCount()));
        flashSource = SOURCE_WAREHOUSE;
        flashIndex = warehouseIndex;
        flashTime = System.currentTimeMillis();
    }

    /** Handle mouse scroll for the warehouse and inventory grids. */
    public static void handleMouseScrolled(double mouseX, double mouseY,
                                           double delta, int width, int height) {
        // The warehouse area is checked before the inventory. signum makes any wheel delta move
        // exactly one row, so a delta of 3.0 still scrolls one row up, and the result is clamped
        // to 0..max.
        layout(width, height);
        if (inside(mouseX, mouseY, gridX, gridY, gridCols * gridSlot, gridRows * gridSlot)) {
            int gridMax = gridMaxScroll(warehouseDataSize);
            if (gridMax > 0) {
                warehouseScrollRow = Math.max(0, Math.min(gridMax,
                        warehouseScrollRow - (int) Math.signum(delta)));
            }
        } else if (inside(mouseX, mouseY, invX, invY, INV_COLS * invSlot, invRows * invSlot)) {
            int itemMax = itemMaxScroll(inventorySize());
            if (itemMax > 0) {
                itemScrollRow = Math.max(0, Math.min(itemMax,
                        itemScrollRow - (int) Math.signum(delta)));
            }
        }
    }

    /**
     * Inverts drawScrollbar's thumb math so the thumb centre follows the cursor. With 7 rows of 51
     * (track 357) and a maximum of 3, the thumb is 250 and the travel 107; a cursor 178.5 pixels
     * down gives ratio 0.5, and round(1.5) selects row 2.
     */
    private static void setWarehouseScrollFromMouse(double mouseY, int maxScrollRow) {
        if (maxScrollRow <= 0) return;
        int totalH = gridRows * gridSlot;
        int thumbH = Math.max(12, Math.round((float) totalH * gridRows / (gridRows + maxScrollRow)));
        int travel = Math.max(1, totalH - thumbH);
        float ratio = (float) (mouseY - gridY - thumbH / 2.0) / travel;
        warehouseScrollRow = Math.max(0, Math.min(maxScrollRow, Math.round(ratio * maxScrollRow)));
    }

    /**
     * Same mapping for the inventory bar, using invY from the most recent render.
     */
    private static void setItemScrollFromMouse(double mouseY, int maxScrollRow) {
        if (maxScrollRow <= 0) return;
        int totalH = invRows * invSlot;
        int thumbH = Math.max(12, Math.round((float) totalH * invRows / (invRows + maxScrollRow)));
        int travel = Math.max(1, totalH - thumbH);
        float ratio = (float) (mouseY - invY - thumbH / 2.0) / travel;
        itemScrollRow = Math.max(0, Math.min(maxScrollRow, Math.round(ratio * maxScrollRow)));
    }

    /**
     * Returns the live stack for a source and index, or EMPTY when there is no player or the index
     * is out of range for that source. Warehouse stacks come from the cached list rather than from
     * the player.
     */
    private static ItemStack stackAt(int source, int index) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (source == SOURCE_INVENTORY && player != null && index >= 0
                && index < player.getInventory().items.size()) {
            return player.getInventory().getItem(index);
        }
        if (source == SOURCE_WAREHOUSE && index >= 0 && index < currentWarehouse.size()) {
            return currentWarehouse.get(index);
        }
        if (source == SOURCE_ARMOR && player != null && index >= 0 && index < 6) {
            return armorStackAt(index);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Maps the six equipment indices to the player's slots in the order used by render and
     * hoveredStackAt.
     */
    private static ItemStack armorStackAt(int index) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return ItemStack.EMPTY;
        return switch (index) {
            case 0 -> player.getInventory().getArmor(3);
            case 1 -> player.getInventory().getArmor(2);
            case 2 -> player.getInventory().getArmor(1);
            case 3 -> player.getInventory().getArmor(0);
            case 4 -> player.getOffhandItem();
            case 5 -> player.getMainHandItem();
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Uses the same row and column math as render. The 2- to 10-pixel gaps between slots return
     * -1.
     */
    private static int equipSlotAt(int mouseX, int mouseY) {
        for (int i = 0; i < 6; i++) {
            int row = i / armorCols;
            int col = i % armorCols;
            int x = armorX + col * armorColumnStride;
            int y = armorY + row * armorRowStride;
            if (inside(mouseX, mouseY, x, y, armorInner, armorInner)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a point to a list index among the visible cells only. For example, with cols 8,
     * scrollRow 2 and slot 51 at x 428, a point 52 pixels in lands in local cell 1, which is index
     * 17. The size bound makes cells past the end of the list return -1.
     */
    private static int gridIndexAt(int mouseX, int mouseY, int baseX, int baseY,
                                   int cols, int rows, int scrollRow, int size,
                                   int slotSize, int innerSize) {
        int firstIndex = scrollRow * cols;
        int end = Math.min(size, firstIndex + cols * rows);
        for (int i = firstIndex; i < end; i++) {
            int local = i - firstIndex;
            int x = baseX + (local % cols) * slotSize;
            int y = baseY + (local / cols) * slotSize;
            if (inside(mouseX, mouseY, x, y, innerSize, innerSize)) return i;
        }
        return -1;
    }

    /**
     * Zero when there is no player, which makes itemMaxScroll return 0.
     */
    private static int inventorySize() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? 0 : player.getInventory().items.size();
    }

    /**
     * Rows needed (ceiling of size / 9) minus the visible rows: 36 stacks fill 4 rows, so with 4
     * visible rows the maximum is 0 and with 2 it is 2.
     */
    private static int itemMaxScroll(int size) {
        return Math.max(0, (size + INV_COLS - 1) / INV_COLS - invRows);
    }

    /**
     * Same rule for the warehouse: 100 slots over 8 columns need 13 rows, so with 7 visible rows
     * the maximum is 6.
     */
    private static int gridMaxScroll(int size) {
        return Math.max(0, (size + gridCols - 1) / gridCols - gridRows);
    }

    /**
     * Half-open rectangle test: the left and top edges count as inside, the right and bottom edges
     * don't.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }
}
