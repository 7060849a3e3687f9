package com.brirono.dealt_force_skills.skill;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.character.ModCharacters;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.character.commander.CommanderSkillChoice;
import com.brirono.dealt_force_skills.character.commander.CommanderSkillContext;
import com.brirono.dealt_force_skills.character.commander.CommanderSkills;
import com.brirono.dealt_force_skills.character.rover.RoverStateManager;
import com.brirono.dealt_force_skills.team.RoundStartFreezeManager;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

/**
 * Runs character skills on the server: the selected character's own skill for a skill key, and the
 * skills the Commander inherits from other characters. Only characters whose skills this tree
 * implements (ModCharacters) have a handler; any other character id is not handled.
 */
public final class SkillDispatcher {
    private SkillDispatcher() {
    }

    /** A living, non-spectator player outside the round-start freeze, using an active or core slot. */
    public static boolean passesInputGuards(ServerPlayer player, SkillSlot slot) {
        return slot != SkillSlot.PASSIVE
                && player.isAlive() && !player.isSpectator()
                && !RoundStartFreezeManager.isFrozen(player);
    }

    /** A skill key of the selected character. */
    public static boolean useSkill(ServerPlayer player, SkillSlot slot, boolean alternate) {
        if (!passesInputGuards(player, slot)) {
            return false;
        }
        Optional<String> character = CharacterSelectionManager.getSelectedCharacterId(player);
        if (character.isEmpty()) {
            return false;
        }
        String id = character.get();
        if (ModCharacters.COMMANDER.id().equals(id)) {
            return CommanderSkills.useSkill(player, slot, alternate);
        }
        return runSkill(player, id, slot, alternate);
    }

    /** A Commander skill by inherited choice (sent by the client for a key that an inherited character owns). */
    public static boolean useCommanderSelectedSkill(ServerPlayer player, CommanderSkillChoice choice, boolean inheritedAlternate) {
        if (!passesInputGuards(player, choice.skillSlot())) {
            return false;
        }
        return CommanderSkills.useSelectedSkill(player, choice, inheritedAlternate);
    }

    /**
     * Runs another character's skill for the Commander. The run happens in the Commander skill
     * context, so code that asks for the acting character sees the inherited one.
     */
    public static boolean useInheritedSkill(ServerPlayer player, String characterId, SkillSlot slot, boolean alternate) {
        if (!passesInputGuards(player, slot)) {
            return false;
        }
        return CommanderSkillContext.run(player, characterId, () -> runSkill(player, characterId, slot, alternate));
    }

    private static boolean runSkill(ServerPlayer player, String characterId, SkillSlot slot, boolean alternate) {
        if (ModCharacters.ROVER.id().equals(characterId)) {
            return RoverStateManager.useSkill(player, slot, alternate);
        }
        return false;
    }
}
