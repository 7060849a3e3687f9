// Stand-in for Minecraft: net.minecraft.world.level.material.Fluid, written from the calls of this project; not the real class.
package net.minecraft.world.level.material;

/** A fluid kind. */
public class Fluid {
}
