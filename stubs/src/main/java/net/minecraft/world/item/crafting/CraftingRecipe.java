// Stand-in for Minecraft: net.minecraft.world.item.crafting.CraftingRecipe, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

/** A recipe of the crafting grid. */
public interface CraftingRecipe extends Recipe<CraftingInput> {
    CraftingBookCategory category();

    @Override
    default RecipeType<?> getType() { return RecipeType.CRAFTING; }
}
