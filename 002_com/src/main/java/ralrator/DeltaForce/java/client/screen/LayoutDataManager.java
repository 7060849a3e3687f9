/*
 * Stores editable screen layouts as pretty-printed JSON, one file per mod and screen, under the
 * LCS root. A screen id is split into a mod id and a screen name by the extract methods, and
 * getLayoutPath turns those two parts into a file path. load and save move a whole LayoutContainer
 * between memory and disk and report failures on stderr without throwing. loadElement reads the
 * file again on each call and builds a centred-anchor default entry when no enabled one exists.
 */
package ralrator.DeltaForce.java.client.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 可编辑布局的 JSON 持久化管理器。
 * <p>
 * 存储路径: {@code .RALRATOR_ALL_MODDATA/deltaforce/LCS/<mod_id>/<screen_name>.json}
 */
public final class LayoutDataManager {

    /**
     * One shared Gson instance handles both reading and writing, so saved files stay indented and
     * readable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private static final Path LCS_ROOT = Paths.get(".RALRATOR_ALL_MODDATA", "deltaforce", "LCS");

    /** 从界面 id 中提取 mod_id */
    public static String extractModId(String entryId) {
        // Container ids take the segment after the prefix: "container.foo.bar" gives "foo", while
        // "container.foo" gives "unknown" because no second dot follows.
        if (entryId.startsWith("container.")) {
            String inner = entryId.substring("container.".length());
            int dot = inner.indexOf('.');
            return (dot > 0) ? inner.substring(0, dot) : "unknown";
        }
        int dot = entryId.indexOf('.');
        // An id with both a dot and a slash is cut at the first slash, so "df.ui/main" gives
        // "df.ui".
        if (dot > 0 && entryId.contains("/")) {
            return entryId.substring(0, entryId.indexOf('/'));
        }
        // Plain ids take the text before the first dot: "df.main" gives "df", and "main" gives
        // "unknown". A leading dot also gives "unknown", because dot must be above 0.
        return (dot > 0) ? entryId.substring(0, dot) : "unknown";
    }

    /** 从界面 id 中提取 screen 名称 */
    public static String extractScreenName(String entryId) {
        // This mirrors extractModId: "container.foo.bar" gives "bar", and "container.foo" gives
        // "foo".
        if (entryId.startsWith("container.")) {
            String inner = entryId.substring("container.".length());
            int dot = inner.indexOf('.');
            return (dot > 0) ? inner.substring(dot + 1) : inner;
        }
        // A slash wins over dots here, so "a.b/c/d" gives "d".
        if (entryId.contains("/")) {
            return entryId.substring(entryId.lastIndexOf('/') + 1);
        }
        int dot = entryId.indexOf('.');
        // "df.main" gives "main", and an id with no dot is returned whole.
        return (dot > 0) ? entryId.substring(dot + 1) : entryId;
    }

    /** 获取某个界面的存储路径 */
    public static Path getLayoutPath(String modId, String screenName) {
        // Only the screen name is sanitised; modId goes into the path as given.
        Path dir = LCS_ROOT.resolve(modId);
        return dir.resolve(sanitizeFileName(screenName) + ".json");
    }

    /** 读取某个界面的布局数据，不存在则返回空容器 */
    public static LayoutContainer load(String modId, String screenName) {
        Path path = getLayoutPath(modId, screenName);
        // A missing file, an unreadable file or JSON that parses to null (such as an empty file)
        // all end in a fresh empty container.
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                LayoutContainer container = GSON.fromJson(reader, LayoutContainer.class);
                if (container != null) return container;
            } catch (IOException | JsonParseException e) {
                System.err.println("[LayoutDataManager] 加载布局失败 " + path + ": " + e.getMessage());
            }
        }
        return new LayoutContainer();
    }

    /** 保存布局数据到磁盘 */
    public static void save(String modId, String screenName, LayoutContainer container) {
        Path path = getLayoutPath(modId, screenName);
        try {
            // The mod directory must exist before the writer opens; if it cannot be created,
            // nothing is written.
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            System.err.println("[LayoutDataManager] 创建目录失败 " + path + ": " + e.getMessage());
            return;
        }
        // newBufferedWriter truncates any existing file, so the whole container replaces the
        // previous contents.
        try (Writer writer = Files.newBufferedWriter(path)) {
            GSON.toJson(container, writer);
        } catch (IOException e) {
            System.err.println("[LayoutDataManager] 保存布局失败 " + path + ": " + e.getMessage());
        }
    }

    /** 加载单个元素的布局数据。若不存在或未启用则返回默认值（比例化相对位置）。 */
    public static LayoutEntry loadElement(String modId, String screenName, String elementId,
                                           float defaultRelX, float defaultRelY,
                                           float defaultRelW, float defaultRelH) {
        // The file is read again for every element, so many calls mean many disk reads.
        LayoutContainer container = load(modId, screenName);
        LayoutEntry e = container.elements.get(elementId);
        // Disabled entries are ignored just like missing ones, and the caller gets the defaults
        // instead.
        if (e == null || !e.enabled) {
            // 用默认值构造一个条目（不写入磁盘）
            e = new LayoutEntry();
            e.id = elementId;
            e.anchorX = 0.5f;
            e.anchorY = 0.5f;
            // The offset is stored relative to the 0.5 anchor so that relX() gives back the
            // requested value: defaultRelX 0.2 gives offsetX -0.3, and 0.5 + -0.3 = 0.2.
            e.offsetX = defaultRelX - 0.5f;
            e.offsetY = defaultRelY - 0.5f;
            e.relWidth = defaultRelW;
            e.relHeight = defaultRelH;
            e.scaleX = 1.0f;
            e.scaleY = 1.0f;
            e.enabled = true;
        }
        return e;
    }

    /** 将文件名中的非法字符替换为下划线 */
    private static String sanitizeFileName(String name) {
        // Anything outside letters, digits, dot, underscore and hyphen becomes "_", so "main ui"
        // is saved as "main_ui.json".
        return name.replaceAll("[^a-zA-Z0-9._\\-]", "_");
    }

    // ── Container class ───────────────────────────────────────────────

    public static class LayoutContainer {
        @SerializedName("version") public int version = 1;
        /**
         * A LinkedHashMap keeps insertion order, so elements are written to JSON in the order they
         * were added.
         */
        @SerializedName("elements") public Map<String, LayoutEntry> elements = new LinkedHashMap<>();

        /** 获取元素，不存在则创建新条目（锚点默认为 center 0.5, 0.5） */
        public LayoutEntry getOrCreate(String id, String displayName) {
            // An existing entry is returned unchanged, and its displayName is not updated. A new
            // entry has zero offsets, so it sits centred at 15% by 12% of the container.
            return elements.computeIfAbsent(id, k -> {
                LayoutEntry e = new LayoutEntry();
                e.id = id;
                e.displayName = displayName;
                e.anchorX = 0.5f;
                e.anchorY = 0.5f;
                e.relWidth = 0.15f;
                e.relHeight = 0.12f;
                return e;
            });
        }
    }
}
