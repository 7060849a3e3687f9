// Stand-in for Minecraft: net.minecraft.world.level.material.FluidState, written from the calls of this project; not the real class.
package net.minecraft.world.level.material;

/** The fluid at a position; blocks here carry none. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() { return this == EMPTY; }
}
