/*
 * Keeps the settings screen's last tab index, scroll offset and row height in a TOML file under
 * the config directory, loading it lazily through config() on first use. Getters read through
 * value(), which writes a default back when a key is missing. Setters store raw values and mark
 * the config dirty, and nothing reaches disk until flush() saves it. reload() swaps in a freshly
 * loaded file only when loading succeeds. Every public method is synchronized on the class, which
 * guards the shared static config and dirty fields.
 */
package ralrator.DeltaForce.java.client;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SettingsUIConfig {
    public static final String FILE_NAME = "settings-ui.toml";

    private static final Logger LOGGER = LoggerFactory.getLogger("deltaforce/settings-ui");
    /**
     * Null until the first config() call; reload() replaces it and closes the old instance.
     */
    private static CommentedFileConfig config;
    /**
     * Set by every write and cleared only by a save in flush() or a successful reload, so flush()
     * skips disk I/O when nothing changed.
     */
    private static boolean dirty;

    private SettingsUIConfig() {
    }

    /**
     * ensureDefaults always marks the config dirty, so the first flush after bootstrap saves the
     * file even when every key already existed.
     */
    public static synchronized void bootstrap() {
        config();
        ensureDefaults();
    }

    /**
     * A negative stored value clamps to 0 (for example -3 gives 0), and a non-number value such as
     * a string gives 0 without rewriting the file.
     */
    public static synchronized int settingsTabIndex() {
        Object v = value("ui.settings_tab_index", 0);
        return v instanceof Number n ? Math.max(0, n.intValue()) : 0;
    }

    /**
     * No clamping here, so a negative offset is returned unchanged.
     */
    public static synchronized int settingsScrollOffset() {
        Object v = value("ui.settings_scroll_offset", 0);
        return v instanceof Number n ? n.intValue() : 0;
    }

    /**
     * The value is clamped to 20..40: 50 gives 40, 12 gives 20. The setter stores unclamped input,
     * so the file can hold an out-of-range number while this getter returns the clamped one.
     */
    public static synchronized int settingsRowHeight() {
        Object v = value("ui.settings_row_height", 26);
        return v instanceof Number n ? Math.max(20, Math.min(40, n.intValue())) : 26;
    }

    public static synchronized void setSettingsTabIndex(int index) {
        config().set("ui.settings_tab_index", index);
        dirty = true;
    }

    public static synchronized void setSettingsScrollOffset(int offset) {
        config().set("ui.settings_scroll_offset", offset);
        dirty = true;
    }

    public static synchronized void setSettingsRowHeight(int height) {
        config().set("ui.settings_row_height", height);
        dirty = true;
    }

    /**
     * Does nothing before the config has been created.
     */
    public static synchronized void flush() {
        if (config != null && dirty) {
            config.save();
            dirty = false;
        }
    }

    /**
     * Only a RuntimeException from load() counts as failure; the replacement is then closed and
     * the current config and dirty flag stay untouched.
     */
    public static synchronized boolean reload() {
        CommentedFileConfig replacement = (CommentedFileConfig) CommentedFileConfig.builder(configPath())
                .sync()
                .build();
        try {
            replacement.load();
        } catch (RuntimeException error) {
            replacement.close();
            LOGGER.error("无法重新加载 {}，保留之前的配置", FILE_NAME, error);
            return false;
        }
        CommentedFileConfig previous = config;
        config = replacement;
        // This reset is immediately overridden, because ensureDefaults below sets dirty again.
        dirty = false;
        if (previous != null) {
            previous.close();
        }
        ensureDefaults();
        return true;
    }

    /**
     * Fills missing keys and attaches the explanatory comments, marking the config dirty so those
     * comments reach disk on the next flush.
     */
    private static void ensureDefaults() {
        value("ui.settings_tab_index", 0);
        value("ui.settings_scroll_offset", 0);
        value("ui.settings_row_height", 26);
        config().setComment("ui.settings_tab_index", "设置界面上次选中的模组标签页索引，默认 0。");
        config().setComment("ui.settings_scroll_offset", "设置界面配置列表的滚动偏移量，默认 0。");
        config().setComment("ui.settings_row_height", "设置界面配置行间距（像素），范围 20~40，默认 26。");
        dirty = true;
    }

    /**
     * A null from get() means the key is absent, so the default is stored. Present values come
     * back with whatever type the file holds, and the callers check the type.
     */
    private static Object value(String path, Object defaultValue) {
        Object configured = config().get(path);
        if (configured == null) {
            config().set(path, defaultValue);
            dirty = true;
            return defaultValue;
        }
        return configured;
    }

    private static CommentedFileConfig config() {
        if (config == null) {
            try {
                // Creates the deltaforce folder. A failure here is swallowed and loading still
                // proceeds.
                Files.createDirectories(configPath().getParent());
            } catch (java.io.IOException ignored) {
            }
            config = (CommentedFileConfig) CommentedFileConfig.builder(configPath())
                    .sync()
                    .build();
            config.load();
        }
        return config;
    }

    private static Path configPath() {
        return net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve("deltaforce").resolve(FILE_NAME);
    }
}
