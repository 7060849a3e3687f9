package com.brirono.dealt_force_skills.character.electronics;

import com.brirono.dealt_force_skills.character.CharacterDefinition;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.registry.ModEffects;

import net.minecraft.server.level.ServerPlayer;

/**
 * Electronic interference on players: while a player carries an interference effect, their skill
 * devices do not work.
 */
public final class ElectronicInterferenceManager {
    private ElectronicInterferenceManager() {
    }

    /**
     * Returns true when the skill use must be refused because the player is under Raptor's
     * electromagnetic interference or Hackclaw's interference.
     */
    public static boolean tryBlockSkillUse(ServerPlayer player, CharacterDefinition character, SkillSlot slot) {
        return player != null
                && (player.hasEffect(ModEffects.RAPTOR_ELECTROMAGNETIC_INTERFERENCE)
                || player.hasEffect(ModEffects.HACKCLAW_INTERFERENCE));
    }
}
