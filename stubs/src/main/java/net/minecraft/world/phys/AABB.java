// Stand-in for Minecraft: net.minecraft.world.phys.AABB, written from the calls of this project; not the real class.
package net.minecraft.world.phys;

public class AABB {
}
