/*
 * Marks, per thread, which character a player's action runs as, so code deeper in that call can
 * ask for the effective character id. run installs a context only for the duration of the action
 * and then restores whatever was active before, so nested runs unwind to the outer character.
 */
package com.brirono.dealt_force_skills.character.commander;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;

/** Thread-local marker used while a commander-owned action is executed. */
public final class CommanderSkillContext {
    private static final ThreadLocal<Context> ACTIVE = new ThreadLocal<>();

    private CommanderSkillContext() {
    }

    public static <T> T run(Player player, String characterId, Supplier<T> action) {
        Context previous = ACTIVE.get();
        ACTIVE.set(new Context(player.getUUID(), characterId));
        try {
            return action.get();
        } finally {
            // The outermost run removes the value instead of setting null, so nothing is left on
            // the thread.
            if (previous == null) {
                ACTIVE.remove();
            } else {
                ACTIVE.set(previous);
            }
        }
    }

    public static void run(Player player, String characterId, Runnable action) {
        run(player, characterId, () -> {
            action.run();
            return null;
        });
    }

    public static Optional<String> effectiveCharacterId(Player player) {
        Context context = ACTIVE.get();
        // Empty when no run is active, the player is null, or the active context belongs to
        // another player's UUID.
        return context != null && player != null && context.playerId().equals(player.getUUID())
                ? Optional.of(context.characterId())
                : Optional.empty();
    }

    private record Context(UUID playerId, String characterId) {
    }
}
