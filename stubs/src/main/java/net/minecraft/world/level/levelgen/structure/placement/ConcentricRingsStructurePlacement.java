// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure.placement;

public class ConcentricRingsStructurePlacement extends net.minecraft.world.level.levelgen.structure.placement.StructurePlacement {
}
