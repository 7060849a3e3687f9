// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeSerializer, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

/** Reads a recipe of one kind from its JSON fields. */
public interface RecipeSerializer<T extends Recipe<?>> {
    MapCodec<T> codec();
}
