// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeInput, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** The stacks a recipe is matched against. */
public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
