package com.brirono.dealt_force_skills.compat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Optional compatibility rules for training-only targets. */
public final class TrainingTargetCompat {
    /**
     * Matched by registry id, so this check needs no class from that mod.
     */
    private static final ResourceLocation DUMMMMMMY_TARGET =
            ResourceLocation.fromNamespaceAndPath("dummmmmmy", "target_dummy");

    private TrainingTargetCompat() {
    }

    /** True only for the Dummmmmmy target dummy entity. */
    public static boolean recordsDamageWithoutDying(LivingEntity entity) {
        // A null entity yields false.
        return entity != null
                && DUMMMMMMY_TARGET.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }
}
