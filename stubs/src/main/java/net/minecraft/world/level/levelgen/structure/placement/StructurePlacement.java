// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.StructurePlacement, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

/** Where a structure may start. */
public abstract class StructurePlacement {
    public abstract boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ);
}
