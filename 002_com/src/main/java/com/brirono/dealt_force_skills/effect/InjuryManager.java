package com.brirono.dealt_force_skills.effect;

import com.brirono.dealt_force_skills.registry.ModEffects;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Injuries are effects: an abdomen and a chest injury. A forced injury stays until cleared.
 */
public final class InjuryManager {
    /** Duration -1 never runs out; only clearAll or another removal ends a forced injury. */
    private static final int UNTIL_CLEARED = -1;

    private InjuryManager() {
    }

    public enum Type {
        ABDOMEN(() -> ModEffects.ABDOMEN_INJURY),
        CHEST(() -> ModEffects.CHEST_INJURY);

        private final Supplier<Holder<MobEffect>> effect;

        Type(Supplier<Holder<MobEffect>> effect) {
            this.effect = effect;
        }

        public Holder<MobEffect> effect() {
            return effect.get();
        }
    }

    /**
     * Applies the injury regardless of any chance roll. An injury already present is left as it
     * is, since an unending one cannot be lengthened.
     */
    public static void applyForced(ServerPlayer player, Type type) {
        if (player.hasEffect(type.effect())) {
            return;
        }
        player.addEffect(new MobEffectInstance(type.effect(), UNTIL_CLEARED));
    }

    public static void clearAll(ServerPlayer player) {
        for (Type type : Type.values()) {
            player.removeEffect(type.effect());
        }
    }

    /**
     * Injury penalties are suppressed while the player has the stim suppression effect.
     */
    public static boolean isSuppressed(Player player) {
        return player.hasEffect(ModEffects.STINGER_STIM_SUPPRESSION);
    }
}
