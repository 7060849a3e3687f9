// Stand-in for Minecraft: net.minecraft.world.entity.Pose, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    CROUCHING
}
