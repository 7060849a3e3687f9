package com.brirono.dealt_force_skills.character.gambler;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The Gambler's duel arena. Of it, this tree holds only the cleanup events and the HVK arena's
 * checks, which need the arena's level key; the arena itself belongs to the Gambler character,
 * which is not part of this tree.
 */
public final class GamblerArenaManager {
    public static final ResourceKey<Level> ARENA_LEVEL = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "gambler_arena"));

    private GamblerArenaManager() {
    }
}
