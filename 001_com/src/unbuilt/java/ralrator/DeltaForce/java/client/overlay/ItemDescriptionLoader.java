/*
 * Loads item description text from client resources at namespace:descriptions/path.txt and caches
 * the result by item id. An optional first line of the form .tag("df_age_N") is parsed into an
 * integer, stored, and passed to DfsItemQuality as a quality override when the file is first
 * loaded. The public methods are synchronized on the class and share the static caches; clearCache
 * empties them so the next lookup reads the files again.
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

/**
 * 从 descriptions/{item_path}.txt 加载物品描述
 * 并从 .tag() 标签中提取 df_age_X
 */
public class ItemDescriptionLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemDescriptionLoader.class);
    /**
     * Loaded description text for each item whose file produced non-empty text.
     */
    private static final Map<ResourceLocation, String> descriptionCache = new HashMap<>();
    /**
     * Parsed df_age value, only for items whose file had a valid tag line.
     */
    private static final Map<ResourceLocation, Integer> tagCache = new HashMap<>();
    /**
     * Item ids whose file was absent, empty or unreadable, so they are not tried again until
     * clearCache.
     */
    private static final Set<ResourceLocation> missingCache = new HashSet<>();
    /**
     * Item ids whose load threw, so each failure is logged only once.
     */
    private static final Set<ResourceLocation> failedCache = new HashSet<>();

    /**
     * Checks the description cache, then the missing set, and only then reads the file; any load
     * that gives null is recorded as missing.
     */
    public static synchronized String getDescription(ItemStack itemStack) {
        if (itemStack.isEmpty()) {
            return null;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        if (itemId == null) {
            return null;
        }

        if (descriptionCache.containsKey(itemId)) {
            return descriptionCache.get(itemId);
        }

        if (missingCache.contains(itemId)) {
            return null;
        }

        // 从文件加载（同时提取 .tag() 的 df_age）
        FileContent content = loadDescriptionFromFile(itemId);
        if (content != null) {
            descriptionCache.put(itemId, content.description);
            if (content.tagAge != null) {
                tagCache.put(itemId, content.tagAge);
                // 应用 tag 覆盖
                DfsItemQuality.applyTagQualityOverride(itemId, content.tagAge);
            }
            return content.description;
        }

        missingCache.add(itemId);
        return null;
    }

    /**
     * True only once a file has produced non-empty text; an unknown item is loaded on demand
     * first.
     */
    public static synchronized boolean hasDescriptionFile(ItemStack itemStack) {
        if (itemStack.isEmpty()) {
            return false;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        if (itemId == null) {
            return false;
        }

        if (descriptionCache.containsKey(itemId)) {
            return true;
        }

        if (missingCache.contains(itemId)) {
            return false;
        }

        getDescription(itemStack);
        return descriptionCache.containsKey(itemId);
    }

    /**
     * Loads the item if it has not been seen yet, then returns its tag value, or null when the
     * file had no valid tag.
     */
    public static synchronized Integer getTagAge(ItemStack itemStack) {
        if (itemStack.isEmpty()) {
            return null;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        if (itemId == null) {
            return null;
        }

        // 确保已加载
        if (!descriptionCache.containsKey(itemId) && !missingCache.contains(itemId)) {
            getDescription(itemStack);
        }

        return tagCache.get(itemId);
    }

    /**
     * For example, minecraft:diamond is read from minecraft:descriptions/diamond.txt. Returns null
     * when the resource is absent or holds no text after the tag line is removed. It also returns
     * null when reading throws, in which case the exception is logged the first time for that id.
     */
    private static FileContent loadDescriptionFromFile(ResourceLocation itemId) {
        try {
            Minecraft mc = Minecraft.getInstance();
            String resourcePath = "descriptions/" + itemId.getPath() + ".txt";
            ResourceManager resourceManager = mc.getResourceManager();
            ResourceLocation descriptionId = ResourceLocation.fromNamespaceAndPath(itemId.getNamespace(), resourcePath);

            Optional<Resource> resourceOpt = resourceManager.getResource(descriptionId);

            if (resourceOpt.isPresent()) {
                Resource resource = resourceOpt.get();

                try (var reader = new BufferedReader(
                        new InputStreamReader(resource.open(), StandardCharsets.UTF_8))) {
                    StringBuilder content = new StringBuilder();
                    String line;
                    Integer tagAge = null;
                    boolean firstLine = true;

                    while ((line = reader.readLine()) != null) {
                        // The BOM strip and tag check apply only to the first line; a .tag( line
                        // anywhere else is kept as normal text.
                        if (firstLine) {
                            firstLine = false;
                            // 处理 UTF-8 BOM
                            if (line.startsWith("\uFEFF")) {
                                line = line.substring(1);
                            }

                            // 解析 .tag() 标签: .tag("df_age_2")
                            if (line.startsWith(".tag(")) {
                                tagAge = parseTagAge(line);
                                continue;
                            }
                        }

                        // Newlines go only between non-empty content, so leading blank lines are
                        // dropped, while blank lines after text are kept.
                        if (content.length() > 0) {
                            content.append("\n");
                        }
                        // Escapes are decoded per line, so a literal \n inside a line becomes an
                        // extra line break in the description.
                        content.append(processEscapeCharacters(line));
                    }

                    String description = content.toString();
                    if (!description.isEmpty()) {
                        return new FileContent(description, tagAge);
                    }
                }
            }

            return null;
        } catch (Exception e) {
            if (failedCache.add(itemId)) {
                LOGGER.warn("Unable to load item description for {}", itemId, e);
            }
            return null;
        }
    }

    /**
     * Takes the text after df_age_ up to the next quote, or else the next ')'. For example,
     * .tag("df_age_2") gives "2", so 2, and .tag(df_age_3) gives 3. Any other text, or a
     * non-numeric value, is logged and gives null.
     */
    private static Integer parseTagAge(String tagLine) {
        try {
            // .tag("df_age_2") -> 2
            int startIndex = tagLine.indexOf("df_age_");
            if (startIndex == -1) return null;
            startIndex += "df_age_".length();
            int endIndex = tagLine.indexOf('"', startIndex);
            if (endIndex == -1) endIndex = tagLine.indexOf(')', startIndex);
            if (endIndex == -1) return null;
            String ageStr = tagLine.substring(startIndex, endIndex).trim();
            return Integer.parseInt(ageStr);
        } catch (RuntimeException e) {
            LOGGER.warn("Ignoring invalid item-description tag {}", tagLine);
            return null;
        }
    }

    /**
     * Decodes \n, \t, \\ and \"; any other escape keeps its backslash, so a\qb stays a\qb, and a
     * trailing lone backslash is kept as well.
     */
    private static String processEscapeCharacters(String text) {
        if (text == null || text.isEmpty()) return text;

        StringBuilder result = new StringBuilder();
        boolean escaped = false;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (escaped) {
                switch (c) {
                    case 'n': result.append('\n'); break;
                    case 't': result.append('\t'); break;
                    case '\\': result.append('\\'); break;
                    case '"': result.append('"'); break;
                    default: result.append('\\').append(c); break;
                }
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else {
                result.append(c);
            }
        }

        if (escaped) result.append('\\');
        return result.toString();
    }

    /**
     * Empties every cache and the failure log set, so each item is read from its file again on the
     * next call.
     */
    public static synchronized void clearCache() {
        descriptionCache.clear();
        tagCache.clear();
        missingCache.clear();
        failedCache.clear();
    }

    /**
     * Pairs the description text with the optional df_age value from a single file read.
     */
    private static class FileContent {
        String description;
        Integer tagAge;

        FileContent(String description, Integer tagAge) {
            this.description = description;
            this.tagAge = tagAge;
        }
    }
}
