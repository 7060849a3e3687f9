// Stand-in for Minecraft: net.minecraft.util.RandomSource, written from the calls of this project; not the real class.
package net.minecraft.util;

public class RandomSource {
}
