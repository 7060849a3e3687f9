// Stand-in for NeoForge: net.neoforged.neoforge.registries.NeoForgeRegistries, written from the calls of this project; not the real class.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.crafting.IngredientType;

/** NeoForge's own registries. */
public final class NeoForgeRegistries {
    private NeoForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<IngredientType<?>>> INGREDIENT_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "ingredient_serializer"));

        private Keys() {
        }
    }

    public static final Registry<IngredientType<?>> INGREDIENT_TYPES = BuiltInRegistries.registry(Keys.INGREDIENT_TYPES);
}
