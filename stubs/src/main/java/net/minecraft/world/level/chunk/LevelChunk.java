// Stand-in for Minecraft: net.minecraft.world.level.chunk.LevelChunk, written from the calls of this project; not the real class.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * One chunk column of a level: its structure starts and references, its biome cells and a view of
 * the level's block entities inside it.
 */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;
    private final Map<Structure, StructureStart> starts = new HashMap<>();
    private final Map<Structure, LongSet> references = new HashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private boolean unsaved;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Map<Structure, StructureStart> getAllStarts() { return starts; }

    public void setAllStarts(Map<Structure, StructureStart> starts) {
        this.starts.clear();
        this.starts.putAll(starts);
    }

    public void setStartForStructure(Structure structure, StructureStart start) {
        starts.put(structure, start);
        unsaved = true;
    }

    public Map<Structure, LongSet> getAllReferences() { return references; }

    public void setAllReferences(Map<Structure, LongSet> references) {
        this.references.clear();
        this.references.putAll(references);
    }

    public void addReferenceForStructure(Structure structure, long reference) {
        references.computeIfAbsent(structure, ignored -> new LongOpenHashSet()).add(reference);
        unsaved = true;
    }

    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }

    /** The level's block entities whose position lies in this chunk. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> result = new LinkedHashMap<>();
        level.blockEntitiesView().forEach((blockPos, blockEntity) -> {
            if (blockPos.getX() >> 4 == pos.x && blockPos.getZ() >> 4 == pos.z) result.put(blockPos, blockEntity);
        });
        return result;
    }

    /** Fills every 4 x 4 x 4 biome cell of the chunk over the level's height from the resolver. */
    public void fillBiomesFromNoise(BiomeResolver resolver, Climate.Sampler sampler) {
        int minQuartY = QuartPos.fromBlock(level.getMinBuildHeight());
        int maxQuartY = QuartPos.fromBlock(level.getMaxBuildHeight() - 1);
        int baseX = QuartPos.fromBlock(pos.getMinBlockX());
        int baseZ = QuartPos.fromBlock(pos.getMinBlockZ());
        for (int qx = baseX; qx < baseX + 4; qx++) {
            for (int qz = baseZ; qz < baseZ + 4; qz++) {
                for (int qy = minQuartY; qy <= maxQuartY; qy++) {
                    Holder<Biome> biome = resolver.getNoiseBiome(qx, qy, qz, sampler);
                    if (biome != null) biomes.put(BlockPos.asLong(qx, qy, qz), biome);
                }
            }
        }
    }

    /** The biome cell filled at these quart coordinates, or null when none was filled. */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        return biomes.get(BlockPos.asLong(quartX, quartY, quartZ));
    }
}
