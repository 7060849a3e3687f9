// Stand-in for Minecraft: net.minecraft.server.packs.resources.ResourceManager, written from the calls of this project; not the real class.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Looks resources up by location. */
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);
}
