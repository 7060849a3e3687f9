package com.brirono.dealt_force_skills.skill;

import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Skill cooldowns as absolute game times: a cooldown ends at a stored tick, and the remaining time
 * is read against the entity's level clock.
 */
public final class SkillCooldownHelper {
    private SkillCooldownHelper() {
    }

    public static long now(Entity entity) {
        return entity.level().getGameTime();
    }

    /**
     * The game time a skill cooldown of the given length ends for this player. The Commander's
     * EFFICIENCY upgrade shortens it (skillCooldownMultiplier is 1 for everyone else).
     */
    public static long until(Player player, int cooldownTicks) {
        long ticks = Math.max(0, cooldownTicks);
        if (ticks > 0) {
            ticks = Math.max(1L, (long) Math.ceil(ticks * CommanderStateManager.skillCooldownMultiplier(player)));
        }
        return now(player) + ticks;
    }

    public static int remainingTicks(Entity entity, long until) {
        return remainingTicks(until, now(entity));
    }

    public static int remainingTicks(long until, long now) {
        long remaining = until - now;
        return remaining <= 0L ? 0 : (int) Math.min(Integer.MAX_VALUE, remaining);
    }

    /** Tells the player on the action bar why the skill did not fire. */
    public static void notifyCooldown(Player player, Component message) {
        player.displayClientMessage(message, true);
    }
}
