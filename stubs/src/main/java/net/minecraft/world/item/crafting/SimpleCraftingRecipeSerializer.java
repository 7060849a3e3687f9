// Stand-in for Minecraft: net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

/** A serializer for crafting recipes that carry only a book category ("category", default misc). */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final MapCodec<T> codec;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.codec = CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC)
                .xmap(constructor::create, CraftingRecipe::category);
    }

    @Override
    public MapCodec<T> codec() { return codec; }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
