/*
 * Runs an in-game layout editor drawn on a fixed 960x540 reference canvas that is scaled and
 * centred in the real window. The editor lists registered screens on the right and lets the layout
 * elements of a chosen screen be moved, resized and rescaled inside a preview area. init computes
 * the scale and the bottom-bar buttons, then calcAreas sizes the list, the preview and the
 * toolbar. render, the mouse handlers and the hit tests all map raw mouse positions into the
 * reference space through the same offX, offY and uiScale. startEditing loads the stored layout,
 * fills in missing defaults, takes an undo snapshot and may build a live instance of the target
 * screen for the preview. Drags and sliders change editLayout directly; pre-save only copies and
 * flags it, save writes it through LayoutDataManager, and undo restores the last snapshot.
 */
package ralrator.DeltaForce.java.client.screen;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Holds two modes. With editingEntry null it shows only the screen list and the bottom bar. With
 * editingEntry set it also shows the preview contents and the toolbar, and it routes clicks to
 * elements.
 */
public class LayoutConfigScreen extends Screen {

    private static final int BG_COLOR = 0xFF0E1819;
    /**
     * Every position and size below is in this reference space, not in window pixels. render
     * scales the whole canvas by uiScale, and each input handler divides by uiScale to get back.
     */
    private static final float REF_WIDTH = 960f;
    private static final float REF_HEIGHT = 540f;

    /**
     * Sets the bar height. The bar's top, at 540 - 20 = 520, is also the y above which
     * mouseClicked starts testing the bottom buttons.
     */
    private static final int BOTTOM_BAR_H = 20;
    private static final int BOTTOM_BAR_COLOR = 0x30333333;

    private static final int PREVIEW_BG = 0x18000000;
    private static final int PREVIEW_BORDER = 0xFF555555;

    private static final int TOOLBAR_COLOR = 0x181E1E1E;
    private static final int TOOLBAR_SEP = 0xFF444444;

    private static final int HANDLE_COLOR = 0xCCFFFFFF;
    /**
     * Sets the side of the eight square resize handles. drawHandle and hitHandle both use it, so
     * the drawn squares and the clickable squares match.
     */
    private static final int HANDLE_SIZE = 6;

    /**
     * Sets the smallest drawn element width and height in reference pixels. mouseDragged also
     * turns it into the lowest scale an element can be shrunk to.
     */
    private static final int MIN_WIDGET = 16;
    private static final int SLIDER_BAR_H = 8;
    private static final int SLIDER_HANDLE_W = 6;

    /**
     * Holds the smaller of width/960 and height/540, so the whole canvas fits both ways. offX and
     * offY centre the leftover space.
     */
    private float uiScale;
    private int offX, offY;
    private int refW, refH;

    /**
     * Holds the preview rectangle in reference coordinates. Element positions and sizes are
     * fractions of prevW and prevH.
     */
    private int prevX, prevY, prevW, prevH;
    /**
     * Holds the preview's width over height, with the height floored at 1 so a zero height cannot
     * divide by zero.
     */
    private float previewAspect;

    private int toolbarY, toolbarH, toolbarX, toolbarW;
    private int lineY;

    private int saveBtnX, saveBtnY, saveBtnW, saveBtnH;
    private int cancelBtnX, cancelBtnY, cancelBtnW, cancelBtnH;
    private int undoBtnX, undoBtnY, undoBtnW, undoBtnH;
    private int exitBtnX, exitBtnY, exitBtnW, exitBtnH;

    /**
     * Holds the registry entries sorted by lower-cased display name. Row i is drawn at listAreaY +
     * i * ENTRY_H - listScrollY.
     */
    private final List<ClientScreenRegistry.Entry> screenEntries = new ArrayList<>();
    private int listAreaX, listAreaY, listAreaW, listAreaH;
    /**
     * Holds the list scroll offset in pixels. layoutListArea and mouseScrolled keep it between 0
     * and listMaxScroll.
     */
    private int listScrollY;
    private int listMaxScroll;
    private static final int ENTRY_H = 18;
    private static final int CFG_BTN_W = 40;

    /**
     * Marks edit mode when non-null. The toolbar, the save and undo buttons, preview clicks and
     * the Escape behaviour all check it.
     */
    private ClientScreenRegistry.Entry editingEntry;
    /**
     * Holds the live layout that drags and sliders change in place. Nothing is written to storage
     * until commitSave runs.
     */
    private LayoutDataManager.LayoutContainer editLayout;
    /**
     * Gives a flat view of editLayout.elements in map iteration order, used for drawing and hit
     * tests. It must be rebuilt whenever the map's contents are replaced.
     */
    private final List<LayoutEntry> editElementList = new ArrayList<>();

    /**
     * Holds an in-memory deep copy made by the pre-save button. Only the hasUnsavedPreSaves flag
     * is read by the exit path.
     */
    private LayoutDataManager.LayoutContainer preSaveBuffer;
    private boolean hasUnsavedPreSaves;
    /**
     * Stores the wall-clock millis of the last pre-save. renderToolbar flashes the button for the
     * first 2000 ms after it.
     */
    private long preSaveFlashStart;

    private LayoutEntry selectedWidget;
    /**
     * Holds a live instance of the target screen used to draw the preview. It stays null when the
     * entry has no class or building it threw.
     */
    private net.minecraft.client.gui.screens.Screen editingScreen;

    private LayoutEntry dragWidget;
    /**
     * Holds -1 for moving the whole element, or 0 to 7 for a handle going clockwise from the
     * top-left corner: 0 top-left, 1 top, 2 top-right, 3 right, 4 bottom-right, 5 bottom, 6
     * bottom-left, 7 left.
     */
    private int dragHandle = -1;
    /**
     * Holds the mouse position, relative position and scale captured at the press. Each drag event
     * recomputes the result from these values plus the total mouse movement, not from the previous
     * event.
     */
    private int dragStartMX, dragStartMY;
    private float dragStartRelX, dragStartRelY;
    private float dragStartScaleX, dragStartScaleY;

    /**
     * Holds the index of the toolbar slider being dragged, from 0 to 3, or -1 for none. While it
     * is set, mouseDragged feeds the slider instead of the element drag.
     */
    private int activeSlider = -1;

    /**
     * Holds the JSON of editLayout taken at startEditing, after each commitSave and after each
     * undo. undoSave rebuilds the elements from it.
     */
    private String undoSsnapJson;

    /**
     * Returns without doing anything unless a local player exists and its name equals one fixed
     * string; otherwise it replaces the current screen with a new editor.
     */
    public static void open() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !"ExampleDev".equals(player.getName().getString())) return;
        Minecraft.getInstance().setScreen(new LayoutConfigScreen());
    }

    public LayoutConfigScreen() {
        super(Component.translatable("screen.deltaforce.layout_config"));
    }

    @Override
    protected void init() {
        // For a 1920x1080 window, uiScale = min(2, 2) = 2 and both offsets are 0. For 1280x1080,
        // uiScale = min(1.333, 2) = 1.333, the width is filled, and offY = (1080 - 720) / 2 = 180.
        uiScale = Math.min((float) this.width / REF_WIDTH, (float) this.height / REF_HEIGHT);
        offX = (int) ((this.width - REF_WIDTH * uiScale) / 2f);
        offY = (int) ((this.height - REF_HEIGHT * uiScale) / 2f);
        // Lays everything out in these integer reference sizes. Window size only reaches the
        // layout through uiScale and the preview aspect in calcAreas.
        refW = (int) REF_WIDTH;
        refH = (int) REF_HEIGHT;

        // Places the buttons right to left from a 9-pixel right margin with 6-pixel gaps. Exit
        // starts at 960 - 9 - 60 = 891, undo at 825, cancel at 759 and save at 693, all at y =
        // 520.
        int barY = refH - BOTTOM_BAR_H;
        int btnW = 60;
        int btnH = 20;
        int gap = 6;
        int rm = 9;

        exitBtnX = refW - rm - btnW;
        exitBtnY = barY;
        exitBtnW = btnW;
        exitBtnH = btnH;

        undoBtnX = exitBtnX - gap - btnW;
        undoBtnY = barY;
        undoBtnW = btnW;
        undoBtnH = btnH;

        cancelBtnX = undoBtnX - gap - btnW;
        cancelBtnY = barY;
        cancelBtnW = btnW;
        cancelBtnH = btnH;

        saveBtnX = cancelBtnX - gap - btnW;
        saveBtnY = barY;
        saveBtnW = btnW;
        saveBtnH = btnH;

        // Refreshes the list before calcAreas, because layoutListArea clamps the scroll against
        // the number of entries.
        refreshScreenList();
        calcAreas();
    }

    private void calcAreas() {
        // Makes the list column 170 wide and 10 from the right edge. That gives listAreaX = 780
        // and listAreaH = 540 - 20 - 10 = 510.
        listAreaW = 170;
        listAreaX = refW - listAreaW - 10;
        listAreaY = 10;
        listAreaH = refH - BOTTOM_BAR_H - listAreaY;

        // Gives the left column the space up to 20 pixels before the list, which is 760 wide,
        // shared by the preview and the toolbar.
        int leftMaxW = listAreaX - 20;

        int totalLeftH = refH - BOTTOM_BAR_H - 10;
        // Gives the toolbar at least 70 pixels, or a fifth of the left column height. With
        // totalLeftH = 510, that is max(70, 102) = 102.
        toolbarH = Math.max(70, totalLeftH / 5);

        // Leaves 510 - 102 - 6 = 402 pixels for the preview, keeping room for the separator line
        // and the gaps below it.
        int maxPreviewH = totalLeftH - toolbarH - 6;

        // Takes the aspect from the real window, so the preview has the same shape as the game
        // screen. A zero height is floored to 1.
        float screenAspect = (float) width / Math.max(1, height);

        prevX = 10;
        prevY = 10;
        prevW = leftMaxW;
        // Fits the preview to the width first, then to the height if that is too tall. For 16:9,
        // 760 / 1.778 gives 427, which is over 402, so prevH = 402 and prevW = 714.
        prevH = (int) (prevW / screenAspect);

        if (prevH > maxPreviewH) {
            prevH = maxPreviewH;
            prevW = (int) (prevH * screenAspect);
        }

        previewAspect = (float) prevW / Math.max(1, prevH);

        // Draws a 1-pixel separator 2 below the preview and starts the toolbar 2 below that. In
        // the 16:9 case the toolbar runs from y = 416 to 518, just above the bar at 520.
        lineY = prevY + prevH + 2;
        toolbarY = lineY + 2;
        toolbarX = prevX;
        toolbarW = leftMaxW;

        layoutListArea();
    }

    private void layoutListArea() {
        // Sets the scroll range to the content height beyond the visible area. For 40 entries that
        // is 720 - 510 = 210; when the list fits, the range is 0.
        listMaxScroll = Math.max(0, screenEntries.size() * ENTRY_H - listAreaH);
        if (listScrollY > listMaxScroll) listScrollY = listMaxScroll;
        if (listScrollY < 0) listScrollY = 0;
    }

    private void refreshScreenList() {
        screenEntries.clear();
        screenEntries.addAll(ClientScreenRegistry.getAll());
        // Sorts by display name without regard to case, so the order does not depend on registry
        // order.
        screenEntries.sort(Comparator.comparing(e -> e.displayName().getString().toLowerCase()));
    }

    /**
     * Runs in order: load, fill in defaults, rebuild the flat list, then take the snapshot. The
     * undo point therefore already contains the default elements.
     */
    private void startEditing(ClientScreenRegistry.Entry entry) {
        editingEntry = entry;
        String modId = LayoutDataManager.extractModId(entry.id());
        String screenName = LayoutDataManager.extractScreenName(entry.id());

        editLayout = LayoutDataManager.load(modId, screenName);
        // Starts from an empty container when nothing is stored for this mod id and screen name.
        if (editLayout == null) editLayout = new LayoutDataManager.LayoutContainer();

        // Clears the pre-save, selection and slider state left from any previously edited screen.
        preSaveBuffer = null;
        hasUnsavedPreSaves = false;
        preSaveFlashStart = 0;
        selectedWidget = null;
        activeSlider = -1;

        ensureDefaultElements(entry);
        refreshEditElementList();
        createUndoSnapshot();

        editingScreen = null;
        // Builds the target screen through its no-argument constructor. Any exception, including a
        // wrong constructor or a failing init, is swallowed and leaves editingScreen null, so
        // render falls back to the drawn placeholders.
        if (entry.hasScreenClass()) {
            try {
                int tabIndex = getDfGuiTabIndex(entry.id());
                Screen screen = (Screen) entry.screenClass().getDeclaredConstructor().newInstance();

                // Sets the tab only for the tabbed main screen, and only when the id maps to a
                // known tab.
                if (screen instanceof DFGUI_MAIN df && tabIndex >= 0) {
                    setSelectedTab(df, tabIndex);
                }

                // Sizes the screen to the preview rectangle before init, so its widgets are laid
                // out for the preview size.
                screen.width = prevW;
                screen.height = prevH;
                screen.init(minecraft, prevW, prevH);
                editingScreen = screen;
            } catch (Exception ignored) {}
        }
    }

    /**
     * Maps preview entry ids to a tab index of the main screen. The plain id and the start id both
     * give tab 0, and any other id gives -1, meaning the tab is left alone.
     */
    private static int getDfGuiTabIndex(String entryId) {
        return switch (entryId) {
            case "dfgui_main" -> 0;
            case "dfgui_main_start" -> 0;
            case "dfgui_main_warehouse" -> 1;
            case "dfgui_main_operator" -> 2;
            case "dfgui_main_department" -> 3;
            case "dfgui_main_exchange" -> 4;
            case "dfgui_main_logistics" -> 5;
            case "dfgui_main_gunsmith" -> 6;
            default -> -1;
        };
    }

    /**
     * Writes the private int field named selectedTab through reflection. If the field is missing
     * or of another type, the exception is ignored and the screen keeps its own starting tab.
     */
    private static void setSelectedTab(DFGUI_MAIN screen, int tab) {
        try {
            Field f = DFGUI_MAIN.class.getDeclaredField("selectedTab");
            f.setAccessible(true);
            f.setInt(screen, tab);
        } catch (Exception ignored) {}
    }

    /**
     * Adds every registry default whose id is not yet in the loaded layout; stored entries are
     * never overwritten. Nothing happens when the entry has no default list.
     */
    private void ensureDefaultElements(ClientScreenRegistry.Entry entry) {
        if (entry.defaultElements() == null) return;
        for (LayoutEntry def : entry.defaultElements()) {
            if (!editLayout.elements.containsKey(def.id)) {
                // Copies field by field, so later edits change only the copy and not the
                // registry's default object. Each added element is turned on, whatever the default
                // says.
                LayoutEntry copy = new LayoutEntry();
                copy.id = def.id;
                copy.displayName = def.displayName;
                copy.anchorX = def.anchorX;
                copy.anchorY = def.anchorY;
                copy.offsetX = def.offsetX;
                copy.offsetY = def.offsetY;
                copy.relWidth = def.relWidth;
                copy.relHeight = def.relHeight;
                copy.scaleX = def.scaleX;
                copy.scaleY = def.scaleY;
                copy.enabled = true;
                editLayout.elements.put(def.id, copy);
            }
        }
    }

    /**
     * Discards all edit state without saving, returning to the list-only view. Unsaved changes in
     * editLayout are lost.
     */
    private void stopEditing() {
        editingEntry = null;
        editLayout = null;
        editElementList.clear();
        preSaveBuffer = null;
        hasUnsavedPreSaves = false;
        preSaveFlashStart = 0;
        selectedWidget = null;
        activeSlider = -1;
        dragWidget = null;
        dragHandle = -1;
        undoSsnapJson = null;
        editingScreen = null;
    }

    private void refreshEditElementList() {
        editElementList.clear();
        if (editLayout != null) {
            // Keeps the same LayoutEntry objects as the map, so changing an element through this
            // list changes the layout too.
            editElementList.addAll(editLayout.elements.values());
        }
    }

    /**
     * Copies the layout into a buffer and raises the unsaved flag that tryExit checks. It also
     * restarts the button flash timer. Storage is not touched.
     */
    private void preSaveToBuffer() {
        if (editLayout == null) return;
        preSaveBuffer = deepCopy(editLayout);
        hasUnsavedPreSaves = true;
        preSaveFlashStart = System.currentTimeMillis();
    }

    /**
     * Round-trips through Gson to get an independent copy of every serialised field. Later edits
     * to editLayout therefore do not reach the copy.
     */
    private LayoutDataManager.LayoutContainer deepCopy(LayoutDataManager.LayoutContainer src) {
        var gson = new Gson();
        return gson.fromJson(gson.toJson(src), LayoutDataManager.LayoutContainer.class);
    }

    /**
     * Writes editLayout itself, not preSaveBuffer. It then clears the pre-save state and takes a
     * new snapshot, so a later undo returns to what was just saved.
     */
    private void commitSave() {
        if (editingEntry == null || editLayout == null) return;
        String modId = LayoutDataManager.extractModId(editingEntry.id());
        String screenName = LayoutDataManager.extractScreenName(editingEntry.id());
        LayoutDataManager.save(modId, screenName, editLayout);
        preSaveBuffer = null;
        hasUnsavedPreSaves = false;
        preSaveFlashStart = 0;
        createUndoSnapshot();
    }

    private void createUndoSnapshot() {
        undoSsnapJson = jsonEncode(editLayout);
    }

    private String jsonEncode(LayoutDataManager.LayoutContainer c) {
        return new Gson().toJson(c);
    }

    /**
     * Restores into the existing elements map rather than swapping the container, so editLayout
     * keeps its identity. It does nothing when there is no snapshot or no layout.
     */
    private void undoSave() {
        if (undoSsnapJson == null || editLayout == null) return;
        var prev = new Gson().fromJson(undoSsnapJson, LayoutDataManager.LayoutContainer.class);
        if (prev != null) {
            // Creates new LayoutEntry objects for the restored elements. The selection is cleared
            // and the list rebuilt, because the old instances are no longer in the map.
            editLayout.elements.clear();
            editLayout.elements.putAll(prev.elements);
            refreshEditElementList();
            selectedWidget = null;
            // Retakes the snapshot, which now equals the restored state, so pressing undo again
            // gives the same result.
            createUndoSnapshot();
        }
    }

    private void tryExit() {
        // Asks for confirmation only when in edit mode with a pending pre-save; any other exit
        // closes at once.
        if (editingEntry != null && hasUnsavedPreSaves) {
            Minecraft.getInstance().setScreen(new ConfirmScreen(
                    result -> {
                        // Maps a true result to save-then-close and a false result to close
                        // without saving. Both paths clear the screen with setScreen(null).
                        if (result) { commitSave(); Minecraft.getInstance().setScreen(null); }
                        else { Minecraft.getInstance().setScreen(null); }
                    },
                    Component.translatable("gui.deltaforce.exit_confirm.title"),
                    Component.translatable("gui.deltaforce.exit_confirm.message"),
                    Component.translatable("gui.deltaforce.exit_confirm.save_quit"),
                    Component.translatable("gui.deltaforce.exit_confirm.discard_quit")
            ));
        } else {
            this.onClose();
        }
    }

    @Override
    public void onClose() {
        // Clears the edit state before the base class closes the screen.
        stopEditing();
        super.onClose();
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Fills the background across the whole real window before the transform, so the bands
        // outside the scaled canvas are covered too.
        g.fill(0, 0, this.width, this.height, BG_COLOR);

        // Applies the offset and scale to everything drawn until popPose, so all later coordinates
        // are reference coordinates.
        g.pose().pushPose();
        g.pose().translate(offX, offY, 0);
        g.pose().scale(uiScale, uiScale, 1.0f);

        // Maps the mouse into reference space the same way the input handlers do. With uiScale 2
        // and offX 0, a mouse x of 400 becomes 200.
        int smx = (int) ((mx - offX) / uiScale);
        int smy = (int) ((my - offY) / uiScale);

        g.fill(prevX, prevY, prevX + prevW, prevY + prevH, PREVIEW_BG);

        // Prefers the live screen preview. Without one, each element is drawn as a type-based
        // placeholder.
        if (editingScreen != null) {
            renderTransformedScreen(g, smx, smy, pt);
        } else if (editingEntry != null) {
            renderEditWidgets(g, smx, smy);
        }

        g.renderOutline(prevX, prevY, prevW, prevH, PREVIEW_BORDER);

        renderToolbar(g, smx, smy);
        renderScreenList(g, smx, smy);
        renderBottomBar(g, smx, smy);

        g.pose().popPose();
    }

    /**
     * Draws the whole editing screen once per enabled element, each time inside that element's
     * box. It does nothing when there are no elements.
     */
    private void renderTransformedScreen(GuiGraphics g, int smx, int smy, float pt) {
        if (editingScreen == null || editElementList.isEmpty()) return;

        for (LayoutEntry e : editElementList) {
            if (!e.enabled) continue;

            boolean isSel = e == selectedWidget;
            int ex = prevX + (int) (e.relX() * prevW);
            int ey = prevY + (int) (e.relY() * prevH);
            // Floors the outline size at MIN_WIDGET, while the rendered content below uses the
            // unfloored base size. For relWidth 0.5, prevW 714 and scaleX 1.2, ew = 428 and baseW
            // = 357, scaled to about 428.
            int ew = Math.max(MIN_WIDGET, (int) (e.relWidth * prevW * e.scaleX));
            int eh = Math.max(MIN_WIDGET, (int) (e.relHeight * prevH * e.scaleY));

            g.pose().pushPose();
            g.pose().translate(ex, ey, 0);
            g.pose().scale(e.scaleX, e.scaleY, 1.0f);

            int origW = editingScreen.width;
            int origH = editingScreen.height;
            int baseW = Math.max(1, (int) (e.relWidth * prevW));
            int baseH = Math.max(1, (int) (e.relHeight * prevH));
            // Temporarily shrinks the screen's width and height to the element's base size, so its
            // own layout code draws into that box. The screen gets mouse 0,0, so it shows no hover
            // state.
            editingScreen.width = baseW;
            editingScreen.height = baseH;

            editingScreen.render(g, 0, 0, pt);

            // Restores the preview size, so the next element and the hit tests see the original
            // dimensions.
            editingScreen.width = origW;
            editingScreen.height = origH;

            g.pose().popPose();

            int bc = isSel ? 0xFFEECC00 : 0x44666666;
            g.renderOutline(ex, ey, ew, eh, bc);
            if (isSel) {
                g.renderOutline(ex - 1, ey - 1, ew + 2, eh + 2, 0xAAEECC00);
                g.fill(ex, ey, ex + ew, ey + eh, 0x180088FF);
            }

            if (font != null) {
                String name = e.displayName;
                int nw = font.width(name);
                int labelX = ex + Math.max(0, (ew - nw) / 2);
                // Puts the label one line above the box, but never above the top of the preview.
                int labelY = ey - font.lineHeight - 1;
                if (labelY < prevY) labelY = prevY;
                g.fill(labelX - 2, labelY, labelX + nw + 2, labelY + font.lineHeight + 1, 0xCC101216);
                int lc = isSel ? 0xFFFFDD55 : 0xFF888888;
                g.drawString(font, name, labelX, labelY, lc, false);
            }

            if (isSel) {
                // Places the handles with the same index order and positions that hitHandle tests.
                int hs = HANDLE_SIZE;
                drawHandle(g, smx, smy, e, 0, ex, ey, hs);
                drawHandle(g, smx, smy, e, 1, ex + ew / 2 - hs / 2, ey, hs);
                drawHandle(g, smx, smy, e, 2, ex + ew - hs, ey, hs);
                drawHandle(g, smx, smy, e, 3, ex + ew - hs, ey + eh / 2 - hs / 2, hs);
                drawHandle(g, smx, smy, e, 4, ex + ew - hs, ey + eh - hs, hs);
                drawHandle(g, smx, smy, e, 5, ex + ew / 2 - hs / 2, ey + eh - hs, hs);
                drawHandle(g, smx, smy, e, 6, ex, ey + eh - hs, hs);
                drawHandle(g, smx, smy, e, 7, ex, ey + eh / 2 - hs / 2, hs);
            }
        }
    }

    /**
     * Draws selection and drag decoration only, without element content. Dragging uses a yellow
     * outline and selection an orange one.
     */
    private void renderElementOverlay(GuiGraphics g, int smx, int smy) {
        if (editElementList.isEmpty()) return;

        for (LayoutEntry e : editElementList) {
            if (!e.enabled) continue;

            int wx = prevX + (int) (e.relX() * prevW);
            int wy = prevY + (int) (e.relY() * prevH);
            int ww = Math.max(MIN_WIDGET, (int) (e.relWidth * prevW * e.scaleX));
            int wh = Math.max(MIN_WIDGET, (int) (e.relHeight * prevH * e.scaleY));

            boolean isSelected = e == selectedWidget;
            boolean isDragging = e == dragWidget;

            if (isSelected || isDragging) {
                g.fill(wx, wy, wx + ww, wy + wh, 0x2200AAFF);
            }

            if (isDragging) {
                g.renderOutline(wx - 1, wy - 1, ww + 2, wh + 2, 0xFFFFFF00);
            } else if (isSelected) {
                g.renderOutline(wx - 1, wy - 1, ww + 2, wh + 2, 0xFFFFAA00);
            } else {
                g.renderOutline(wx, wy, ww, wh, 0x22FFFFFF);
            }

            if (!isSelected && !isDragging) continue;

            int hs = HANDLE_SIZE;
            drawHandle(g, smx, smy, e, 0, wx, wy, hs);
            drawHandle(g, smx, smy, e, 1, wx + ww / 2 - hs / 2, wy, hs);
            drawHandle(g, smx, smy, e, 2, wx + ww - hs, wy, hs);
            drawHandle(g, smx, smy, e, 3, wx + ww - hs, wy + wh / 2 - hs / 2, hs);
            drawHandle(g, smx, smy, e, 4, wx + ww - hs, wy + wh - hs, hs);
            drawHandle(g, smx, smy, e, 5, wx + ww / 2 - hs / 2, wy + wh - hs, hs);
            drawHandle(g, smx, smy, e, 6, wx, wy + wh - hs, hs);
            drawHandle(g, smx, smy, e, 7, wx, wy + wh / 2 - hs / 2, hs);
        }
    }

    private void renderEditWidgets(GuiGraphics g, int smx, int smy) {
        for (LayoutEntry entry : editElementList) {
            if (!entry.enabled) continue;
            renderOneWidget(g, smx, smy, entry);
        }

        // Shows a centred hint on a faint backing when the edited screen has no elements.
        if (editElementList.isEmpty()) {
            Component hint = Component.translatable("gui.deltaforce.layout.no_elements");
            int hw = font.width(hint);
            g.fill(prevX + (prevW - hw) / 2 - 4, prevY + prevH / 2 - font.lineHeight - 2,
                    prevX + (prevW + hw) / 2 + 4, prevY + prevH / 2 + 4, 0x20000000);
            g.drawString(font, hint, prevX + (prevW - hw) / 2, prevY + prevH / 2 - font.lineHeight / 2, 0x88FFFFFF, false);
        }
    }

    private void renderOneWidget(GuiGraphics g, int smx, int smy, LayoutEntry entry) {
        int wx = prevX + (int) (entry.relX() * prevW);
        int wy = prevY + (int) (entry.relY() * prevH);
        int ww = Math.max(MIN_WIDGET, (int) (entry.relWidth * prevW * entry.scaleX));
        int wh = Math.max(MIN_WIDGET, (int) (entry.relHeight * prevH * entry.scaleY));

        boolean isSelected = entry == selectedWidget;
        boolean isDragging = entry == dragWidget;

        // Picks the placeholder style from the element id's type prefix, then draws the outline
        // and handles over it.
        HudElementType elemType = HudElementType.fromId(extractTypeId(entry.id));
        renderElementByType(g, wx, wy, ww, wh, elemType, isSelected, isDragging, entry);

        if (isDragging) {
            g.renderOutline(wx - 1, wy - 1, ww + 2, wh + 2, 0xFFFFFF00);
        } else if (isSelected) {
            g.renderOutline(wx - 1, wy - 1, ww + 2, wh + 2, 0xFFFFAA00);
        } else {
            g.renderOutline(wx, wy, ww, wh, 0x88FFFFFF);
        }

        if (isSelected || isDragging) {
            int hs = HANDLE_SIZE;
            drawHandle(g, smx, smy, entry, 0, wx, wy, hs);
            drawHandle(g, smx, smy, entry, 1, wx + ww / 2 - hs / 2, wy, hs);
            drawHandle(g, smx, smy, entry, 2, wx + ww - hs, wy, hs);
            drawHandle(g, smx, smy, entry, 3, wx + ww - hs, wy + wh / 2 - hs / 2, hs);
            drawHandle(g, smx, smy, entry, 4, wx + ww - hs, wy + wh - hs, hs);
            drawHandle(g, smx, smy, entry, 5, wx + ww / 2 - hs / 2, wy + wh - hs, hs);
            drawHandle(g, smx, smy, entry, 6, wx, wy + wh - hs, hs);
            drawHandle(g, smx, smy, entry, 7, wx, wy + wh / 2 - hs / 2, hs);
        }
    }

    /**
     * Returns the id with its last "_suffix" removed when the part before it is the id of a
     * HudElementType. For example, "foo_2" gives "foo" when some type has id "foo"; otherwise the
     * whole id is returned.
     */
    private String extractTypeId(String elementId) {
        if (elementId == null) return "custom_box";
        int idx = elementId.lastIndexOf('_');
        // Requires idx > 0, so an underscore in the first position is never treated as a
        // separator.
        if (idx > 0) {
            String prefix = elementId.substring(0, idx);
            for (HudElementType t : HudElementType.values()) {
                if (t.id.equals(prefix)) return prefix;
            }
        }
        return elementId;
    }

    private void renderElementByType(GuiGraphics g, int wx, int wy, int ww, int wh,
                                     HudElementType type, boolean selected, boolean dragging,
                                     LayoutEntry entry) {
        // Keeps the type colour's RGB and replaces its alpha by state. For a type colour of
        // 0xFF4488CC, a selected element gets 0x504488CC.
        int alpha = dragging ? 0x60 : (selected ? 0x50 : 0x35);
        int bg = (type.color & 0x00FFFFFF) | (alpha << 24);
        g.fill(wx, wy, wx + ww, wy + wh, bg);

        switch (type) {
            case HOTBAR -> renderHotbar(g, wx, wy, ww, wh);
            case HEALTH -> renderHearts(g, wx, wy, ww, wh, 0xFFFF4444);
            case ARMOR -> renderHearts(g, wx, wy, ww, wh, 0xFF888888);
            case HUNGER -> renderHearts(g, wx, wy, ww, wh, 0xFFCC8844);
            case CROSSHAIR -> renderCrosshair(g, wx, wy, ww, wh);
            case EXPERIENCE -> renderProgressBar(g, wx, wy, ww, wh, 0xFF44FF44);
            case BOSSBAR -> renderProgressBar(g, wx, wy, ww, wh, 0xFF880088);
            case CHAT -> renderChatPreview(g, wx, wy, ww, wh);
            case SCOREBOARD -> renderScoreboardPreview(g, wx, wy, ww, wh);
            case PLAYER_LIST -> renderPlayerListPreview(g, wx, wy, ww, wh);
            case ACTIONBAR -> renderActionBarPreview(g, wx, wy, ww, wh);
            case CONTAINER_SLOTS -> renderSlotGrid(g, wx, wy, ww, wh, 0xFF665544);
            case PLAYER_INVENTORY -> renderSlotGrid(g, wx, wy, ww, wh, 0xFF776655);
            case TITLE_LABEL -> renderTitlePreview(g, wx, wy, ww, wh);
            default -> renderSmartCustomBox(g, wx, wy, ww, wh, entry);
        }
    }

    /**
     * Chooses a placeholder by substrings of the lower-cased id, with the first match winning in
     * the order button, bar, title. So "top_title_bar" draws as a bar strip, not a title.
     */
    private void renderSmartCustomBox(GuiGraphics g, int x, int y, int w, int h, LayoutEntry entry) {
        String lowerId = entry.id != null ? entry.id.toLowerCase() : "";

        if (lowerId.contains("button") || lowerId.contains("btn")) {
            renderButtonGroup(g, x, y, w, h, lowerId);
        } else if (lowerId.contains("bar") || lowerId.contains("底栏") || lowerId.contains("bottom")) {
            renderBarStrip(g, x, y, w, h);
        } else if (lowerId.contains("title") || lowerId.contains("label") || lowerId.contains("标题")) {
            renderTitlePreview(g, x, y, w, h);
        } else {
            renderGenericPlaceholder(g, x, y, w, h, entry);
        }
    }

    private void renderButtonGroup(GuiGraphics g, int x, int y, int w, int h, String idHint) {
        // Try to guess button count from id
        int btnCount = 3;
        // Gives ids containing "mode" or the other listed substring four buttons instead of three.
        if (idHint.contains("mode") || idHint.contains("模式")) btnCount = 4;

        int gap = 2;
        // For w = 100 and three buttons, btnW = (100 - 8) / 3 = 30. btnH = min(h - 4, 20), and the
        // row starts at x + (100 - 94) / 2 = x + 3.
        int btnW = (w - (btnCount + 1) * gap) / btnCount;
        if (btnW < 6) btnW = 6;
        int btnH = Math.min(h - 4, btnW * 2 / 3);

        int startX = x + (w - (btnCount * btnW + (btnCount - 1) * gap)) / 2;
        int btnY = y + (h - btnH) / 2;

        for (int i = 0; i < btnCount; i++) {
            int bx = startX + i * (btnW + gap);
            // Stops once a button would pass the right edge. This can happen when btnW was raised
            // to the 6-pixel floor.
            if (bx + btnW > x + w) break;
            g.fill(bx, btnY, bx + btnW, btnY + btnH, 0xAA444444);
            g.renderOutline(bx, btnY, btnW, btnH, 0xFF777777);
            g.fill(bx + 1, btnY + 1, bx + btnW - 1, btnY + 2, 0x30FFFFFF);
        }
    }

    private void renderBarStrip(GuiGraphics g, int x, int y, int w, int h) {
        // Fills the full height unless h is under 4. In that case the 4-pixel bar is centred and
        // extends past the box.
        int barH = Math.max(4, h);
        int barY = y + (h - barH) / 2;
        g.fill(x, barY, x + w, barY + barH, 0xAA222222);
        g.fill(x, barY, x + w, barY + 1, 0x40FFFFFF);
        g.fill(x, barY + barH - 1, x + w, barY + barH, 0x40000000);
        // Add small segments
        if (w > 20) {
            // Draws four faint marks, each half a quarter-width long and starting an eighth of the
            // width into its quarter.
            int segW = w / 4;
            for (int s = 0; s < 4; s++) {
                int sx = x + s * segW + segW / 4;
                g.fill(sx, barY + barH / 2 - 1, sx + segW / 2, barY + barH / 2 + 1, 0x18FFFFFF);
            }
        }
    }

    private void renderGenericPlaceholder(GuiGraphics g, int x, int y, int w, int h, LayoutEntry entry) {
        // Dashed border
        for (int i = x + 1; i < x + w - 1; i += 4) {
            // Draws dashes of 2 pixels on and 2 off along each side, clipped with min so the last
            // dash stays inside the box.
            g.fill(i, y + 1, Math.min(i + 2, x + w - 1), y + 2, 0x44FFFFFF);
            g.fill(i, y + h - 2, Math.min(i + 2, x + w - 1), y + h - 1, 0x44FFFFFF);
        }
        for (int i = y + 1; i < y + h - 1; i += 4) {
            g.fill(x + 1, i, x + 2, Math.min(i + 2, y + h - 1), 0x44FFFFFF);
            g.fill(x + w - 2, i, x + w - 1, Math.min(i + 2, y + h - 1), 0x44FFFFFF);
        }

        // Falls back from display name to id to "?", and draws the label only when it fits with a
        // margin on both axes.
        String label = entry.displayName != null ? entry.displayName
                : (entry.id != null ? entry.id : "?");
        int tw = font.width(label);
        if (w > tw + 6 && h > font.lineHeight + 4) {
            g.fill(x + (w - tw) / 2 - 2, y + (h - font.lineHeight) / 2 - 1,
                    x + (w + tw) / 2 + 2, y + (h + font.lineHeight) / 2 + 1, 0x88000000);
            g.drawString(font, label, x + (w - tw) / 2, y + (h - font.lineHeight) / 2, 0x88CCCCCC, false);
        }
    }

    private void renderHotbar(GuiGraphics g, int x, int y, int w, int h) {
        int slots = 9;
        // Splits the width into 9 equal slots made square by the smaller of slot width and height.
        // Slot 4, the middle one, gets a white frame, and slots that would be under 2 pixels are
        // skipped.
        int slotW = w / slots;
        int slotH = Math.min(h, slotW);
        int startY = y + (h - slotH) / 2;
        int selectedSlot = 4;
        for (int i = 0; i < slots; i++) {
            int sx = x + i * slotW + 1;
            int sy = startY + 1;
            int sw = slotW - 2;
            int sh = slotH - 2;
            if (sw < 2 || sh < 2) continue;
            if (i == selectedSlot) g.fill(sx - 1, sy - 1, sx + sw + 1, sy + sh + 1, 0xFFFFFFFF);
            g.fill(sx, sy, sx + sw, sy + sh, 0x8B000000);
            int inner = Math.min(sw, sh) / 2;
            if (inner >= 2) {
                g.fill(sx + (sw - inner) / 2, sy + (sh - inner) / 2, sx + (sw + inner) / 2, sy + (sh + inner) / 2, 0x55888888);
            }
        }
    }

    private void renderHearts(GuiGraphics g, int x, int y, int w, int h, int color) {
        // For w = 100 and h = 24, heartSize = 10, maxHearts = 100 / 11 = 9 and hearts = 6.
        // rowCount is 2, and in each row the first 4 squares are coloured and the last 2 grey.
        int heartSize = Math.min(h, Math.max(3, w / 10));
        int maxHearts = w / (heartSize + 1);
        int hearts = Math.max(1, maxHearts * 3 / 4);
        int startX = x + (w - hearts * (heartSize + 1)) / 2;
        int rowH = heartSize + 2;
        int rowCount = h / rowH;
        // Draws at most two rows however tall the box is. A square that would leave the box is
        // skipped.
        for (int row = 0; row < Math.min(rowCount, 2); row++) {
            for (int i = 0; i < hearts; i++) {
                int hx = startX + i * (heartSize + 1);
                int hy = y + 2 + row * rowH;
                if (hx + heartSize > x + w || hy + heartSize > y + h) continue;
                if (i < hearts * 3 / 4) {
                    g.fill(hx, hy, hx + heartSize, hy + heartSize, color | 0xFF000000);
                } else {
                    g.fill(hx, hy, hx + heartSize, hy + heartSize, 0x66444444);
                }
            }
        }
    }

    private void renderCrosshair(GuiGraphics g, int x, int y, int w, int h) {
        int cx = x + w / 2;
        int cy = y + h / 2;
        // Makes each arm a third of the shorter side and leaves a gap of thick around the centre,
        // where a 2x2 yellow dot sits.
        int len = Math.min(w, h) / 3;
        int thick = Math.max(1, len / 4);
        g.fill(cx - thick / 2, cy - len, cx + thick / 2, cy - thick, 0xCC00FF00);
        g.fill(cx - thick / 2, cy + thick, cx + thick / 2, cy + len, 0xCC00FF00);
        g.fill(cx - len, cy - thick / 2, cx - thick, cy + thick / 2, 0xCC00FF00);
        g.fill(cx + thick, cy - thick / 2, cx + len, cy + thick / 2, 0xCC00FF00);
        g.fill(cx - 1, cy - 1, cx + 1, cy + 1, 0xFFFFFF00);
    }

    private void renderProgressBar(GuiGraphics g, int x, int y, int w, int h, int color) {
        int barH = Math.max(3, h / 3);
        int barY = y + (h - barH) / 2;
        g.fill(x + 1, barY, x + w - 1, barY + barH, 0xFF000000);
        // Always shows 60% fill, with faint 2-pixel stripes every 6 pixels inside the filled part.
        int fillW = (int) ((w - 2) * 0.6f);
        g.fill(x + 1, barY, x + 1 + fillW, barY + barH, color | 0xFF000000);
        for (int i = x + 5; i < x + fillW; i += 6) {
            g.fill(i, barY + 1, Math.min(i + 2, x + fillW), barY + barH - 1, 0x30FFFFFF);
        }
    }

    private void renderChatPreview(GuiGraphics g, int x, int y, int w, int h) {
        // Semi-transparent background
        g.fill(x, y, x + w, y + h, 0x80000000);
        // Dashed separator above the input box
        for (int i = x + 2; i < x + w - 2; i += 4) {
            g.fill(i, y + h - 16, Math.min(i + 2, x + w - 2), y + h - 15, 0x44FFFFFF);
        }
        // Stack of chat messages
        int lineH = Math.max(4, (h - 20) / 5);
        for (int i = 0; i < 4; i++) {
            int ly = y + 4 + i * (lineH + 1);
            if (ly + lineH > y + h - 16) break;
            int lw = (int) ((w - 8) * (0.5f + 0.5f * (4 - i) / 4f));
            g.fill(x + 4, ly, x + 4 + lw, ly + lineH, 0x30FFFFFF);
        }
        // Input box
        g.fill(x + 4, y + h - 12, x + w - 4, y + h - 4, 0x20FFFFFF);
    }

    private void renderScoreboardPreview(GuiGraphics g, int x, int y, int w, int h) {
        // Background
        g.fill(x, y, x + w, y + h, 0x88000000);
        // Header
        g.fill(x, y, x + w, y + Math.min(10, h / 4), 0xAA552200);
        // Score entries
        int rowH = Math.max(3, (h - 12) / 6);
        for (int i = 0; i < 5; i++) {
            int ry = y + 12 + i * (rowH + 1);
            if (ry + rowH > y + h) break;
            g.fill(x + 2, ry, x + w - 2, ry + rowH, i % 2 == 0 ? 0x18000000 : 0x08000000);
        }
    }

    private void renderPlayerListPreview(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0x88000000);
        // Player entries
        int rowH = Math.max(3, h / 8);
        for (int i = 0; i < 7; i++) {
            int ry = y + 2 + i * (rowH + 1);
            if (ry + rowH > y + h) break;
            // Avatar
            g.fill(x + 4, ry, x + 4 + rowH, ry + rowH, 0x40666666);
            // Name bar
            int nameLen = (int) ((w - rowH - 12) * (0.4f + 0.3f * ((i * 7 % 10) / 10f)));
            g.fill(x + rowH + 8, ry + rowH / 2 - 1, x + rowH + 8 + nameLen, ry + rowH / 2 + 1, 0x30FFFFFF);
        }
    }

    private void renderActionBarPreview(GuiGraphics g, int x, int y, int w, int h) {
        // Just show a text-like bar
        int barW = (int) (w * 0.6f);
        int barH = Math.max(3, h / 2);
        int barX = x + (w - barW) / 2;
        int barY = y + (h - barH) / 2;
        g.fill(barX, barY, barX + barW, barY + barH, 0xAA222222);
        g.fill(barX + 4, barY + 1, barX + barW - 4, barY + barH - 1, 0x40FFFFFF);
    }

    private void renderSlotGrid(GuiGraphics g, int x, int y, int w, int h, int bgColor) {
        // For w = 180 and h = 60, slotSize = min(14, min(20, 15)) = 14. That gives 180/16 = 11
        // columns and 60/16 = 3 rows, centred with 2-pixel spacing.
        int slotSize = Math.min(14, Math.min(w / 9, h / 4));
        int cols = Math.max(1, w / (slotSize + 2));
        int rows = Math.max(1, h / (slotSize + 2));
        int gridW = cols * (slotSize + 2);
        int gridH = rows * (slotSize + 2);
        int sx = x + (w - gridW) / 2;
        int sy = y + (h - gridH) / 2;

        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int slotX = sx + c * (slotSize + 2);
                int slotY = sy + r * (slotSize + 2);
                g.fill(slotX, slotY, slotX + slotSize, slotY + slotSize, bgColor | 0xFF000000);
                g.renderOutline(slotX, slotY, slotSize, slotSize, 0xFF555555);
            }
        }
    }

    private void renderTitlePreview(GuiGraphics g, int x, int y, int w, int h) {
        // Simple text-like bar
        int centerY = y + h / 2;
        int barH = Math.max(2, h / 3);
        g.fill(x + 4, centerY - barH / 2, x + w - 4, centerY + barH / 2, 0x60777777);
        g.fill(x + 8, centerY - barH / 2, x + w - 8, centerY - barH / 2 + 1, 0x40CCCCCC);
        g.fill(x + 8, centerY + barH / 2 - 1, x + w - 8, centerY + barH / 2, 0x40CCCCCC);
    }

    private void drawHandle(GuiGraphics g, int smx, int smy, LayoutEntry e, int hidx, int hx, int hy, int hs) {
        // Uses the same half-open bounds as hitHandle, so a handle lights up exactly where a click
        // would grab it.
        boolean hover = smx >= hx && smx < hx + hs && smy >= hy && smy < hy + hs;
        g.fill(hx, hy, hx + hs, hy + hs, hover ? 0xFFFFFF00 : HANDLE_COLOR);
    }

    private void renderToolbar(GuiGraphics g, int smx, int smy) {
        // Draws the toolbar only in edit mode; outside edit mode the area is left empty.
        if (editingEntry == null) return;

        g.fill(toolbarX, lineY, toolbarX + toolbarW, lineY + 1, TOOLBAR_SEP);
        g.fill(toolbarX, toolbarY, toolbarX + toolbarW, toolbarY + toolbarH, TOOLBAR_COLOR);

        int pad = 6;
        int innerX = toolbarX + pad;
        int innerW = toolbarW - pad * 2;
        int innerY = toolbarY + pad;
        int innerH = toolbarH - pad * 2;

        // Gives 70% of the inner width to two slider columns and the rest, minus 4, to the right
        // area. With toolbarW 760, innerW = 748, sliderAreaW = 523, colW = 257 and rightAreaW =
        // 221.
        int sliderAreaW = innerW * 7 / 10;
        int rightAreaX = innerX + sliderAreaW + 4;
        int rightAreaW = innerW - sliderAreaW - 4;

        int colW = (sliderAreaW - 8) / 2;

        int col1 = innerX;
        int col2 = col1 + colW + 8;

        // With toolbarH 102, innerH = 90 and rowH = 86 / 2 - 2 = 41, so the second row starts 45
        // pixels below the first.
        int rowH = ((innerH - 4) / 2) - 2;
        int row1Y = innerY;
        int row2Y = innerY + rowH + 4;

        // Maps scale 0.3 to 3.0 onto slider positions 0 to 1; scale 1.0 sits at (1 - 0.3) / 2.7 ≈
        // 0.26. The position sliders show relX and relY directly, and without a selection all four
        // sit at 0.5.
        float sxVal = (selectedWidget != null) ? (selectedWidget.scaleX - 0.3f) / 2.7f : 0.5f;
        float syVal = (selectedWidget != null) ? (selectedWidget.scaleY - 0.3f) / 2.7f : 0.5f;
        float xVal = (selectedWidget != null) ? selectedWidget.relX() : 0.5f;
        float yVal = (selectedWidget != null) ? selectedWidget.relY() : 0.5f;

        String sxStr = (selectedWidget != null) ? String.format("x%.1f", selectedWidget.scaleX) : "-";
        String syStr = (selectedWidget != null) ? String.format("x%.1f", selectedWidget.scaleY) : "-";
        String xStr = (selectedWidget != null) ? String.format("%.2f", selectedWidget.relX()) : "-";
        String yStr = (selectedWidget != null) ? String.format("%.2f", selectedWidget.relY()) : "-";

        int labelY1 = row1Y;
        drawToolbarLabel(g, Component.literal("X缩放"), sxStr, col1, labelY1, colW);
        drawToolbarLabel(g, Component.literal("Y缩放"), syStr, col2, labelY1, colW);
        int sliderY1 = labelY1 + font.lineHeight + 1;
        renderInteractiveSlider(g, smx, smy, col1, sliderY1, colW, SLIDER_BAR_H, sxVal, 0);
        renderInteractiveSlider(g, smx, smy, col2, sliderY1, colW, SLIDER_BAR_H, syVal, 1);

        int labelY2 = row2Y;
        drawToolbarLabel(g, Component.translatable("gui.deltaforce.layout.pos_x"), xStr, col1, labelY2, colW);
        drawToolbarLabel(g, Component.translatable("gui.deltaforce.layout.pos_y"), yStr, col2, labelY2, colW);
        int sliderY2 = labelY2 + font.lineHeight + 1;
        renderInteractiveSlider(g, smx, smy, col1, sliderY2, colW, SLIDER_BAR_H, xVal, 2);
        renderInteractiveSlider(g, smx, smy, col2, sliderY2, colW, SLIDER_BAR_H, yVal, 3);

        // Right area: pre-save button + selection info
        int rightCY = innerY + innerH / 2 - 8;

        // Current selection label
        int selLabelH = font.lineHeight + 2;
        // Shows either the selected element's name after a fixed prefix or a fixed no-selection
        // text. It is centred in the right area, but starts at the area's left edge when it is too
        // wide.
        String selLabel = (selectedWidget != null) ? "当前: " + selectedWidget.displayName : "未选中元素";
        int slw = font.width(selLabel);
        g.drawString(font, selLabel, rightAreaX + (rightAreaW - Math.min(slw, rightAreaW)) / 2, rightCY - selLabelH, 0xFFAACCEE, false);

        // Pre-save button
        int psBtnW = Math.min(80, rightAreaW);
        int psBtnH = 16;
        int psBtnX = rightAreaX + (rightAreaW - psBtnW) / 2;
        int psBtnY = rightCY + 2;
        boolean psHover = smx >= psBtnX && smx < psBtnX + psBtnW && smy >= psBtnY && smy < psBtnY + psBtnH;
        int psBg;
        // For 2000 ms after a pre-save, the button alternates every 300 ms: bright for 0-299, dim
        // for 300-599 and so on. After that it stays dim orange until a save clears the flag.
        if (hasUnsavedPreSaves) {
            long elapsed = System.currentTimeMillis() - preSaveFlashStart;
            boolean flash = elapsed < 2000 && (elapsed / 300) % 2 == 0;
            psBg = flash ? (psHover ? 0xC0FFAA00 : 0x90FFAA00) : (psHover ? 0x80FF8800 : 0x50FF8800);
        } else {
            psBg = psHover ? 0x603366CC : 0x403366CC;
        }
        g.fill(psBtnX, psBtnY, psBtnX + psBtnW, psBtnY + psBtnH, psBg);
        // Adds a leading diamond marker while a pre-save is waiting to be committed.
        String psStr = hasUnsavedPreSaves ? "◆预保存" : "预保存";
        int psTextW = font.width(psStr);
        g.drawString(font, psStr, psBtnX + (psBtnW - psTextW) / 2, psBtnY + (psBtnH - font.lineHeight) / 2, 0xFFFFFFFF, false);

        // Selected widget details (bottom row)
        if (selectedWidget != null) {
            int infoY = innerY + innerH - font.lineHeight - 2;
            String info = String.format("位:(%.3f,%.3f) 尺:%.3fx%.3f 缩XY:%.2f/%.2f",
                    selectedWidget.relX(), selectedWidget.relY(),
                    selectedWidget.relWidth, selectedWidget.relHeight,
                    selectedWidget.scaleX, selectedWidget.scaleY);
            int iw = font.width(info);
            // Switches to a shorter format with Latin labels when the first one is wider than the
            // inner width. The result is not cut further.
            if (iw > innerW) {
                info = String.format("X:%.3f Y:%.3f W:%.3f H:%.3f SX:%.2f SY:%.2f",
                        selectedWidget.relX(), selectedWidget.relY(),
                        selectedWidget.relWidth, selectedWidget.relHeight,
                        selectedWidget.scaleX, selectedWidget.scaleY);
            }
            g.drawString(font, info, innerX, infoY, 0x88CCCCCC, false);
        }
    }

    private void drawToolbarLabel(GuiGraphics g, Component label, String value, int x, int y, int maxW) {
        String text = label.getString() + ": " + value;
        int tw = font.width(text);
        // Drops the value and shows only the label when both do not fit in the column width.
        if (tw > maxW) text = label.getString();
        g.drawString(font, text, x, y, 0xFFCCCCCC, false);
    }

    private void renderInteractiveSlider(GuiGraphics g, int smx, int smy, int x, int y, int w, int h, float val, int sliderIndex) {
        boolean isActive = activeSlider == sliderIndex;
        g.fill(x, y, x + w, y + h, 0xFF222222);

        // Expects val in the 0 to 1 range, so the fill width is val * w; ticks mark the quarters
        // of the track.
        int fillW = (int) (val * w);
        int fillColor = isActive ? 0xFF5577AA : 0xFF444466;
        if (fillW > 0) {
            g.fill(x, y, x + fillW, y + h, fillColor);
        }

        for (int i = 1; i < 4; i++) {
            int tx = x + w * i / 4;
            g.fill(tx, y, tx + 1, y + h, 0x30FFFFFF);
        }

        // Centres the handle on the end of the fill, then clamps it so it never passes either end
        // of the track.
        int handleX = x + fillW - SLIDER_HANDLE_W / 2;
        handleX = Math.max(x, Math.min(x + w - SLIDER_HANDLE_W, handleX));
        g.fill(handleX, y - 1, handleX + SLIDER_HANDLE_W, y + h + 1, isActive ? 0xFFFFFF00 : 0xFF999999);

        String valStr;
        // Shows sliders 0 and 1 as a scale (0.3 + val * 2.7, one decimal) and the position sliders
        // as the raw fraction (two decimals).
        if (sliderIndex == 0 || sliderIndex == 1) {
            valStr = String.format("%.1f", 0.3f + val * 2.7f);
        } else {
            valStr = String.format("%.2f", val);
        }
        int vw = font.width(valStr);
        g.drawString(font, valStr, x + w + 2, y + (h - font.lineHeight) / 2, 0xFF888888, false);
    }

    private void renderScreenList(GuiGraphics g, int mx, int my) {
        g.fill(listAreaX, listAreaY, listAreaX + listAreaW, listAreaY + listAreaH, 0x18000000);

        // Draws only rows from the first visible index up to the one past the last partly visible
        // row. With scroll 40, visS = 2 and oY = 10 - 4 = 6, so row 2 starts 4 pixels above the
        // list top.
        int visS = listScrollY / ENTRY_H;
        int visE = Math.min(screenEntries.size(), (listScrollY + listAreaH) / ENTRY_H + 1);
        int oY = listAreaY - (listScrollY % ENTRY_H);

        for (int i = visS; i < visE; i++) {
            int y = oY + (i - visS) * ENTRY_H;
            renderScreenEntry(g, mx, my, screenEntries.get(i), y);
        }
    }

    private void renderScreenEntry(GuiGraphics g, int mx, int my, ClientScreenRegistry.Entry entry, int y) {
        boolean hover = mx >= listAreaX && mx < listAreaX + listAreaW && my >= y && my < y + ENTRY_H;
        boolean editing = editingEntry != null && editingEntry.id().equals(entry.id());

        // Gives the row being edited a blue tint that takes precedence over the hover tint.
        if (editing) g.fill(listAreaX, y, listAreaX + listAreaW, y + ENTRY_H, 0x3000AAFF);
        else if (hover) g.fill(listAreaX, y, listAreaX + listAreaW, y + ENTRY_H, 0x20FFFFFF);

        String name = entry.displayName().getString();
        // Shortens names that are just the raw id: "container.chest" becomes "chest", and "a.b.c"
        // becomes "c".
        if (name.equals(entry.id()) && entry.id().startsWith("container.")) {
            name = entry.id().substring("container.".length());
        } else if (name.equals(entry.id()) && entry.id().contains(".")) {
            name = entry.id().substring(entry.id().lastIndexOf('.') + 1);
        }
        // Estimates the character limit from the width of "W". If "W" is 6 wide, the limit is (170
        // - 40 - 6) / 6 = 20, and longer names become 19 characters plus "...".
        int mc = (listAreaW - CFG_BTN_W - 6) / Math.max(1, font.width("W"));
        if (name.length() > mc) name = name.substring(0, mc - 1) + "...";
        g.drawString(font, name, listAreaX + 4, y + (ENTRY_H - font.lineHeight) / 2, 0xFFCCCCCC, false);

        // Puts the configure button at the same position mouseClicked tests: 4 from the right
        // edge, inset 2 from the row's top and bottom.
        int bx = listAreaX + listAreaW - CFG_BTN_W - 4;
        int by = y + 2;
        int bh = ENTRY_H - 4;
        boolean bhvr = mx >= bx && mx < bx + CFG_BTN_W && my >= by && my < by + bh;
        g.fill(bx, by, bx + CFG_BTN_W, by + bh, bhvr ? 0x603366CC : 0x403366CC);
        Component bl = Component.translatable("screen.deltaforce.layout_config.configure");
        int bw = font.width(bl);
        g.drawString(font, bl, bx + (CFG_BTN_W - bw) / 2, by + (bh - font.lineHeight) / 2, 0xFFFFFFFF, false);
    }

    private void renderBottomBar(GuiGraphics g, int mx, int my) {
        int barY = refH - BOTTOM_BAR_H;
        g.fill(0, barY, refW, refH, BOTTOM_BAR_COLOR);

        // Shows save and undo as disabled outside edit mode, while cancel and exit stay enabled.
        // Disabled buttons never show hover.
        boolean he = editingEntry != null;
        drawBottomBtn(g, mx, my, saveBtnX, saveBtnY, saveBtnW, saveBtnH, Component.translatable("screen.deltaforce.settings.save"), he);
        drawBottomBtn(g, mx, my, cancelBtnX, cancelBtnY, cancelBtnW, cancelBtnH, Component.translatable("screen.deltaforce.settings.cancel"), true);
        drawBottomBtn(g, mx, my, undoBtnX, undoBtnY, undoBtnW, undoBtnH, Component.translatable("screen.deltaforce.settings.undo"), he);
        drawBottomBtn(g, mx, my, exitBtnX, exitBtnY, exitBtnW, exitBtnH, Component.translatable("screen.deltaforce.settings.exit"), true);
    }

    private void drawBottomBtn(GuiGraphics g, int mx, int my, int x, int y, int w, int h, Component t, boolean ena) {
        boolean hv = ena && mx >= x && mx < x + w && my >= y && my < y + h;
        g.fill(x, y, x + w, y + h, ena ? (hv ? 0x60FFFFFF : 0x30FFFFFF) : 0x15FFFFFF);
        int tw = font.width(t);
        g.drawString(font, t, x + (w - tw) / 2, y + (h - font.lineHeight) / 2, ena ? 0xFFFFFFFF : 0x66FFFFFF, false);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Handles only the left button here; every other button goes to the base class.
        if (btn != 0) return super.mouseClicked(mx, my, btn);

        int smx = (int) ((mx - offX) / uiScale);
        int smy = (int) ((my - offY) / uiScale);

        // Tests the bottom-bar buttons only below the bar's top edge. A click there that misses
        // every button falls through to the later checks.
        if (smy >= refH - BOTTOM_BAR_H) {
            if (inRect(smx, smy, saveBtnX, saveBtnY, saveBtnW, saveBtnH)) {
                // Consumes the click even outside edit mode, where it does nothing.
                if (editingEntry != null) commitSave();
                return true;
            }
            if (inRect(smx, smy, cancelBtnX, cancelBtnY, cancelBtnW, cancelBtnH)) {
                // In edit mode, leaves edit mode without saving; otherwise behaves like exit.
                if (editingEntry != null) { stopEditing(); return true; }
                tryExit(); return true;
            }
            if (inRect(smx, smy, undoBtnX, undoBtnY, undoBtnW, undoBtnH)) { undoSave(); return true; }
            if (inRect(smx, smy, exitBtnX, exitBtnY, exitBtnW, exitBtnH)) { tryExit(); return true; }
        }

        // Consumes every toolbar click, even one that hits nothing, so clicks there never clear
        // the selection.
        if (editingEntry != null && smy >= toolbarY && smy < toolbarY + toolbarH
                && smx >= toolbarX && smx < toolbarX + toolbarW) {
            int pad = 6;
            int innerX = toolbarX + pad;
            int innerW = toolbarW - pad * 2;
            int innerY = toolbarY + pad;
            int innerH = toolbarH - pad * 2;
            int sliderAreaW = innerW * 7 / 10;
            int rightAreaX = innerX + sliderAreaW + 4;
            int rightAreaW = innerW - sliderAreaW - 4;

            // Check slider clicks first
            int sliderResult = checkSliderClick(smx, smy);
            if (sliderResult >= 0) {
                activeSlider = sliderResult;
                applySliderValue(smx, smy, sliderResult);
                return true;
            }

            // Repeats renderToolbar's button geometry. If the button moves in one method, it must
            // move in the other too.
            int rightCY = innerY + innerH / 2 - 8;
            int psBtnW = Math.min(80, rightAreaW);
            int psBtnH = 16;
            int psBtnX = rightAreaX + (rightAreaW - psBtnW) / 2;
            int psBtnY = rightCY + 2;
            if (inRect(smx, smy, psBtnX, psBtnY, psBtnW, psBtnH)) { preSaveToBuffer(); return true; }
            return true;
        }

        ClientScreenRegistry.Entry le = findListEntry(smx, smy);
        if (le != null) {
            // Recomputes the row's y the same way renderScreenList places it. Only the configure
            // button starts editing; a click elsewhere on a row does nothing here.
            int idx = screenEntries.indexOf(le);
            int y = listAreaY + idx * ENTRY_H - listScrollY;
            int bx = listAreaX + listAreaW - CFG_BTN_W - 4;
            int bh = ENTRY_H - 4;
            if (smx >= bx && smx < bx + CFG_BTN_W && smy >= y + 2 && smy < y + 2 + bh) {
                startEditing(le);
                return true;
            }
        }

        if (editingEntry != null && inPreview(smx, smy)) {
            // With a live preview, only the selected element's handles are tested, followed by the
            // topmost element under the cursor. A miss clears the selection and the click is still
            // consumed.
            if (editingScreen != null) {
                for (LayoutEntry e : editElementList) {
                    if (!e.enabled || e != selectedWidget) continue;
                    int wx = prevX + (int) (e.relX() * prevW);
                    int wy = prevY + (int) (e.relY() * prevH);
                    int ww = Math.max(MIN_WIDGET, (int) (e.relWidth * prevW * e.scaleX));
                    int wh = Math.max(MIN_WIDGET, (int) (e.relHeight * prevH * e.scaleY));

                    int h = hitHandle(smx, smy, wx, wy, ww, wh);
                    if (h >= 0) {
                        dragWidget = e;
                        dragHandle = h;
                        dragStartMX = smx;
                        dragStartMY = smy;
                        dragStartRelX = e.relX();
                        dragStartRelY = e.relY();
                        dragStartScaleX = e.scaleX;
                        dragStartScaleY = e.scaleY;
                        selectedWidget = e;
                        return true;
                    }
                }
                LayoutEntry clicked = findElementAtPosition(smx, smy);
                if (clicked != null) {
                    dragWidget = clicked;
                    dragHandle = -1;
                    dragStartMX = smx;
                    dragStartMY = smy;
                    dragStartRelX = clicked.relX();
                    dragStartRelY = clicked.relY();
                    dragStartScaleX = clicked.scaleX;
                    dragStartScaleY = clicked.scaleY;
                    selectedWidget = clicked;
                } else {
                    selectedWidget = null;
                }
                return true;
            }
            // Returns handlePreviewClick's result directly. A miss there returns false without
            // passing the click to the base class.
            return handlePreviewClick(smx, smy);
        }

        // Clears the selection when a click in edit mode lands outside every area handled above.
        if (editingEntry != null) selectedWidget = null;
        return super.mouseClicked(mx, my, btn);
    }

    private LayoutEntry findElementAtPosition(int smx, int smy) {
        // Walks the list backwards so the element drawn last, which is on top, wins when elements
        // overlap.
        for (int i = editElementList.size() - 1; i >= 0; i--) {
            LayoutEntry e = editElementList.get(i);
            if (!e.enabled) continue;
            int wx = prevX + (int) (e.relX() * prevW);
            int wy = prevY + (int) (e.relY() * prevH);
            int ww = Math.max(MIN_WIDGET, (int) (e.relWidth * prevW * e.scaleX));
            int wh = Math.max(MIN_WIDGET, (int) (e.relHeight * prevH * e.scaleY));
            if (smx >= wx && smx < wx + ww && smy >= wy && smy < wy + wh) {
                return e;
            }
        }
        return null;
    }

    /**
     * Starts a whole-element move by recording the mouse, position and scale at the press; it does
     * not change the selection.
     */
    private void startDragElement(LayoutEntry e, int smx, int smy) {
        dragWidget = e;
        dragHandle = -1;
        dragStartMX = smx;
        dragStartMY = smy;
        dragStartRelX = e.relX();
        dragStartRelY = e.relY();
        dragStartScaleX = e.scaleX;
        dragStartScaleY = e.scaleY;
    }

    /** Returns slider index (0=sx,1=sy,2=rx,3=ry) or -1 */
    private int checkSliderClick(int smx, int smy) {
        int pad = 6;
        int innerX = toolbarX + pad;
        int innerW = toolbarW - pad * 2;
        int sliderAreaW = innerW * 7 / 10;
        int innerY = toolbarY + pad;
        int innerH = toolbarH - pad * 2;
        int colW = (sliderAreaW - 8) / 2;
        int rowH = ((innerH - 4) / 2) - 2;
        int row1Y = innerY;
        int row2Y = innerY + rowH + 4;
        int col1 = innerX;
        int col2 = col1 + colW + 8;

        int sliderY1 = row1Y + font.lineHeight + 1;
        int sliderY2 = row2Y + font.lineHeight + 1;
        int sh = SLIDER_BAR_H;

        // Accepts clicks 2 pixels above and below each track. Horizontally it reaches 20 pixels
        // past the track over the value text, where applySliderValue clamps to the maximum.
        if (smy >= sliderY1 - 2 && smy <= sliderY1 + sh + 2) {
            // Tests column 1 first, so the 12 pixels where its widened range overlaps column 2
            // count as column 1. With colW 257, column 2 starts at col1 + 265 while column 1
            // reaches col1 + 276.
            if (smx >= col1 && smx < col1 + colW + 20) return 0;
            if (smx >= col2 && smx < col2 + colW + 20) return 1;
        }
        if (smy >= sliderY2 - 2 && smy <= sliderY2 + sh + 2) {
            if (smx >= col1 && smx < col1 + colW + 20) return 2;
            if (smx >= col2 && smx < col2 + colW + 20) return 3;
        }
        return -1;
    }

    private void applySliderValue(int smx, int smy, int sliderIndex) {
        // Does nothing without a selection, but mouseClicked still records the slider as active.
        if (selectedWidget == null) return;
        int pad = 6;
        int innerX = toolbarX + pad;
        int innerW = toolbarW - pad * 2;
        int sliderAreaW = innerW * 7 / 10;
        int colW = (sliderAreaW - 8) / 2;
        int col1 = innerX;
        int col2 = col1 + colW + 8;

        int sliderX;
        int sliderW;
        switch (sliderIndex) {
            case 0, 2 -> { sliderX = col1; sliderW = colW; }
            case 1, 3 -> { sliderX = col2; sliderW = colW; }
            default -> { return; }
        }

        // Takes the fraction of the track left of the mouse, clamped to 0 to 1. The width is
        // floored at 1 to avoid dividing by zero.
        float t = clamp((float) (smx - sliderX) / Math.max(1, sliderW), 0.0f, 1.0f);

        switch (sliderIndex) {
            // Maps t = 0 to scale 0.3 and t = 1 to scale 3.0.
            case 0 -> selectedWidget.scaleX = 0.3f + t * 2.7f;
            case 1 -> selectedWidget.scaleY = 0.3f + t * 2.7f;
            // Stores the position as t minus the anchor, the same form mouseDragged uses. Unlike a
            // body drag, this does not limit the right edge to the preview.
            case 2 -> selectedWidget.offsetX = t - selectedWidget.anchorX;
            case 3 -> selectedWidget.offsetY = t - selectedWidget.anchorY;
        }
    }

    private boolean inPreview(int mx, int my) {
        return mx >= prevX && mx < prevX + prevW && my >= prevY && my < prevY + prevH;
    }

    /**
     * Handles preview clicks when there is no live screen. It tests the selected element's handles
     * first, then any body in list order. A miss clears the selection and returns false.
     */
    private boolean handlePreviewClick(int smx, int smy) {
        // Check handles first
        for (LayoutEntry e : editElementList) {
            if (!e.enabled || e != selectedWidget) continue;
            int wx = prevX + (int) (e.relX() * prevW);
            int wy = prevY + (int) (e.relY() * prevH);
            int ww = Math.max(MIN_WIDGET, (int) (e.relWidth * prevW * e.scaleX));
            int wh = Math.max(MIN_WIDGET, (int) (e.relHeight * prevH * e.scaleY));
            int h = hitHandle(smx, smy, wx, wy, ww, wh);
            if (h >= 0) {
                dragWidget = e;
                dragHandle = h;
                dragStartMX = smx;
                dragStartMY = smy;
                dragStartRelX = e.relX();
                dragStartRelY = e.relY();
                dragStartScaleX = e.scaleX;
                dragStartScaleY = e.scaleY;
                selectedWidget = e;
                return true;
            }
        }
        // Check body
        for (LayoutEntry e : editElementList) {
            if (!e.enabled) continue;
            int wx = prevX + (int) (e.relX() * prevW);
            int wy = prevY + (int) (e.relY() * prevH);
            int ww = Math.max(MIN_WIDGET, (int) (e.relWidth * prevW * e.scaleX));
            int wh = Math.max(MIN_WIDGET, (int) (e.relHeight * prevH * e.scaleY));
            if (smx >= wx && smx < wx + ww && smy >= wy && smy < wy + wh) {
                dragWidget = e;
                dragHandle = -1;
                dragStartMX = smx;
                dragStartMY = smy;
                dragStartRelX = e.relX();
                dragStartRelY = e.relY();
                dragStartScaleX = e.scaleX;
                dragStartScaleY = e.scaleY;
                selectedWidget = e;
                return true;
            }
        }
        selectedWidget = null;
        return false;
    }

    private int hitHandle(int mx, int my, int wx, int wy, int ww, int wh) {
        int hs = HANDLE_SIZE;
        // Tests corners before edge midpoints, so where they overlap on small boxes a corner wins.
        // With ww = 16, x = wx + 5 is in both corner 0 and midpoint 1, and 0 is returned.
        if (mx >= wx && mx < wx + hs && my >= wy && my < wy + hs) return 0;
        if (mx >= wx + ww - hs && mx < wx + ww && my >= wy && my < wy + hs) return 2;
        if (mx >= wx + ww - hs && mx < wx + ww && my >= wy + wh - hs && my < wy + wh) return 4;
        if (mx >= wx && mx < wx + hs && my >= wy + wh - hs && my < wy + wh) return 6;
        if (mx >= wx + ww / 2 - hs / 2 && mx < wx + ww / 2 + hs / 2 && my >= wy && my < wy + hs) return 1;
        if (mx >= wx + ww - hs && mx < wx + ww && my >= wy + wh / 2 - hs / 2 && my < wy + wh / 2 + hs / 2) return 3;
        if (mx >= wx + ww / 2 - hs / 2 && mx < wx + ww / 2 + hs / 2 && my >= wy + wh - hs && my < wy + wh) return 5;
        if (mx >= wx && mx < wx + hs && my >= wy + wh / 2 - hs / 2 && my < wy + wh / 2 + hs / 2) return 7;
        return -1;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int btn, double dx, double dy) {
        int smx = (int) ((mx - offX) / uiScale);
        int smy = (int) ((my - offY) / uiScale);

        // Slider drag
        if (activeSlider >= 0) {
            applySliderValue(smx, smy, activeSlider);
            return true;
        }

        if (dragWidget == null) return super.mouseDragged(mx, my, btn, dx, dy);

        // Converts the total mouse movement since the press into a fraction of the preview size,
        // flooring the sizes at 1.
        float rdx = (float) (smx - dragStartMX) / Math.max(1, prevW);
        float rdy = (float) (smy - dragStartMY) / Math.max(1, prevH);

        int h = dragHandle;
        float nrX = dragStartRelX, nrY = dragStartRelY;
        float nsX = dragStartScaleX, nsY = dragStartScaleY;
        // Gives the lowest scale at which the element is still MIN_WIDGET wide. For prevW 714 and
        // relWidth 0.1, minS = 16 / 71.4 ≈ 0.22; the same value also limits the vertical scale.
        float minS = (float) MIN_WIDGET / (Math.max(1, prevW) * Math.max(0.001f, dragWidget.relWidth));

        if (h == -1) {
            // Keeps the far edge inside the preview. With relWidth 0.2 and scale 1.5, relX can go
            // up to 0.7.
            nrX = clamp(dragStartRelX + rdx, 0f, 1f - dragWidget.relWidth * nsX);
            nrY = clamp(dragStartRelY + rdy, 0f, 1f - dragWidget.relHeight * nsY);
        } else {
            // Right edge
            if (h == 2 || h == 3 || h == 4) {
                // Grows the scale by the movement divided by the base width. Dragging right by
                // 0.05 of the preview with relWidth 0.25 adds 0.2 to scale.
                nsX = Math.max(minS, dragStartScaleX + rdx / Math.max(0.001f, dragWidget.relWidth));
            }
            // Left edge
            if (h == 0 || h == 6 || h == 7) {
                float dxRel = rdx;
                nsX = Math.max(minS, dragStartScaleX - dxRel / Math.max(0.001f, dragWidget.relWidth));
                // Moves the left edge by the width lost or gained, so the right edge stays where
                // it was.
                nrX = dragStartRelX + dragWidget.relWidth * (dragStartScaleX - nsX);
                // When the left edge would cross 0, pins it there and sets the scale so the right
                // edge is unchanged. With relX 0.1, relWidth 0.2 and scale 1, dragging left by
                // 0.15 gives scale 1.5 at relX 0, keeping the right edge at 0.3.
                if (nrX < 0f) { nsX = dragStartScaleX + dragStartRelX / Math.max(0.001f, dragWidget.relWidth); nrX = 0f; }
            }
            // Bottom edge
            if (h == 4 || h == 5 || h == 6) {
                nsY = Math.max(minS, dragStartScaleY + rdy / Math.max(0.001f, dragWidget.relHeight));
            }
            // Top edge
            if (h == 0 || h == 1 || h == 2) {
                float dyRel = rdy;
                nsY = Math.max(minS, dragStartScaleY - dyRel / Math.max(0.001f, dragWidget.relHeight));
                nrY = dragStartRelY + dragWidget.relHeight * (dragStartScaleY - nsY);
                if (nrY < 0f) { nsY = dragStartScaleY + dragStartRelY / Math.max(0.001f, dragWidget.relHeight); nrY = 0f; }
            }
            // Clamp
            if (nrX + dragWidget.relWidth * nsX > 1f) nsX = (1f - nrX) / Math.max(0.001f, dragWidget.relWidth);
            if (nrY + dragWidget.relHeight * nsY > 1f) nsY = (1f - nrY) / Math.max(0.001f, dragWidget.relHeight);
        }

        // Stores the position as an offset from the element's anchor, the same form
        // applySliderValue uses.
        dragWidget.offsetX = nrX - dragWidget.anchorX;
        dragWidget.offsetY = nrY - dragWidget.anchorY;
        dragWidget.scaleX = nsX;
        dragWidget.scaleY = nsY;
        return true;
    }

    @Override
    public boolean mouseReleased(double mx, double my, int btn) {
        // Ends a slider drag before an element drag, and the values already written stay in the
        // layout.
        if (activeSlider >= 0) {
            activeSlider = -1;
            return true;
        }
        if (dragWidget != null) { dragWidget = null; dragHandle = -1; return true; }
        return super.mouseReleased(mx, my, btn);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        int smx = (int) ((mx - offX) / uiScale);
        int smy = (int) ((my - offY) / uiScale);
        if (smx >= listAreaX && smx < listAreaX + listAreaW && smy >= listAreaY && smy < listAreaY + listAreaH) {
            // Moves the list 18 pixels per notch, clamped to the scroll range; a positive sy
            // scrolls toward the top.
            listScrollY = Math.max(0, Math.min(listMaxScroll, listScrollY - (int) (sy * ENTRY_H)));
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public boolean keyPressed(int kc, int sc, int m) {
        // While editing, the first Escape leaves edit mode and a second press exits.
        if (kc == GLFW.GLFW_KEY_ESCAPE) {
            if (editingEntry != null) { stopEditing(); return true; }
            tryExit(); return true;
        }
        return super.keyPressed(kc, sc, m);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    private boolean inRect(int mx, int my, int x, int y, int w, int h) {
        // Uses half-open bounds, so a point on the right or bottom edge is outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private ClientScreenRegistry.Entry findListEntry(int smx, int smy) {
        if (smx < listAreaX || smx >= listAreaX + listAreaW || smy < listAreaY || smy >= listAreaY + listAreaH)
            return null;
        // Adds the scroll to find the row under the cursor. With smy 100 and scroll 40, idx = (100
        // - 10 + 40) / 18 = 7, and a row past the end gives null.
        int idx = (smy - listAreaY + listScrollY) / ENTRY_H;
        return (idx >= 0 && idx < screenEntries.size()) ? screenEntries.get(idx) : null;
    }

    private static float clamp(float v, float mi, float ma) {
        // Tests the lower bound first; a value between the bounds comes back unchanged.
        return v < mi ? mi : Math.min(v, ma);
    }
}
