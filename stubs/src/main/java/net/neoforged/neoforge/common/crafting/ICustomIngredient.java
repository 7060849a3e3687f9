// Stand-in for NeoForge: net.neoforged.neoforge.common.crafting.ICustomIngredient, written from the calls of this project; not the real class.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** An ingredient whose matching is code, decoded by its IngredientType. */
public interface ICustomIngredient {
    boolean test(ItemStack stack);

    Stream<ItemStack> getItems();

    boolean isSimple();

    IngredientType<?> getType();
}
