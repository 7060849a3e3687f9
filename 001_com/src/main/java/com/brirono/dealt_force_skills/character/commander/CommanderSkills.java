/*
 * Routes a commander's skill use to a skill of another character. CommanderStateManager supplies
 * the source character id bound to the slot or choice, and SkillDispatcher.useInheritedSkill runs
 * that skill under it. Both paths initialize commander state first. When no source is chosen, they
 * show an action-bar message and return false.
 */
package com.brirono.dealt_force_skills.character.commander;

import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.skill.SkillDispatcher;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class CommanderSkills {
    private CommanderSkills() {
    }

    public static boolean useSkill(ServerPlayer player, SkillSlot slot, boolean alternate) {
        CommanderStateManager.initializeIfNeeded(player);
        Optional<String> source = CommanderStateManager.sourceForSkill(player, slot, alternate);
        if (source.isEmpty()) {
            player.displayClientMessage(Component.translatable("message.dealt_force_skills.commander.skill_not_selected"), true);
            return false;
        }
        // The alternate flag still chose the source above, but a CORE skill is always dispatched
        // with alternate false.
        boolean inheritedAlternate = slot == SkillSlot.CORE ? false : alternate;
        return SkillDispatcher.useInheritedSkill(player, source.get(), slot, inheritedAlternate);
    }

    public static boolean useSelectedSkill(ServerPlayer player, CommanderSkillChoice choice, boolean inheritedAlternate) {
        CommanderStateManager.initializeIfNeeded(player);
        // Non-commanders, null choices and PASSIVE choices are rejected silently, without the
        // not-selected message.
        if (!CommanderStateManager.isCommander(player) || choice == null || choice.skillSlot() == SkillSlot.PASSIVE) {
            return false;
        }
        Optional<String> source = CommanderStateManager.selectedSource(player, choice);
        if (source.isEmpty()) {
            player.displayClientMessage(Component.translatable("message.dealt_force_skills.commander.skill_not_selected"), true);
            return false;
        }
        boolean handled = SkillDispatcher.useInheritedSkill(player, source.get(), choice.skillSlot(), inheritedAlternate);
        // State is synced after every dispatch, whether or not the skill was handled.
        CommanderStateManager.syncToClient(player);
        return handled;
    }
}
