// Stand-in for Minecraft: net.minecraft.server.packs.resources.ResourceManagerReloadListener, written from the calls of this project; not the real class.
package net.minecraft.server.packs.resources;

public class ResourceManagerReloadListener {
}
