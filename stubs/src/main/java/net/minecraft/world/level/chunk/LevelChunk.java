// Stand-in for Minecraft: net.minecraft.world.level.chunk.LevelChunk, written from the calls of this project; not the real class.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
