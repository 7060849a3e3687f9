// Stand-in for Apotheosis: dev.shadowsoffire.apotheosis.loot.LootRarity, written from the calls of this project; not the real class.
package dev.shadowsoffire.apotheosis.loot;

import net.minecraft.resources.ResourceLocation;

/** A loot rarity: its id and its place in the order of rarities (lowest first). */
public record LootRarity(ResourceLocation id, int sortIndex) {
}
