package com.brirono.dealt_force_skills.compat;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/**
 * Keeps the Rover's downed state apart from PlayerRevive's bleeding state.
 */
public final class PlayerReviveCompat {
    private static final String MOD_ID = "playerrevive";

    private PlayerReviveCompat() {
    }

    /**
     * Called when a Rover's downed state ends (death cleanup, logout). Without PlayerRevive there
     * is no bleeding state to clear. The tree names no PlayerRevive entry point for the present
     * case, so nothing is called then either.
     */
    public static void clearRoverBleeding(ServerPlayer player) {
        if (player == null || !ModList.get().isLoaded(MOD_ID)) {
            return;
        }
    }
}
