/*
 * Scales player damage taken, mining speed, item use time, experience gains, potion effects,
 * movement, swimming and air by facility levels from SpecialOperationsBaseManager.effectiveLevel.
 * The handlers use lowest priority, so they run after other handlers and act on the amounts those
 * handlers left. Effects take two steps: onEffectAdded only records the effect and its source in
 * PENDING_EFFECTS under the player's UUID, and the next server-side post-tick replaces the live
 * instance with a rescaled one. RESCALING_EFFECT is set during that replacement so the re-added
 * effect is not queued again. Queued entries are dropped on logout, and all of them when the
 * server stops.
 */
package com.brirono.dealt_force_skills.event;

import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "dealt_force_skills")
public final class SpecialOperationsBaseEffects {
    private static final ResourceLocation MOVEMENT_ID =
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills",
                    "base_training_movement");
    private static final ResourceLocation SWIM_ID =
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills",
                    "base_diving_swim");
    /**
     * Key in the player's persistent data for the air supply seen at the end of the previous tick,
     * compared with the current value to detect air loss.
     */
    private static final String LAST_AIR = "dealt_force_skills.base.last_air";
    /**
     * True only while rescaleEffect removes and re-adds an effect on this thread, so onEffectAdded
     * ignores that re-add.
     */
    private static final ThreadLocal<Boolean> RESCALING_EFFECT = ThreadLocal.withInitial(() -> false);
    /**
     * Per player, effects added since the last tick that wait for rescaling, each mapped to its
     * source entity; adding the same effect again overwrites the stored source.
     */
    private static final Map<UUID, Map<Holder<MobEffect>, Entity>> PENDING_EFFECTS = new HashMap<>();

    private SpecialOperationsBaseEffects() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurt(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0) {
            return;
        }
        int level = SpecialOperationsBaseManager.effectiveLevel(player, SpecialOperationsBaseManager.Facility.SHOOTING_RANGE);
        if (level > 0) {
            // Damage drops by 3% per level, clamped at zero: at level 5 a hit of 10 becomes 10 *
            // 0.85 = 8.5, and from level 34 on all damage becomes 0.
            event.setAmount(event.getAmount() * Math.max(0.0F, 1.0F - level * 0.03F));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        int level = SpecialOperationsBaseManager.effectiveLevel(event.getEntity(), SpecialOperationsBaseManager.Facility.SHOOTING_RANGE);
        if (level > 0 && event.getNewSpeed() > 0.0F) {
            // Mining is 5% faster per level: at level 4 a speed of 2.0 becomes 2.4. Zero or
            // negative speeds pass through unchanged.
            event.setNewSpeed(event.getNewSpeed() * (1.0F + level * 0.05F));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onItemUseTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        int level = SpecialOperationsBaseManager.effectiveLevel(player, SpecialOperationsBaseManager.Facility.SHOOTING_RANGE);
        // A duration of 1 or less is never shortened, so the last tick of use is left to the
        // normal countdown.
        if (level <= 0 || event.getDuration() <= 1) {
            return;
        }
        // Within each 20-tick window of game time, the first `level` ticks take one extra tick off
        // the remaining use time. Level 3 skips 3 of every 20 ticks, about 15% faster, and from
        // level 20 on every tick is skipped.
        if ((player.level().getGameTime() % 20L) < level) {
            event.setDuration(event.getDuration() - 1);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onXpChange(PlayerXpEvent.XpChange event) {
        // Only gains are boosted; losses and zero pass through unchanged.
        if (event.getAmount() <= 0) {
            return;
        }
        int level = SpecialOperationsBaseManager.effectiveLevel(event.getEntity(), SpecialOperationsBaseManager.Facility.COMMAND_CENTER);
        if (level > 0) {
            // Adds 20% per level, rounded, with a minimum of 1: at level 2 a gain of 7 becomes
            // round(9.8) = 10.
            event.setAmount(Math.max(1, Math.round(event.getAmount() * (1.0F + level * 0.20F))));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) {
            return;
        }
        // On the logical server every player is a ServerPlayer, and this cast relies on that.
        ServerPlayer serverPlayer = (ServerPlayer) player;
        tickAttributesAndAir(serverPlayer);
        // Effects recorded by onEffectAdded since the last tick are rescaled here, one tick after
        // they were applied rather than inside the add event.
        applyPendingEffects(serverPlayer);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEffectAdded(MobEffectEvent.Added event) {
        if (RESCALING_EFFECT.get() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MobEffectInstance original = event.getEffectInstance();
        Holder<MobEffect> effect = original.getEffect();
        MobEffect effectValue = effect.value();
        // Instant and neutral effects are never rescaled.
        if (effectValue.isInstantenous() || effectValue.getCategory() == MobEffectCategory.NEUTRAL) {
            return;
        }
        // A reapplication that does not replace the current, already rescaled instance (a beacon
        // or a repeated potion no stronger or longer than it) leaves it as it is, so it is not
        // rescaled again.
        MobEffectInstance old = event.getOldEffectInstance();
        if (old != null && !new MobEffectInstance(old).update(original)) {
            return;
        }
        // The level is checked again when the queue is applied, because it may change before the
        // next tick.
        int level = SpecialOperationsBaseManager.effectiveLevel(player, SpecialOperationsBaseManager.Facility.DECONTAMINATION_ROOM);
        if (level > 0) {
            PENDING_EFFECTS.computeIfAbsent(player.getUUID(), ignored -> new HashMap<>()).put(effect, event.getEffectSource());
        }
    }

    private static void applyPendingEffects(ServerPlayer player) {
        // Removing the entry both reads the queue and clears it, so each queued add is rescaled at
        // most once.
        Map<Holder<MobEffect>, Entity> pending = PENDING_EFFECTS.remove(player.getUUID());
        if (pending == null || pending.isEmpty()) {
            return;
        }
        int level = SpecialOperationsBaseManager.effectiveLevel(player, SpecialOperationsBaseManager.Facility.DECONTAMINATION_ROOM);
        // If the level has dropped to zero since the effect was queued, the whole queue is
        // discarded.
        if (level <= 0) {
            return;
        }
        for (Map.Entry<Holder<MobEffect>, Entity> entry : pending.entrySet()) {
            // The current instance is read again, so an effect that was removed or has expired in
            // the meantime is skipped.
            MobEffectInstance original = player.getEffect(entry.getKey());
            if (original != null) {
                rescaleEffect(player, original, entry.getValue(), level);
            }
        }
    }

    private static void rescaleEffect(ServerPlayer player, MobEffectInstance original, Entity source, int level) {
        Holder<MobEffect> effect = original.getEffect();
        MobEffect effectValue = effect.value();
        int duration;
        int amplifier;
        if (effectValue.getCategory() == MobEffectCategory.HARMFUL) {
            // Harmful effects lose 25% of their duration per level, down to a floor of 25%, and
            // their amplifier drops by the level. At level 2, 400 ticks at amplifier 1 becomes 200
            // ticks at amplifier -1, so the effect is removed and not re-added.
            duration = scaleDuration(original.getDuration(), Math.max(0.25F, 1.0F - level * 0.25F));
            amplifier = original.getAmplifier() - level;
        } else {
            // Beneficial effects last 30% longer per level and gain one amplifier from level 3 on.
            // At level 3, 600 ticks at amplifier 0 becomes 1140 ticks at amplifier 1.
            duration = scaleDuration(original.getDuration(), 1.0F + level * 0.30F);
            amplifier = original.getAmplifier() + (level >= 3 ? 1 : 0);
        }

        // The flag is set before removeEffect so the re-add is not queued again, and the finally
        // block resets it even if addEffect throws.
        RESCALING_EFFECT.set(true);
        try {
            player.removeEffect(effect);
            if (amplifier >= 0) {
                player.addEffect(new MobEffectInstance(effect, duration, amplifier, original.isAmbient(),
                        original.isVisible(), original.showIcon()), source);
            }
        } finally {
            RESCALING_EFFECT.set(false);
        }
    }

    private static int scaleDuration(int duration, float multiplier) {
        // Negative durations mark infinite effects and are returned unchanged.
        if (duration < 0) {
            return duration;
        }
        // The floor of 1 keeps a short effect from being rounded down to zero ticks.
        return Math.max(1, Math.round(duration * multiplier));
    }

    private static void tickAttributesAndAir(ServerPlayer player) {
        int training = SpecialOperationsBaseManager.effectiveLevel(player, SpecialOperationsBaseManager.Facility.TRAINING_CENTER);
        // Adds 3% movement speed per training level as ADD_MULTIPLIED_TOTAL, so level 2 multiplies
        // the final speed by 1.06.
        applyModifier(player.getAttribute(Attributes.MOVEMENT_SPEED), MOVEMENT_ID,
                "Special Operations Base training", training * 0.03D);

        int diving = SpecialOperationsBaseManager.effectiveLevel(player, SpecialOperationsBaseManager.Facility.DIVING_CENTER);
        applyModifier(player.getAttribute(NeoForgeMod.SWIM_SPEED), SWIM_ID,
                "Special Operations Base swimming", diving * 0.25D);

        int currentAir = player.getAirSupply();
        // With no stored value yet, the previous air equals the current air, so nothing is
        // refunded on the first tick.
        int previousAir = player.getPersistentData().contains(LAST_AIR)
                ? player.getPersistentData().getInt(LAST_AIR) : currentAir;
        // When air has dropped since the last tick, the loss is undone during the first diving * 3
        // ticks of every 10. Level 1 refunds 3 of every 10 ticks of loss, and from level 4 on
        // every tick is refunded. The new value comes to min(max air, previous air).
        if (diving > 0 && currentAir < previousAir && (player.level().getGameTime() % 10L) < diving * 3L) {
            player.setAirSupply(Math.min(player.getMaxAirSupply(), currentAir + (previousAir - currentAir)));
            currentAir = player.getAirSupply();
        }
        // The value is stored every tick, including after a refund, so the next tick compares
        // against the restored air.
        player.getPersistentData().putInt(LAST_AIR, currentAir);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Otherwise the player's queued effects would stay in the static map.
        clearPlayerRuntime(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        PENDING_EFFECTS.clear();
        // remove() clears only the calling thread's value of the flag.
        RESCALING_EFFECT.remove();
    }

    private static void clearPlayerRuntime(UUID playerId) {
        PENDING_EFFECTS.remove(playerId);
    }

    private static void applyModifier(AttributeInstance attribute, ResourceLocation id,
                                      String name, double amount) {
        if (attribute == null) {
            return;
        }
        AttributeModifier old = attribute.getModifier(id);
        // An unchanged amount, within the tolerance, leaves the modifier in place instead of
        // removing and re-adding it every tick.
        if (old != null && Math.abs(old.amount() - amount) < 1.0E-6) {
            return;
        }

        // Overwrite an existing modifier by the same namespaced ID instead of adding a duplicate.
        attribute.removeModifier(id);
        // A zero amount, as at level 0, leaves the modifier removed.
        if (amount > 0.0D) {
            attribute.addTransientModifier(new AttributeModifier(id, amount,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }
}
