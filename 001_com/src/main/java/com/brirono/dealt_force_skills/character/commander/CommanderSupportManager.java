/*
 * Runs a commander's paid support abilities on the server and keeps their delayed effects going
 * between ticks. A request enters through use, which checks the commander role, cooldown, target
 * and preconditions, charges cooldown and tactical points, and applies the chosen support, rolling
 * both back if that step fails. Effects that outlast the request are held in shared static state:
 * zones, pending impacts and radiation zones in memory, plus marks, beacon and invisibility data
 * in entity persistent NBT. tickServer must run once per server tick; it advances those effects
 * and saves them through a SavedData snapshot every 20 ticks. Damage hooks outside this class ask
 * it about marks, ADS cover, fatal-hit prevention and radiation.
 */
package com.brirono.dealt_force_skills.character.commander;

import com.brirono.dealt_force_skills.compat.SuperbWarfareCompat;
import com.brirono.dealt_force_skills.compat.TrainingTargetCompat;
import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.entity.ToxikTearGasCloudEntity;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_CommanderVehicleState;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.registry.ModEntities;
import com.brirono.dealt_force_skills.registry.ModItems;
import com.brirono.dealt_force_skills.registry.ModSounds;
import com.brirono.dealt_force_skills.skill.SkillCooldownHelper;
import com.brirono.dealt_force_skills.skill.SkillDamageHelper;
import com.brirono.dealt_force_skills.team.DealtTeamManager;
import com.brirono.dealt_force_skills.util.RangedSoundHelper;
import com.brirono.dealt_force_skills.util.TargetingUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder whose state lives in the static collections below, so all methods act on one
 * shared view of the loaded server.
 */
public final class CommanderSupportManager {
    /**
     * Delay between a missile or nuclear request and its detonation, 240 ticks, or 12 seconds at
     * 20 ticks per second.
     */
    private static final int MISSILE_WARNING_TICKS = 240;
    /**
     * Lifetime of a radiation zone left by a nuclear strike, and the fallback end time when a
     * saved zone has no EndsAt.
     */
    private static final long RADIATION_DURATION_TICKS = 12_000L;
    /**
     * The area smoke places one cloud at the centre plus this many clouds evenly spaced on a ring.
     */
    private static final int COMMANDER_SMOKE_RING_CLOUDS = 8;
    private static final double COMMANDER_SMOKE_RING_RADIUS = 8.0D;
    /**
     * These three keys are written into the marked target's persistent data, so a mark travels
     * with the entity rather than living in a table here.
     */
    private static final String MARK_UNTIL = "dealt_force_skills.commander_mark_until";
    private static final String MARK_STACKS = "dealt_force_skills.commander_mark_stacks";
    private static final String MARK_OWNER = "dealt_force_skills.commander_mark_owner";
    /**
     * Tag handed to SuperbWarfareCompat to label, recognise and maintain vehicles spawned by the
     * airdrop.
     */
    private static final String VEHICLE_TAG = "dealt_force_skills.commander_vehicle";
    /**
     * Game time until which full invisibility is forced; RUNTIME records that this class turned
     * invisibility on, so only then does it turn it off again.
     */
    private static final String FULL_INVISIBILITY_UNTIL = "CommanderFullInvisibilityUntil";
    private static final String FULL_INVISIBILITY_RUNTIME = "CommanderFullInvisibilityRuntime";
    /**
     * Active artillery and lightning zones, grouped by the owning commander's UUID; restored from
     * and captured into the saved data.
     */
    private static final Map<UUID, List<Zone>> ZONES = new HashMap<>();
    /**
     * Scheduled artillery shells and missiles waiting for their detonation time; a due entry is
     * removed whether or not it could detonate.
     */
    private static final List<Impact> IMPACTS = new ArrayList<>();
    /**
     * Nuclear fallout areas, checked by isRadiated for mob spawn blocking and applied each tick by
     * tickRadiation.
     */
    private static final List<RadiationZone> RADIATION = new ArrayList<>();
    // 指挥官空投补给箱只在服务端内存中追踪，供 20-tick 清理任务验证/移除仍存在的空投箱。
    private static final Map<ServerLevel, Set<BlockPos>> SUPPLY_CHESTS = new HashMap<>();
    /**
     * Identity of the server the static state was loaded for; a different server instance makes
     * ensureLoaded wipe and reload.
     */
    private static MinecraftServer loadedServer;
    private static CommanderSupportSavedData savedData;

    private CommanderSupportManager() {
    }

    /**
     * Convenience overload for supports that take no vehicle id; the empty string is passed
     * through to canExecute and dropVehicle.
     */
    public static boolean use(ServerPlayer owner, CommanderSupport support, Vec3 requestedTarget, int targetId) {
        return use(owner, support, requestedTarget, targetId, "");
    }

    /**
     * Returns true only when the support was charged and applied; every false return after the
     * cost is charged gives back both the cooldown and the points.
     */
    public static boolean use(ServerPlayer owner, CommanderSupport support, Vec3 requestedTarget, int targetId, String vehicleId) {
        if (!CommanderStateManager.isCommander(owner)) return false;
        // Loading happens before the cooldown check so the saved zones and impacts exist before
        // anything reads or adds to them.
        CommanderStateManager.initializeIfNeeded(owner);
        ensureLoaded(owner.server);
        // The cooldown is checked before points or target, so a support on cooldown reports its
        // remaining seconds even if the target is also bad.
        if (CommanderStateManager.supportCooldownTicks(owner, support) > 0) {
            owner.displayClientMessage(Component.translatable(
                    "message.dealt_force_skills.commander.support_cooldown",
                    supportCooldownSeconds(owner, support)), true);
            return false;
        }
        if (support == CommanderSupport.VEHICLE_AIRDROP && !SuperbWarfareCompat.isLoaded()) {
            owner.displayClientMessage(Component.translatable("message.dealt_force_skills.commander.vehicle_unavailable"), true);
            return false;
        }
        ServerLevel level = owner.serverLevel();
        // Untargeted supports act at the owner's position, so resolvedTarget is null only when a
        // targeted request fails validateTarget.
        Vec3 resolvedTarget = support.targeted() ? validateTarget(owner, requestedTarget) : owner.position();
        if (support.targeted() && resolvedTarget == null) {
            owner.displayClientMessage(Component.translatable(
                    "message.dealt_force_skills.commander.support_mark_invalid"), true);
            return false;
        }
        // canExecute runs the same checks the switch below depends on, so most failures are caught
        // before any cost is charged.
        if (!canExecute(owner, support, targetId, resolvedTarget, vehicleId)) {
            sendSupportFailed(owner, support);
            return false;
        }
        // The cooldown is started first and cancelled again if the points cannot be spent, so a
        // request without enough points leaves no cooldown behind.
        if (!CommanderStateManager.beginSupportCooldown(owner, support)) {
            return false;
        }
        if (!CommanderStateManager.spendTacticalPoints(owner, support.cost())) {
            CommanderStateManager.cancelSupportCooldown(owner, support);
            owner.displayClientMessage(Component.translatable(
                    "message.dealt_force_skills.commander.points_missing", support.cost()), true);
            return false;
        }
        // Only HIGH_THREAT_MARK, VEHICLE_AIRDROP and EQUIPMENT_SUPPLY can report failure here; the
        // other branches always yield true.
        boolean applied = switch (support) {
            case HIGH_THREAT_MARK -> markTarget(owner, targetId);
            case AREA_SMOKE -> {
                deployToxikSmoke(owner, resolvedTarget);
                yield true;
            }
            case MEDICAL_SUPPORT -> {
                applyMedicalSupport(owner);
                yield true;
            }
            case ARTILLERY_POSITION -> {
                addZone(owner, ZoneType.ARTILLERY, resolvedTarget, 1200L);
                yield true;
            }
            case MANNED_MEDICAL_DRONE -> {
                deployMedicalDrone(owner, resolvedTarget);
                yield true;
            }
            case VEHICLE_AIRDROP -> dropVehicle(owner, resolvedTarget, vehicleId);
            case TACTICAL_RESPAWN_BEACON -> {
                deployBeacon(owner, resolvedTarget);
                yield true;
            }
            case ADS_FIELD_COVER -> {
                CommanderStateManager.setAdsCoverUntil(owner, now(owner) + 1200L);
                yield true;
            }
            case EQUIPMENT_SUPPLY -> dropEquipmentSupply(owner, resolvedTarget);
            case LIGHTNING_STORM -> {
                addZone(owner, ZoneType.LIGHTNING, resolvedTarget, 1800L);
                yield true;
            }
            case QUICK_REVIVE -> {
                CommanderStateManager.setQuickReviveUntil(owner, now(owner) + 1200L);
                yield true;
            }
            case GUIDED_MISSILE -> {
                scheduleMissile(owner, resolvedTarget, false);
                yield true;
            }
            case TACTICAL_NUCLEAR_STRIKE -> {
                scheduleMissile(owner, resolvedTarget, true);
                yield true;
            }
        };
        // Undo in the reverse order of charging: cancel the cooldown, refund the exact cost, then
        // tell the owner.
        if (!applied) {
            CommanderStateManager.cancelSupportCooldown(owner, support);
            CommanderStateManager.refundTacticalPoints(owner, support.cost());
            sendSupportFailed(owner, support);
            return false;
        }
        playSupportSound(owner, support);
        // The null check only matters for safety; by this point resolvedTarget holds the validated
        // target or the owner's position.
        emitSupportArrival(owner, support, resolvedTarget == null ? owner.position() : resolvedTarget);
        announceSupportApplied(owner, support);
        CommanderStateManager.syncToClient(owner);
        // Saves at once so a newly added zone or impact is in the snapshot even if the server
        // stops before the next 20-tick save.
        persist(owner.server);
        return true;
    }

    private static void sendSupportFailed(ServerPlayer player, CommanderSupport support) {
        // The support name is rendered from its translation key with the cost and the cooldown in
        // whole seconds, e.g. 600 ticks shows as 30.
        player.displayClientMessage(Component.translatable(
                "message.dealt_force_skills.commander.support_failed",
                Component.translatable(support.translationKey(), support.cost(), support.cooldownTicks() / 20)), true);
    }

    /**
     * Per-player work run from tickServer on every tick: medical support strips harmful effects
     * each tick, invisibility is re-asserted, and state syncs every fifth player tick.
     */
    public static void tick(ServerPlayer player) {
        long now = now(player);
        if (CommanderStateManager.medicalSupportUntil(player) > now) cleanse(player);
        maintainFullInvisibility(player, now);
        if (player.tickCount % 5 == 0) CommanderStateManager.syncToClient(player);
    }

    /**
     * Order per tick: vehicles and supply chests in each level, then players, zones, due impacts,
     * radiation, and finally a save on every 20th game tick.
     */
    public static void tickServer(MinecraftServer server) {
        ensureLoaded(server);
        // Zone, impact and radiation timing in this method is read against overworld game time.
        long now = server.overworld().getGameTime();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity candidate : level.getAllEntities()) {
                // Every entity in every level is passed to the compat layer; only those carrying
                // VEHICLE_TAG also get a state packet, once per 10 of their own ticks.
                SuperbWarfareCompat.maintainCommanderVehicle(candidate, VEHICLE_TAG);
                if (candidate.tickCount % 10 == 0 && SuperbWarfareCompat.isCommanderVehicle(candidate, VEHICLE_TAG)) {
                    NetworkHandler.sendToTrackingAndSelf(
                            new S2C_CommanderVehicleState(candidate.getId(), candidate.getUUID(), true),
                            candidate
                    );
                }
            }
            // Once a second, tracked supply chests are dropped when the block entity is gone or
            // the chest is empty; the block is removed only if it is still a chest.
            if (now % 20L == 0L) {
                Set<BlockPos> chests = SUPPLY_CHESTS.get(level);
                if (chests != null) {
                    Iterator<BlockPos> iterator = chests.iterator();
                    while (iterator.hasNext()) {
                        BlockPos position = iterator.next();
                        if (!(level.getBlockEntity(position) instanceof ChestBlockEntity chest) || chest.isEmpty()) {
                            if (level.getBlockState(position).is(Blocks.CHEST)) {
                                level.removeBlock(position, false);
                            }
                            // Removal goes through the iterator so the set can shrink while it is
                            // being walked; an emptied set is removed from the map below.
                            iterator.remove();
                        }
                    }
                    if (chests.isEmpty()) {
                        SUPPLY_CHESTS.remove(level);
                    }
                }
            }
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tick(player);
            // Marked-target glow and personal indicators refresh every 20 ticks, matching the
            // 40-tick glow they apply so it never lapses between refreshes.
            if (now % 20L == 0L) {
                maintainMarkedTargets(player);
                showPersonalSupportIndicators(player, now);
            }
        }
        for (List<Zone> zones : ZONES.values()) {
            Iterator<Zone> zoneIterator = zones.iterator();
            while (zoneIterator.hasNext()) {
                Zone zone = zoneIterator.next();
                // Expired zones are removed even when their owner is offline; until then an
                // offline owner or an owner in another dimension pauses the zone.
                if (zone.endsAt() <= now) {
                    zoneIterator.remove();
                    continue;
                }
                ServerPlayer owner = server.getPlayerList().getPlayer(zone.ownerId());
                if (owner == null) continue;
                ServerLevel zoneLevel = owner.serverLevel();
                if (!zoneLevel.dimension().location().equals(zone.dimension())) continue;
                if (now % 20L == 0L) maintainZone(owner, zoneLevel, zone);
                // Artillery fires when its nextActionAt is reached and then re-arms 120 ticks
                // later; with addZone's first delay of 100, a 1200-tick zone fires at offsets 100,
                // 220, … 1180, ten pulses.
                if (zone.type() == ZoneType.ARTILLERY && now >= zone.nextActionAt()) {
                    artilleryPulse(owner, zoneLevel, zone);
                    zone.nextActionAt(now + 120L);
                } else if (zone.type() == ZoneType.LIGHTNING && now % 60L == 0L) {
                    lightningPulse(owner, zoneLevel, zone.center());
                }
            }
        }
        Iterator<Impact> impactIterator = IMPACTS.iterator();
        while (impactIterator.hasNext()) {
            Impact impact = impactIterator.next();
            // Impacts not yet due only draw their warning visuals once a second and stay queued.
            if (impact.at() > now) {
                if (now % 20L == 0L) renderPendingImpact(server, impact);
                continue;
            }
            ServerPlayer owner = server.getPlayerList().getPlayer(impact.ownerId());
            // A due impact detonates only while its owner is online and in the impact's dimension;
            // otherwise it is dropped without effect.
            if (owner != null && owner.serverLevel().dimension().location().equals(impact.dimension())) {
                if (impact.type() == ImpactType.ARTILLERY) {
                    detonateArtillery(owner, owner.serverLevel(), impact.position());
                } else {
                    detonateMissile(owner, owner.serverLevel(), impact.position(), impact.type() == ImpactType.NUCLEAR);
                }
            }
            impactIterator.remove();
        }
        tickRadiation(server, now);
        if (now % 20L == 0L) persist(server);
    }

    /**
     * Sends the vehicle flag to one player, for when a commander vehicle starts being tracked
     * between the periodic 10-tick broadcasts.
     */
    public static void syncTrackedVehicle(ServerPlayer target, Entity entity) {
        if (target != null && SuperbWarfareCompat.isCommanderVehicle(entity, VEHICLE_TAG)) {
            NetworkHandler.sendToPlayer(new S2C_CommanderVehicleState(entity.getId(), entity.getUUID(), true), target);
        }
    }

    /**
     * A mark counts until its stored end time; a missing key reads as 0 and so is never marked.
     */
    public static boolean isMarked(LivingEntity entity) {
        return entity.getPersistentData().getLong(MARK_UNTIL) > now(entity);
    }

    /**
     * Stacks grow once per call, so the multiplier rises with each hit taken: the first returns
     * 1.1, the second 1.2, the tenth 2.0, until markTarget resets stacks to 0.
     */
    public static float markedDamageMultiplier(LivingEntity entity) {
        if (!isMarked(entity)) return 1.0F;
        int stacks = Math.max(0, entity.getPersistentData().getInt(MARK_STACKS));
        // 每次调用都叠加一层标记易伤，每层增加 10%。
        entity.getPersistentData().putInt(MARK_STACKS, stacks + 1);
        return 1F + (stacks + 1) * 0.10F;
    }

    /**
     * Returns the stored owner without looking at the mark's end time, so it can still name an
     * owner after the mark has run out.
     */
    public static UUID markedOwner(LivingEntity entity) {
        return entity.getPersistentData().hasUUID(MARK_OWNER) ? entity.getPersistentData().getUUID(MARK_OWNER) : null;
    }

    /**
     * Cover is tied to this commander's own timer and refuses attackers whose class name begins
     * with the given package prefix and damage whose message id contains "player".
     */
    public static boolean isAdsProtected(ServerPlayer player, Entity attacker, DamageSource source) {
        if (CommanderStateManager.adsCoverUntil(player) <= now(player)) return false;
        if (attacker != null && attacker.getClass().getName().startsWith("com.tacz.guns")) return false;
        // A null source passes, which is how isAdsEffectProtected asks about effects rather than
        // hits.
        return source == null || !source.getMsgId().contains("player");
    }

    /**
     * Walks every online player looking for a commander, either the target itself or a teammate,
     * in the same level within 15 blocks (225 = 15 squared) whose cover is active.
     */
    public static boolean isAdsProtectedFor(ServerPlayer target, Entity attacker, DamageSource source) {
        if (target == null || target.server == null) return false;
        // 受保护玩家需在指挥官 15 格范围内。
        for (ServerPlayer owner : target.server.getPlayerList().getPlayers()) {
            if (CommanderStateManager.isCommander(owner) && (owner == target || DealtTeamManager.areTeammates(owner, target)) && owner.level() == target.level() && owner.distanceToSqr(target) <= 225D && isAdsProtected(owner, attacker, source)) return true;
        }
        return false;
    }

    /**
     * Effect-only check: with a null attacker and source, only range, team and timer decide.
     */
    public static boolean isAdsEffectProtected(ServerPlayer target) {
        return isAdsProtectedFor(target, null, null);
    }

    /**
     * Runs only when the incoming amount would bring health to zero or below; the first matching
     * commander in player-list order wins.
     */
    public static boolean tryPreventFatal(ServerPlayer target, DamageSource source, float amount) {
        if (target == null || amount < target.getHealth()) return false;
        for (ServerPlayer commander : target.server.getPlayerList().getPlayers()) {
            if (!CommanderStateManager.isCommander(commander) || commander != target && !DealtTeamManager.areTeammates(commander, target)) continue;
            long now = now(commander);
            // Quick revive restores in place with 20 ticks of invisibility; a commander covers
            // itself anywhere, teammates only in its level within 15 blocks.
            if (CommanderStateManager.quickReviveUntil(commander) > now && (commander == target || commander.level() == target.level() && commander.distanceToSqr(target) <= 225D)) {
                restorePlayer(target, null, 20, commander);
                return true;
            }
            CompoundTag tag = commander.getPersistentData();
            // Beacon data lives on the commander; both commander and target must be in the
            // beacon's dimension, and each save spends one of its uses, checked before that
            // commander's next entry.
            if (tag.getLong("CommanderBeaconUntil") > now && tag.getInt("CommanderBeaconUses") > 0
                    && commander.serverLevel().dimension().location().toString().equals(tag.getString("CommanderBeaconDimension"))
                    && target.serverLevel().dimension().location().toString().equals(tag.getString("CommanderBeaconDimension"))) {
                BlockPos beacon = BlockPos.of(tag.getLong("CommanderBeaconPosition"));
                tag.putInt("CommanderBeaconUses", tag.getInt("CommanderBeaconUses") - 1);
                // With the last use spent the beacon keys are cleared, so
                // showPersonalSupportIndicators stops drawing it as well.
                if (tag.getInt("CommanderBeaconUses") <= 0) {
                    tag.remove("CommanderBeaconUntil");
                    tag.remove("CommanderBeaconPosition");
                    tag.remove("CommanderBeaconDimension");
                    tag.remove("CommanderBeaconUses");
                }
                // The target is moved to the beacon (through findPlace) and gets 60 ticks of
                // invisibility.
                restorePlayer(target, beacon, 60, commander);
                return true;
            }
        }
        return false;
    }

    /**
     * Called when a commander kills something; medical support turns the kill into a heal and food
     * refill, and killing the commander's own mark plays one of three kill sounds.
     */
    public static void onCommanderKill(ServerPlayer owner, LivingEntity target) {
        if (!CommanderStateManager.isCommander(owner)) return;
        if (CommanderStateManager.medicalSupportUntil(owner) > now(owner)) {
            // Heals 30% of maximum health, e.g. 6 points at 20 max; food and saturation each rise
            // by 6 and are capped at 20.
            owner.heal(owner.getMaxHealth() * 0.30F);
            owner.getFoodData().setFoodLevel(Math.min(20, owner.getFoodData().getFoodLevel() + 6));
            owner.getFoodData().setSaturation(Math.min(20F, owner.getFoodData().getSaturationLevel() + 6F));
        }
        // Only the stored owner is compared, so the sound plays even if the mark's timer has
        // ended.
        if (markedOwner(target) != null && owner.getUUID().equals(markedOwner(target))) {
            SoundEvent sound = switch (owner.getRandom().nextInt(3)) {
                case 1 -> ModSounds.COMMANDER_MARK_KILL_2.get();
                case 2 -> ModSounds.COMMANDER_MARK_KILL_3.get();
                default -> ModSounds.COMMANDER_MARK_KILL_1.get();
            };
            play(owner, sound, 1.0F, 1.0F);
        }
    }

    /**
     * A position is radiated when a zone in the same dimension has not ended by this level's game
     * time and the block centre lies within the zone's radius, checked as a sphere.
     */
    public static boolean isRadiated(Level level, BlockPos position) {
        ResourceLocation dimension = level.dimension().location();
        return RADIATION.stream().anyMatch(zone ->
                zone.dimension().equals(dimension)
                        && zone.endsAt() > level.getGameTime()
                        && zone.center().distanceToSqr(position.getCenter()) <= zone.radius() * zone.radius());
    }

    public static boolean shouldPreventSpawn(Level level, BlockPos position) {
        return isRadiated(level, position);
    }

    /**
     * Fails when resolveTarget rejects the entity, which makes use refund the cost; it also
     * rejects targets that are already marked.
     */
    private static boolean markTarget(ServerPlayer owner, int targetId) {
        LivingEntity target = resolveTarget(owner, targetId);
        if (target == null) {
            owner.displayClientMessage(Component.translatable("message.dealt_force_skills.commander.target_missing"), true);
            return false;
        }
        // The mark lasts 12000 ticks and always restarts with zero stacks, with this owner
        // recorded for kill sounds and the glow refresh.
        target.getPersistentData().putLong(MARK_UNTIL, now(owner) + 12_000L);
        target.getPersistentData().putInt(MARK_STACKS, 0);
        target.getPersistentData().putUUID(MARK_OWNER, owner.getUUID());
        // 发光与减速效果的来源都记录为指挥官。
        addSupportEffect(owner, target, new MobEffectInstance(MobEffects.GLOWING, 12_000, 0, false, true, true));
        // Amplifier 2 is Slowness level III; both effects match the mark's 12000-tick length.
        addSupportEffect(owner, target, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 12_000, 2, false, true, true));
        return true;
    }

    /**
     * One cloud at the centre and eight on a ring of radius 8, one every 45 degrees, e.g. index 2
     * lands at (0, 8) from the centre.
     */
    private static void deployToxikSmoke(ServerPlayer owner, Vec3 center) {
        spawnCommanderSmoke(owner, center);
        for (int index = 0; index < COMMANDER_SMOKE_RING_CLOUDS; index++) {
            double angle = Math.PI * 2D * index / COMMANDER_SMOKE_RING_CLOUDS;
            spawnCommanderSmoke(owner, center.add(
                    Math.cos(angle) * COMMANDER_SMOKE_RING_RADIUS,
                    0D,
                    Math.sin(angle) * COMMANDER_SMOKE_RING_RADIUS));
        }
    }

    /**
     * The cloud carries the owner's UUID, and its persistent data gets a reveal flag that is read
     * by code outside this class.
     */
    private static void spawnCommanderSmoke(ServerPlayer owner, Vec3 center) {
        ToxikTearGasCloudEntity smoke = new ToxikTearGasCloudEntity(
                ModEntities.TOXIK_TEAR_GAS_CLOUD.get(), owner.serverLevel(), owner.getUUID(), 600);
        smoke.getPersistentData().putBoolean("dealt_force_skills.commander_smoke_reveal", true);
        smoke.setPos(center.x, center.y, center.z);
        owner.serverLevel().addFreshEntity(smoke);
    }

    /**
     * Targets come from a box reaching 100 blocks along each axis from the zone centre, not a
     * sphere.
     */
    private static void artilleryPulse(ServerPlayer owner, ServerLevel level, Zone zone) {
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class,
                new AABB(zone.center(), zone.center()).inflate(100D),
                target -> TargetingUtil.isHostileLivingFor(owner, target));
        if (targets.isEmpty()) return;
        // Eighteen shells per pulse are handed out round-robin from a random start, so with 5
        // targets three of them receive 4 shells and two receive 3.
        int start = level.random.nextInt(targets.size());
        for (int index = 0; index < 18; index++) {
            LivingEntity target = targets.get((start + index) % targets.size());
            addSupportEffect(owner, target, new MobEffectInstance(MobEffects.GLOWING, 140, 0, false, true, true));
            // Each shell is queued as an ARTILLERY impact 30 ticks ahead at the target's current
            // position, so a moving target can step out of the blast.
            IMPACTS.add(new Impact(owner.getUUID(), level.dimension().location(),
                    target.position(), now(owner) + 30L, ImpactType.ARTILLERY));
        }
    }

    /**
     * Draws a visible burst for players within 256 blocks, then damages hostiles near the impact
     * point.
     */
    private static void detonateArtillery(ServerPlayer owner, ServerLevel level, Vec3 center) {
        sendParticlesLongDistance(level, center, 256.0D, ParticleTypes.FLASH,
                2, 0.3D, 0.3D, 0.3D, 0.0D);
        sendParticlesLongDistance(level, center, 256.0D, ParticleTypes.EXPLOSION,
                10, 1.8D, 1.2D, 1.8D, 0.06D);
        sendParticlesLongDistance(level, center, 256.0D, ParticleTypes.CLOUD,
                28, 2.5D, 1.5D, 2.5D, 0.10D);
        sendParticlesLongDistance(level, center, 256.0D, ParticleTypes.FLAME,
                36, 3.0D, 1.8D, 3.0D, 0.14D);
        sendParticlesLongDistance(level, center, 256.0D, ParticleTypes.EXPLOSION_EMITTER,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        sendRing(level, center, 6.0D, ParticleTypes.FLAME, 28);
        RangedSoundHelper.play(level, center, owner.getRandom().nextBoolean()
                        ? ModSounds.COMMANDER_EXPLOSION_1.get() : ModSounds.COMMANDER_EXPLOSION_2.get(),
                SoundSource.PLAYERS, 1.50F, 1.0F, 256.0D);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(center, center).inflate(6.0D),
                candidate -> TargetingUtil.isHostileLivingFor(owner, candidate))) {
            // Damage falls 10 per block from 100 at the centre, e.g. 3.5 blocks gives 65; at 10
            // blocks or more it reaches 0 and the hit is skipped.
            float damage = Math.max(0F, 100F - (float) target.position().distanceTo(center) * 10F);
            if (damage > 0F) target.hurt(level.damageSources().explosion(owner, owner), damage);
        }
    }

    /**
     * Strikes every hostile living entity in a box reaching 200 blocks from the storm centre on
     * each pulse.
     */
    private static void lightningPulse(ServerPlayer owner, ServerLevel level, Vec3 center) {
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(center, center).inflate(200.0D),
                candidate -> TargetingUtil.isHostileLivingFor(owner, candidate))) {
            BlockPos strikePos = target.blockPosition();
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt == null) continue;
            bolt.moveTo(strikePos.getX() + 0.5D, strikePos.getY(), strikePos.getZ() + 0.5D);
            // 闪电只作视觉表现，伤害在下方单独结算。
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
            // All four effects last 200 ticks and are applied with the owner as source.
            addSupportEffect(owner, target, new MobEffectInstance(ModEffects.NOX_DELAYED_WOUND, 200, 0));
            addSupportEffect(owner, target, new MobEffectInstance(ModEffects.CORROSION, 200, 0));
            addSupportEffect(owner, target, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 1));
            addSupportEffect(owner, target, new MobEffectInstance(MobEffects.WEAKNESS, 200, 1));
            // 雷击与燃烧各造成一次伤害。
            target.hurt(SkillDamageHelper.source(level, DamageTypes.LIGHTNING_BOLT, owner, owner), 16.0F);
            target.hurt(SkillDamageHelper.source(level, DamageTypes.ON_FIRE, owner, owner), 16.0F);
        }
        sendParticlesLongDistance(level, center, 512.0D, ParticleTypes.ELECTRIC_SPARK,
                80, 200.0D, 8.0D, 200.0D, 0.10D);
    }

    /**
     * Moves the owner, plus teammates in the owner's level within 4 blocks, to the target, each
     * with 200 ticks of invisibility, a full restore and 2400 ticks of medical support.
     */
    private static void deployMedicalDrone(ServerPlayer owner, Vec3 target) {
        List<ServerPlayer> players = team(owner);
        for (ServerPlayer player : players) {
            // Only the owner and teammates in its level within 4 blocks (16 = 4 squared) are
            // carried to the target.
            if ((player.level() != owner.level() || player.distanceToSqr(owner) > 16.0D) && player != owner) continue;
            teleport(player, target);
            grantFullInvisibility(player, 200, owner);
            applyMedical(player);
            CommanderStateManager.setMedicalSupportUntil(player, now(owner) + 2400L);
        }
        // Any drone start sound still playing for the owner is cut off before the landing sound.
        RangedSoundHelper.stopForPlayer(owner, ModSounds.COMMANDER_DRONE_START.get(), SoundSource.PLAYERS);
        RangedSoundHelper.playForPlayer(owner, ModSounds.COMMANDER_DRONE_LAND.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Returns false only when no vehicle type is registered for the id or the entity cannot be
     * created, which makes use refund the support.
     */
    private static boolean dropVehicle(ServerPlayer owner, Vec3 target, String vehicleId) {
        EntityType<?> type = SuperbWarfareCompat.registeredVehicleType(owner.serverLevel(), vehicleId);
        if (type == null) {
            owner.displayClientMessage(Component.translatable("message.dealt_force_skills.commander.vehicle_unavailable"), true);
            return false;
        }
        BlockPos requestedPos = BlockPos.containing(target);
        // The container spot is moved up through findPlace; the direct-spawn path below uses the
        // raw target point instead.
        BlockPos containerPos = findPlace(owner.serverLevel(), requestedPos);
        if (SuperbWarfareCompat.spawnVehicleContainer(
                owner.serverLevel(), containerPos, Direction.fromYRot(owner.getYRot()), type, VEHICLE_TAG)) {
            owner.serverLevel().sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    containerPos.getX() + 0.5D, containerPos.getY() + 0.4D, containerPos.getZ() + 0.5D,
                    42, 1.4D, 0.35D, 1.4D, 0.04D);
            owner.serverLevel().sendParticles(ParticleTypes.END_ROD,
                    containerPos.getX() + 0.5D, containerPos.getY() + 1.0D, containerPos.getZ() + 0.5D,
                    24, 0.8D, 1.4D, 0.8D, 0.02D);
            owner.serverLevel().playSound(null, containerPos, ModSounds.COMMANDER_VEHICLE_READY.get(),
                    SoundSource.PLAYERS, 1.0F, 1.0F);
            return true;
        }
        // 无法放置载具容器时，直接在目标点生成载具实体。
        Entity vehicle = type.create(owner.serverLevel());
        if (vehicle == null) return false;
        // Faces the vehicle the owner's way, with zero pitch.
        vehicle.moveTo(target.x, target.y, target.z, owner.getYRot(), 0.0F);
        SuperbWarfareCompat.configureCommanderVehicle(vehicle, VEHICLE_TAG);
        owner.serverLevel().sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                target.x, target.y + 0.4D, target.z, 42, 1.4D, 0.35D, 1.4D, 0.04D);
        owner.serverLevel().sendParticles(ParticleTypes.END_ROD,
                target.x, target.y + 1.0D, target.z, 24, 0.8D, 1.4D, 0.8D, 0.02D);
        owner.serverLevel().playSound(null, BlockPos.containing(target),
                ModSounds.COMMANDER_VEHICLE_READY.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        owner.serverLevel().addFreshEntity(vehicle);
        return true;
    }

    /**
     * Clears beacon data from the whole team first, owner included, so only this new beacon is
     * left active among them.
     */
    private static void deployBeacon(ServerPlayer owner, Vec3 target) {
        for (ServerPlayer player : team(owner)) {
            clearBeaconData(player);
        }
        CompoundTag tag = owner.getPersistentData();
        tag.putString("CommanderBeaconDimension", owner.serverLevel().dimension().location().toString());
        tag.putLong("CommanderBeaconPosition", BlockPos.containing(target).asLong());
        tag.putLong("CommanderBeaconUntil", now(owner) + 1200L);
        // The beacon lasts 1200 ticks and can save up to 100 fatal hits, each one spent in
        // tryPreventFatal.
        tag.putInt("CommanderBeaconUses", 100);
        sendParticlesLongDistance(owner.serverLevel(), target.add(0.0D, 1.0D, 0.0D), 512.0D, ParticleTypes.END_ROD,
                40, 1.0D, 1.8D, 1.0D, 0.05D);
    }

    private static void clearBeaconData(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        tag.remove("CommanderBeaconUntil");
        tag.remove("CommanderBeaconPosition");
        tag.remove("CommanderBeaconDimension");
        tag.remove("CommanderBeaconUses");
    }

    /**
     * Fills a chest at the target with 27 stacks: one full stack of a random medicine, one or two
     * single pieces of equipment, then fillers; returns false if no chest can be placed.
     */
    private static boolean dropEquipmentSupply(ServerPlayer owner, Vec3 target) {
        ServerLevel level = owner.serverLevel();
        BlockPos requested = BlockPos.containing(target);
        BlockPos position = findPlace(level, requested);
        RandomSource random = owner.getRandom();
        List<Item> medicines = List.of(
                ModItems.CAR_FIRST_AID_KIT.get(),
                ModItems.FIELD_FIRST_AID_KIT.get(),
                ModItems.SIMPLE_INJECTOR.get(),
                ModItems.STRONG_INJECTOR.get(),
                ModItems.OUTDOOR_MEDICAL_KIT.get(),
                ModItems.BATTLEFIELD_MEDICAL_KIT.get(),
                ModItems.CAT_TOURNIQUET.get(),
                ModItems.DVE_PAINKILLER.get(),
                ModItems.DEK_FIELD_SURGICAL_PACK.get());
        List<Item> materials = List.of(
                ModItems.BALLISTIC_CERAMIC.get(),
                ModItems.SPECIAL_STEEL.get(),
                ModItems.TITANIUM_ALLOY.get(),
                ModItems.ANIMAL_GLAND.get(),
                ModItems.RAW_WOOD_PLANK.get(),
                ModItems.PH_REGULATOR.get(),
                ModItems.GLASS_SYRINGE.get(),
                ModItems.ANTIOXIDANT_STABILIZER.get(),
                ModItems.ELECTRIC_MOTOR.get(),
                ModItems.POLYETHYLENE_FIBER.get(),
                ModItems.ARAMID_FIBER.get(),
                ModItems.POLYMER_FABRIC.get(),
                ModItems.DIGITAL_CALIPER.get(),
                ModItems.HIGH_OUTPUT_CRUSHING_PLIERS.get());
        List<Item> consumables = List.of(
                ModItems.SPECIAL_EQUIPMENT_SUPPLY.get(),
                ModItems.PROTOTYPE_MADNESS_COMPOUND.get(),
                ModItems.CRANBERRY_SPECIAL.get(),
                ModItems.MIST_MORNING.get(),
                ModItems.ASARA_STYLE.get(),
                ModItems.REIS_DANCE.get());
        List<Item> helmets = List.of(
                ModItems.H01_TACTICAL_HELMET.get(),
                ModItems.MC_BALLISTIC_HELMET.get(),
                ModItems.DAS_BALLISTIC_HELMET.get(),
                ModItems.H07_TACTICAL_HELMET.get(),
                ModItems.MC201_BALLISTIC_HELMET.get(),
                ModItems.RIOT_HELMET.get(),
                ModItems.DICH1_TACTICAL_HELMET.get(),
                ModItems.GN_HEAVY_HELMET.get(),
                ModItems.DICH9_HEAVY_HELMET.get());
        List<Item> armor = List.of(
                ModItems.NYLON_BODY_ARMOR.get(),
                ModItems.LIGHT_BODY_ARMOR.get(),
                ModItems.STANDARD_BALLISTIC_VEST.get(),
                ModItems.HVK_QUICK_RELEASE_BODY_ARMOR.get(),
                ModItems.ASSAULT_BALLISTIC_VEST.get(),
                ModItems.ELITE_BALLISTIC_VEST.get(),
                ModItems.HVK2_BODY_ARMOR.get(),
                ModItems.HA2_HEAVY_BODY_ARMOR.get());

        // Filler groups are picked with equal weight each, so a group's chance does not depend on
        // how many items it holds.
        List<List<Item>> fillerGroups = List.of(consumables, medicines, materials);
        List<Item> equipmentGroup = new ArrayList<>(helmets.size() + armor.size());
        equipmentGroup.addAll(helmets);
        equipmentGroup.addAll(armor);

        long totalValue = 0L;
        int totalItems = 0;
        List<ItemStack> selected = new ArrayList<>();

        Item guaranteedMedicine = medicines.get(random.nextInt(medicines.size()));
        // The guaranteed medicine is a full stack; an item with a maximum stack size of 1 yields
        // one item.
        int medicineCount = Math.max(1, guaranteedMedicine.getDefaultInstance().getMaxStackSize());
        ItemStack guaranteedStack = new ItemStack(guaranteedMedicine, medicineCount);
        selected.add(guaranteedStack);
        totalItems += guaranteedStack.getCount();
        // Prices below zero are clamped to 0 so they cannot lower the running total.
        totalValue += Math.max(0L, DealtItemsHavocConfig.price(guaranteedMedicine)) * guaranteedStack.getCount();

        // nextInt(2) gives 0 or 1, so one or two equipment pieces, each counted as one item.
        int equipmentRolls = 1 + random.nextInt(2);
        for (int i = 0; i < equipmentRolls; i++) {
            Item item = equipmentGroup.get(random.nextInt(equipmentGroup.size()));
            ItemStack stack = new ItemStack(item, 1);
            selected.add(stack);
            totalItems++;
            totalValue += Math.max(0L, DealtItemsHavocConfig.price(item));
        }

        // The filler item with the highest configured price; the orElse value is used only if the
        // groups produce no items.
        Item expensiveFallback = fillerGroups.stream()
                .flatMap(List::stream)
                .max(Comparator.comparingLong(DealtItemsHavocConfig::price))
                .orElse(guaranteedMedicine);

        // The loop ends at 27 stacks, the same number used as the chest's slot count in the copy
        // below.
        while (selected.size() < 27) {
            // From stack 20 onward, while the chest still holds under 128 items or under 3,000,000
            // in value, each extra slot becomes a full stack of the priciest filler.
            boolean thresholdReached = selected.size() >= 20
                    && (totalItems < 128 || totalValue < 3_000_000L);
            List<Item> sourceGroup = fillerGroups.get(random.nextInt(fillerGroups.size()));
            Item item = thresholdReached
                    ? expensiveFallback
                    : sourceGroup.get(random.nextInt(sourceGroup.size()));
            // A normal filler count runs from 1 to the item's maximum stack size, e.g. 1 to 16 for
            // a 16-stack item.
            int count = 1 + random.nextInt(Math.max(1, item.getDefaultInstance().getMaxStackSize()));
            if (thresholdReached) {
                count = Math.max(1, item.getDefaultInstance().getMaxStackSize());
            }
            ItemStack stack = new ItemStack(item, count);
            selected.add(stack);
            totalItems += count;
            totalValue += Math.max(0L, DealtItemsHavocConfig.price(item)) * count;
        }
        // The chest replaces whatever findPlace settled on; if the block cannot be set, use
        // refunds the support.
        if (!level.setBlock(position, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL)) return false;
        if (level.getBlockEntity(position) instanceof ChestBlockEntity chest) {
            // Copying stops at the chest's real size, so extra stacks are dropped rather than
            // written past the last slot.
            for (int i = 0; i < selected.size() && i < chest.getContainerSize(); i++) {
                chest.setItem(i, selected.get(i));
            }
            chest.setChanged();
            // 记录补给箱位置，供定时清理空箱。
            SUPPLY_CHESTS.computeIfAbsent(level, ignored -> new HashSet<>()).add(position.immutable());
            Vec3 supplyCenter = Vec3.atCenterOf(position);
            sendParticlesLongDistance(level, supplyCenter, 512.0D, ParticleTypes.HAPPY_VILLAGER,
                    40, 0.8D, 0.8D, 0.8D, 0.04D);
            sendRing(level, supplyCenter, 3.0D, ParticleTypes.END_ROD, 24);
            owner.displayClientMessage(Component.translatable("message.dealt_force_skills.commander.supply_arrived"), false);
            return true;
        }
        return false;
    }

    /**
     * Warns the whole server at once, then queues the detonation MISSILE_WARNING_TICKS ahead in
     * the owner's current dimension.
     */
    private static void scheduleMissile(ServerPlayer owner, Vec3 center, boolean nuclear) {
        announceWarning(owner, nuclear);
        play(owner, ModSounds.COMMANDER_MISSILE_FLY.get(), 1.0F, 1.0F);
        IMPACTS.add(new Impact(owner.getUUID(), owner.serverLevel().dimension().location(),
                center, now(owner) + MISSILE_WARNING_TICKS,
                nuclear ? ImpactType.NUCLEAR : ImpactType.GUIDED_MISSILE));
    }

    /**
     * The reach is a box of 256 blocks for nuclear and 400 for a guided missile; visuals and sound
     * reach 512 blocks beyond that.
     */
    private static void detonateMissile(ServerPlayer owner, ServerLevel level, Vec3 center, boolean nuclear) {
        double radius = nuclear ? 256D : 400D;
        // One fixed damage amount for both missile kinds; the kill is then forced anyway.
        float damage = 114_514F;
        double renderDistance = radius + 512D;
        sendParticlesLongDistance(level, center, renderDistance, ParticleTypes.FLASH,
                nuclear ? 12 : 6, nuclear ? 4.0D : 4.0D, 4.0D, nuclear ? 4.0D : 4.0D, 0.0D);
        sendParticlesLongDistance(level, center, renderDistance, ParticleTypes.EXPLOSION_EMITTER,
                nuclear ? 20 : 8, nuclear ? 8.0D : 8.0D, 5.0D, nuclear ? 8.0D : 8.0D, 0.0D);
        sendParticlesLongDistance(level, center, renderDistance, ParticleTypes.EXPLOSION,
                nuclear ? 80 : 40, nuclear ? 18.0D : 10.0D, 6.0D, nuclear ? 18.0D : 10.0D, 0.12D);
        sendParticlesLongDistance(level, center.add(0.0D, 10.0D, 0.0D), renderDistance, ParticleTypes.CAMPFIRE_COSY_SMOKE,
                nuclear ? 180 : 80, nuclear ? 16.0D : 8.0D, nuclear ? 28.0D : 14.0D, nuclear ? 16.0D : 8.0D, 0.05D);
        sendParticlesLongDistance(level, center, renderDistance,
                nuclear ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.FLAME,
                nuclear ? 220 : 100,
                nuclear ? 20.0D : 12.0D, 8.0D, nuclear ? 20.0D : 12.0D, 0.16D);
        sendRing(level, center, nuclear ? 32.0D : 16.0D, ParticleTypes.EXPLOSION,
                nuclear ? 96 : 56);
        sendRing(level, center, nuclear ? 64.0D : 32.0D, ParticleTypes.FLAME,
                nuclear ? 128 : 72);
        SoundEvent explosion = switch (owner.getRandom().nextInt(4)) {
            case 1 -> ModSounds.COMMANDER_EXPLOSION_2.get();
            case 2 -> ModSounds.COMMANDER_EXPLOSION_3.get();
            case 3 -> ModSounds.COMMANDER_EXPLOSION_4.get();
            default -> ModSounds.COMMANDER_EXPLOSION_1.get();
        };
        RangedSoundHelper.play(level, center, explosion, SoundSource.PLAYERS, 4.0F, 0.8F, renderDistance);
        owner.server.getPlayerList().broadcastSystemMessage(Component.translatable(nuclear
                ? "message.dealt_force_skills.commander.nuclear_impact"
                : "message.dealt_force_skills.commander.missile_impact"), false);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(center, center).inflate(radius),
                candidate -> TargetingUtil.isHostileLivingFor(owner, candidate))) {
            // True damage is dealt first and forceSupportKill then finishes anything still alive,
            // skipping training targets.
            SkillDamageHelper.hurt(target, SkillDamageHelper.trueDamage(level, owner, owner), owner, damage);
            forceSupportKill(owner, target);
        }
        // Only nuclear strikes leave a 256-block radiation zone lasting RADIATION_DURATION_TICKS.
        if (nuclear) RADIATION.add(new RadiationZone(owner.getUUID(),
                level.dimension().location(), center, 256D, now(owner) + RADIATION_DURATION_TICKS));
    }

    /**
     * A commander may hold several zones at once; artillery waits 100 ticks before its first
     * pulse, lightning may act at once.
     */
    private static void addZone(ServerPlayer owner, ZoneType type, Vec3 center, long duration) {
        long now = now(owner);
        ZONES.computeIfAbsent(owner.getUUID(), ignored -> new ArrayList<>()).add(new Zone(owner.getUUID(),
                owner.serverLevel().dimension().location(), type, center, now + duration,
                type == ZoneType.ARTILLERY ? now + 100L : now));
        // Starts a thunderstorm in the owner's level lasting 1800 ticks, the same length as the
        // lightning zone.
        if (type == ZoneType.LIGHTNING) owner.serverLevel().setWeatherParameters(0, 1800, true, true);
    }

    /**
     * Restores the owner and online teammates, then gives them all 2400 ticks of medical support,
     * during which tick strips harmful effects every tick.
     */
    private static void applyMedicalSupport(ServerPlayer owner) {
        for (ServerPlayer player : team(owner)) applyMedical(player);
        long support = now(owner) + 2400L;
        for (ServerPlayer player : team(owner)) {
            CommanderStateManager.setMedicalSupportUntil(player, support);
        }
    }

    /**
     * Full restore: harmful effects removed, health and food maxed, and damageable items in the
     * main inventory and armor lists repaired to zero damage.
     */
    private static void applyMedical(ServerPlayer player) {
        cleanse(player);
        player.setHealth(player.getMaxHealth());
        player.getFoodData().setFoodLevel(20);
        player.getFoodData().setSaturation(20F);
        for (ItemStack stack : player.getInventory().items) if (stack.isDamageableItem()) stack.setDamageValue(0);
        for (ItemStack stack : player.getInventory().armor) if (stack.isDamageableItem()) stack.setDamageValue(0);
    }

    private static void cleanse(ServerPlayer player) {
        // Iterates a copy because removeEffect changes the live effect collection during the loop.
        for (MobEffectInstance effect : List.copyOf(player.getActiveEffects())) {
            if (effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) player.removeEffect(effect.getEffect());
        }
    }

    /**
     * Same restore as applyMedical without the effect cleanse; a non-null position first moves the
     * player to a spot found by findPlace.
     */
    private static void restorePlayer(ServerPlayer player, BlockPos position, int invisibleTicks, ServerPlayer commander) {
        if (position != null) {
            BlockPos safe = findPlace(player.serverLevel(), position);
            player.teleportTo(player.serverLevel(), safe.getX() + 0.5D, safe.getY(), safe.getZ() + 0.5D,
                    player.getYRot(), player.getXRot());
        }
        player.setHealth(player.getMaxHealth());
        player.getFoodData().setFoodLevel(20);
        player.getFoodData().setSaturation(20F);
        for (ItemStack stack : player.getInventory().items) if (stack.isDamageableItem()) stack.setDamageValue(0);
        for (ItemStack stack : player.getInventory().armor) if (stack.isDamageableItem()) stack.setDamageValue(0);
        grantFullInvisibility(player, invisibleTicks, commander);
    }

    private static void grantFullInvisibility(ServerPlayer player, int ticks, ServerPlayer commander) {
        // At least 1 tick; the stored end time keeps the later of old and new, so a shorter grant
        // never cuts a longer one short.
        int duration = Math.max(1, ticks);
        CompoundTag tag = player.getPersistentData();
        tag.putLong(FULL_INVISIBILITY_UNTIL,
                Math.max(tag.getLong(FULL_INVISIBILITY_UNTIL), now(player) + duration));
        tag.putBoolean(FULL_INVISIBILITY_RUNTIME, true);
        // The effect is hidden: not ambient, no particles, no icon; with a commander it is
        // credited to that commander.
        MobEffectInstance effect = new MobEffectInstance(ModEffects.UNDEAD_TRUE_INVISIBILITY,
                duration, 0, false, false, false);
        if (commander == null) {
            player.addEffect(effect);
        } else {
            player.addEffect(effect, commander);
        }
        player.setInvisible(true);
        clearMobTargets(player);
    }

    /**
     * Runs every tick; invisibility is forced while the end time lies ahead, after which the flag
     * is turned off only if this class set it.
     */
    private static void maintainFullInvisibility(ServerPlayer player, long now) {
        CompoundTag tag = player.getPersistentData();
        if (tag.getLong(FULL_INVISIBILITY_UNTIL) > now) {
            tag.putBoolean(FULL_INVISIBILITY_RUNTIME, true);
            player.setInvisible(true);
            clearMobTargets(player);
            return;
        }
        tag.remove(FULL_INVISIBILITY_UNTIL);
        if (!tag.getBoolean(FULL_INVISIBILITY_RUNTIME)) return;
        tag.remove(FULL_INVISIBILITY_RUNTIME);
        // Invisibility is kept when any of these four effects still applies, so ending this grant
        // does not reveal a player hidden by another source.
        if (!player.hasEffect(ModEffects.UNDEAD_TRUE_INVISIBILITY)
                && !player.hasEffect(MobEffects.INVISIBILITY)
                && !player.hasEffect(ModEffects.DEPARTMENT_CONCEALMENT)
                && !player.hasEffect(ModEffects.NOX_STEALTH)) {
            player.setInvisible(false);
        }
    }

    /**
     * Only mobs currently aiming at this player within a box 64 blocks out are cleared; they may
     * pick the player again later.
     */
    private static void clearMobTargets(ServerPlayer player) {
        for (Mob mob : player.serverLevel().getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(64.0D), LivingEntity::isAlive)) {
            if (mob.getTarget() == player) mob.setTarget(null);
        }
    }

    /**
     * Owner first, then online teammates; used by medical, beacon and announcement code so each
     * includes the commander too.
     */
    private static List<ServerPlayer> team(ServerPlayer owner) {
        List<ServerPlayer> result = new ArrayList<>();
        result.add(owner);
        result.addAll(DealtTeamManager.onlineTeammates(owner));
        return result;
    }

    private static void teleport(ServerPlayer player, Vec3 target) {
        BlockPos position = findPlace(player.serverLevel(), BlockPos.containing(target));
        player.teleportTo(player.serverLevel(), position.getX() + 0.5D, position.getY(), position.getZ() + 0.5D,
                player.getYRot(), player.getXRot());
    }

    /**
     * Looks at the requested block and up to 11 above for a replaceable block; if none is found it
     * returns the block 12 above, unchecked.
     */
    private static BlockPos findPlace(ServerLevel level, BlockPos requested) {
        BlockPos position = requested;
        for (int i = 0; i < 12; i++) {
            if (level.getBlockState(position).canBeReplaced()) return position;
            position = position.above();
        }
        return position;
    }

    /**
     * Rejects non-finite coordinates, points over 256 blocks from the owner (65536 = 256 squared),
     * and blocks outside the world border.
     */
    private static Vec3 validateTarget(ServerPlayer owner, Vec3 requested) {
        if (requested == null || !Double.isFinite(requested.x)
                || !Double.isFinite(requested.y) || !Double.isFinite(requested.z)) {
            return null;
        }
        if (requested.distanceToSqr(owner.position()) > 256D * 256D) return null;
        BlockPos block = BlockPos.containing(requested);
        // 坐标必须位于当前维度建筑高度上下 64 格及世界边界内；无效选区不会扣点或触发任何效果。
        if (block.getY() < owner.serverLevel().getMinBuildHeight() - 64
                || block.getY() > owner.serverLevel().getMaxBuildHeight() + 64
                || !owner.serverLevel().getWorldBorder().isWithinBounds(block)) {
            return null;
        }
        return requested;
    }

    /**
     * Most supports pick one of two sounds at random; it is played at the owner's position, not at
     * the target.
     */
    private static void playSupportSound(ServerPlayer player, CommanderSupport support) {
        SoundEvent sound = switch (support) {
            case HIGH_THREAT_MARK -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_MARK_1.get() : ModSounds.COMMANDER_MARK_2.get();
            case AREA_SMOKE -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_SMOKE_1.get() : ModSounds.COMMANDER_SMOKE_2.get();
            case MEDICAL_SUPPORT -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_MEDICAL_1.get() : ModSounds.COMMANDER_MEDICAL_2.get();
            case ARTILLERY_POSITION -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_ARTILLERY_1.get() : ModSounds.COMMANDER_ARTILLERY_2.get();
            case MANNED_MEDICAL_DRONE -> ModSounds.COMMANDER_DRONE_LAND.get();
            case VEHICLE_AIRDROP -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_VEHICLE_1.get() : ModSounds.COMMANDER_VEHICLE_2.get();
            case TACTICAL_RESPAWN_BEACON -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_BEACON_1.get() : ModSounds.COMMANDER_BEACON_2.get();
            case ADS_FIELD_COVER -> ModSounds.COMMANDER_QUICK_REVIVE_1.get();
            case EQUIPMENT_SUPPLY -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_EQUIPMENT_1.get() : ModSounds.COMMANDER_EQUIPMENT_2.get();
            case LIGHTNING_STORM -> ModSounds.COMMANDER_LIGHTNING.get();
            case QUICK_REVIVE -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_QUICK_REVIVE_1.get() : ModSounds.COMMANDER_QUICK_REVIVE_2.get();
            case GUIDED_MISSILE -> player.getRandom().nextBoolean() ? ModSounds.COMMANDER_MISSILE_1.get() : ModSounds.COMMANDER_MISSILE_2.get();
            case TACTICAL_NUCLEAR_STRIKE -> ModSounds.COMMANDER_NUCLEAR_RELEASE.get();
        };
        play(player, sound, 1.0F, 1.0F);
    }

    /**
     * The warning goes to every online player with the owner's name, and each hears the alarm at
     * their own position.
     */
    private static void announceWarning(ServerPlayer owner, boolean nuclear) {
        Component message = Component.translatable(nuclear
                ? "message.dealt_force_skills.commander.nuclear_warning"
                : "message.dealt_force_skills.commander.missile_warning", owner.getDisplayName());
        owner.server.getPlayerList().broadcastSystemMessage(message, false);
        for (ServerPlayer player : owner.server.getPlayerList().getPlayers()) {
            play(player, ModSounds.COMMANDER_ALARM.get(), 1.0F, 1.0F);
        }
    }

    private static void play(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        player.serverLevel().playSound(null, player.blockPosition(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    /**
     * Particle type, count and spread are chosen per support: 28 particles with spread 0.8 by
     * default, 48 with 2.0 for zones, 64 with 3.0 for missiles.
     */
    private static void emitSupportArrival(ServerPlayer player, CommanderSupport support, Vec3 center) {
        ServerLevel level = player.serverLevel();
        ParticleOptions particle = switch (support) {
            case HIGH_THREAT_MARK -> ParticleTypes.ENCHANT;
            case AREA_SMOKE, ARTILLERY_POSITION, VEHICLE_AIRDROP -> ParticleTypes.CAMPFIRE_COSY_SMOKE;
            case MEDICAL_SUPPORT -> ParticleTypes.HEART;
            case MANNED_MEDICAL_DRONE, TACTICAL_RESPAWN_BEACON, EQUIPMENT_SUPPLY -> ParticleTypes.END_ROD;
            case ADS_FIELD_COVER -> ParticleTypes.REVERSE_PORTAL;
            case LIGHTNING_STORM -> ParticleTypes.ELECTRIC_SPARK;
            case QUICK_REVIVE -> ParticleTypes.TOTEM_OF_UNDYING;
            case GUIDED_MISSILE, TACTICAL_NUCLEAR_STRIKE -> ParticleTypes.SMOKE;
        };
        int count = switch (support) {
            case ARTILLERY_POSITION, LIGHTNING_STORM -> 48;
            case GUIDED_MISSILE, TACTICAL_NUCLEAR_STRIKE -> 64;
            default -> 28;
        };
        double spread = support == CommanderSupport.ARTILLERY_POSITION || support == CommanderSupport.LIGHTNING_STORM ? 2.0D
                : support == CommanderSupport.GUIDED_MISSILE || support == CommanderSupport.TACTICAL_NUCLEAR_STRIKE ? 3.0D : 0.8D;
        sendParticlesLongDistance(level, center.add(0.0D, 0.8D, 0.0D), 512.0D, particle, count, spread, 1.2D, spread, 0.04D);
        // Targeted supports also get a ground ring, 8 blocks and 48 points for a nuclear strike,
        // otherwise 4 blocks and 24 points.
        if (support.targeted()) {
            sendRing(level, center, support == CommanderSupport.TACTICAL_NUCLEAR_STRIKE ? 8.0D : 4.0D,
                    particle, support == CommanderSupport.TACTICAL_NUCLEAR_STRIKE ? 48 : 24);
        }
    }

    /**
     * Sent to the owner and online teammates alike, with the support name built the same way as in
     * sendSupportFailed.
     */
    private static void announceSupportApplied(ServerPlayer player, CommanderSupport support) {
        Component supportName = Component.translatable(support.translationKey(), support.cost(), support.cooldownTicks() / 20);
        Component message = Component.translatable(
                "message.dealt_force_skills.commander.support_applied", supportName);
        for (ServerPlayer target : team(player)) {
            target.sendSystemMessage(message);
        }
    }

    /**
     * Scans the owner's level for living entities whose unexpired mark names this owner; marks
     * owned by others or in other levels are left alone.
     */
    private static void maintainMarkedTargets(ServerPlayer owner) {
        if (!CommanderStateManager.isCommander(owner)) return;
        long now = now(owner);
        for (Entity entity : owner.serverLevel().getAllEntities()) {
            if (!(entity instanceof LivingEntity living)
                    || living.getPersistentData().getLong(MARK_UNTIL) <= now
                    || !living.getPersistentData().hasUUID(MARK_OWNER)
                    || !owner.getUUID().equals(living.getPersistentData().getUUID(MARK_OWNER))) {
                continue;
            }
            addSupportEffect(owner, living, new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, true, true));
            owner.serverLevel().sendParticles(ParticleTypes.ENCHANT,
                    living.getX(), living.getY() + living.getBbHeight() + 0.3D, living.getZ(),
                    6, 0.35D, 0.20D, 0.35D, 0.02D);
        }
    }

    /**
     * Hearts show for any player under medical support; the rings below are drawn only for
     * commanders, and their 15-block radius matches the ADS and quick-revive range.
     */
    private static void showPersonalSupportIndicators(ServerPlayer player, long now) {
        ServerLevel level = player.serverLevel();
        if (CommanderStateManager.medicalSupportUntil(player) > now) {
            level.sendParticles(ParticleTypes.HEART, player.getX(), player.getY() + 1.2D, player.getZ(),
                    2, 0.45D, 0.35D, 0.45D, 0.0D);
        }
        if (!CommanderStateManager.isCommander(player)) return;
        if (CommanderStateManager.adsCoverUntil(player) > now) {
            sendRing(level, player.position(), 15.0D, ParticleTypes.REVERSE_PORTAL, 32);
        }
        if (CommanderStateManager.quickReviveUntil(player) > now) {
            sendRing(level, player.position(), 15.0D, ParticleTypes.TOTEM_OF_UNDYING, 32);
        }
        CompoundTag tag = player.getPersistentData();
        // The beacon is drawn only while it is active and the commander is in its dimension.
        if (tag.getLong("CommanderBeaconUntil") > now
                && level.dimension().location().toString().equals(tag.getString("CommanderBeaconDimension"))) {
            Vec3 center = Vec3.atCenterOf(BlockPos.of(tag.getLong("CommanderBeaconPosition")));
            sendRing(level, center, 4.0D, ParticleTypes.END_ROD, 24);
            level.sendParticles(ParticleTypes.END_ROD, center.x, center.y + 1.5D, center.z,
                    8, 0.2D, 1.4D, 0.2D, 0.01D);
        }
    }

    /**
     * Draws the zone edge and keeps hostiles inside artillery zones glowing; the 40-tick glow
     * applied every 20 ticks overlaps, so it does not flicker.
     */
    private static void maintainZone(ServerPlayer owner, ServerLevel level, Zone zone) {
        double radius = zone.type() == ZoneType.ARTILLERY ? 100.0D : 200.0D;
        ParticleOptions particle = zone.type() == ZoneType.ARTILLERY
                ? ParticleTypes.CAMPFIRE_COSY_SMOKE : ParticleTypes.ELECTRIC_SPARK;
        sendRing(level, zone.center(), radius, particle, 64);
        level.sendParticles(particle, zone.center().x, zone.center().y + 1.0D, zone.center().z,
                8, 1.0D, 0.8D, 1.0D, 0.02D);
        if (zone.type() == ZoneType.ARTILLERY) {
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(zone.center(), zone.center()).inflate(radius),
                    candidate -> TargetingUtil.isHostileLivingFor(owner, candidate))) {
                addSupportEffect(owner, target, new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, true, true));
            }
        }
    }

    /**
     * Finds the level from the stored dimension, so warnings draw even while the owner is offline;
     * an unknown dimension is skipped.
     */
    private static void renderPendingImpact(MinecraftServer server, Impact impact) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, impact.dimension()));
        if (level == null) return;
        if (impact.type() == ImpactType.ARTILLERY) {
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    impact.position().x, impact.position().y + 0.2D, impact.position().z,
                    4, 0.35D, 0.10D, 0.35D, 0.01D);
            sendRing(level, impact.position(), 6.0D, ParticleTypes.SMOKE, 20);
        } else {
            // The warning ring traces the same 256 or 400 reach that detonateMissile uses.
            double radius = impact.type() == ImpactType.NUCLEAR ? 256.0D : 400.0D;
            sendRing(level, impact.position(), radius, ParticleTypes.END_ROD,
                    64);
            level.sendParticles(ParticleTypes.SMOKE,
                    impact.position().x, impact.position().y + 1.0D, impact.position().z,
                    20, 1.5D, 1.0D, 1.5D, 0.02D);
        }
    }

    private static void sendRing(ServerLevel level, Vec3 center, double radius,
                                 ParticleOptions particle, int points) {
        // At least 8 points; each point is one particle sent on its own to every player within
        // radius + 512 blocks of the centre.
        int ringPoints = Math.max(8, points);
        double renderDistance = radius + 512.0D;
        for (int index = 0; index < ringPoints; index++) {
            double angle = Math.PI * 2D * index / ringPoints;
            double x = center.x + Math.cos(angle) * radius;
            double z = center.z + Math.sin(angle) * radius;
            // 以圆心为基准判断观察者距离。
            for (ServerPlayer viewer : level.players()) {
                if (viewer.distanceToSqr(center) <= renderDistance * renderDistance) {
                    level.sendParticles(viewer, particle, true, x, center.y + 0.15D, z,
                            1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }
    }

    /**
     * Sends to each player in range separately with the long-distance flag, so far viewers still
     * receive the burst; players out of range get nothing.
     */
    private static void sendParticlesLongDistance(ServerLevel level, Vec3 center, double renderDistance,
                                                 ParticleOptions particle, int count,
                                                 double deltaX, double deltaY, double deltaZ, double speed) {
        double range = renderDistance * renderDistance;
        for (ServerPlayer viewer : level.players()) {
            if (viewer.distanceToSqr(center) <= range) {
                level.sendParticles(viewer, particle, true, center.x, center.y, center.z,
                        count, deltaX, deltaY, deltaZ, speed);
            }
        }
    }

    /**
     * Checked before any cost is charged; the mark needs a valid hostile within 3 blocks (9 = 3
     * squared) of the chosen point.
     */
    private static boolean canExecute(ServerPlayer owner, CommanderSupport support, int targetId,
                                      Vec3 target, String vehicleId) {
        return switch (support) {
            case HIGH_THREAT_MARK -> {
                LivingEntity entity = resolveTarget(owner, targetId);
                yield entity != null && target != null && entity.position().distanceToSqr(target) <= 9.0D;
            }
            case VEHICLE_AIRDROP -> target != null
                    && SuperbWarfareCompat.registeredVehicleType(owner.serverLevel(), vehicleId) != null;
            case EQUIPMENT_SUPPLY -> target != null;
            // Every other support passes unless it is targeted and has no validated point.
            default -> !support.targeted() || target != null;
        };
    }

    /**
     * A negative id means no target; a candidate must be hostile to the owner, not already marked
     * and within 256 blocks.
     */
    private static LivingEntity resolveTarget(ServerPlayer owner, int targetId) {
        Entity candidate = targetId < 0 ? null : owner.serverLevel().getEntity(targetId);
        return candidate instanceof LivingEntity living
                && TargetingUtil.isHostileLivingFor(owner, living)
                && !isMarked(living) && living.distanceToSqr(owner) <= 256.0D * 256.0D ? living : null;
    }

    private static int supportCooldownSeconds(ServerPlayer owner, CommanderSupport support) {
        // Rounds ticks up to whole seconds: 21 ticks gives 2, 20 gives 1, 0 gives 0.
        return (CommanderStateManager.supportCooldownTicks(owner, support) + 19) / 20;
    }

    private static long now(Entity entity) {
        return SkillCooldownHelper.now(entity);
    }

    /**
     * Reloads only when the server instance changes or nothing has been loaded; the in-memory
     * lists are wiped first so a previous server's entries cannot leak over.
     */
    private static void ensureLoaded(MinecraftServer server) {
        if (loadedServer == server && savedData != null) return;
        ZONES.clear();
        IMPACTS.clear();
        RADIATION.clear();
        loadedServer = server;
        // Stored in the overworld's data storage, so one snapshot covers every dimension.
        savedData = server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(CommanderSupportSavedData::new, CommanderSupportSavedData::load),
                "dealt_force_skills_commander_support");
        savedData.restoreRuntimeState(server.overworld().getGameTime());
    }

    /**
     * Copies the live lists into the snapshot and marks it dirty; the game writes it to disk on
     * its next save.
     */
    private static void persist(MinecraftServer server) {
        ensureLoaded(server);
        savedData.captureRuntimeState();
        savedData.setDirty();
    }

    /**
     * Runs each tick: expired zones are dropped, and zones whose dimension is not loaded are
     * skipped without losing them.
     */
    private static void tickRadiation(MinecraftServer server, long now) {
        Iterator<RadiationZone> iterator = RADIATION.iterator();
        while (iterator.hasNext()) {
            RadiationZone zone = iterator.next();
            if (zone.endsAt() <= now) {
                iterator.remove();
                continue;
            }
            ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, zone.dimension()));
            if (level == null) continue;
            ServerPlayer owner = zone.ownerId() == null ? null : server.getPlayerList().getPlayer(zone.ownerId());
            // The boundary ring is drawn once a second; effects and kills below are applied every
            // tick.
            if (now % 20L == 0L) sendRing(level, zone.center(), zone.radius(), ParticleTypes.SOUL_FIRE_FLAME, 64);
            // Any player in the sphere is affected, the owner and teammates included; the 40-tick
            // effects are refreshed each tick.
            for (ServerPlayer player : level.players()) {
                if (zone.contains(player.position())) {
                    // Amplifier 9 is Wither X and amplifier 254 is Hunger level 255.
                    MobEffectInstance wither = new MobEffectInstance(MobEffects.WITHER, 40, 9, false, true, true);
                    MobEffectInstance hunger = new MobEffectInstance(MobEffects.HUNGER, 40, 254, false, true, true);
                    if (owner == null) {
                        player.addEffect(wither);
                        player.addEffect(hunger);
                    } else {
                        addSupportEffect(owner, player, wither);
                        addSupportEffect(owner, player, hunger);
                    }
                }
            }
            // Mobs are taken from a box around the zone rather than the sphere used for players,
            // so mobs in the corners are killed too.
            for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(zone.center(), zone.center()).inflate(zone.radius()), LivingEntity::isAlive)) {
                if (TrainingTargetCompat.recordsDamageWithoutDying(mob)) continue;
                // With no known owner online the mob is killed directly; otherwise the kill is
                // credited to the owner.
                if (owner == null) mob.kill();
                else forceSupportKill(owner, mob);
            }
        }
    }

    /**
     * Passing the owner as source credits the effect to the commander.
     */
    private static void addSupportEffect(ServerPlayer owner, LivingEntity target, MobEffectInstance effect) {
        target.addEffect(effect, owner);
    }

    /**
     * Dead entities and training targets that only record damage are left alone, as are entities
     * outside a server level.
     */
    private static void forceSupportKill(ServerPlayer owner, LivingEntity target) {
        if (!target.isAlive() || TrainingTargetCompat.recordsDamageWithoutDying(target)) return;
        if (!(target.level() instanceof ServerLevel targetLevel)) return;
        // 清除无敌帧后造成致死伤害。
        target.invulnerableTime = 0;
        // Float.MAX_VALUE as player-attack damage credited to the owner.
        target.hurt(SkillDamageHelper.source(targetLevel, DamageTypes.PLAYER_ATTACK, owner, owner), Float.MAX_VALUE);
    }

    /**
     * Saved by ordinal, so reordering these constants changes how stored zones are read back.
     */
    private enum ZoneType { ARTILLERY, LIGHTNING }
    /**
     * Also saved by ordinal; restoreRuntimeState clamps an out-of-range value to the nearest valid
     * constant.
     */
    private enum ImpactType { ARTILLERY, GUIDED_MISSILE, NUCLEAR }
    private record Impact(UUID ownerId, ResourceLocation dimension, Vec3 position, long at, ImpactType type) { }
    /**
     * contains uses a sphere test, unlike the box query tickRadiation uses for mobs.
     */
    private record RadiationZone(UUID ownerId, ResourceLocation dimension, Vec3 center, double radius, long endsAt) {
        boolean contains(Vec3 position) {
            return center.distanceToSqr(position) <= radius * radius;
        }
    }

    /**
     * A class rather than a record because nextActionAt has to change after each artillery pulse.
     */
    private static final class Zone {
        private final UUID ownerId;
        private final ResourceLocation dimension;
        private final ZoneType type;
        private final Vec3 center;
        private final long endsAt;
        private long nextActionAt;

        private Zone(UUID ownerId, ResourceLocation dimension, ZoneType type, Vec3 center,
                     long endsAt, long nextActionAt) {
            this.ownerId = ownerId;
            this.dimension = dimension;
            this.type = type;
            this.center = center;
            this.endsAt = endsAt;
            this.nextActionAt = nextActionAt;
        }

        public UUID ownerId() { return ownerId; }
        public ResourceLocation dimension() { return dimension; }
        public ZoneType type() { return type; }
        public Vec3 center() { return center; }
        public long endsAt() { return endsAt; }
        public long nextActionAt() { return nextActionAt; }
        public void nextActionAt(long value) { nextActionAt = value; }
    }

    /**
     * Holds one compound tag snapshot; the live lists stay in the outer class's statics and are
     * copied in and out of it.
     */
    private static final class CommanderSupportSavedData extends SavedData {
        private CompoundTag state = new CompoundTag();

        /**
         * Copies the tag from disk as-is; turning it into zones and impacts waits for
         * restoreRuntimeState.
         */
        private static CommanderSupportSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
            CommanderSupportSavedData data = new CommanderSupportSavedData();
            data.state = tag.copy();
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            // Merges the snapshot into the tag the game supplies, so the saved keys are Zones,
            // Impacts and Radiation.
            tag.merge(state);
            return tag;
        }

        /**
         * Zones and impacts are restored even if already past due, so tickServer removes them or
         * fires them on its next tick; entries without a dimension or owner are skipped.
         */
        private void restoreRuntimeState(long now) {
            ListTag zones = state.getList("Zones", Tag.TAG_COMPOUND);
            for (int i = 0; i < zones.size(); i++) {
                CompoundTag tag = zones.getCompound(i);
                ResourceLocation dimension = parseDimension(tag);
                if (dimension != null && tag.hasUUID("Owner")) {
                    Zone zone = new Zone(tag.getUUID("Owner"), dimension,
                            ZoneType.values()[Math.max(0, Math.min(ZoneType.values().length - 1, tag.getInt("Type")))],
                            new Vec3(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z")),
                            tag.getLong("EndsAt"), tag.getLong("NextAt"));
                    ZONES.computeIfAbsent(zone.ownerId(), ignored -> new ArrayList<>()).add(zone);
                }
            }
            ListTag impacts = state.getList("Impacts", Tag.TAG_COMPOUND);
            for (int i = 0; i < impacts.size(); i++) {
                CompoundTag tag = impacts.getCompound(i);
                ResourceLocation dimension = parseDimension(tag);
                if (dimension != null && tag.hasUUID("Owner")) {
                    ImpactType type;
                    if (tag.contains("Type", Tag.TAG_INT)) {
                        type = ImpactType.values()[Math.max(0, Math.min(ImpactType.values().length - 1, tag.getInt("Type")))];
                    } else {
                        // 没有 Type 时按 Nuclear 布尔值读取。
                        type = tag.getBoolean("Nuclear") ? ImpactType.NUCLEAR : ImpactType.GUIDED_MISSILE;
                    }
                    IMPACTS.add(new Impact(tag.getUUID("Owner"), dimension,
                            new Vec3(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z")),
                            tag.getLong("At"), type));
                }
            }
            ListTag radiation = state.getList("Radiation", Tag.TAG_COMPOUND);
            for (int i = 0; i < radiation.size(); i++) {
                CompoundTag tag = radiation.getCompound(i);
                ResourceLocation dimension = parseDimension(tag);
                if (dimension == null) continue;
                // A missing EndsAt grants a fresh full duration from load time; a zone that has
                // already ended is not restored.
                long endsAt = tag.contains("EndsAt", Tag.TAG_LONG) ? tag.getLong("EndsAt") : now + RADIATION_DURATION_TICKS;
                if (endsAt > now) {
                    // The owner is optional; without one, tickRadiation applies effects and kills
                    // without crediting anyone.
                    UUID ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
                    RADIATION.add(new RadiationZone(ownerId, dimension,
                            new Vec3(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z")),
                            tag.getDouble("Radius"), endsAt));
                }
            }
        }

        /**
         * A blank or unparsable dimension gives null, and the caller then skips that entry.
         */
        private static ResourceLocation parseDimension(CompoundTag tag) {
            String raw = tag.getString("Dimension");
            if (raw.isBlank()) return null;
            try {
                return ResourceLocation.parse(raw);
            } catch (RuntimeException ignored) {
                return null;
            }
        }

        /**
         * Builds a fresh tag and swaps it in, so entries removed from the live lists disappear
         * from the next save.
         */
        private void captureRuntimeState() {
            CompoundTag next = new CompoundTag();
            ListTag zones = new ListTag();
            for (List<Zone> owned : ZONES.values()) {
                for (Zone zone : owned) {
                    CompoundTag tag = new CompoundTag();
                    tag.putUUID("Owner", zone.ownerId());
                    tag.putString("Dimension", zone.dimension().toString());
                    tag.putInt("Type", zone.type().ordinal());
                    tag.putDouble("X", zone.center().x);
                    tag.putDouble("Y", zone.center().y);
                    tag.putDouble("Z", zone.center().z);
                    tag.putLong("EndsAt", zone.endsAt());
                    tag.putLong("NextAt", zone.nextActionAt());
                    zones.add(tag);
                }
            }
            next.put("Zones", zones);
            ListTag impacts = new ListTag();
            for (Impact impact : IMPACTS) {
                CompoundTag tag = new CompoundTag();
                tag.putUUID("Owner", impact.ownerId());
                tag.putString("Dimension", impact.dimension().toString());
                tag.putDouble("X", impact.position().x);
                tag.putDouble("Y", impact.position().y);
                tag.putDouble("Z", impact.position().z);
                tag.putLong("At", impact.at());
                tag.putInt("Type", impact.type().ordinal());
                impacts.add(tag);
            }
            next.put("Impacts", impacts);
            ListTag radiation = new ListTag();
            for (RadiationZone zone : RADIATION) {
                CompoundTag tag = new CompoundTag();
                // The owner is written only when known, matching the optional read in
                // restoreRuntimeState.
                if (zone.ownerId() != null) tag.putUUID("Owner", zone.ownerId());
                tag.putString("Dimension", zone.dimension().toString());
                tag.putDouble("X", zone.center().x);
                tag.putDouble("Y", zone.center().y);
                tag.putDouble("Z", zone.center().z);
                tag.putDouble("Radius", zone.radius());
                tag.putLong("EndsAt", zone.endsAt());
                radiation.add(tag);
            }
            next.put("Radiation", radiation);
            state = next;
        }
    }
}
