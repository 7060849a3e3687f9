package com.brirono.dealt_force_skills.character.gambler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

class GamblerArenaCleanupTest {
    @Test
    void arenaEntitiesOfAnEarlierRoundAreDroppedOnLoad() {
        // The arena level belongs to the Gambler, which this tree does not hold: a level under its key stands in.
        ServerLevel arena = new ServerLevel(Hosted.host().server(), GamblerArenaManager.ARENA_LEVEL);
        Monster fresh = new Monster(EntityType.ZOMBIE, arena);
        assertTrue(arena.addFreshEntity(fresh));
        String round = fresh.getPersistentData().getString("DfsGamblerArenaRound");
        assertFalse(round.isEmpty());
        // Loaded from disk with this round's tag: kept; with an old tag: dropped.
        assertFalse(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(fresh, arena, true)).isCanceled());
        Monster stale = new Monster(EntityType.ZOMBIE, arena);
        stale.getPersistentData().putString("DfsGamblerArenaRound", "old");
        assertTrue(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(stale, arena, true)).isCanceled());
        // Outside the arena nothing is tagged.
        Monster outside = new Monster(EntityType.ZOMBIE, Hosted.host().server().overworld());
        Hosted.host().server().overworld().addFreshEntity(outside);
        assertEquals("", outside.getPersistentData().getString("DfsGamblerArenaRound"));
        fresh.discard();
        outside.discard();
    }
}
