package com.brirono.dealt_force_skills.skill;

import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Damage dealt by skills: sources of a given damage type, the mod's true skill damage type, and
 * hits that the owner's Commander strength scales and whose Commander on-hit effects follow.
 */
public final class SkillDamageHelper {
    public static final ResourceKey<DamageType> TRUE_SKILL_DAMAGE = ResourceKey.create(Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "true_skill_damage"));

    private SkillDamageHelper() {
    }

    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> type, Entity direct, Entity causing) {
        return level.damageSources().source(type, direct, causing);
    }

    public static DamageSource trueDamage(ServerLevel level, Entity direct, Entity owner) {
        return source(level, TRUE_SKILL_DAMAGE, direct, owner);
    }

    /** Every damage type the game knows, the mod's true skill damage last. */
    public static List<ResourceKey<DamageType>> allTypes(ServerLevel level) {
        List<ResourceKey<DamageType>> types = new ArrayList<>();
        for (Field field : DamageTypes.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && ResourceKey.class.isAssignableFrom(field.getType())) {
                try {
                    @SuppressWarnings("unchecked")
                    ResourceKey<DamageType> key = (ResourceKey<DamageType>) field.get(null);
                    if (!types.contains(key)) types.add(key);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        types.add(TRUE_SKILL_DAMAGE);
        return List.copyOf(types);
    }

    /**
     * A skill hit. A player owner's Commander strength scales the amount, and a Commander owner's
     * on-hit effects follow an applied hit.
     */
    public static boolean hurt(LivingEntity target, DamageSource source, Entity owner, float amount) {
        float scaled = owner instanceof Player player
                ? (float) (amount * CommanderStateManager.skillStrengthMultiplier(player))
                : amount;
        boolean applied = target.hurt(source, scaled);
        if (owner instanceof ServerPlayer player) {
            CommanderStateManager.onSkillDamage(player, target, source, scaled, applied);
        }
        return applied;
    }

    public static boolean hurtUnscaled(LivingEntity target, DamageSource source, float amount) {
        return target.hurt(source, amount);
    }
}
