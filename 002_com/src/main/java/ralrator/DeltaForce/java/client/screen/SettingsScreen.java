package ralrator.DeltaForce.java.client.screen;

import com.brirono.dealt_force_skills.config.ConfigEntryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.DFClientConfig;
import ralrator.DeltaForce.java.client.SettingsUIConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The settings screen, opened from the mod list and from the gear of DFGUI_MAIN. It has one tab per
 * mod id on the config whitelist (DeltaForce.getConfigWhitelist, which IMC register_configurable adds
 * to) and shows that mod's IConfigProvider (DeltaForce.getConfigProviders): a row of category
 * buttons, then the entries of the chosen category grouped by sub-category, filtered by the search
 * box (text or pinyin initials). A boolean entry is a toggle, a number or string entry a text field,
 * a button entry a disabled button; entries the provider marks as not editable are read-only.
 * Save and cancel go to the provider. The bottom bar also opens the HUD layout editor
 * (LayoutConfigScreen, behind its own name check) and turns the DF main screen on or off for this
 * client (DFClientConfig, read by DFGUI_MAIN.requestOpen). The tab index and scroll offset are kept
 * in settings-ui.toml (SettingsUIConfig), as is the row height. Closing returns to the parent screen.
 *
 * <p>The server's replies to the dealt_force_skills config requests come in through
 * {@link #acceptConfigSnapshot} and {@link #acceptConfigApplyResult}, which hand them to the
 * registered DfsConfigProvider.</p>
 */
public class SettingsScreen extends Screen {
    private static final String DFS_MOD_ID = "dealt_force_skills";
    private static final int TAB_Y = 24;
    private static final int CATEGORY_Y = 48;
    private static final int ROW_GAP = 24;
    private static final int BOTTOM_BAR = 56;

    private final Screen parent;
    private final List<String> tabs;
    private final int rowHeight;
    private int tabIndex;
    private int scrollOffset;
    private String category;
    private String search = "";
    private boolean searchFocused;
    /** Where the entry list starts: below the category rows, which wrap before the search box. */
    private int listTop;
    private EditBox searchBox;
    private Button save;
    private Button cancel;
    private final List<Row> rows = new ArrayList<>();

    /** A line of the entry list: a sub-category header (entry null) or an entry. */
    private record Row(String header, IConfigProvider.ConfigEntry entry) {
    }

    public SettingsScreen(Screen parent) {
        super(Component.literal("设置"));
        this.parent = parent;
        this.tabs = new ArrayList<>(new TreeSet<>(DeltaForce.getConfigWhitelist()));
        this.tabIndex = Math.min(SettingsUIConfig.settingsTabIndex(), Math.max(0, tabs.size() - 1));
        this.scrollOffset = Math.max(0, SettingsUIConfig.settingsScrollOffset());
        this.rowHeight = SettingsUIConfig.settingsRowHeight();
    }

    /** The screen this one returns to; server snapshots meant for it are routed through here. */
    public Screen parentScreen() {
        return parent;
    }

    private IConfigProvider provider() {
        return tabs.isEmpty() ? null : DeltaForce.getConfigProvider(tabs.get(tabIndex));
    }

    private int listBottom() {
        return height - BOTTOM_BAR;
    }

    @Override
    protected void init() {
        int x = 10;
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            String id = tabs.get(i);
            int w = font.width(id) + 16;
            Button tab = addRenderableWidget(Button.builder(Component.literal(id), b -> selectTab(index)).bounds(x, TAB_Y, w, 20).build());
            tab.active = i != tabIndex;
            x += w + 4;
        }

        IConfigProvider provider = provider();
        rows.clear();
        if (provider != null) {
            List<String> categories = provider.getCategories();
            if (category == null || !categories.contains(category)) category = categories.isEmpty() ? null : categories.get(0);
            x = 10;
            int y = CATEGORY_Y;
            for (String c : categories) {
                String label = c.isEmpty() ? "通用" : c;
                int w = font.width(label) + 16;
                if (x > 10 && x + w > width - 180) {
                    x = 10;
                    y += ROW_GAP;
                }
                Button button = addRenderableWidget(Button.builder(Component.literal(label), b -> selectCategory(c)).bounds(x, y, w, 20).build());
                button.active = !c.equals(category);
                x += w + 4;
            }
            listTop = y + ROW_GAP + 4;
            if (category != null) {
                for (String sub : provider.getSubCategories(category)) {
                    List<IConfigProvider.ConfigEntry> entries = provider.getEntries(category, sub).stream().filter(this::matches).toList();
                    if (entries.isEmpty()) continue;
                    if (!sub.isEmpty()) rows.add(new Row(sub, null));
                    entries.forEach(e -> rows.add(new Row(null, e)));
                }
            }
        } else {
            listTop = CATEGORY_Y + ROW_GAP + 4;
        }

        searchBox = addRenderableWidget(new EditBox(font, width - 170, CATEGORY_Y, 160, 20, Component.literal("搜索")));
        searchBox.setMaxLength(64);
        searchBox.setValue(search);
        searchBox.setResponder(value -> {
            if (value.equals(search)) return;
            search = value;
            scrollOffset = 0;
            searchFocused = true;
            rebuildWidgets();
        });
        if (searchFocused) setInitialFocus(searchBox);

        // The offset is kept inside the list, so a shorter list after a filter or a tab change starts in view.
        int maxScroll = Math.max(0, rows.size() * rowHeight - (listBottom() - listTop));
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        int y = listTop - scrollOffset;
        for (Row row : rows) {
            if (row.entry() != null && y >= listTop && y + rowHeight <= listBottom()) addEntryWidget(provider, row.entry(), y);
            y += rowHeight;
        }

        int barY = height - 26;
        save = addRenderableWidget(Button.builder(Component.literal("保存"), b -> {
            provider().save();
            rebuildWidgets();
        }).bounds(10, barY, 70, 20).build());
        cancel = addRenderableWidget(Button.builder(Component.literal("取消修改"), b -> {
            provider().cancel();
            rebuildWidgets();
        }).bounds(84, barY, 70, 20).build());
        updateSaveCancel();
        addRenderableWidget(Button.builder(Component.literal("布局编辑"), b -> LayoutConfigScreen.open())
                .bounds(158, barY, 70, 20).build());
        boolean dfMain = DFClientConfig.getInstance().isDfMainEnabled();
        addRenderableWidget(Button.builder(Component.literal("DF主界面: " + (dfMain ? "开" : "关")), b -> {
            DFClientConfig.getInstance().setDfMainEnabled(!dfMain);
            DFClientConfig.getInstance().save();
            rebuildWidgets();
        }).bounds(232, barY, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("返回"), b -> onClose())
                .bounds(width - 80, barY, 70, 20).build());
    }

    private void addEntryWidget(IConfigProvider provider, IConfigProvider.ConfigEntry entry, int y) {
        int x = width / 2;
        int w = Math.min(200, width / 2 - 20);
        int h = Math.min(20, rowHeight);
        boolean canEdit = provider.canEdit(entry.path());
        String path = entry.path();
        switch (entry.kind()) {
            case BOOLEAN -> {
                String value = provider.getValue(path);
                Button toggle = addRenderableWidget(Button.builder(Component.literal(value), b -> {
                    provider.setValue(path, String.valueOf(!Boolean.parseBoolean(provider.getValue(path))));
                    rebuildWidgets();
                }).bounds(x, y, w, h).build());
                toggle.active = canEdit;
            }
            case BUTTON -> {
                Button button = addRenderableWidget(Button.builder(Component.literal(entry.key()), b -> { }).bounds(x, y, w, h).build());
                button.active = false;
            }
            default -> {
                EditBox box = addRenderableWidget(new EditBox(font, x, y, w, h, Component.literal(entry.key())));
                box.setMaxLength(1024);
                box.setValue(provider.getValue(path));
                box.setEditable(canEdit);
                box.setResponder(value -> {
                    provider.setValue(path, value);
                    updateSaveCancel();
                });
            }
        }
    }

    /** Save and cancel follow the provider: active while it holds unsaved edits and waits on no server answer. */
    private void updateSaveCancel() {
        IConfigProvider provider = provider();
        save.active = cancel.active = provider != null && provider.isDirty() && !provider.isBusy();
    }

    /** The search text matches an entry's key, path, description or sub-category, or the pinyin initials of its key or description. */
    private boolean matches(IConfigProvider.ConfigEntry entry) {
        String q = search.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return true;
        for (String text : new String[] { entry.key(), entry.path(), entry.description(), entry.subCategory() }) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return PinyinHelper.getFullPinyinInitials(entry.key()).contains(q)
                || PinyinHelper.getFullPinyinInitials(entry.description()).contains(q);
    }

    private void selectTab(int index) {
        tabIndex = index;
        category = null;
        scrollOffset = 0;
        rebuildWidgets();
    }

    private void selectCategory(String c) {
        category = c;
        scrollOffset = 0;
        rebuildWidgets();
    }

    /** Drawn once, first in render; super.render would otherwise draw it again over the rows. */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        IConfigProvider provider = provider();
        IConfigProvider.ConfigEntry hovered = null;
        if (provider == null) {
            g.drawString(font, "该模组没有提供配置项", 12, listTop + 6, 0xFFB8C2C8, false);
        } else if (rows.isEmpty()) {
            g.drawString(font, search.isBlank() ? "没有配置项" : "没有匹配的配置项", 12, listTop + 6, 0xFFB8C2C8, false);
        }
        int y = listTop - scrollOffset;
        for (Row row : rows) {
            if (y >= listTop && y + rowHeight <= listBottom()) {
                int textY = y + (Math.min(20, rowHeight) - 8) / 2;
                if (row.entry() == null) {
                    g.drawString(font, row.header(), 12, textY, 0xFFD8B25A, false);
                } else {
                    IConfigProvider.ConfigEntry e = row.entry();
                    // A star marks a value that differs from the default.
                    String label = e.key() + (e.isModified() ? " *" : "") + (e.wip() ? " (WIP)" : "");
                    g.drawString(font, label, 20, textY, provider.canEdit(e.path()) ? 0xFFE9ECEF : 0xFF808890, false);
                    if (mouseX >= 20 && mouseX < width / 2 && mouseY >= y && mouseY < y + rowHeight) hovered = e;
                }
            }
            y += rowHeight;
        }
        if (provider != null) {
            String status = provider.status();
            if (provider.isDirty()) status = (status.isEmpty() ? "" : status + "  ") + "有未保存的修改";
            if (!status.isEmpty()) g.drawString(font, status, 12, height - 44, 0xFFB8C5D1, false);
        }
        super.render(g, mouseX, mouseY, partialTick);
        if (hovered != null && hovered.description() != null && !hovered.description().isEmpty()) {
            g.renderTooltip(font, Component.literal(hovered.description()), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        searchFocused = searchBox != null && searchBox.isFocused();
        return handled;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseY >= listTop && mouseY < listBottom()) {
            int before = scrollOffset;
            scrollOffset = Math.max(0, scrollOffset - (int) Math.round(scrollY * rowHeight));
            if (scrollOffset != before) rebuildWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        SettingsUIConfig.setSettingsTabIndex(tabIndex);
        SettingsUIConfig.setSettingsScrollOffset(scrollOffset);
        SettingsUIConfig.flush();
        minecraft.setScreen(parent);
    }

    /** The server's config snapshot for this player: handed to the dealt_force_skills provider. */
    public static void acceptConfigSnapshot(List<ConfigEntryData> snapshot, boolean allowed) {
        if (DeltaForce.getConfigProvider(DFS_MOD_ID) instanceof DfsConfigProvider provider) {
            provider.acceptSnapshot(snapshot, allowed);
        }
        refreshOpenScreen();
    }

    /** The server's answer to uploaded config changes: handed to the dealt_force_skills provider. */
    public static void acceptConfigApplyResult(boolean success, int count, String code) {
        if (DeltaForce.getConfigProvider(DFS_MOD_ID) instanceof DfsConfigProvider provider) {
            provider.acceptApplyResult(success, count, code);
        }
        refreshOpenScreen();
    }

    private static void refreshOpenScreen() {
        if (Minecraft.getInstance().screen instanceof SettingsScreen open) {
            open.rebuildWidgets();
        }
    }
}
