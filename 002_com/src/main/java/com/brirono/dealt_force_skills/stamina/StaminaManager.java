/*
 * Keeps each player's stamina pool in persistent NBT under ROOT, and only the server writes it:
 * spending, recovery, fill and empty skip their writes on the client. The maximum is recomputed on
 * every server read from training-center level, capacity and boost effects, and the configured
 * base, and the current value is clamped to it. tick stores the fresh maximum and clamped value,
 * regenerates once the spend delay has passed, and calls sync, which throttles state packets to
 * the owning client.
 */
package com.brirono.dealt_force_skills.stamina;

import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.config.DealtForceConfig;
import com.brirono.dealt_force_skills.effect.InjuryManager;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_StaminaState;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.FakePlayer;

/**
 * Server-authoritative owner of the persistent current stamina value. The maximum value is derived.
 */
public final class StaminaManager {
    public static final String ROOT = "dealt_force_skills.stamina";

    private StaminaManager() {
    }

    /**
     * Lazily creates the compound with a full pool at base capacity. LastSpend is backdated by the
     * recovery delay so a new player can regenerate at once. Callers write into the returned
     * compound and expect the changes to persist.
     */
    public static CompoundTag data(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.contains(ROOT)) {
            CompoundTag data = new CompoundTag();
            data.putDouble("Value", StaminaRules.BASE_CAPACITY);
            data.putDouble("Max", StaminaRules.BASE_CAPACITY);
            data.putLong("LastSpend", player.level().getGameTime() - StaminaRules.RECOVERY_DELAY);
            persistent.put(ROOT, data);
        }
        return persistent.getCompound(ROOT);
    }

    public static double maximum(Player player) {
        // On the client no recomputation happens; the stored Max value is returned as is.
        if (player.level().isClientSide) return data(player).getDouble("Max");
        int mobile = SpecialOperationsBaseManager.effectiveLevel(player,
                SpecialOperationsBaseManager.Facility.TRAINING_CENTER);
        int chest = player.hasEffect(ModEffects.STAMINA_CAPACITY)
                ? player.getEffect(ModEffects.STAMINA_CAPACITY).getAmplifier() + 1 : 0;
        int age2 = boostLevel(player);
        // Example: base 10, training level 2, capacity amplifier 0 (one stack) and no boost give
        // 10 × (1 + 0.14 + 0.07) = 12.1. A non-finite configured base falls back to BASE_CAPACITY.
        double base = DealtForceConfig.doubleValue("stamina.base_capacity", StaminaRules.BASE_CAPACITY);
        return StaminaRules.capacity(Double.isFinite(base) ? base : StaminaRules.BASE_CAPACITY,
                mobile, chest, age2, 0.0);
    }

    public static double skillCost(Player player, double baseCost) {
        return StaminaRules.skillCost(baseCost, CommanderStateManager.isCommander(player));
    }

    /**
     * Stamina boost level. Amplifier zero means level one.
     */
    public static int boostLevel(Player player) {
        return player.hasEffect(ModEffects.STAMINA_BOOST)
                ? player.getEffect(ModEffects.STAMINA_BOOST).getAmplifier() + 1 : 0;
    }

    /**
     * Additive diving-base action bonus, returned as an execution-time multiplier.
     */
    public static double actionMultiplier(Player player) {
        // Each diving-center level adds 0.15, so level 2 gives 1.3.
        return 1.0 + SpecialOperationsBaseManager.effectiveLevel(
                player, SpecialOperationsBaseManager.Facility.DIVING_CENTER) * 0.15;
    }

    public static double currentValue(Player player) {
        // A stored value above a shrunken maximum reads as the maximum until tick writes the
        // clamped value back; null reads as 0.
        return player == null ? 0.0 : Math.max(0.0,
                Math.min(maximum(player), data(player).getDouble("Value")));
    }

    /**
     * Creative build mode or the burning heart effect makes every payment succeed without
     * deducting.
     */
    public static boolean isFree(Player player) {
        return player.getAbilities().instabuild || player.hasEffect(ModEffects.BURNING_HEART);
    }

    /** Returns whether the cost can be paid without changing the pool. */
    public static ConsumeResult canConsume(Player player, double amount) {
        if (player == null) return ConsumeResult.UNAVAILABLE;
        return StaminaRules.canSpend(currentValue(player), amount, 0.0, isFree(player))
                ? ConsumeResult.SUCCESS : ConsumeResult.NOT_ENOUGH;
    }

    public static ConsumeResult consume(Player player, double amount) {
        return consumeAboveFloor(player, amount, 0.0);
    }

    /**
     * Pays a cost only if at least the given floor remains afterwards.
     */
    public static ConsumeResult consumeAboveFloor(Player player, double amount, double floor) {
        if (player == null) return ConsumeResult.UNAVAILABLE;
        // The floor must remain after paying: with value 3, a cost of 1 and a floor of 2.5 fail,
        // while a floor of 2 passes.
        if (!StaminaRules.canSpend(currentValue(player), amount, floor, isFree(player))) {
            return ConsumeResult.NOT_ENOUGH;
        }
        // The client, free players and zero costs get SUCCESS with the pool and recovery timer
        // untouched. A real payment restamps LastSpend, which restarts the 20-tick recovery delay.
        if (!player.level().isClientSide && !isFree(player) && amount > 0.0) {
            data(player).putDouble("Value", Math.max(0.0, currentValue(player) - amount));
            data(player).putLong("LastSpend", player.level().getGameTime());
            sync(player);
        }
        return ConsumeResult.SUCCESS;
    }

    public static void recoverPercent(Player player, double percent) {
        // The percent is of the current maximum, so 50 with a maximum of 12 restores 6.
        if (player != null) recover(player, maximum(player) * percent / 100.0);
    }

    public static void recover(Player player, double amount) {
        if (player == null || player.level().isClientSide || !Double.isFinite(amount) || amount <= 0.0) {
            return;
        }
        // An unsuppressed chest injury quarters every gain through this method, including the
        // per-tick regeneration; fill bypasses it.
        if (player.hasEffect(ModEffects.CHEST_INJURY) && !InjuryManager.isSuppressed(player)) {
            amount *= 0.25;
        }
        data(player).putDouble("Value", Math.min(maximum(player), currentValue(player) + amount));
        sync(player);
    }

    public static void fill(Player player) {
        if (player == null || player.level().isClientSide) return;
        data(player).putDouble("Value", maximum(player));
        sync(player);
    }

    public static void empty(Player player) {
        if (player == null || player.level().isClientSide) return;
        data(player).putDouble("Value", 0.0);
        // Restart the recovery delay.
        data(player).putLong("LastSpend", player.level().getGameTime());
        sync(player);
    }

    /**
     * Writes back the recomputed maximum and clamped value every tick. Regeneration waits until 20
     * ticks after LastSpend. With boost level 1 and training level 2 it gives 1.5 × 1.1 × 1.1 =
     * 1.815 per second, or 0.09075 per tick.
     */
    public static void tick(ServerPlayer player) {
        CompoundTag data = data(player);
        data.putDouble("Max", maximum(player));
        data.putDouble("Value", currentValue(player));

        if (player.isAlive() && !player.isSpectator()
                && StaminaRules.canRecover(player.level().getGameTime(), data.getLong("LastSpend"))) {
            int mobile = SpecialOperationsBaseManager.effectiveLevel(
                    player, SpecialOperationsBaseManager.Facility.TRAINING_CENTER);
            recover(player, StaminaRules.recoveryPerTick(boostLevel(player), mobile));
        }
        // Every fifth tick a sync is attempted, and sync itself drops it if nothing changed
        // recently.
        if (player.tickCount % 5 == 0) sync(player);
    }

    public static void sync(Player player) {
        // Fake players and players without a network connection are never sent packets.
        if (!(player instanceof ServerPlayer serverPlayer)
                || player instanceof FakePlayer
                || serverPlayer.connection == null) {
            return;
        }
        CompoundTag data = data(player);
        double value = currentValue(player);
        double max = maximum(player);
        long now = player.level().getGameTime();
        // Any change in value or maximum sends at once. Unchanged state is resent only after 20
        // ticks, which is every fourth attempt from tick. The Sync keys live in the persistent
        // compound too.
        if (now - data.getLong("SyncTick") < 20L
                && data.getDouble("SyncValue") == value && data.getDouble("SyncMax") == max) return;
        data.putLong("SyncTick", now);
        data.putDouble("SyncValue", value);
        data.putDouble("SyncMax", max);
        NetworkHandler.sendToPlayer(new S2C_StaminaState(value, max), serverPlayer);
    }

    /** Result of a stamina payment attempt. */
    public enum ConsumeResult {
        SUCCESS,
        NOT_ENOUGH,
        UNAVAILABLE
    }
}
