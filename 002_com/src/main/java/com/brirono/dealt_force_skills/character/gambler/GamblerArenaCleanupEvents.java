/*
 * Cancels non-player entities joining the arena dimension when they belong to an earlier round,
 * and stamps each accepted one with the current round id in its persistent data. beginReset picks
 * a fresh id and blocks every such join until endReset is called.
 */
package com.brirono.dealt_force_skills.character.gambler;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = "dealt_force_skills")
public final class GamblerArenaCleanupEvents {
    private static final String ROUND_TAG = "DfsGamblerArenaRound";
    /**
     * Random per class load, so after a server restart every arena entity loaded from disk carries
     * a stale id and is dropped.
     */
    private static String round = UUID.randomUUID().toString();
    private static boolean resetting;

    private GamblerArenaCleanupEvents() {
    }

    static void beginReset() {
        round = UUID.randomUUID().toString();
        resetting = true;
    }

    static void endReset() {
        resetting = false;
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide || !event.getLevel().dimension().equals(GamblerArenaManager.ARENA_LEVEL) || event.getEntity() instanceof Player) {
            return;
        }
        CompoundTag data = event.getEntity().getPersistentData();
        // Entities loaded from disk that belong to an earlier round are dropped
        if (resetting || (event.loadedFromDisk() && !round.equals(data.getString(ROUND_TAG)))) {
            event.setCanceled(true);
            return;
        }
        // Tagging on every accepted join lets the entity survive a later reload in this same
        // round.
        data.putString(ROUND_TAG, round);
    }
}
