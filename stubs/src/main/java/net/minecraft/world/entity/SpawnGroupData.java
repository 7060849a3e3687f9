// Stand-in for Minecraft: net.minecraft.world.entity.SpawnGroupData, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

/** Data shared by mobs spawned as one group. */
public interface SpawnGroupData {
}
