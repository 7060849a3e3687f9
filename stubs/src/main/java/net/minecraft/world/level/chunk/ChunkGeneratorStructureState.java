// Stand-in for Minecraft: net.minecraft.world.level.chunk.ChunkGeneratorStructureState, written from the calls of this project; not the real class.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** The structure placements of one world and its seed. */
public class ChunkGeneratorStructureState {
    private final long levelSeed;
    private final Map<Structure, List<StructurePlacement>> placements;
    private final Map<ConcentricRingsStructurePlacement, List<ChunkPos>> ringPositions;

    public ChunkGeneratorStructureState(long levelSeed, Map<Structure, List<StructurePlacement>> placements,
                                        Map<ConcentricRingsStructurePlacement, List<ChunkPos>> ringPositions) {
        this.levelSeed = levelSeed;
        this.placements = Map.copyOf(placements);
        this.ringPositions = Map.copyOf(ringPositions);
    }

    public long getLevelSeed() { return levelSeed; }

    public List<StructurePlacement> getPlacementsForStructure(Holder<Structure> structure) {
        return placements.getOrDefault(structure.value(), List.of());
    }

    /**
     * These are the lists handed to the constructor, not positions worked out from the seed as in
     * Minecraft; an unknown placement gives null, as there.
     */
    public List<ChunkPos> getRingPositionsFor(ConcentricRingsStructurePlacement placement) {
        return ringPositions.get(placement);
    }
}
