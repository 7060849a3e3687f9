// Stand-in for JEI: mezz.jei.api.registration.IRecipeRegistration, written from the calls of this project; not the real class.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** What a plugin registers: recipes by JEI category and info pages for stacks. */
public interface IRecipeRegistration {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);

    void addItemStackInfo(ItemStack stack, Component... descriptionComponents);

    /** Keeps everything registered with it, in order. */
    final class Recorder implements IRecipeRegistration {
        public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
        public final List<Map.Entry<ItemStack, List<Component>>> info = new ArrayList<>();

        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
            recipes.computeIfAbsent(recipeType, ignored -> new ArrayList<>()).addAll(added);
        }

        @Override
        public void addItemStackInfo(ItemStack stack, Component... descriptionComponents) {
            info.add(Map.entry(stack, List.of(descriptionComponents)));
        }
    }
}
