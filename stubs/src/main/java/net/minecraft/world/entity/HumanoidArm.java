// Stand-in for Minecraft: net.minecraft.world.entity.HumanoidArm, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}
