/*
 * Hooks game events on the server side to the rover character's rules and hands most decisions to
 * RoverStateManager. Tick hooks drive player state and entity health. Damage hooks scale hits for
 * the vulnerable and downed effects and zero out lethal damage when a rover wolf or preventDeath
 * refuses the death, and the death event is canceled as a second guard. Downed players cannot
 * attack or interact, smoke fields cancel the targeting they conceal, and changing dimension or
 * logging out ends the dog and resets tool data.
 */
package com.brirono.dealt_force_skills.character.rover;

import com.brirono.dealt_force_skills.compat.PlayerReviveCompat;
import com.brirono.dealt_force_skills.entity.RoverFieldEntity;
import com.brirono.dealt_force_skills.entity.RoverWolfEntity;
import com.brirono.dealt_force_skills.registry.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "dealt_force_skills")
public final class RoverEvents {
    private RoverEvents() {
    }

    @SubscribeEvent
    public static void tickPlayer(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            RoverStateManager.tick(player);
        }
    }

    @SubscribeEvent
    public static void tickLiving(EntityTickEvent.Post event) {
        // Health ticking runs for every living entity on the server, not only players.
        if (event.getEntity() instanceof LivingEntity living && !living.level().isClientSide) {
            RoverStateManager.tickHealth(living);
        }
    }

    /**
     * Runs at LOWEST so the multipliers apply to the amount left after other listeners. It is
     * skipped entirely while the entity is executing its death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void damage(LivingIncomingDamageEvent event) {
        if (RoverStateManager.executingDeath(event.getEntity())) {
            return;
        }
        if (event.getEntity().hasEffect(ModEffects.ROVER_VULNERABLE)) {
            event.setAmount(event.getAmount() * (float) (1.0D + Math.max(0.0D, RoverConfig.SMOKE_VULNERABILITY)));
        }
        if (RoverStateManager.isDowned(event.getEntity())) {
            event.setAmount(event.getAmount() * (float) Math.max(0.0D, 1.0D - RoverConfig.DOWNED_DAMAGE_REDUCTION));
        }
    }

    /**
     * Compares final damage with current health. The && order means preventLethalDamage and
     * preventDeath are only called for a hit that would kill. The wolf branch returns first, so a
     * wolf never reaches preventDeath here. The > 0 test keeps zero-damage hits from triggering
     * preventDeath.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void fatalDamage(LivingDamageEvent.Pre event) {
        if (event.getEntity() instanceof RoverWolfEntity wolf && event.getNewDamage() >= wolf.getHealth() && wolf.preventLethalDamage()) {
            event.setNewDamage(0.0F);
            return;
        }
        if (event.getNewDamage() > 0.0F && event.getNewDamage() >= event.getEntity().getHealth() && RoverStateManager.preventDeath(event.getEntity(), event.getSource())) {
            event.setNewDamage(0.0F);
        }
    }

    /**
     * At HIGHEST, refuses the death before lower-priority listeners see it when the wolf or
     * preventDeath declines to die.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof RoverWolfEntity wolf && wolf.preventLethalDamage()) {
            event.setCanceled(true);
            return;
        }
        if (RoverStateManager.preventDeath(event.getEntity(), event.getSource())) {
            event.setCanceled(true);
        }
    }

    /**
     * Does not opt in to canceled events, so the bus skips it whenever death above canceled the
     * event. Cleanup therefore runs only for deaths that go through.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void deathCleanup(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            RoverStateManager.cleanup(player);
        }
    }

    /**
     * The downed effect is always forced to apply. Because of the else, that holds even for
     * purified entities. Otherwise purified entities reject every effect in the HARMFUL category.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void effect(MobEffectEvent.Applicable event) {
        if (event.getEffectInstance().getEffect() == ModEffects.ROVER_DOWNED) {
            event.setResult(MobEffectEvent.Applicable.Result.APPLY);
        } else if (event.getEntity().hasEffect(ModEffects.ROVER_PURIFIED) && event.getEffectInstance().getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    /**
     * Keeps the downed effect in place while the stored DownedUntil is positive. It can still be
     * removed once the entity is executing its death.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void removeEffect(MobEffectEvent.Remove event) {
        if (event.getEffect() == ModEffects.ROVER_DOWNED && RoverStateManager.data(event.getEntity()).getLong("DownedUntil") > 0L && !RoverStateManager.executingDeath(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * A null target means the mob is clearing its target, which is always allowed. The change is
     * canceled as soon as one nearby field both conceals the target and blocks the line between
     * the two eye positions.
     */
    @SubscribeEvent
    public static void target(LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() == null) {
            return;
        }
        for (RoverFieldEntity field : event.getEntity().level().getEntitiesOfClass(RoverFieldEntity.class, event.getEntity().getBoundingBox().minmax(event.getNewAboutToBeSetTarget().getBoundingBox()).inflate(RoverConfig.SMOKE_RADIUS))) {
            if (field.conceals(event.getNewAboutToBeSetTarget()) && field.blocksSight(event.getEntity().getEyePosition(), event.getNewAboutToBeSetTarget().getEyePosition())) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(AttackEntityEvent event) {
        if (RoverStateManager.isDowned(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Shared by the five interaction listeners below. It cancels only events that implement
     * ICancellableEvent.
     */
    private static void interact(PlayerInteractEvent event) {
        if (event instanceof ICancellableEvent cancellable && RoverStateManager.isDowned(event.getEntity())) {
            cancellable.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void useItem(PlayerInteractEvent.RightClickItem event) {
        interact(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void useBlock(PlayerInteractEvent.RightClickBlock event) {
        interact(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void breakBlock(PlayerInteractEvent.LeftClickBlock event) {
        interact(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void useEntity(PlayerInteractEvent.EntityInteract event) {
        interact(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void useEntityAt(PlayerInteractEvent.EntityInteractSpecific event) {
        interact(event);
    }

    /**
     * Ends the dog and resets the tool, then sync pushes the changed data to the player.
     */
    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            RoverStateManager.finishDog(player);
            RoverStateManager.data(player).putInt("Tool", 0);
            RoverStateManager.sync(player);
        }
    }

    /**
     * Unlike a dimension change, this also discards a live wolf, clears rescue progress and
     * target, and ends bleeding via the revive compat. No sync is sent because the player is
     * leaving.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            RoverWolfEntity wolf = RoverStateManager.dog(player);
            if (wolf != null) {
                wolf.discard();
            }
            RoverStateManager.finishDog(player);
            RoverStateManager.data(player).putInt("Tool", 0);
            RoverStateManager.data(player).putInt("RescueTicks", 0);
            RoverStateManager.data(player).remove("RescueTarget");
            PlayerReviveCompat.clearRoverBleeding(player);
        }
    }
}
