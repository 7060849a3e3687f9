/*
 * Keeps a TOML file in the game config directory that sets, for each known Tamarind block entity,
 * its loot pool, roll range and per-quality weights, plus tab and include/exclude selectors for
 * each pool. The file is opened lazily by config(), then populateDefaults (run from bootstrap and
 * after a successful reload) migrates old schema values and adds any missing keys. Readers such as
 * table, selectors and resetTicks fall back to the built-in defaults when a key is absent or has
 * the wrong type. Every public method is synchronized on the class, so the shared handle and dirty
 * flag change together. Callers that edit rawConfig call markDirty, and flush then saves only if
 * something changed.
 */
package com.brirono.dealt_force_skills.compat;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.brirono.dealt_force_skills.item.DfsItemQuality;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/** Config file and defaults for generated Tamarind container loot. */
public final class TamarindLootConfig {
    public static final String FILE_NAME = "dealttamarindloot.toml";
    private static final int CURRENT_SCHEMA = 2;
    /**
     * Maps a block entity path to its pool and roll range; the LinkedHashMap keeps insertion
     * order, so populateDefaults writes containers in the order defaults() adds them.
     */
    private static final Map<String, ContainerDefaults> CONTAINERS = defaults();

    /**
     * Null until config() or reload creates it; reload replaces it with a new handle.
     */
    private static CommentedFileConfig config;
    /**
     * Set by markDirty and cleared by flush or a successful reload.
     */
    private static boolean dirty;

    private TamarindLootConfig() {
    }

    public static synchronized void bootstrap() {
        // config() must run first because populateDefaults returns early while the handle is null.
        config();
        populateDefaults();
    }

    public static synchronized boolean reload() {
        // Loads into a separate handle, so a failed load leaves the current config in use and
        // returns false.
        CommentedFileConfig replacement = CommentedFileConfig.builder(path()).sync().build();
        try {
            replacement.load();
        } catch (RuntimeException error) {
            replacement.close();
            return false;
        }
        CommentedFileConfig previous = config;
        config = replacement;
        // The flag referred to edits on the old handle, which is closed below without a flush.
        dirty = false;
        if (previous != null) {
            previous.close();
        }
        populateDefaults();
        return true;
    }

    public static synchronized void flush() {
        if (config != null && dirty) {
            config.save();
            dirty = false;
        }
    }

    public static synchronized CommentedFileConfig rawConfig() {
        return config();
    }

    public static synchronized void markDirty() {
        dirty = true;
    }

    public static synchronized long resetTicks() {
        // Clamped to at least 20 ticks, e.g. a configured 5 gives 20, and a missing key gives
        // 12000.
        return Math.max(20L, number("reset_ticks", 12_000L).longValue());
    }

    public static synchronized ContainerTable table(ResourceLocation blockEntityId) {
        // Only ids in the tamarind namespace whose path is a key of CONTAINERS get a table; all
        // others give null.
        if (blockEntityId == null || !"tamarind".equals(blockEntityId.getNamespace())) return null;
        ContainerDefaults fallback = CONTAINERS.get(blockEntityId.getPath());
        if (fallback == null) return null;
        String root = "containers." + blockEntityId.getPath();
        String configuredPool = string(root + ".pool", fallback.pool);
        String spreadsheetPool = TamarindSpreadsheetLoot.profileName(blockEntityId.getPath());
        // The spreadsheet profile wins only while the configured pool still equals the built-in
        // default. If dabaoxian is still "safe" and the spreadsheet maps it to a profile, that
        // profile is used, but a user-set "weapons" is kept.
        String pool = configuredPool.equals(fallback.pool) && spreadsheetPool != null
                ? spreadsheetPool
                : configuredPool;
        // min is clamped to 0 or more, and max to at least min, e.g. min 5 with max 3 gives max 5.
        int min = Math.max(0, number(root + ".rolls_min", fallback.min).intValue());
        int max = Math.max(min, number(root + ".rolls_max", fallback.max).intValue());
        // Starts from the default array so every tier index exists. If two qualities share a tier,
        // the later one in values() overwrites the earlier.
        int[] weights = defaultWeights();
        for (DfsItemQuality quality : DfsItemQuality.values()) {
            weights[quality.tier()] = Math.max(0, number(root + ".weights." + quality.key(),
                    defaultWeight(quality)).intValue());
        }
        return new ContainerTable(pool, min, max, weights);
    }

    public static synchronized PoolSelectors selectors(String pool) {
        // Dots and slashes become underscores so the pool name stays one segment of the dotted key
        // path.
        String root = "pools." + safe(pool);
        PoolDefaults fallback = poolDefaults(pool);
        return new PoolSelectors(
                strings(root + ".tabs", fallback.tabs),
                strings(root + ".include", fallback.include),
                strings(root + ".exclude", fallback.exclude));
    }

    public static synchronized void populateDefaults() {
        if (config == null) return;
        // A file with no schema_version reads as 0 and is migrated. Migration runs before the
        // defaults are filled in, so it only touches values already present.
        int schema = number("schema_version", 0).intValue();
        if (schema < CURRENT_SCHEMA) {
            migrateLegacyDefaults();
            config.set("schema_version", CURRENT_SCHEMA);
        }
        // setIfMissing only adds absent keys, so user values survive every bootstrap and reload.
        setIfMissing("reset_ticks", 12_000L);
        for (Map.Entry<String, ContainerDefaults> entry : CONTAINERS.entrySet()) {
            String root = "containers." + entry.getKey();
            ContainerDefaults value = entry.getValue();
            setIfMissing(root + ".pool", value.pool);
            setIfMissing(root + ".rolls_min", value.min);
            setIfMissing(root + ".rolls_max", value.max);
            for (DfsItemQuality quality : DfsItemQuality.values()) {
                setIfMissing(root + ".weights." + quality.key(), defaultWeight(quality));
            }
        }
        // Writes selector keys only for these six pool names; other names are served by the
        // default branch of poolDefaults when read.
        for (String pool : List.of("safe", "clothes", "weapons", "airdrop", "tools", "bird_nest")) {
            PoolDefaults value = poolDefaults(pool);
            setIfMissing("pools." + pool + ".tabs", value.tabs);
            setIfMissing("pools." + pool + ".include", value.include);
            setIfMissing("pools." + pool + ".exclude", value.exclude);
        }
        // Saves every time, even when nothing was added.
        config.save();
    }

    private static PoolDefaults poolDefaults(String pool) {
        return switch (pool) {
            case "clothes" -> new PoolDefaults(List.of("tamarind:fangka"),
                    List.of("tamarind:*drawing*", "tamarind:*blueprint*", "tamarind:*watch*", "tamarind:*clock*"),
                    List.of());
            case "weapons" -> new PoolDefaults(List.of(),
                    List.of("@tacz_guns", "@tacz_attachments"),
                    List.of());
            case "airdrop" -> new PoolDefaults(List.of("tamarind:tamarind", "tamarind:tamarind_1",
                    "tamarind:tamarind_3", "tamarind:tamarind_4", "tamarind:tamarind_5",
                    "tamarind:tamarind_6", "tamarind:tamarind_7"),
                    List.of("@dfs_helmets", "@dfs_armor"),
                    List.of());
            case "tools" -> new PoolDefaults(List.of("tamarind:tamarind_4"), List.of(), List.of());
            // Covers "safe", "bird_nest" and any unknown pool name.
            default -> new PoolDefaults(List.of("tamarind:tamarind_2"), List.of(), List.of());
        };
    }

    private static Map<String, ContainerDefaults> defaults() {
        Map<String, ContainerDefaults> result = new LinkedHashMap<>();
        // Each id gets its own entry with the same pool and range, e.g. yifu maps to clothes with
        // 2 to 8 rolls. A repeated id would overwrite the earlier entry.
        add(result, "safe", 8, 12, "dabaoxian", "xiaobaoxian", "baoxianrenwu");
        add(result, "clothes", 2, 8, "yifu", "yifu_1", "yifu_2", "guizi", "wenjiangui", "dangangui");
        add(result, "weapons", 2, 8, "wuqixiang", "dawuqixiang", "danyaoxiang");
        add(result, "tools", 2, 8, "gongjugui");
        add(result, "bird_nest", 2, 8, "niaowo");
        add(result, "airdrop", 2, 8, "lvxingxiang", "xiangzi", "fuwuqi", "jixiang", "shoutixiang",
                "hezi", "yiliaodui", "hangkongxiang", "lvxingdai", "jinggai", "xiangzi_1",
                "xiangzi_2", "lvxingbao", "beibao", "xiangzi_3", "mandeerpoyizhan", "hezi_4",
                "yiliaoxiang", "bijibendiannao", "lajixiang", "ganyuanhezi");
        return result;
    }

    /**
     * Rewrites a value only while it still equals the old default. For example, a safe container's
     * rolls_min of 4 (8 / 2) becomes 8, WHITE weight 95 becomes 195 and GREEN 300 becomes 200,
     * while any other value is left alone.
     */
    private static void migrateLegacyDefaults() {
        for (Map.Entry<String, ContainerDefaults> entry : CONTAINERS.entrySet()) {
            String root = "containers." + entry.getKey();
            ContainerDefaults value = entry.getValue();
            replaceNumberIfEqual(root + ".rolls_min", value.min / 2, value.min);
            replaceNumberIfEqual(root + ".rolls_max", value.max / 2, value.max);
            for (DfsItemQuality quality : DfsItemQuality.values()) {
                replaceNumberIfEqual(root + ".weights." + quality.key(), legacyWeight(quality),
                        defaultWeight(quality));
            }
        }
    }

    /**
     * The array length is the highest tier plus 1 and is indexed by tier; a tier that no quality
     * uses stays 0.
     */
    static int[] defaultWeights() {
        int highestTier = 0;
        for (DfsItemQuality quality : DfsItemQuality.values()) {
            highestTier = Math.max(highestTier, quality.tier());
        }
        int[] weights = new int[highestTier + 1];
        for (DfsItemQuality quality : DfsItemQuality.values()) {
            weights[quality.tier()] = defaultWeight(quality);
        }
        return weights;
    }

    private static int legacyWeight(DfsItemQuality quality) {
        return switch (quality) {
            case WHITE -> 95;
            case GREEN, BLUE -> 300;
            case PURPLE -> 200;
            case GOLD -> 100;
            case RED -> 5;
            default -> 0;
        };
    }

    private static int defaultWeight(DfsItemQuality quality) {
        return switch (quality) {
            case WHITE -> 195;
            case GREEN -> 200;
            case BLUE -> 300;
            case PURPLE -> 200;
            case GOLD -> 100;
            case RED -> 5;
            default -> 0;
        };
    }

    /**
     * Leaves non-numeric values and any other number unchanged.
     */
    private static void replaceNumberIfEqual(String key, int expected, int replacement) {
        Object value = config.get(key);
        if (value instanceof Number number && number.intValue() == expected) config.set(key, replacement);
    }

    private static void add(Map<String, ContainerDefaults> map, String pool, int min, int max,
            String... ids) {
        for (String id : ids) map.put(id, new ContainerDefaults(pool, min, max));
    }

    /**
     * Returns the fallback only for a missing key or a non-number; callers do their own range
     * clamping.
     */
    private static Number number(String key, Number fallback) {
        Object value = config().get(key);
        return value instanceof Number number ? number : fallback;
    }

    private static String string(String key, String fallback) {
        Object value = config().get(key);
        return value instanceof String text ? text : fallback;
    }

    /**
     * Drops non-string and blank entries and trims the rest. A list that is present but empty
     * gives an empty list, not the fallback, and the result is immutable.
     */
    private static List<String> strings(String key, List<String> fallback) {
        Object value = config().get(key);
        if (!(value instanceof List<?> list)) return fallback;
        List<String> result = new ArrayList<>();
        for (Object entry : list) {
            if (entry instanceof String text && !text.isBlank()) result.add(text.trim());
        }
        return List.copyOf(result);
    }

    /**
     * A key holding any value, even of the wrong type, counts as present and is not replaced.
     */
    private static void setIfMissing(String key, Object value) {
        if (config.get(key) == null) config.set(key, value);
    }

    private static String safe(String value) {
        return value == null ? "bird_nest" : value.replace('.', '_').replace('/', '_');
    }

    /**
     * Opens and loads the file on first use. Unlike reload, a load error here propagates to the
     * caller.
     */
    private static CommentedFileConfig config() {
        if (config == null) {
            config = CommentedFileConfig.builder(path()).sync().build();
            config.load();
        }
        return config;
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private record ContainerDefaults(String pool, int min, int max) {}
    private record PoolDefaults(List<String> tabs, List<String> include, List<String> exclude) {}

    /**
     * weights is indexed by quality tier, and 0 <= minRolls <= maxRolls as clamped in table.
     */
    public record ContainerTable(String pool, int minRolls, int maxRolls, int[] weights) {}

    public record PoolSelectors(List<String> tabs, List<String> include, List<String> exclude) {}
}
