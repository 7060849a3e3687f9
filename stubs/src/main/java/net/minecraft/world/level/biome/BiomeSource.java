// Stand-in for Minecraft: net.minecraft.world.level.biome.BiomeSource, written from the calls of this project; not the real class.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.core.Holder;

/** The biomes a generator can place: one biome everywhere, or none. */
public class BiomeSource {
    private final Set<Holder<Biome>> possibleBiomes;

    public BiomeSource(Set<Holder<Biome>> possibleBiomes) {
        this.possibleBiomes = Set.copyOf(possibleBiomes);
    }

    public Set<Holder<Biome>> possibleBiomes() { return possibleBiomes; }

    /** The biome at a quart position: the first possible biome, or null when there is none. */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return possibleBiomes.isEmpty() ? null : possibleBiomes.iterator().next();
    }
}
