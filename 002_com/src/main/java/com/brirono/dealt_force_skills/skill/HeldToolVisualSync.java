package com.brirono.dealt_force_skills.skill;

import net.minecraft.server.level.ServerPlayer;

/**
 * Would share a player's held skill tool with the clients that see that player. The packet that
 * carries it and the client state that reads it are not in this tree, so there is nothing to send.
 */
public final class HeldToolVisualSync {
    private HeldToolVisualSync() {
    }

    public static void sync(ServerPlayer player) {
    }
}
