// Stand-in for JEI: mezz.jei.api.IModPlugin, written from the calls of this project; not the real class.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;

/** A JEI plugin: its id and the recipes it adds. */
public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerRecipes(IRecipeRegistration registration) {
    }
}
