package com.brirono.dealt_force_skills.client;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * The client's copy of the arena status the server sends every 10 ticks: whether a run is active,
 * how many hostiles remain and, when fewer than eight remain, where they are.
 */
public final class ClientHvkAsaraArenaState {
    private static boolean active;
    private static int remaining;
    private static List<BlockPos> positions = List.of();

    private ClientHvkAsaraArenaState() {
    }

    public static void sync(boolean active, int remaining, List<BlockPos> positions) {
        ClientHvkAsaraArenaState.active = active;
        ClientHvkAsaraArenaState.remaining = remaining;
        ClientHvkAsaraArenaState.positions = positions;
    }

    public static boolean isActive() {
        return active;
    }

    public static int remaining() {
        return remaining;
    }

    public static List<BlockPos> positions() {
        return positions;
    }
}
