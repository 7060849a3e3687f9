// Stand-in for Minecraft: net.minecraft.world.Difficulty, written from the calls of this project; not the real class.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, NORMAL
}
