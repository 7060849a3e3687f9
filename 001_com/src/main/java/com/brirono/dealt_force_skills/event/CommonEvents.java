package com.brirono.dealt_force_skills.event;

import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.character.commander.CommanderSupportManager;
import com.brirono.dealt_force_skills.entity.RespawnBeaconMarkerEntity;
import com.brirono.dealt_force_skills.item.PortableAdsDeviceItem;
import com.brirono.dealt_force_skills.item.RespawnBeaconItem;
import com.brirono.dealt_force_skills.registry.ModGameRules;
import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Common game-bus hooks: the server tick of the Commander and the per-player status of the Portable
 * ADS device and the Respawn Beacon, the Commander's damage, kill and death hooks, the copy of its
 * state and the special-operations base data to the respawned player, the respawn at a beacon
 * marker, and, for a player who joins, the legacy Dolls import and the rule sync.
 */
@EventBusSubscriber(modid = "dealt_force_skills")
public final class CommonEvents {
    private CommonEvents() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        CommanderSupportManager.tickServer(server);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            CommanderStateManager.tick(player);
            PortableAdsDeviceItem.displayActiveStatus(player);
            RespawnBeaconItem.displayMarkerStatus(player);
        }
    }

    /** A player with a bound Respawn Beacon comes back at its marker, which spends one use. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.isEndConquered() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        RespawnBeaconMarkerEntity marker = RespawnBeaconItem.marker(player);
        if (marker != null && marker.level() instanceof ServerLevel level) {
            player.teleportTo(level, marker.getX(), marker.getY(), marker.getZ(), player.getYRot(), player.getXRot());
            RespawnBeaconItem.consumeMarker(player, marker);
        }
    }

    /**
     * Incoming damage: a victim under Commander ADS cover takes none; a Commander victim may dodge,
     * takes its GENE reduction and cap; a Commander's own hit deals its ordinary and critical
     * bonus; a marked target takes the mark bonus. Damage that would still kill a player whom a
     * Commander can save is cancelled.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        if (target.level().isClientSide() || event.getAmount() <= 0.0F) {
            return;
        }
        float amount = event.getAmount();
        if (target instanceof ServerPlayer player) {
            if (CommanderSupportManager.isAdsProtectedFor(player, source.getEntity(), source)
                    || CommanderStateManager.isCommander(player) && CommanderStateManager.rollsDodge(player)) {
                event.setCanceled(true);
                return;
            }
        }
        if (isOrdinaryHit(source, target)) {
            ServerPlayer attacker = (ServerPlayer) source.getEntity();
            amount *= CommanderStateManager.ordinaryDamageMultiplier(attacker);
            if (CommanderStateManager.isCommander(attacker)) {
                amount *= CommanderStateManager.criticalDamageMultiplier(attacker);
            }
        }
        amount *= CommanderSupportManager.markedDamageMultiplier(target);
        if (target instanceof ServerPlayer player) {
            amount *= CommanderStateManager.incomingDamageMultiplier(player);
            if (CommanderStateManager.isCommander(player)) {
                amount = CommanderStateManager.capIncomingDamage(player, amount);
            }
            if (CommanderSupportManager.tryPreventFatal(player, source, amount)) {
                event.setCanceled(true);
                return;
            }
        }
        event.setAmount(amount);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamageDealt(LivingDamageEvent.Pre event) {
        if (event.getNewDamage() > 0.0F && isOrdinaryHit(event.getSource(), event.getEntity())) {
            CommanderStateManager.onOrdinaryDamage((ServerPlayer) event.getSource().getEntity(), event.getEntity());
        }
    }

    /**
     * A player's own hit on another entity: the player is both the cause and the direct source, so
     * hits through a projectile or a skill entity are not ordinary hits.
     */
    private static boolean isOrdinaryHit(DamageSource source, LivingEntity target) {
        return source.getEntity() instanceof ServerPlayer attacker && source.getDirectEntity() == attacker && attacker != target;
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getSource().getEntity() instanceof ServerPlayer owner && owner != event.getEntity()) {
            CommanderSupportManager.onCommanderKill(owner, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        CommanderStateManager.copyState(event.getOriginal(), event.getEntity());
        SpecialOperationsBaseManager.copy(event.getOriginal(), event.getEntity());
        // The Respawn Beacon binding lives in the player's persistent data, which a death does not
        // carry over; onRespawn reads it from the new player.
        net.minecraft.nbt.CompoundTag old = event.getOriginal().getPersistentData();
        for (String key : old.getAllKeys()) {
            if (key.startsWith("DealtForceRespawnBeacon")) {
                event.getEntity().getPersistentData().put(key, old.get(key).copy());
            }
        }
    }

    /** Runs before the deltaforce login handler creates the player's economy files, which end the import. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLoggingIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SpecialOperationsBaseManager.migrateLegacyDolls(player);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CommanderStateManager.cleanupIfNotCommander(player);
            ModGameRules.syncToAll(player.getServer());
        }
    }

    /**
     * The TaCZ speed multipliers of a shooter. No character or item of this tree changes gun
     * timing, so guns fire, reload and aim at their own speed.
     */
    public static double effectiveTaczFireRateMultiplier(LivingEntity shooter) {
        return 1.0D;
    }

    public static double effectiveTaczReloadMultiplier(LivingEntity shooter) {
        return 1.0D;
    }

    public static double effectiveTaczAimMultiplier(LivingEntity shooter) {
        return 1.0D;
    }
}
