/*
 * Routes player lifecycle events into the stamina code. Each server-side post-tick runs movement
 * upkeep before pool recovery, and login and dimension changes clear transient movement state and
 * resend the pool to the client.
 */
package com.brirono.dealt_force_skills.stamina;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "dealt_force_skills")
public final class StaminaEvents {
    private StaminaEvents() {}

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            StaminaMovement.tick(player);
            StaminaManager.tick(player);
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        StaminaMovement.reset(event.getEntity());
        StaminaManager.sync(event.getEntity());
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // Only a non-death clone copies the whole stamina compound, sync fields included, onto the
        // new entity.
        if (!event.isWasDeath()) {
            event.getEntity().getPersistentData().put(StaminaManager.ROOT, StaminaManager.data(event.getOriginal()).copy());
        }
        // Runs after the copy so that the vault, boost and position keys carried along in it are
        // cleared.
        StaminaMovement.reset(event.getEntity());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        StaminaMovement.reset(event.getEntity());
        StaminaManager.sync(event.getEntity());
    }
}
