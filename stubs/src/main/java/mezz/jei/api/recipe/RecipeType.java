// Stand-in for JEI: mezz.jei.api.recipe.RecipeType, written from the calls of this project; not the real class.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** A JEI recipe category's id and the class of its recipes. */
public record RecipeType<T>(ResourceLocation uid, Class<? extends T> recipeClass) {
}
