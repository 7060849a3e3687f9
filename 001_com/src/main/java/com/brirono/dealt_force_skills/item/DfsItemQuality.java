package com.brirono.dealt_force_skills.item;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Item quality grades, lowest first. The tier is the grade's rank, 0 to 8, and indexes the price
 * and loot-weight tables; tier 0 (GRAY) is also the grade of an item nobody graded, which the
 * price tables then rank by vanilla rarity.
 */
public enum DfsItemQuality {
    GRAY(0, 0xAAAAAA),
    WHITE(1, 0xFFFFFF),
    GREEN(2, 0x55FF55),
    BLUE(3, 0x55AAFF),
    PURPLE(4, 0xAA55FF),
    GOLD(5, 0xFFAA00),
    RED(6, 0xFF5555),
    RED_7(7, 0xAA0000),
    COLORFUL(8, 0xFFFFFF);

    /**
     * Grades read from item description files (".level(n)" lines), by item id. They win over the
     * grade an item declares and last until the client reloads its resources.
     */
    private static final Map<ResourceLocation, DfsItemQuality> TAG_OVERRIDES = new ConcurrentHashMap<>();
    /**
     * One full trip through the hues takes this long.
     */
    private static final long RAINBOW_PERIOD_MILLIS = 3_000L;
    /**
     * Hue step between neighbouring glyphs, so a word shows a band of colours.
     */
    private static final float RAINBOW_GLYPH_STEP = 0.06F;

    private final int tier;
    private final int color;

    DfsItemQuality(int tier, int color) {
        this.tier = tier;
        this.color = color;
    }

    public int tier() {
        return tier;
    }

    /**
     * RGB without alpha; callers add their own alpha byte.
     */
    public int color() {
        return color;
    }

    /**
     * Lower-case name, used in config keys and in "quality.dealt_force_skills.<key>".
     */
    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * An empty stack is GRAY. A description-file grade for the item's id wins, then the grade of a
     * QualityTooltipItem; anything else is GRAY.
     */
    public static DfsItemQuality of(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return GRAY;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        DfsItemQuality override = id == null ? null : TAG_OVERRIDES.get(id);
        if (override != null) {
            return override;
        }
        if (stack.getItem() instanceof QualityTooltipItem item) {
            return item.quality();
        }
        return GRAY;
    }

    /**
     * The level is a tier; values outside 0..8 are clamped to the nearest grade.
     */
    public static void applyTagQualityOverride(ResourceLocation itemId, int level) {
        TAG_OVERRIDES.put(itemId, byTier(level));
    }

    public static void clearTagQualityOverrides() {
        TAG_OVERRIDES.clear();
    }

    /**
     * Position in the colour cycle, 0 (inclusive) to 1 (exclusive), from the wall clock, so every
     * rainbow text on screen moves together.
     */
    public static float rainbowPhase() {
        return (System.currentTimeMillis() % RAINBOW_PERIOD_MILLIS) / (float) RAINBOW_PERIOD_MILLIS;
    }

    /**
     * ARGB colour of one glyph: the hue moves along with the phase and by a fixed step per glyph.
     * alpha is 0..255.
     */
    public static int rainbowColor(float phase, int glyphIndex, int alpha) {
        float hue = phase + glyphIndex * RAINBOW_GLYPH_STEP;
        hue -= (float) Math.floor(hue);
        int rgb = java.awt.Color.HSBtoRGB(hue, 0.75F, 1.0F) & 0xFFFFFF;
        return (Math.max(0, Math.min(255, alpha)) << 24) | rgb;
    }

    private static DfsItemQuality byTier(int tier) {
        DfsItemQuality result = GRAY;
        for (DfsItemQuality quality : values()) {
            if (quality.tier <= tier) {
                result = quality;
            }
        }
        return result;
    }
}
