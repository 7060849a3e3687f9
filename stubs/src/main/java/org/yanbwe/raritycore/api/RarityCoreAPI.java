// Stand-in for RarityCore: org.yanbwe.raritycore.api.RarityCoreAPI, written from the calls of this project; not the real class.
package org.yanbwe.raritycore.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

/** Item rarity levels that other mods report, by item. Reached only when the mod "raritycore" is loaded. */
public final class RarityCoreAPI {
    private static final Map<Item, Integer> RARITIES = new LinkedHashMap<>();

    private RarityCoreAPI() {
    }

    public static synchronized void registerRarities(Map<Item, Integer> rarities) {
        RARITIES.putAll(rarities);
    }
}
