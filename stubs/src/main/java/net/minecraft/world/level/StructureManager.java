// Stand-in for Minecraft: net.minecraft.world.level.StructureManager, written from the calls of this project; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Stores structure starts and references in the chunks that hold them. */
public class StructureManager {
    public void setStartForStructure(SectionPos section, Structure structure, StructureStart start, LevelChunk chunk) {
        chunk.setStartForStructure(structure, start);
    }

    public void addReferenceForStructure(SectionPos section, Structure structure, long reference, LevelChunk chunk) {
        chunk.addReferenceForStructure(structure, reference);
    }
}
