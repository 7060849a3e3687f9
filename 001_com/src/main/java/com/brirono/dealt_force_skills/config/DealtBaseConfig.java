/*
 * Holds one lazily loaded TOML config that every method here shares, each one synchronized on the
 * class. The getters read dotted keys under special_operations_base and fall back to defaults
 * without writing. The populate methods write only the missing defaults and set a dirty flag, so a
 * later flush saves everything in one write. reload first flushes pending writes, then swaps in a
 * freshly loaded config only if parsing succeeds.
 */
package com.brirono.dealt_force_skills.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Special Operations Base settings, config/dealtbase.toml: per-facility level caps and effect
 * switches, the buyback switches, and the GTI trading hall listings (stored by
 * GtiTradingHallManager through {@link #rawConfig()}).
 */
public final class DealtBaseConfig {
    public static final String FILE_NAME = "dealtbase.toml";
    private static final String FACILITIES = "special_operations_base.facilities.";
    private static final String REDEMPTION_ENABLED = "special_operations_base.redemption.enabled";
    private static final String GTI_REDEMPTION_ENABLED = "special_operations_base.redemption.gti_enabled";
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/base_config");
    /**
     * Created on first use by rawConfig and replaced by reload; callers should reach it through
     * rawConfig rather than reading the field.
     */
    private static CommentedFileConfig config;
    /**
     * Set by setDefault and markDirty; flush saves only while it is set, so a batch of defaults
     * costs one file write.
     */
    private static boolean dirty;

    private DealtBaseConfig() {
    }

    public static synchronized CommentedFileConfig rawConfig() {
        if (config == null) {
            // The file is read from disk only here and in reload; every other read is served from
            // memory.
            config = CommentedFileConfig.builder(configPath()).sync().build();
            config.load();
        }
        return config;
    }

    public static synchronized void markDirty() {
        dirty = true;
    }

    public static synchronized void flush() {
        if (dirty && config != null) {
            config.save();
        }
        // The flag is cleared even when no config was ever loaded, so a markDirty before first
        // access is dropped.
        dirty = false;
    }

    /** The configured level cap, clamped to 0..supportedMaxLevel; absent means the supported max. */
    public static synchronized int maxLevel(String facilityId, int supportedMaxLevel) {
        // Example with supportedMaxLevel 5: a stored 8 gives 5, -2 gives 0, 3.7 gives 3 through
        // intValue, and an absent key or a string gives 5.
        Object value = rawConfig().get(FACILITIES + facilityId + ".max_level");
        int configured = value instanceof Number number ? number.intValue() : supportedMaxLevel;
        return Math.max(0, Math.min(supportedMaxLevel, configured));
    }

    public static synchronized boolean effectsEnabled(String facilityId) {
        return bool(FACILITIES + facilityId + ".effects_enabled");
    }

    public static synchronized boolean redemptionEnabled() {
        return bool(REDEMPTION_ENABLED);
    }

    public static synchronized boolean gtiRedemptionEnabled() {
        return bool(GTI_REDEMPTION_ENABLED);
    }

    /** Writes the facility's missing keys with their defaults; existing values are kept. */
    public static synchronized void populateFacility(String facilityId, int supportedMaxLevel) {
        String root = FACILITIES + facilityId;
        setDefault(root + ".max_level", supportedMaxLevel);
        setDefault(root + ".effects_enabled", true);
        // setComment does not set dirty, so the comment reaches disk only with a flush that some
        // default or markDirty triggered.
        rawConfig().setComment(root, "Facility " + facilityId + ". max_level is capped at "
                + supportedMaxLevel + "; effects_enabled switches its passive effects.");
    }

    public static synchronized void populateRedemptionDefaults() {
        setDefault(REDEMPTION_ENABLED, true);
        setDefault(GTI_REDEMPTION_ENABLED, true);
        rawConfig().setComment("special_operations_base.redemption",
                "Buyback of sold items: enabled at the base, gti_enabled through the GTI trading hall.");
    }

    /** Re-reads the file; on a parse failure the current values stay and false is returned. */
    public static synchronized boolean reload() {
        // Flushing first writes pending defaults to disk, so the reload reads them back instead of
        // losing them.
        flush();
        CommentedFileConfig replacement = CommentedFileConfig.builder(configPath()).sync().build();
        try {
            replacement.load();
        } catch (RuntimeException error) {
            replacement.close();
            LOGGER.error("Unable to reload {}; keeping previous values", FILE_NAME, error);
            return false;
        }
        CommentedFileConfig previous = config;
        // The swap happens only after a successful load, so a failed reload leaves config and its
        // values untouched.
        config = replacement;
        if (previous != null) {
            previous.close();
        }
        return true;
    }

    /** A missing or non-boolean switch counts as on. */
    private static boolean bool(String path) {
        // Example: true gives true, false gives false, and an absent key or the string "no" both
        // give true.
        return !(rawConfig().get(path) instanceof Boolean value) || value;
    }

    private static void setDefault(String path, Object value) {
        // Only an absent key counts as missing, so a value of the wrong type is kept rather than
        // replaced with the default.
        if (rawConfig().get(path) == null) {
            rawConfig().set(path, value);
            dirty = true;
        }
    }

    static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }
}
