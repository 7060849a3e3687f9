// Stand-in for Minecraft: net.minecraft.world.level.chunk.ChunkAccess, written from the calls of this project; not the real class.
package net.minecraft.world.level.chunk;

/** Any chunk; a loaded one is a LevelChunk. */
public abstract class ChunkAccess {
}
