// Stand-in for Minecraft: net.minecraft.server.level.ServerChunkCache, written from the calls of this project; not the real class.
package net.minecraft.server.level;

public class ServerChunkCache {
}
