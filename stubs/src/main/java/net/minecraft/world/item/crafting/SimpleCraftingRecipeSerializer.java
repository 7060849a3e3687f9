// Stand-in for Minecraft: net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

public class SimpleCraftingRecipeSerializer<T> {
}
