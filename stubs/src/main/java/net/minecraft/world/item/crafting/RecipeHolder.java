// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeHolder, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

/** A recipe with its id. */
public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
