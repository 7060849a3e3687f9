// Stand-in for NeoForge: net.neoforged.neoforge.common.crafting.IngredientType, written from the calls of this project; not the real class.
package net.neoforged.neoforge.common.crafting;

import com.mojang.serialization.MapCodec;

/** The kind of a custom ingredient: the codec for its JSON fields. */
public record IngredientType<T extends ICustomIngredient>(MapCodec<T> codec) {
}
