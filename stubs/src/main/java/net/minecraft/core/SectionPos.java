// Stand-in for Minecraft: net.minecraft.core.SectionPos, written from the calls of this project; not the real class.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

/** A 16 x 16 x 16 section position. */
public class SectionPos {
    private final int x;
    private final int y;
    private final int z;

    private SectionPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static int blockToSectionCoord(int block) { return block >> 4; }
    public static SectionPos of(ChunkPos chunk, int sectionY) { return new SectionPos(chunk.x, sectionY, chunk.z); }
}
