// Stand-in for Minecraft: net.minecraft.client.resources.PlayerSkin, written from the calls of this project; not the real class.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture) {
}
