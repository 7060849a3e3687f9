// Stand-in for Minecraft: net.minecraft.world.entity.monster.Enemy, written from the calls of this project; not the real class.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
