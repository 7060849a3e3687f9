package com.brirono.dealt_force_skills.character.ntwo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Cold built up on players from their surroundings (the arena's frozen world adds it). Only the
 * calls this tree makes are here: cold is added and cleared; the N-Two character that reads it is
 * not part of this tree.
 */
public final class NTwoStateManager {
	private static final Map<UUID, Integer> AMBIENT_COLD = new HashMap<>();

	private NTwoStateManager() {
	}

	public static void addAmbientCold(ServerPlayer player, int amount) {
		if (player == null || amount <= 0) {
			return;
		}
		AMBIENT_COLD.merge(player.getUUID(), amount, Integer::sum);
	}

	public static void clearCold(ServerPlayer player) {
		if (player != null) {
			AMBIENT_COLD.remove(player.getUUID());
		}
	}
}
