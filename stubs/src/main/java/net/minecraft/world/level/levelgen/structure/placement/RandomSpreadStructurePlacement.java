// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure.placement;

public class RandomSpreadStructurePlacement extends net.minecraft.world.level.levelgen.structure.placement.StructurePlacement {
}
