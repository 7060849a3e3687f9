/*
 * Loads per-item description text from resource files at <namespace>:descriptions/<path>.txt and
 * caches the result per item id. getDescription is the entry point, and hasDescriptionFile and
 * getLevel call it to fill the caches. An optional first line ".level(N)" sets a level that is
 * cached and passed to DfsItemQuality.applyTagQualityOverride. The public methods synchronize on
 * the class, since all caches are shared statics; clearCache empties them all.
 */
package ralrator.DeltaForce.java.client.overlay;

import com.brirono.dealt_force_skills.item.DfsItemQuality;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemDescriptionLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemDescriptionLoader.class);
    /**
     * Text per id. levelCache holds only ids whose file had a level line, and missingCache holds
     * ids with no usable file, covering absent, empty and unreadable ones.
     */
    private static final Map<ResourceLocation, String> descriptionCache = new HashMap<>();
    private static final Map<ResourceLocation, Integer> levelCache = new HashMap<>();
    private static final Set<ResourceLocation> missingCache = new HashSet<>();
    private static final Set<ResourceLocation> failedCache = new HashSet<>();

    private static final int MAX_CACHE_SIZE = 2000;

    /**
     * Clears all four caches together once descriptionCache exceeds 2000 entries. It runs before
     * each insert, so the map can reach 2001 entries before the next insert clears it.
     */
    private static void safePutCache() {
        if (descriptionCache.size() > MAX_CACHE_SIZE) {
            descriptionCache.clear();
            levelCache.clear();
            missingCache.clear();
            failedCache.clear();
        }
    }

    public static synchronized String getDescription(ItemStack itemStack) {
        if (itemStack.isEmpty()) return null;

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        if (itemId == null) return null;

        if (descriptionCache.containsKey(itemId)) {
            return descriptionCache.get(itemId);
        }

        // Remembered misses stop the resource from being looked up again on every frame.
        if (missingCache.contains(itemId)) {
            return null;
        }

        // A null result covers absent, empty and failed files alike, and all of them are recorded
        // as missing until the cache is cleared.
        FileContent content = loadDescriptionFromFile(itemId);
        if (content != null) {
            safePutCache();
            descriptionCache.put(itemId, content.description);
            if (content.level != null) {
                levelCache.put(itemId, content.level);
                // The quality override is applied when an id is first loaded, and again after a
                // cache clear.
                DfsItemQuality.applyTagQualityOverride(itemId, content.level);
            }
            return content.description;
        } else {
            missingCache.add(itemId);
            return null;
        }
    }

    public static synchronized boolean hasDescriptionFile(ItemStack itemStack) {
        if (itemStack.isEmpty()) return false;

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        if (itemId == null) return false;

        if (descriptionCache.containsKey(itemId)) return true;
        if (missingCache.contains(itemId)) return false;

        // Loads the id into one of the caches, then reads the outcome from descriptionCache.
        getDescription(itemStack);
        return descriptionCache.containsKey(itemId);
    }

    public static synchronized Integer getLevel(ItemStack itemStack) {
        if (itemStack.isEmpty()) return null;

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        if (itemId == null) return null;

        // The level is loaded lazily. It is null when there is no file or no valid level line.
        if (!descriptionCache.containsKey(itemId) && !missingCache.contains(itemId)) {
            getDescription(itemStack);
        }
        return levelCache.get(itemId);
    }

    private static FileContent loadDescriptionFromFile(ResourceLocation itemId) {
        try {
            Minecraft mc = Minecraft.getInstance();
            // Example: id example:ammo_box maps to example:descriptions/ammo_box.txt.
            String resourcePath = "descriptions/" + itemId.getPath() + ".txt";
            ResourceManager resourceManager = mc.getResourceManager();
            Optional<Resource> resourceOpt = resourceManager.getResource(
                    ResourceLocation.fromNamespaceAndPath(itemId.getNamespace(), resourcePath)
            );

            if (resourceOpt.isPresent()) {
                Resource resource = resourceOpt.get();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(resource.open(), StandardCharsets.UTF_8))) {

                    StringBuilder content = new StringBuilder();
                    Integer level = null;
                    String line;
                    boolean firstLine = true;

                    while ((line = reader.readLine()) != null) {
                        if (firstLine) {
                            firstLine = false;
                            // A UTF-8 byte order mark is stripped from the first line so it cannot
                            // hide a .level( prefix.
                            if (line.startsWith("\uFEFF")) {
                                line = line.substring(1);
                            }
                            // The level line is recognised only as the first line and is left out
                            // of the text. A later .level( line is kept as ordinary text.
                            if (line.startsWith(".level(")) {
                                level = parseLevel(line);
                                continue;
                            }
                        }

                        // File lines are joined with \n, and escape sequences are expanded within
                        // each line.
                        if (content.length() > 0) {
                            content.append("\n");
                        }
                        content.append(processEscapeCharacters(line));
                    }

                    String result = content.toString();
                    // A file with nothing but a level line yields null, so it counts as missing
                    // and its level is discarded.
                    return result.isEmpty() ? null : new FileContent(result, level);
                }
            }
        } catch (Exception e) {
            // Each id is logged once. The set is emptied past 2000 entries, after which ids may be
            // logged again.
            if (failedCache.add(itemId)) {
                if (failedCache.size() > MAX_CACHE_SIZE) {
                    failedCache.clear();
                }
                // 只在首次遇到失败的物品时记录警告，避免日志刷屏
                LOGGER.warn("Unable to load item description for {}", itemId, e);
            }
        }
        return null;
    }

    /**
     * Parses the text between ".level(" and the next ")", trimmed. Example: ".level( 3 )" gives 3.
     * A missing ")" returns null, and a non-numeric value is logged and returns null.
     */
    private static Integer parseLevel(String line) {
        try {
            int startIndex = line.indexOf(".level(");
            if (startIndex == -1) return null;
            startIndex += 7;
            int endIndex = line.indexOf(')', startIndex);
            if (endIndex == -1) return null;
            String levelStr = line.substring(startIndex, endIndex).trim();
            return Integer.parseInt(levelStr);
        } catch (RuntimeException e) {
            LOGGER.warn("Ignoring invalid item-description level line {}", line);
            return null;
        }
    }

    /**
     * Expands \n, \t, \\ and \" and keeps any other backslash pair as written, so \q stays \q. A
     * lone trailing backslash is kept as well.
     */
    private static String processEscapeCharacters(String text) {
        if (text == null || text.isEmpty()) return text;

        StringBuilder result = new StringBuilder();
        boolean escaped = false;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (escaped) {
                switch (c) {
                    case 'n':
                        result.append('\n');
                        break;
                    case 't':
                        result.append('\t');
                        break;
                    case '\\':
                        result.append('\\');
                        break;
                    case '"':
                        result.append('"');
                        break;
                    default:
                        result.append('\\').append(c);
                }
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else {
                result.append(c);
            }
        }

        if (escaped) {
            result.append('\\');
        }

        return result.toString();
    }

    public static synchronized void clearCache() {
        descriptionCache.clear();
        levelCache.clear();
        missingCache.clear();
        failedCache.clear();
    }

    /**
     * Holder for a non-empty description and its optional level, which is null when the file had
     * no valid level line.
     */
    private static class FileContent {
        String description;
        Integer level;

        FileContent(String description, Integer level) {
            this.description = description;
            this.level = level;
        }
    }
}
