// Stand-in for Minecraft: net.minecraft.world.level.levelgen.RandomState, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
