// Stand-in for Minecraft: net.minecraft.server.packs.resources.ResourceManagerReloadListener, written from the calls of this project; not the real class.
package net.minecraft.server.packs.resources;

/** Told when the resources are reloaded. */
@FunctionalInterface
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
