// Stand-in for Minecraft: net.minecraft.world.level.chunk.ChunkGenerator, written from the calls of this project; not the real class.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
