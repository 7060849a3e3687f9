package com.brirono.dealt_force_skills.effect;

import com.brirono.dealt_force_skills.character.rover.RoverStateManager;

import net.minecraft.server.level.ServerPlayer;

/**
 * Item effects on a player's skills.
 */
public final class ModItemEffectHelper {
    private ModItemEffectHelper() {
    }

    /**
     * Makes every skill ready again: the Rover's charges are restored in full and its core
     * cooldown cleared (a player without Rover state is left alone).
     */
    public static void refreshSkillCooldowns(ServerPlayer player) {
        RoverStateManager.refreshSkills(player, true);
    }
}
