// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructurePiece, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
}
