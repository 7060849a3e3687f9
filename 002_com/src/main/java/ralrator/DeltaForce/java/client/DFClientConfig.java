package ralrator.DeltaForce.java.client;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The client's DF settings in config/deltaforce/client.toml: whether the DF main screen (U key) is
 * enabled, whether the admin password dialog is enabled, and the offsets of the main screen's tab row.
 * The file is read on first use; setters change the values in memory and save writes them back.
 */
public final class DFClientConfig {
    public static final String FILE_NAME = "client.toml";

    private static final String DF_MAIN_ENABLED = "df_main_enabled";
    private static final String ADMIN_AUTH_ENABLED = "admin_auth_enabled";
    private static final String TAB_X_OFFSET = "tab_x_offset";
    private static final String TAB_Y_OFFSET = "tab_y_offset";

    private static DFClientConfig instance;

    private final CommentedFileConfig config;

    private DFClientConfig() {
        Path path = FMLPaths.CONFIGDIR.get().resolve("deltaforce").resolve(FILE_NAME);
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException ignored) {
        }
        config = (CommentedFileConfig) CommentedFileConfig.builder(path).sync().build();
        config.load();
    }

    public static synchronized DFClientConfig getInstance() {
        if (instance == null) {
            instance = new DFClientConfig();
        }
        return instance;
    }

    public synchronized boolean isDfMainEnabled() {
        return bool(DF_MAIN_ENABLED, false);
    }

    public synchronized void setDfMainEnabled(boolean enabled) {
        config.set(DF_MAIN_ENABLED, enabled);
    }

    public synchronized boolean isAdminAuthEnabled() {
        return bool(ADMIN_AUTH_ENABLED, false);
    }

    public synchronized int getTabXOffset() {
        return integer(TAB_X_OFFSET);
    }

    public synchronized void setTabXOffset(int offset) {
        config.set(TAB_X_OFFSET, offset);
    }

    public synchronized int getTabYOffset() {
        return integer(TAB_Y_OFFSET);
    }

    public synchronized void setTabYOffset(int offset) {
        config.set(TAB_Y_OFFSET, offset);
    }

    /** Writes the current values, defaults included, to the file. */
    public synchronized void save() {
        bool(DF_MAIN_ENABLED, false);
        bool(ADMIN_AUTH_ENABLED, false);
        integer(TAB_X_OFFSET);
        integer(TAB_Y_OFFSET);
        config.save();
    }

    /** The stored boolean; a missing or non-boolean value is replaced by the default. */
    private boolean bool(String key, boolean defaultValue) {
        Object value = config.get(key);
        if (value instanceof Boolean b) return b;
        config.set(key, defaultValue);
        return defaultValue;
    }

    /** The stored number; a missing or non-number value is replaced by 0. */
    private int integer(String key) {
        Object value = config.get(key);
        if (value instanceof Number n) return n.intValue();
        config.set(key, 0);
        return 0;
    }
}
