// Stand-in for NeoForge: net.neoforged.neoforge.common.crafting.IngredientType, written from the calls of this project; not the real class.
package net.neoforged.neoforge.common.crafting;

public class IngredientType<T> {
}
