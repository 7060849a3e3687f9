// Stand-in for Minecraft: net.minecraft.core.RegistryAccess, written from the calls of this project; not the real class.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * The registries a server and its levels see. Here there is one game, so every key leads to the
 * game's registry of that key (BuiltInRegistries), data-driven ones (structures, enchantments)
 * included; the host fills those.
 */
public class RegistryAccess extends HolderLookup.Provider {
    public static final RegistryAccess GAME = new RegistryAccess();
    /** Access with no registries of its own; lookups still reach the game's built-in registries. */
    public static final RegistryAccess EMPTY = new RegistryAccess();

    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<T>> key) {
        return BuiltInRegistries.registry(key);
    }
}
