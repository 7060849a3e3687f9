// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/** Starts on fixed ring positions, which the generator state holds. */
public class ConcentricRingsStructurePlacement extends StructurePlacement {
    @Override
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        var positions = state.getRingPositionsFor(this);
        return positions != null && positions.stream().anyMatch(pos -> pos.x == chunkX && pos.z == chunkZ);
    }
}
