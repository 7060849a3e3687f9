package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.config.ConfigEntryData;
import com.brirono.dealt_force_skills.config.ConfigFileId;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ralrator.DeltaForce.java.client.screen.LayoutDataManager;
import ralrator.DeltaForce.java.client.screen.LayoutEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Client-local HUD layout, config/dealthud.toml: an offset and a scale for the skill buttons and
 * for the stamina bar. With hud_layout on, the skill buttons sit right of the DFGame health bar, as
 * tall as it, the offsets added. Values are held in memory; {@link #setValue} also saves them to the
 * file, {@link #setValueInMemory} only previews them, and {@link #forceReload()} re-reads the file.
 */
public final class ClientHudLayout {
    private static final float MIN_SCALE = 0.25F;
    private static final float MAX_SCALE = 3.0F;
    /** The skill slot's size in the character HUDs, and the gap left between the health bar and the first slot. */
    private static final int SLOT = 40;
    private static final int BAR_GAP = 4;
    /** Every key with its default, in file order. */
    private static final Map<String, Object> DEFAULTS = new LinkedHashMap<>();
    private static final Map<String, String> COMMENTS = new LinkedHashMap<>();
    private static final Map<String, Object> VALUES = new LinkedHashMap<>();
    private static CommentedFileConfig config;

    static {
        define("global.x_offset", 0, "Skill button row: horizontal offset in GUI pixels.");
        define("global.y_offset", 0, "Skill button row: vertical offset in GUI pixels.");
        define("global.button_scale", 1.0D, "Skill button scale, 0.25 to 3.0.");
        define("global.hud_layout", false, "Skill buttons beside the health bar, scaled (/df dfs layout t|f).");
        define("stamina.x_offset", 0, "Stamina bar: horizontal offset in GUI pixels.");
        define("stamina.y_offset", 0, "Stamina bar: vertical offset in GUI pixels.");
        define("stamina.scale", 1.0D, "Stamina bar scale, 0.25 to 3.0.");
    }

    /** Scales one button around its centre until closed. */
    public static final class ButtonScale implements AutoCloseable {
        private final GuiGraphics graphics;

        private ButtonScale(GuiGraphics graphics) {
            this.graphics = graphics;
        }

        @Override
        public void close() {
            graphics.pose().popPose();
        }
    }

    private ClientHudLayout() {
    }

    /** The skill button row's left edge for a layout default of base, or beside the health bar with hud_layout on. */
    public static synchronized int x(int base) {
        return (layout() ? besideBar()[0] : base) + intValue("global.x_offset");
    }

    public static synchronized int y(int base) {
        return (layout() ? besideBar()[1] : base) + intValue("global.y_offset");
    }

    public static synchronized float buttonScale() {
        return layout() ? barScale(healthBar()) : scale("global.button_scale");
    }

    public static synchronized float staminaScale() {
        return scale("stamina.scale");
    }

    public static synchronized int staminaXOffset() {
        return intValue("stamina.x_offset");
    }

    public static synchronized int staminaYOffset() {
        return intValue("stamina.y_offset");
    }

    public static ButtonScale scaleButton(GuiGraphics graphics, int x, int y, int size) {
        float scale = buttonScale();
        float centreX = x + size / 2.0F;
        float centreY = y + size / 2.0F;
        graphics.pose().pushPose();
        graphics.pose().translate(centreX, centreY, 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.pose().translate(-centreX, -centreY, 0.0F);
        return new ButtonScale(graphics);
    }

    /** Sets a known key in memory and saves it to the file; false for an unknown key or a value of the wrong type. */
    public static synchronized boolean setValue(String path, Object value) {
        Object converted = convert(path, value);
        if (converted == null) {
            return false;
        }
        load();
        VALUES.put(path, converted);
        config.set(path, converted);
        config.save();
        return true;
    }

    /** Sets a known key in memory only, for a live preview; the file is untouched. */
    public static synchronized void setValueInMemory(String path, Object value) {
        Object converted = convert(path, value);
        if (converted != null) {
            load();
            VALUES.put(path, converted);
        }
    }

    public static synchronized void flush() {
        load();
        config.save();
    }

    /** Drops in-memory values and re-reads the file. */
    public static synchronized void forceReload() {
        if (config != null) {
            config.close();
            config = null;
        }
        load();
    }

    public static synchronized List<ConfigEntryData> snapshotEntries() {
        load();
        List<ConfigEntryData> result = new ArrayList<>();
        for (Map.Entry<String, Object> entry : VALUES.entrySet()) {
            Object value = entry.getValue();
            ConfigEntryData.Kind kind = value instanceof Boolean ? ConfigEntryData.Kind.BOOLEAN
                    : value instanceof Integer ? ConfigEntryData.Kind.INTEGER : ConfigEntryData.Kind.DOUBLE;
            result.add(new ConfigEntryData(ConfigFileId.HUD, entry.getKey(), kind, String.valueOf(value),
                    COMMENTS.get(entry.getKey())));
        }
        return result;
    }

    private static boolean layout() {
        load();
        return (Boolean) VALUES.get("global.hud_layout");
    }

    /** The DFGame health bar's x, y, width and height on the GUI, laid out as ClientDFGameHandler draws it. */
    private static int[] healthBar() {
        var window = Minecraft.getInstance().getWindow();
        int w = window.getGuiScaledWidth(), h = window.getGuiScaledHeight();
        LayoutEntry bar = LayoutDataManager.loadElement("dfgame", "hud", "health_health_bar", 0.02f, 0.92f, 0.22f, 0.04f);
        return new int[] {(int) (bar.relX() * w), (int) (bar.relY() * h),
                Math.max(10, (int) (bar.relWidth * w * bar.scaleX)), Math.max(4, (int) (bar.relHeight * h * bar.scaleY))};
    }

    /** A slot as tall as the bar. */
    private static float barScale(int[] bar) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, bar[3] / (float) SLOT));
    }

    /**
     * The row's x and y that put the first slot, scaled about its centre, right of the health bar with its
     * top on the bar's top.
     */
    private static int[] besideBar() {
        int[] bar = healthBar();
        int shrink = Math.round(SLOT * (1.0F - barScale(bar)) / 2.0F);
        return new int[] {bar[0] + bar[2] + BAR_GAP - shrink, bar[1] - shrink};
    }

    private static void define(String path, Object defaultValue, String comment) {
        DEFAULTS.put(path, defaultValue);
        COMMENTS.put(path, comment);
    }

    private static int intValue(String path) {
        load();
        return ((Number) VALUES.get(path)).intValue();
    }

    private static float scale(String path) {
        load();
        float value = ((Number) VALUES.get(path)).floatValue();
        return Float.isFinite(value) ? Math.max(MIN_SCALE, Math.min(MAX_SCALE, value)) : 1.0F;
    }

    /** The value in the key's type (boolean, int or double), or null for an unknown key or a value of another type. */
    private static Object convert(String path, Object value) {
        Object defaultValue = DEFAULTS.get(path);
        if (defaultValue instanceof Boolean) {
            return value instanceof Boolean ? value : null;
        }
        if (defaultValue == null || !(value instanceof Number number)) {
            return null;
        }
        return defaultValue instanceof Integer ? (Object) number.intValue() : (Object) number.doubleValue();
    }

    /** Opens the file once, writing absent keys with their defaults, and fills the memory values from it. */
    private static void load() {
        if (config != null) {
            return;
        }
        config = CommentedFileConfig.builder(FMLPaths.CONFIGDIR.get().resolve(ConfigFileId.HUD.fileName())).sync().build();
        boolean readable = true;
        try {
            config.load();
        } catch (RuntimeException error) {
            config.clear();
            readable = false;
        }
        boolean added = false;
        VALUES.clear();
        for (Map.Entry<String, Object> entry : DEFAULTS.entrySet()) {
            Object stored = convert(entry.getKey(), config.get(entry.getKey()));
            if (stored == null) {
                stored = entry.getValue();
                config.set(entry.getKey(), stored);
                config.setComment(entry.getKey(), COMMENTS.get(entry.getKey()));
                added = true;
            }
            VALUES.put(entry.getKey(), stored);
        }
        if (added && readable) {
            config.save();
        }
    }
}
