// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.Structure, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A structure: the biomes it may start in, its own spawn lists, and its layout as piece boxes
 * relative to the start chunk's corner (x and z; y is absolute). Each piece lays its floor block.
 */
public class Structure {
    private final HolderSet<Biome> biomes;
    private final Map<MobCategory, StructureSpawnOverride> spawnOverrides;
    private final List<BoundingBox> layout;
    private final BlockState floor;

    public Structure(HolderSet<Biome> biomes, Map<MobCategory, StructureSpawnOverride> spawnOverrides,
                     List<BoundingBox> layout, BlockState floor) {
        this.biomes = biomes;
        this.spawnOverrides = Map.copyOf(spawnOverrides);
        this.layout = List.copyOf(layout);
        this.floor = floor;
    }

    public HolderSet<Biome> biomes() { return biomes; }

    public Map<MobCategory, StructureSpawnOverride> spawnOverrides() { return spawnOverrides; }

    /**
     * A start at the chunk when the biome at the chunk centre passes the predicate; otherwise the
     * invalid start.
     */
    public StructureStart generate(RegistryAccess registryAccess, ChunkGenerator generator, BiomeSource biomeSource,
                                   RandomState randomState, StructureTemplateManager templates, long seed,
                                   ChunkPos chunkPos, int references, Level heightAccessor,
                                   Predicate<Holder<Biome>> validBiome) {
        Holder<Biome> biome = biomeSource.getNoiseBiome(QuartPos.fromBlock(chunkPos.getMinBlockX() + 8),
                QuartPos.fromBlock(64), QuartPos.fromBlock(chunkPos.getMinBlockZ() + 8), randomState.sampler());
        if (layout.isEmpty() || biome == null || !validBiome.test(biome)) {
            return StructureStart.INVALID_START;
        }
        List<StructurePiece> pieces = new ArrayList<>();
        for (BoundingBox box : layout) {
            pieces.add(new StructurePiece(new BoundingBox(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(),
                    box.maxZ()).move(chunkPos.getMinBlockX(), 0, chunkPos.getMinBlockZ()), floor));
        }
        return new StructureStart(this, chunkPos, references, new net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer(pieces));
    }
}
