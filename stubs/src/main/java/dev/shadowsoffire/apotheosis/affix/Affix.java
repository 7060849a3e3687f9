// Stand-in for Apotheosis: dev.shadowsoffire.apotheosis.affix.Affix, written from the calls of this project; not the real class.
package dev.shadowsoffire.apotheosis.affix;

import java.util.Set;

import dev.shadowsoffire.apotheosis.loot.LootCategory;
import dev.shadowsoffire.apotheosis.loot.LootRarity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** An affix: its id, the item categories it goes on and the lowest rarity that may carry it. */
public final class Affix {
    /** The highest level an affix rolls at. */
    public static final float MAX_LEVEL = 1.0F;

    private final ResourceLocation id;
    private final Set<LootCategory> categories;
    private final int minimumRaritySortIndex;

    public Affix(ResourceLocation id, Set<LootCategory> categories, int minimumRaritySortIndex) {
        this.id = id;
        this.categories = Set.copyOf(categories);
        this.minimumRaritySortIndex = minimumRaritySortIndex;
    }

    /** The affix's name as shown before (prefix) or after the item name; here its id either way. */
    public Component getName(boolean prefix) {
        return Component.literal(id.toString());
    }

    public boolean canApplyTo(ItemStack stack, LootCategory category, LootRarity rarity) {
        return !stack.isEmpty() && categories.contains(category) && rarity.sortIndex() >= minimumRaritySortIndex;
    }
}
