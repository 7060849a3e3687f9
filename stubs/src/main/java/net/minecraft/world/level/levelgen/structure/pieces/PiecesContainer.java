// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public boolean isEmpty() { return pieces.isEmpty(); }
}
