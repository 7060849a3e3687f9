// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.BlockCapability, written from the calls of this project; not the real class.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

/** A capability that blocks offer: a name and the type it hands out; C is the query context (a side). */
public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Class<T> typeClass;

    private BlockCapability(ResourceLocation name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    public static <T> BlockCapability<T, net.minecraft.core.Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>(name, typeClass);
    }

    public Class<T> typeClass() { return typeClass; }
}
