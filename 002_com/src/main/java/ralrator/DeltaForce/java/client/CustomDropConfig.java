/*
 * Holds the client's custom-drop HUD settings in a TOML file in the deltaforce config folder,
 * opened lazily through config(). Each getter reads a key via value(), which stores the default
 * and marks the config dirty when the key is missing, then coerces the raw object to the wanted
 * type. bootstrap and reload also re-apply defaults and comments, and nothing is written until
 * flush saves a dirty config. Every public method is synchronized on the class, so the shared
 * config and dirty flag change under one lock.
 */
package ralrator.DeltaForce.java.client;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CustomDropConfig {
    public static final String FILE_NAME = "customdrop.toml";

    private static final Logger LOGGER = LoggerFactory.getLogger("deltaforce/customdrop");
    /**
     * Null until the first config() call; reload swaps in a new instance.
     */
    private static CommentedFileConfig config;
    /**
     * Set when a default is inserted or markDirty is called; cleared by a save in flush or by
     * reload.
     */
    private static boolean dirty;

    private CustomDropConfig() {
    }

    public static synchronized void bootstrap() {
        config();
        ensureDefaults();
    }

    public static synchronized boolean hudEnabled() {
        Object v = value("customdrop.hud.enabled", true);
        // A stored non-boolean value such as a string reads as false, not as the default.
        return v instanceof Boolean b && b;
    }

    public static synchronized boolean hudSimpleMode() {
        Object v = value("customdrop.hud.simple_mode", false);
        return v instanceof Boolean b && b;
    }

    public static synchronized boolean hudHotkeyDetailed() {
        Object v = value("customdrop.hud.hotkey_detailed", false);
        return v instanceof Boolean b && b;
    }

    public static synchronized float hudScale() {
        Object v = value("customdrop.hud.scale", 0.0);
        // Non-numbers read as 0; the clamp turns 2.5 into 1.0 and -3 into -1.0.
        float raw = v instanceof Number n ? n.floatValue() : 0.0f;
        // 负数为负缩放（缩小），正数为正缩放（放大）
        return Math.max(-1.0f, Math.min(1.0f, raw));
    }

    public static synchronized int hudXOffset() {
        Object v = value("customdrop.hud.x_offset", 0);
        return v instanceof Number n ? n.intValue() : 0;
    }

    public static synchronized int hudYOffset() {
        Object v = value("customdrop.hud.y_offset", 0);
        return v instanceof Number n ? n.intValue() : 0;
    }

    public static synchronized List<Integer> hudHotKeys() {
        Object v = value("customdrop.hud.hotkey", "73");
        // ensureDefaults stores the integer 73, so toString makes string and number values parse
        // the same way.
        String str = v != null ? v.toString() : "73";
        List<Integer> keys = new ArrayList<>();
        try {
            // "73+341" gives [73, 341]; a bad part stops parsing and adds 73 after any keys
            // already read, so "341+x" gives [341, 73].
            for (String part : str.split("\\+")) {
                keys.add(Integer.parseInt(part.trim()));
            }
        } catch (NumberFormatException e) {
            keys.add(73); // fallback to I key
        }
        return keys;
    }

    /** 返回第一个按键 */
    public static synchronized int hudHotKey() {
        var keys = hudHotKeys();
        return keys.isEmpty() ? 73 : keys.get(0);
    }

    public static synchronized CommentedFileConfig rawConfig() {
        // Returns the live config; callers who change it need markDirty so that flush saves the
        // change.
        return config();
    }

    public static synchronized void markDirty() {
        dirty = true;
    }

    public static synchronized void flush() {
        if (config != null && dirty) {
            config.save();
            dirty = false;
        }
    }

    public static synchronized boolean reload() {
        // Loaded as a separate instance so that a failed load leaves the current config in use.
        CommentedFileConfig replacement = CommentedFileConfig.builder(configPath()).sync().build();
        try {
            replacement.load();
        } catch (RuntimeException error) {
            replacement.close();
            LOGGER.error("无法重新加载 {}，保留之前的配置", FILE_NAME, error);
            return false;
        }
        CommentedFileConfig previous = config;
        config = replacement;
        // dirty is cleared before ensureDefaults, which sets it again, so the next flush writes
        // the defaults and comments back.
        dirty = false;
        if (previous != null) {
            previous.close();
        }
        ensureDefaults();
        return true;
    }

    /**
     * Runs with the class lock held by bootstrap or reload; because it always marks the config
     * dirty, the first flush after either call rewrites the file.
     */
    private static void ensureDefaults() {
        // === 默认模式 ===
        value("customdrop.hud.enabled", true);
        value("customdrop.hud.scale", 0.0);
        value("customdrop.hud.x_offset", 0);
        value("customdrop.hud.y_offset", 0);

        // === 简易模式 ===
        value("customdrop.hud.simple_mode", false);
        value("customdrop.hud.hotkey_detailed", false);
        value("customdrop.hud.hotkey", 73);

        // 默认模式注解
        config().setComment("customdrop.hud.enabled", "开启屏幕HUD显示（看向自定义掉落物时在屏幕上显示品质、物品名、物品模型、介绍等信息）");
        config().setComment("customdrop.hud.scale", "缩放比例，范围 -1.0 ~ 1.0，默认 0.0（不缩放）。负值缩小，正值放大。");
        config().setComment("customdrop.hud.x_offset", "HUD界面X轴偏移（像素），正值向右，负值向左，默认 0。");
        config().setComment("customdrop.hud.y_offset", "HUD界面Y轴偏移（像素），正值向下，负值向上，默认 0。");

        // 简易模式注解
        config().setComment("customdrop.hud.simple_mode", "使用简易模式（看向自定义掉落物时的屏幕HUD显示仅展示物品名与品质）");
        config().setComment("customdrop.hud.hotkey_detailed", "屏幕HUD可使用指定快捷键临时显示详细信息（简易模式开启时有效）");
        config().setComment("customdrop.hud.hotkey", "详情快捷键GLFW键码，支持组合键（用+分隔，如 73+341 表示I+LCtrl），默认73（I键）");

        dirty = true;
    }

    private static Object value(String path, Object defaultValue) {
        // config() loads on demand, so getters work even before bootstrap.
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
                // Creates the deltaforce folder so the file has a parent to be written into; a
                // failure here is ignored.
                Files.createDirectories(configPath().getParent());
            } catch (IOException ignored) {
            }
            config = CommentedFileConfig.builder(configPath()).sync().build();
            config.load();
        }
        return config;
    }

    private static Path configPath() {
        // Resolves to the deltaforce/customdrop.toml file inside the game's config directory.
        return FMLPaths.CONFIGDIR
                .get()
                .resolve("deltaforce")
                .resolve(FILE_NAME);
    }
}
