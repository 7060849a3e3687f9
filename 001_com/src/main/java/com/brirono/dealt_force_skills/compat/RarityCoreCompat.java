/*
 * When RarityCore is loaded, gathers every registered item in the dealt_force_skills namespace,
 * plus the tamarind namespace when that mod is loaded. It maps each item's quality to a numeric
 * level and hands the whole map to RarityCore's static registerRarities(Map) in one reflective
 * call. If that API cannot be found, it logs a warning and registers nothing.
 */
package com.brirono.dealt_force_skills.compat;

import com.mojang.logging.LogUtils;
import com.brirono.dealt_force_skills.item.DfsItemQuality;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Reports Dealt Force Skills and Tamarind item qualities to RarityCore when present.
 */
public final class RarityCoreCompat {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String RARITY_CORE_MOD_ID = "raritycore";
    private static final String TAMARIND_MOD_ID = "tamarind";
    private static final String RARITY_CORE_API = "org.yanbwe.raritycore.api.RarityCoreAPI";

    private RarityCoreCompat() {
    }

    public static void registerRarities() {
        if (!ModList.get().isLoaded(RARITY_CORE_MOD_ID)) {
            return;
        }

        // LinkedHashMap keeps the item registry's iteration order in the map that is passed on.
        Map<Item, Integer> rarities = new LinkedHashMap<>();
        boolean tamarindLoaded = ModList.get().isLoaded(TAMARIND_MOD_ID);
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id == null || (!"dealt_force_skills".equals(id.getNamespace())
                    && !(tamarindLoaded && "tamarind".equals(id.getNamespace())))) {
                continue;
            }
            // Quality comes from each item's default stack, so one level is registered per item
            // regardless of stack data.
            DfsItemQuality quality = DfsItemQuality.of(item.getDefaultInstance());
            rarities.put(item, rarityCoreLevel(quality));
        }

        // With no matching items, RarityCore is never called.
        if (rarities.isEmpty()) {
            return;
        }

        try {
            Class<?> apiClass = Class.forName(RARITY_CORE_API, true, RarityCoreCompat.class.getClassLoader());
            Method registerRarities = apiClass.getMethod("registerRarities", Map.class);
            registerRarities.invoke(null, rarities);
            LOGGER.info("Registered {} Dealt Force Skills/Tamarind item rarities with RarityCore", rarities.size());
        } catch (ReflectiveOperationException | LinkageError error) {
            LOGGER.warn("RarityCore was detected, but its public rarity registration API was unavailable", error);
        }
    }

    /**
     * Maps the qualities one step per tier, from GRAY at 0 up to COLORFUL at 8. This switch
     * expression has no default, so any new quality constant needs a case here before the code
     * compiles.
     */
    static int rarityCoreLevel(DfsItemQuality quality) {
        return switch (quality) {
            case GRAY -> 0;
            case WHITE -> 1;
            case GREEN -> 2;
            case BLUE -> 3;
            case PURPLE -> 4;
            case GOLD -> 5;
            case RED -> 6;
            case RED_7 -> 7;
            case COLORFUL -> 8;
        };
    }
}
