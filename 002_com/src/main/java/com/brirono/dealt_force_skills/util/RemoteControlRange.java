/*
 * Decides whether a world position lies inside a player's view-distance window of chunks and in a
 * chunk the server currently holds.
 */
package com.brirono.dealt_force_skills.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

public final class RemoteControlRange {
    private RemoteControlRange() {}

    public static boolean contains(ChunkPos origin, Vec3 position, int viewDistance) {
        // The radius is one chunk short of the view distance but never below 1: view distance 10
        // gives radius 9, and 0 or 1 gives 1.
        int radius = Math.max(1, viewDistance - 1);
        // Flooring and then shifting right by 4 turns a block coordinate into its chunk
        // coordinate, so x = -0.5 lands in chunk -1, not 0.
        return Math.abs((Mth.floor(position.x) >> 4) - origin.x) <= radius
                && Math.abs((Mth.floor(position.z) >> 4) - origin.z) <= radius;
    }

    public static boolean isLoaded(ServerLevel level, ServerPlayer owner, Vec3 position) {
        // The owner must be alive and in the same level. The smaller of the server's view distance
        // and the player's requested one is used.
        return owner.level() == level
                && owner.isAlive()
                && contains(
                        owner.chunkPosition(),
                        position,
                        Math.min(owner.server.getPlayerList().getViewDistance(), owner.requestedViewDistance()))
                && level.getChunkSource().hasChunk(Mth.floor(position.x) >> 4, Mth.floor(position.z) >> 4);
    }
}
