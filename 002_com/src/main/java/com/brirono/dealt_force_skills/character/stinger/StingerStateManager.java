package com.brirono.dealt_force_skills.character.stinger;

import static com.brirono.dealt_force_skills.config.DealtForceConfig.bind;
import static com.brirono.dealt_force_skills.config.DealtForceConfig.floatValue;

import com.brirono.dealt_force_skills.registry.ModEffects;

import net.minecraft.world.entity.player.Player;

/**
 * Stinger state read by other code: whether a player is downed as a Stinger, and the stim's heal
 * rate. The Stinger's own skills are not in this tree.
 */
public final class StingerStateManager {
    /**
     * Fraction of max health the stim heals each second, per amplifier level. The field passes
     * its own name to bind, so keep the two identical when renaming.
     */
    public static volatile float STIM_HEAL_PER_SECOND_FRACTION = bind("STIM_HEAL_PER_SECOND_FRACTION",
            () -> floatValue("characters.stinger.stinger_state_manager.stim_heal_per_second_fraction", 0.05F));

    private StingerStateManager() {
    }

    /** A player is Stinger-downed while the Stinger downed effect is on them. */
    public static boolean isDowned(Player player) {
        return player != null && player.hasEffect(ModEffects.STINGER_DOWNED);
    }
}
