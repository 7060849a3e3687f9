// Stand-in for Minecraft: net.minecraft.tags.FluidTags, written from the calls of this project; not the real class.
package net.minecraft.tags;

public class FluidTags {
}
