package com.brirono.dealt_force_skills.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Boss settings, config/dealtbosses.toml. Each getter reads its dotted path and, when the key is
 * absent, writes the given default into the file and returns it.
 */
public final class DealtBossesConfig {
    public static final String FILE_NAME = "dealtbosses.toml";
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/bosses_config");
    private static CommentedFileConfig config;

    private DealtBossesConfig() {
    }

    public static synchronized int intValue(String path, int defaultValue) {
        return read(path, defaultValue) instanceof Number number ? number.intValue() : defaultValue;
    }

    public static synchronized double doubleValue(String path, double defaultValue) {
        return read(path, defaultValue) instanceof Number number ? number.doubleValue() : defaultValue;
    }

    public static synchronized float floatValue(String path, float defaultValue) {
        // Stored as the double that prints like the float (0.05F is written as 0.05).
        return read(path, Double.parseDouble(Float.toString(defaultValue))) instanceof Number number
                ? number.floatValue() : defaultValue;
    }

    /** Re-reads the file; on a parse failure the current values stay and false is returned. */
    public static synchronized boolean reload() {
        CommentedFileConfig replacement = CommentedFileConfig.builder(configPath()).sync().build();
        try {
            replacement.load();
        } catch (RuntimeException error) {
            replacement.close();
            LOGGER.error("Unable to reload {}; keeping previous values", FILE_NAME, error);
            return false;
        }
        CommentedFileConfig previous = config;
        config = replacement;
        if (previous != null) {
            previous.close();
        }
        return true;
    }

    private static Object read(String path, Object defaultValue) {
        CommentedFileConfig current = config();
        Object value = current.get(path);
        if (value == null) {
            current.set(path, defaultValue);
            current.save();
            return defaultValue;
        }
        return value;
    }

    private static CommentedFileConfig config() {
        if (config == null) {
            config = CommentedFileConfig.builder(configPath()).sync().build();
            config.load();
        }
        return config;
    }

    static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }
}
