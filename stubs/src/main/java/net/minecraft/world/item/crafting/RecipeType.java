// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeType, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

/** A kind of recipe, by name. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple("crafting");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            @Override
            public String toString() { return name; }
        };
    }
}
