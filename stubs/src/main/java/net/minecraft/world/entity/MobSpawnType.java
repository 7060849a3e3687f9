// Stand-in for Minecraft: net.minecraft.world.entity.MobSpawnType, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

public enum MobSpawnType {
    STRUCTURE
}
