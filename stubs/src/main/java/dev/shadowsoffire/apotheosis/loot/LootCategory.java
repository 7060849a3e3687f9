// Stand-in for Apotheosis: dev.shadowsoffire.apotheosis.loot.LootCategory, written from the calls of this project; not the real class.
package dev.shadowsoffire.apotheosis.loot;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/** The kind of gear an item is, for affixes: worn armour, or anything held. */
public enum LootCategory {
    ARMOR,
    HELD;

    public static LootCategory forItem(ItemStack stack) {
        return stack.getItem() instanceof ArmorItem ? ARMOR : HELD;
    }
}
