// Stand-in for Minecraft: net.minecraft.world.level.chunk.ChunkGenerator, written from the calls of this project; not the real class.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;

/** A layered generator: the same column of layers everywhere, from the bottom of the world up. */
public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final List<BlockState> layers;

    public ChunkGenerator(BiomeSource biomeSource, List<BlockState> layers) {
        this.biomeSource = biomeSource;
        this.layers = List.copyOf(layers);
    }

    public BiomeSource getBiomeSource() { return biomeSource; }

    public NoiseColumn getBaseColumn(int x, int z, Level heightAccessor, RandomState randomState) {
        return new NoiseColumn(heightAccessor.getMinBuildHeight(), layers.toArray(new BlockState[0]));
    }

    public WeightedRandomList<MobSpawnSettings.SpawnerData> getMobsAt(Holder<Biome> biome, StructureManager structureManager,
                                                                       MobCategory category, BlockPos pos) {
        // Only the biome's list is returned, and structureManager and pos are ignored, while
        // Minecraft first looks for a structure at pos with a spawn override for the category.
        return biome == null ? WeightedRandomList.create() : biome.value().getMobSettings().getMobs(category);
    }
}
