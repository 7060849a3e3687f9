// Stand-in for Minecraft: net.minecraft.world.level.dimension.DimensionType, written from the calls of this project; not the real class.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

/** A dimension's height range, piglin safety and sky effects. */
public record DimensionType(int minY, int height, boolean piglinSafe, ResourceLocation effectsLocation) {
}
