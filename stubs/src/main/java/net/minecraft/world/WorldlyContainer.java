// Stand-in for Minecraft: net.minecraft.world.WorldlyContainer, written from the calls of this project; not the real class.
package net.minecraft.world;

/** A container whose slots depend on the side it is reached from. */
public interface WorldlyContainer extends Container {
}
