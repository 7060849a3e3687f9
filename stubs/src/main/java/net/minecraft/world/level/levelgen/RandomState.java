// Stand-in for Minecraft: net.minecraft.world.level.levelgen.RandomState, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

/** Per-world noise state; here only its climate sampler. */
public class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    public Climate.Sampler sampler() { return sampler; }
}
