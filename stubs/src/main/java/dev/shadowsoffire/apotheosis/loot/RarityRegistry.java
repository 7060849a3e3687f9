// Stand-in for Apotheosis: dev.shadowsoffire.apotheosis.loot.RarityRegistry, written from the calls of this project; not the real class.
package dev.shadowsoffire.apotheosis.loot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.shadowsoffire.apotheosis.RegistryHolder;

import net.minecraft.resources.ResourceLocation;

/** The loot rarities by id (the mod loads them from data packs; this tree ships none). */
public final class RarityRegistry {
    public static final RarityRegistry INSTANCE = new RarityRegistry();

    private final Map<ResourceLocation, LootRarity> rarities = new LinkedHashMap<>();

    private RarityRegistry() {
    }

    public RegistryHolder<LootRarity> holder(ResourceLocation id) { return new RegistryHolder<>(id, rarities); }

    public RegistryHolder<LootRarity> holder(LootRarity rarity) { return holder(rarity.id()); }

    /** The rarities, lowest first. */
    public static List<LootRarity> getSortedRarities() {
        List<LootRarity> sorted = new ArrayList<>(INSTANCE.rarities.values());
        sorted.sort(Comparator.comparingInt(LootRarity::sortIndex));
        return sorted;
    }
}
