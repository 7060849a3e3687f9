package com.brirono.dealt_force_skills.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

/**
 * The mod's achievements: the advancements in the dealt_force_skills namespace.
 */
public final class DfsAchievements {
    private static final String NAMESPACE = "dealt_force_skills";

    private DfsAchievements() {
    }

    /** Awards every criterion of every achievement of the mod to the player. */
    public static void awardAll(ServerPlayer player) {
        for (AdvancementHolder advancement : player.server.getAdvancements().getAllAdvancements()) {
            if (!NAMESPACE.equals(advancement.id().getNamespace())) {
                continue;
            }
            for (String criterion : advancement.value().criteria().keySet()) {
                player.getAdvancements().award(advancement, criterion);
            }
        }
    }
}
