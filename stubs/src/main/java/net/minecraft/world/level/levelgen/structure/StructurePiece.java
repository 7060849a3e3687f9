// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructurePiece, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** One piece of a structure: a box whose bottom layer is its floor block. */
public class StructurePiece {
    private final BoundingBox boundingBox;
    private final BlockState floor;

    public StructurePiece(BoundingBox boundingBox, BlockState floor) {
        this.boundingBox = boundingBox;
        this.floor = floor;
    }

    public BoundingBox getBoundingBox() { return boundingBox; }

    public void move(int dx, int dy, int dz) { boundingBox.move(dx, dy, dz); }

    /** Lays the floor where the piece and the clip box overlap. */
    public void postProcess(Level level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox clip, ChunkPos chunkPos, BlockPos pivot) {
        int y = boundingBox.minY();
        if (y < clip.minY() || y > clip.maxY()) return;
        for (int x = Math.max(boundingBox.minX(), clip.minX()); x <= Math.min(boundingBox.maxX(), clip.maxX()); x++) {
            for (int z = Math.max(boundingBox.minZ(), clip.minZ()); z <= Math.min(boundingBox.maxZ(), clip.maxZ()); z++) {
                level.setBlock(new BlockPos(x, y, z), floor, 2);
            }
        }
    }
}
