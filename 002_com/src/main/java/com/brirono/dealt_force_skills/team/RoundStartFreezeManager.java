package com.brirono.dealt_force_skills.team;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * Holds players still at the start of a round: while frozen they neither move on their own nor use
 * skills. Rounds are started by the deltaforce game flow, which this tree does not hold, so no
 * player is frozen here.
 */
public final class RoundStartFreezeManager {
    private static final Map<UUID, Long> FROZEN_UNTIL = new HashMap<>();

    private RoundStartFreezeManager() {
    }

    public static boolean isFrozen(Player player) {
        Long until = player == null ? null : FROZEN_UNTIL.get(player.getUUID());
        return until != null && player.level().getGameTime() < until;
    }
}
