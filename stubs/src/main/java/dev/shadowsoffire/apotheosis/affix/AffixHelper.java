// Stand-in for Apotheosis: dev.shadowsoffire.apotheosis.affix.AffixHelper, written from the calls of this project; not the real class.
package dev.shadowsoffire.apotheosis.affix;

import java.util.LinkedHashMap;
import java.util.Map;

import dev.shadowsoffire.apotheosis.Apoth;
import dev.shadowsoffire.apotheosis.RegistryHolder;
import dev.shadowsoffire.apotheosis.loot.LootRarity;
import dev.shadowsoffire.apotheosis.loot.RarityRegistry;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/** Reads and writes the affixes and the rarity on an item stack. */
public final class AffixHelper {
    /** The rarity of a stack, by id. */
    private static final DataComponentType<net.minecraft.resources.ResourceLocation> RARITY = new DataComponentType<>("apotheosis_rarity", null);
    /** The id of "no rarity", never bound. */
    private static final net.minecraft.resources.ResourceLocation NONE = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("apotheosis", "none");

    private AffixHelper() {
    }

    public static Map<RegistryHolder<Affix>, AffixInstance> getAffixes(ItemStack stack) {
        Map<RegistryHolder<Affix>, AffixInstance> result = new LinkedHashMap<>();
        ItemAffixes affixes = stack.getOrDefault(Apoth.Components.AFFIXES, ItemAffixes.EMPTY);
        affixes.levels().forEach((affix, level) -> result.put(affix, new AffixInstance(affix, level)));
        return result;
    }

    public static void setAffixes(ItemStack stack, ItemAffixes affixes) {
        stack.set(Apoth.Components.AFFIXES, affixes.equals(ItemAffixes.EMPTY) ? null : affixes);
    }

    /** The stack's rarity; unbound when it has none. */
    public static RegistryHolder<LootRarity> getRarity(ItemStack stack) {
        net.minecraft.resources.ResourceLocation id = stack.get(RARITY);
        return RarityRegistry.INSTANCE.holder(id == null ? NONE : id);
    }

    public static void setRarity(ItemStack stack, LootRarity rarity) {
        stack.set(RARITY, rarity.id());
    }
}
