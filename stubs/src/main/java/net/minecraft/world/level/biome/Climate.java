// Stand-in for Minecraft: net.minecraft.world.level.biome.Climate, written from the calls of this project; not the real class.
package net.minecraft.world.level.biome;

public class Climate {
    public static class Sampler {
    }
}
