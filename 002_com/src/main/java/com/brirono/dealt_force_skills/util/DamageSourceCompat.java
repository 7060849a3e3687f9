/*
 * Null-safe predicates over a DamageSource that return false for a null source. Named types are
 * checked by exact, case-sensitive equality with the source id, while the fire, explosion and
 * bypass checks read the source's own flags.
 */
package com.brirono.dealt_force_skills.util;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.Projectile;

/**
 * 集中判断伤害来源类型的工具方法，自定义类型按 id 字符串匹配。
 */
public final class DamageSourceCompat {
    /**
     * An id that starts with this prefix, dot included, counts as skill damage.
     */
    private static final String SKILL_PREFIX = "dealt_force_skills.";

    private DamageSourceCompat() {
    }

    /**
     * A null source or type gives false rather than throwing.
     */
    public static boolean is(DamageSource source, String type) {
        return source != null && type != null && type.equals(source.m_19385_());
    }

    /**
     * Null entries in types are skipped, and an empty types array yields false.
     */
    public static boolean isAny(DamageSource source, String... types) {
        if (source == null || types == null) {
            return false;
        }
        String id = source.m_19385_();
        for (String type : types) {
            if (type != null && type.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A prefix match, so any id that begins with the full prefix qualifies, while one lacking the
     * trailing dot does not.
     */
    public static boolean isSkillDamage(DamageSource source) {
        return source != null && source.m_19385_().startsWith(SKILL_PREFIX);
    }

    /**
     * Both "fall" and "flyIntoWall" count as fall damage.
     */
    public static boolean isFall(DamageSource source) {
        return isAny(source, "fall", "flyIntoWall");
    }

    public static boolean isOutOfWorld(DamageSource source) {
        return is(source, "outOfWorld");
    }

    public static boolean isGenericKill(DamageSource source) {
        return is(source, "genericKill");
    }

    public static boolean isFire(DamageSource source) {
        return source != null && source.m_19384_();
    }

    public static boolean bypassesInvulnerability(DamageSource source) {
        return source != null && source.m_19378_();
    }

    public static boolean bypassesEffects(DamageSource source) {
        return source != null && source.m_19379_();
    }

    /**
     * True if the source's flag is set or its id is in the list; isPotionLike checks the same list
     * without the flag, so a flagged source with some other id is magic but not potion-like.
     */
    public static boolean isMagic(DamageSource source) {
        return source != null && (source.m_19387_() || isAny(source, "magic", "indirectMagic", "wither", "starve"));
    }

    public static boolean isPotionLike(DamageSource source) {
        return isAny(source, "magic", "indirectMagic", "wither", "starve");
    }

    public static boolean isExplosion(DamageSource source) {
        return source != null && source.m_19372_();
    }

    /**
     * True only when the entity returned by m_7640_ is a Projectile.
     */
    public static boolean isProjectile(DamageSource source) {
        return source != null && source.m_7640_() instanceof Projectile;
    }
}
