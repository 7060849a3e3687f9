// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructureStart, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

/** A generated structure at a start chunk: its pieces and how many chunks refer to it. */
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0,
            new PiecesContainer(List.of()));

    private final Structure structure;
    private final ChunkPos chunkPos;
    private final int references;
    private final PiecesContainer pieceContainer;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public boolean isValid() { return !pieceContainer.isEmpty(); }
    public ChunkPos getChunkPos() { return chunkPos; }
    public int getReferences() { return references; }
    public List<StructurePiece> getPieces() { return pieceContainer.pieces(); }

    /** The box around all pieces. */
    public BoundingBox getBoundingBox() {
        // The box is worked out again on each call, with no cache and no adjustBoundingBox step as
        // in Minecraft.
        List<StructurePiece> pieces = getPieces();
        if (pieces.isEmpty()) throw new IllegalStateException("Unable to calculate boundingbox without pieces");
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (StructurePiece piece : pieces) {
            BoundingBox b = piece.getBoundingBox();
            minX = Math.min(minX, b.minX()); minY = Math.min(minY, b.minY()); minZ = Math.min(minZ, b.minZ());
            maxX = Math.max(maxX, b.maxX()); maxY = Math.max(maxY, b.maxY()); maxZ = Math.max(maxZ, b.maxZ());
        }
        return new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** Places the parts of every piece that fall inside the clip box. */
    public void placeInChunk(Level level, StructureManager structureManager, ChunkGenerator generator,
                             RandomSource random, BoundingBox clip, ChunkPos chunk) {
        if (getPieces().isEmpty()) return;
        // The pivot is the minimum corner of the whole box, while Minecraft uses the first piece's
        // centre x and z at its minY and then calls the structure's afterPlace.
        BlockPos pivot = new BlockPos(getBoundingBox().minX(), getBoundingBox().minY(), getBoundingBox().minZ());
        for (StructurePiece piece : getPieces()) {
            if (piece.getBoundingBox().intersects(clip)) {
                piece.postProcess(level, structureManager, generator, random, clip, chunk, pivot);
            }
        }
    }
}
