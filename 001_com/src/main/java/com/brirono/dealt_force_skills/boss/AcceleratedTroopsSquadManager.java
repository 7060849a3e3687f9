/*
 * Spawns and runs squads of accelerated troops: one record per server, kept in the overworld's
 * saved data, holds whether natural spawns are unlocked, the active squad id, a respawn lockout
 * and the next spawn attempt tick, while an in-memory map per level holds the live Squad objects.
 * Once unlocked, tickServer rolls spawn chances near eligible players and spawnSquad places the
 * members in a ring. Each member reports through tickMember, onAttacked, onMemberDeath and
 * onMemberDiscarded. tickMember runs its Squad once per game tick, moving it from IDLE through
 * WARNING to COMBAT and keeping the boss bar, encounter audio and formation in step. Losing the
 * last member to death starts a lockout, while a discard lets the next spawn attempt come sooner.
 */
package com.brirono.dealt_force_skills.boss;

import com.brirono.dealt_force_skills.character.ghroth.GhrothStateManager;
import com.brirono.dealt_force_skills.config.DealtBossesConfig;
import com.brirono.dealt_force_skills.entity.AcceleratedTroopsEntity;
import com.brirono.dealt_force_skills.registry.ModEntities;
import com.brirono.dealt_force_skills.registry.ModSounds;
import com.brirono.dealt_force_skills.util.RangedSoundHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public final class AcceleratedTroopsSquadManager {
    private static final String DATA_NAME = "dealt_force_accelerated_troops";
    /**
     * Holds runtime state only and is keyed weakly by level. Entries are rebuilt through register
     * whenever a member ticks or is attacked, so a squad loaded from a save regains its Squad
     * object on its first member tick.
     */
    private static final Map<ServerLevel, Map<UUID, Squad>> SQUADS = new WeakHashMap<>();

    private AcceleratedTroopsSquadManager() {
    }

    /**
     * Returns null when either argument is null, when any squad is already active on the server,
     * or when no member could be added. Slot 0 stands on the position and the others sit 2.4
     * blocks out at even angles. With 6 members, slot 1 sits at 60 degrees, about x+1.2 and
     * z+2.08. Each member's Y is the higher of the requested Y and the ground height at its
     * column.
     */
    public static UUID spawnSquad(ServerLevel level, Vec3 position) {
        if (level == null || position == null || hasActiveSquad(level.getServer())) {
            return null;
        }
        UUID squadId = UUID.randomUUID();
        int spawned = 0;
        for (int i = 0; i < squadSize(); i++) {
            AcceleratedTroopsEntity troop = (AcceleratedTroopsEntity) ((EntityType) ModEntities.ACCELERATED_TROOPS.get()).create(level);
            if (troop == null) {
                continue;
            }
            double angle = Math.PI * 2.0D * i / Math.max(1, squadSize());
            double radius = i == 0 ? 0.0D : 2.4D;
            double x = position.x + Math.cos(angle) * radius;
            double z = position.z + Math.sin(angle) * radius;
            int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
            troop.setSquadId(squadId);
            troop.setSquadSlot(i);
            troop.moveTo(x, Math.max(position.y, groundY), z, level.random.nextFloat() * 360.0F, 0.0F);
            if (level.addFreshEntity(troop)) {
                // register may already store this squad as the active one. The assignment below
                // sets it again either way.
                register(troop);
                spawned++;
            }
        }
        if (spawned <= 0) {
            return null;
        }
        WorldData data = data(level.getServer());
        data.activeSquad = squadId;
        data.setDirty();
        return squadId;
    }

    /**
     * Spawns nothing itself. It only unlocks natural spawning for the player's server, and it
     * returns false only when the player is null.
     */
    public static boolean trySpawnAfterBeaconKill(ServerPlayer player) {
        return unlockAfterBeaconKill(player == null ? null : player.server);
    }

    /**
     * Pulls nextAttemptTick back to the current overworld time when it is unset or lies in the
     * future, so the next tickServer may roll at once, unless a lockout or a live squad blocks it.
     * Returns true for any non-null server.
     */
    public static boolean unlockAfterBeaconKill(MinecraftServer server) {
        if (server == null) {
            return false;
        }
        WorldData data = data(server);
        long now = server.overworld().getGameTime();
        data.unlocked = true;
        if (data.nextAttemptTick <= 0L || data.nextAttemptTick > now) {
            data.nextAttemptTick = now;
        }
        data.setDirty();
        return true;
    }

    public static void tickServer(MinecraftServer server) {
        if (server == null) return;
        WorldData data = data(server);
        long now = server.overworld().getGameTime();
        // Each gate must pass: spawns unlocked, no stored or runtime squad, lockout over, and the
        // attempt time reached. All of these use the overworld clock.
        if (!data.unlocked || data.activeSquad != null || hasRuntimeSquad(server) || now < data.lockoutUntil || now < data.nextAttemptTick) {
            return;
        }
        // The next attempt is booked before any roll, so a failed roll or a failed placement still
        // waits 20 ticks.
        data.nextAttemptTick = now + 20L;
        data.setDirty();
        int min = Math.max(1, DealtBossesConfig.intValue("accelerated_troops.spawn_min_distance", 128));
        // max stays at least two blocks beyond min. With min 128 and a configured max of 100, max
        // becomes 130, and the radius below is drawn from [min, max).
        int max = Math.max(min + 2, DealtBossesConfig.intValue("accelerated_troops.spawn_max_distance", 256));
        // With 25 percent, nextInt(100) passes for results 0 to 24.
        int chance = Mth.clamp(DealtBossesConfig.intValue("accelerated_troops.spawn_chance_percent", 25), 0, 100);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!isNaturalSpawnPlayer(player)) continue;
            // Each eligible player gets one chance roll per attempt, attempts run every 20 ticks.
            if (player.getRandom().nextInt(100) >= chance) continue;
            ServerLevel level = player.serverLevel();
            BlockPos center = player.blockPosition();
            // Up to 32 random columns are tried per player who passes the roll. If spawnSquad
            // returns null at a safe spot, the next column is tried.
            for (int attempt = 0; attempt < 32; attempt++) {
                double angle = player.getRandom().nextDouble() * Math.PI * 2.0D;
                double radius = min + player.getRandom().nextDouble() * (max - min);
                int x = center.getX() + Mth.floor(Math.cos(angle) * radius);
                int z = center.getZ() + Mth.floor(Math.sin(angle) * radius);
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                BlockPos feet = new BlockPos(x, y, z);
                if (!safeSpawn(level, feet)) continue;
                if (spawnSquad(level, Vec3.atBottomCenterOf(feet)) != null) {
                    Component message = Component.translatable("message.dealt_force_skills.accelerated_troops.approaching").withStyle(ChatFormatting.GREEN);
                    // The first successful spawn is announced to every player on the server, and
                    // it ends this tick, so at most one squad spawns per attempt.
                    server.getPlayerList().getPlayers().forEach(entry -> entry.displayClientMessage(message, false));
                    return;
                }
            }
        }
    }

    private static boolean isNaturalSpawnPlayer(ServerPlayer player) {
        // Exclude dead, creative and spectator players as well as transformed Ghroths.
        return player != null && player.isAlive() && !player.isCreative() && !player.isSpectator() && !GhrothStateManager.isGhroth(player);
    }

    /**
     * Every member calls this every tick. The lastTick check makes the squad logic run once per
     * game tick, however many members there are.
     */
    public static void tickMember(AcceleratedTroopsEntity troop) {
        if (!(troop.level() instanceof ServerLevel level) || !troop.isAlive()) return;
        Squad squad = register(troop);
        long gameTime = level.getGameTime();
        if (squad.lastTick == gameTime) return;
        squad.lastTick = gameTime;
        squad.tick(level);
    }

    /**
     * A player attacker forces combat at once, even during IDLE or WARNING, and becomes the
     * primary target.
     */
    public static void onAttacked(AcceleratedTroopsEntity troop, Entity attacker) {
        if (!(troop.level() instanceof ServerLevel level) || attacker == null) return;
        // Transformed Ghroths never provoke the squad; other players commit it to combat.
        if (attacker instanceof Player player && GhrothStateManager.isGhroth(player)) return;
        Squad squad = register(troop);
        if (attacker instanceof Player player) {
            squad.enterCombat(level, player);
        } else if (squad.state != State.COMBAT && attacker instanceof LivingEntity living && troop.isValidEnemy(living)) {
            // Attacking mobs are only targeted while the squad is not fighting a player.
            squad.commandTarget(living);
        }
    }

    /**
     * When the last member dies, the squad is closed and dropped. If it was the stored active
     * squad, a lockout starts. With the default 36000, no natural spawn is attempted for 36000
     * overworld ticks.
     */
    public static void onMemberDeath(AcceleratedTroopsEntity troop) {
        if (!(troop.level() instanceof ServerLevel level)) return;
        Map<UUID, Squad> levelSquads = SQUADS.get(level);
        if (levelSquads == null) return;
        Squad squad = levelSquads.get(troop.squadId());
        if (squad == null) return;
        squad.members.remove(troop.getUUID());
        squad.updateBossBar();
        if (!squad.members.isEmpty()) return;
        squad.close(level);
        levelSquads.remove(troop.squadId());
        WorldData data = data(level.getServer());
        if (troop.squadId().equals(data.activeSquad)) {
            data.activeSquad = null;
            data.lockoutUntil = level.getServer().overworld().getGameTime() + Math.max(1, DealtBossesConfig.intValue("accelerated_troops.respawn_lockout_ticks", 36000));
            data.setDirty();
        }
    }

    /**
     * Unlike death, a discard sets no lockout. It clears the stored active squad whenever this
     * troop belongs to it and pulls the next attempt to now, but hasRuntimeSquad still blocks
     * spawns while any other member of any squad lives.
     */
    public static void onMemberDiscarded(AcceleratedTroopsEntity troop) {
        if (!(troop.level() instanceof ServerLevel level)) return;
        Map<UUID, Squad> levelSquads = SQUADS.get(level);
        if (levelSquads != null) {
            Squad squad = levelSquads.get(troop.squadId());
            if (squad != null) {
                squad.members.remove(troop.getUUID());
                if (squad.members.isEmpty()) {
                    squad.close(level);
                    levelSquads.remove(troop.squadId());
                }
            }
        }
        WorldData data = data(level.getServer());
        if (troop.squadId().equals(data.activeSquad)) {
            data.activeSquad = null;
            data.nextAttemptTick = Math.min(data.nextAttemptTick, level.getServer().overworld().getGameTime());
            data.setDirty();
        }
    }

    /**
     * Any valid non-player enemy may be targeted. A player may be targeted only while the squad is
     * in combat, and only if that player is the squad's primary target. A troop with no runtime
     * squad targets nothing.
     */
    public static boolean canTarget(AcceleratedTroopsEntity troop, LivingEntity target) {
        if (!(troop.level() instanceof ServerLevel level) || target == null || !target.isAlive()) return false;
        Squad squad = squad(level, troop.squadId());
        if (squad == null || !troop.isValidEnemy(target)) return false;
        return target instanceof Player ? squad.state == State.COMBAT && target.getUUID().equals(squad.primaryTarget) : true;
    }

    /**
     * Matches canTarget for players, but a non-player target is kept only outside combat. Mob
     * targets are therefore dropped once the squad commits to a player.
     */
    public static boolean retainTarget(AcceleratedTroopsEntity troop, LivingEntity target) {
        if (!(troop.level() instanceof ServerLevel level) || target == null || !target.isAlive()) return false;
        Squad squad = squad(level, troop.squadId());
        if (squad == null || !troop.isValidEnemy(target)) return false;
        return target instanceof Player ? squad.state == State.COMBAT && target.getUUID().equals(squad.primaryTarget) : squad.state != State.COMBAT;
    }

    /**
     * True while the squad fights a player, or while this troop chases a valid non-player enemy
     * even outside combat.
     */
    public static boolean isCombat(AcceleratedTroopsEntity troop) {
        if (!(troop.level() instanceof ServerLevel level)) return false;
        Squad squad = squad(level, troop.squadId());
        LivingEntity currentTarget = troop.getTarget();
        return squad != null && (squad.state == State.COMBAT || currentTarget != null && !(currentTarget instanceof Player) && troop.isValidEnemy(currentTarget));
    }

    public static boolean isPlayerCombatTarget(AcceleratedTroopsEntity troop, LivingEntity target) {
        if (!(troop.level() instanceof ServerLevel level) || !(target instanceof Player)) return false;
        Squad squad = squad(level, troop.squadId());
        return squad != null && squad.state == State.COMBAT && target.isAlive() && target.getUUID().equals(squad.primaryTarget);
    }

    /**
     * Without a runtime squad the requested tick comes back unchanged and nothing is reserved.
     */
    public static long reserveUtilityUse(AcceleratedTroopsEntity troop, long earliestTick) {
        if (!(troop.level() instanceof ServerLevel level)) return earliestTick;
        Squad squad = squad(level, troop.squadId());
        return squad == null ? earliestTick : squad.reserveUtilityUse(earliestTick);
    }

    /**
     * Besides answering, this clears a stored squad id that has no living member in any loaded
     * level. It scans every entity of every level to decide this.
     */
    public static boolean hasActiveSquad(MinecraftServer server) {
        if (server == null) {
            return false;
        }
        WorldData data = data(server);
        if (data.activeSquad != null && !hasLiveSquad(server, data.activeSquad)) {
            // The stored squad has no living member loaded anywhere, so drop it.
            data.activeSquad = null;
            data.setDirty();
        }
        return data.activeSquad != null || hasRuntimeSquad(server);
    }

    private static boolean hasLiveSquad(MinecraftServer server, UUID squadId) {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getEntities().getAll()) {
                if (entity instanceof AcceleratedTroopsEntity troop
                    && squadId.equals(troop.squadId())
                    && troop.isAlive()
                    && !troop.isRemoved()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the in-memory squads are checked here, and any one with an alive member counts.
     */
    private static boolean hasRuntimeSquad(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            Map<UUID, Squad> levelSquads = SQUADS.get(level);
            if (levelSquads == null) {
                continue;
            }
            if (levelSquads.values().stream().anyMatch(
                squad -> squad.members.values().stream().anyMatch(LivingEntity::isAlive)
            )) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the chunk at feet before reading block states. A spot counts as safe when the feet and
     * head blocks have no collision shape and the block below has one.
     */
    private static boolean safeSpawn(ServerLevel level, BlockPos feet) {
        BlockPos above = feet.above();
        BlockPos below = feet.below();
        level.getChunkAt(feet);
        return level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
            && level.getBlockState(above).getCollisionShape(level, above).isEmpty()
            && !level.getBlockState(below).getCollisionShape(level, below).isEmpty();
    }

    /**
     * Creates the level map and the Squad entry lazily, keyed by the troop's squad id. If no
     * active squad is stored, this troop's squad claims the record.
     */
    private static Squad register(AcceleratedTroopsEntity troop) {
        ServerLevel level = (ServerLevel) troop.level();
        Squad squad = SQUADS.computeIfAbsent(level, ignored -> new HashMap<>()).computeIfAbsent(troop.squadId(), Squad::new);
        squad.members.put(troop.getUUID(), troop);
        WorldData data = data(level.getServer());
        if (data.activeSquad == null) {
            data.activeSquad = troop.squadId();
            data.setDirty();
        }
        return squad;
    }

    private static Squad squad(ServerLevel level, UUID squadId) {
        Map<UUID, Squad> levelSquads = SQUADS.get(level);
        return levelSquads == null ? null : levelSquads.get(squadId);
    }

    /**
     * Read from config on every call, with a floor of 1 and a default of 6.
     */
    private static int squadSize() { return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.squad_size", 6)); }
    /**
     * Stored in the overworld's data storage, so every level shares one record per server.
     */
    private static WorldData data(MinecraftServer server) { return server.overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(WorldData::new, WorldData::load), DATA_NAME); }

    private enum State { IDLE, WARNING, COMBAT }

    private static final class Squad {
        private final UUID id;
        /**
         * Keyed by entity UUID, so re-registering the same troop replaces its entry instead of
         * duplicating it.
         */
        private final Map<UUID, AcceleratedTroopsEntity> members = new HashMap<>();
        /**
         * Mirrors by UUID the players added to bossEvent, so updateBossBarPlayers can work out the
         * difference each tick.
         */
        private final Set<UUID> bossBarPlayers = new HashSet<>();
        /**
         * Players whose encounter music has started. Only these hear warning and combat cues
         * through playToListeners.
         */
        private final Set<UUID> audioPlayers = new HashSet<>();
        private final Map<UUID, Long> musicStartedAt = new HashMap<>();
        private final ServerBossEvent bossEvent = new ServerBossEvent(Component.translatable("entity.dealt_force_skills.accelerated_troops"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        private State state = State.IDLE;
        private int warningTicks;
        private UUID primaryTarget;
        /**
         * Starts at Long.MIN_VALUE so the first tickMember call always runs the squad.
         */
        private long lastTick = Long.MIN_VALUE;
        private long nextUtilityUseAt;
        private boolean warningThirdPlayed;
        /**
         * Set by close. After that, tick, syncEncounterAudio and ensureAudioPlayer all do nothing.
         */
        private boolean closed;

        private Squad(UUID id) {
            this.id = id;
        }

        /**
         * Dead or removed members are pruned first. An emptied squad closes and removes itself
         * from the level map.
         */
        private void tick(ServerLevel level) {
            if (closed) {
                return;
            }
            members.values().removeIf(troop -> troop == null || troop.isRemoved() || !troop.isAlive());
            if (members.isEmpty()) {
                close(level);
                Map<UUID, Squad> levelSquads = SQUADS.get(level);
                if (levelSquads != null) {
                    levelSquads.remove(id);
                }
                return;
            }
            updateBossBar();
            Vec3 center = center();
            // Range is measured from the members' mean position, comparing squared distances with
            // warningRange squared.
            List<ServerPlayer> nearbyValidPlayers = level.players().stream()
                .filter(this::validPlayer)
                .filter(player -> player.distanceToSqr(center) <= warningRange() * warningRange())
                .toList();

            if (state == State.COMBAT) {
                LivingEntity target = resolvePrimaryTarget(level);
                if (target == null || !target.isAlive()) {
                    // Combat ends when the primary player is gone, has changed level, has died, or
                    // is no longer a valid player.
                    resetEncounter(level);
                } else {
                    commandTarget(target);
                }
            } else {
                if (nearbyValidPlayers.isEmpty()) {
                    resetEncounter(level);
                } else {
                    if (state == State.IDLE) {
                        state = State.WARNING;
                        warningTicks = 0;
                        warningThirdPlayed = false;
                    }
                    ServerPlayer candidate = nearbyValidPlayers.stream().min(Comparator.comparingDouble(player -> player.distanceToSqr(center))).orElse(null);
                    // The target is re-picked every warning tick, so combat goes to whoever is
                    // nearest when the warning ends.
                    primaryTarget = candidate == null ? null : candidate.getUUID();
                    // Timeline with segment 160 and duration 400: at tick 160 the first warning is
                    // swapped for the second, at tick 320 a random third cue plays, and at tick
                    // 400 combat starts against the nearest player. If all players leave range
                    // first, resetEncounter starts the count again from zero.
                    warningTicks++;
                    if (warningTicks == warningSegmentTicks()) {
                        stopForListeners(level, ModSounds.ACCELERATED_TROOPS_WARNING_1.get());
                        playToListeners(level, ModSounds.ACCELERATED_TROOPS_WARNING_2);
                    } else if (warningTicks == warningSegmentTicks() * 2) {
                        stopForListeners(level, ModSounds.ACCELERATED_TROOPS_WARNING_2.get());
                        playRandomThird(level);
                        warningThirdPlayed = true;
                    }
                    if (warningTicks >= warningDurationTicks()) {
                        enterCombat(level, candidate);
                    }
                }
                // Outside combat, including during the warning, the squad turns on the nearest
                // valid mob within range.
                if (state != State.COMBAT) {
                    LivingEntity passiveTarget = resolveDirectTarget(level);
                    if (passiveTarget != null) {
                        commandTarget(passiveTarget);
                    }
                }
            }

            List<ServerPlayer> voiceViewers = new ArrayList<>(nearbyValidPlayers);
            Entity runtimePrimary = primaryTarget == null ? null : level.getEntity(primaryTarget);
            // The primary player keeps the boss bar and audio even after moving out of warning
            // range.
            if (state == State.COMBAT && runtimePrimary instanceof ServerPlayer primaryPlayer && primaryPlayer.isAlive() && !voiceViewers.contains(primaryPlayer)) {
                voiceViewers.add(primaryPlayer);
            }
            updateBossBarPlayers(voiceViewers);
            // Audio is synced only during WARNING or COMBAT. In IDLE the earlier reset has already
            // stopped it.
            if (state != State.IDLE) syncEncounterAudio(level, voiceViewers);
            enforceFormation(center);
        }

        /**
         * Example with stagger 16: nextUtilityUseAt 0 and a request for 100 return 100 and book
         * 116. A second request for 105 then returns 116 and books 132.
         */
        private long reserveUtilityUse(long earliestTick) {
            // Stagger squad-level utility casts instead of every member casting simultaneously.
            long scheduled = Math.max(earliestTick, nextUtilityUseAt);
            nextUtilityUseAt = scheduled + Math.max(1, DealtBossesConfig.intValue("accelerated_troops.utility_squad_stagger_ticks", 16));
            return scheduled;
        }

        /**
         * A non-player target is only commanded and leaves the state unchanged. warningTicks jumps
         * to the full duration so the warning timeline cannot fire again.
         */
        private void enterCombat(ServerLevel level, LivingEntity target) {
            if (!(target instanceof Player)) {
                if (target != null && target.isAlive()) {
                    commandTarget(target);
                }
                return;
            }
            boolean freshCombat = state != State.COMBAT;
            state = State.COMBAT;
            warningTicks = warningDurationTicks();
            if (target instanceof ServerPlayer player) {
                // The target is added to the audio set before the cues, so a target that was
                // outside the warning range still hears them.
                ensureAudioPlayer(level, player);
            }
            // Trigger the ambush cue only on the transition into combat.
            if (freshCombat) {
                // Cues fire only on the switch into combat: the first two warning segments are
                // stopped, the third plays if it has not yet, and one of four combat cues follows.
                stopWarningLead(level);
                if (!warningThirdPlayed) {
                    playRandomThird(level);
                }
                warningThirdPlayed = true;
                playCombatCue(level);
            }
            if (target != null && target.isAlive()) {
                primaryTarget = target.getUUID();
                commandTarget(target);
            }
        }

        /**
         * A member that rejects the target as an enemy keeps its current target.
         */
        private void commandTarget(LivingEntity target) {
            for (AcceleratedTroopsEntity troop : members.values()) {
                if (troop.isAlive() && troop.isValidEnemy(target)) {
                    troop.setTarget(target);
                }
            }
        }

        private LivingEntity resolvePrimaryTarget(ServerLevel level) {
            if (primaryTarget == null) {
                return null;
            }
            // Looks the player up by UUID through the server player list, so a player who changed
            // level resolves to null here.
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(primaryTarget);
            return player != null && player.level() == level && validPlayer(player) ? player : null;
        }

        /**
         * The search box is the bounding box of whichever member the map yields first, grown by
         * the warning range. Results are then limited to that range around the center. tick
         * returns early on an empty squad, so next() has a member to take.
         */
        private LivingEntity resolveDirectTarget(ServerLevel level) {
            Vec3 center = center();
            return level.getEntitiesOfClass(
                    LivingEntity.class,
                    members.values().iterator().next().getBoundingBox().inflate(warningRange()),
                    entity -> !(entity instanceof Player) && members.values().stream().anyMatch(troop -> troop.isValidEnemy(entity))
                ).stream()
                .filter(entity -> entity.distanceToSqr(center) <= warningRange() * warningRange())
                .min(Comparator.comparingDouble(entity -> entity.distanceToSqr(center)))
                .orElse(null);
        }

        private void enforceFormation(Vec3 center) {
            // Pull members that strayed from the squad center back to the anchor; teleport those far away.
            AcceleratedTroopsEntity anchor = members.values().stream()
                .filter(LivingEntity::isAlive)
                .min(Comparator.comparing(troop -> troop.getUUID().toString()))
                .orElse(null);
            if (anchor == null) return;
            double maxRange = Math.max(1.0D, DealtBossesConfig.doubleValue("accelerated_troops.formation_max_distance", 6.0D));
            for (AcceleratedTroopsEntity troop : members.values()) {
                // With the default 6, a member more than 6 blocks from the center walks back to
                // the anchor. One more than 12 blocks from the anchor, since 36 times 4 is 144, is
                // teleported about 2 blocks beside it.
                if (!troop.isAlive() || troop == anchor || troop.distanceToSqr(center) <= maxRange * maxRange) continue;
                troop.getNavigation().moveTo(anchor, 1.2D);
                if (troop.distanceToSqr(anchor) > maxRange * maxRange * 4.0D) {
                    Vec3 side = new Vec3(troop.getRandom().nextDouble() - 0.5D, 0.0D, troop.getRandom().nextDouble() - 0.5D).normalize().scale(2.0D);
                    troop.teleportTo(anchor.getX() + side.x, anchor.getY(), anchor.getZ() + side.z);
                }
            }
        }

        /**
         * Averages alive members only. Returns Vec3.ZERO if none are alive.
         */
        private Vec3 center() {
            double x = 0.0D, y = 0.0D, z = 0.0D;
            int count = 0;
            for (AcceleratedTroopsEntity troop : members.values()) {
                if (!troop.isAlive()) continue;
                x += troop.getX();
                y += troop.getY();
                z += troop.getZ();
                count++;
            }
            return count == 0 ? Vec3.ZERO : new Vec3(x / count, y / count, z / count);
        }

        private void updateBossBar() {
            float current = 0.0F;
            // The shared bar represents the whole configured squad size, so missing members count as lost health.
            float memberMax = 0.0F;
            for (AcceleratedTroopsEntity troop : members.values()) {
                if (troop.isAlive()) current += Math.max(0.0F, troop.getHealth());
                memberMax = Math.max(memberMax, troop.getMaxHealth());
            }
            // Progress counts the full configured squad size against the highest member max health
            // seen. With 6 members of 40 max health and three left at 40, 20 and 10, the bar shows
            // 70/240, about 0.29.
            float groupMax = Math.max(1.0F, memberMax) * squadSize();
            bossEvent.setProgress(Mth.clamp(current / groupMax, 0.0F, 1.0F));
            bossEvent.setVisible(!members.isEmpty());
        }

        /**
         * Adds new viewers and drops departed ones. The ServerPlayer to remove is found among
         * bossEvent's own players, since only UUIDs are tracked here.
         */
        private void updateBossBarPlayers(List<ServerPlayer> nearPlayers) {
            Set<UUID> desired = new HashSet<>();
            for (ServerPlayer player : nearPlayers) {
                desired.add(player.getUUID());
                if (bossBarPlayers.add(player.getUUID())) {
                    bossEvent.addPlayer(player);
                }
            }
            for (UUID playerId : new ArrayList<>(bossBarPlayers)) {
                if (desired.contains(playerId)) continue;
                bossBarPlayers.remove(playerId);
                bossEvent.getPlayers().stream().filter(player -> player.getUUID().equals(playerId)).findFirst().ifPresent(bossEvent::removePlayer);
            }
        }

        /**
         * Applies the same checks as isNaturalSpawnPlayer.
         */
        private boolean validPlayer(ServerPlayer player) {
            return player != null && player.isAlive() && !player.isCreative() && !player.isSpectator() && !GhrothStateManager.isGhroth(player);
        }

        private void resetEncounter(ServerLevel level) {
            // Returns early when already idle and silent, so the per-tick calls while nobody is
            // near do not repeatedly call restoreAfterEncounter.
            if (state == State.IDLE && audioPlayers.isEmpty()) return;
            state = State.IDLE;
            warningTicks = 0;
            primaryTarget = null;
            warningThirdPlayed = false;
            // Only player targets are cleared. Mob targets survive the reset.
            members.values().forEach(troop -> {
                if (troop.getTarget() instanceof Player) {
                    troop.setTarget(null);
                }
                troop.restoreAfterEncounter();
            });
            stopAllAudio(level);
        }

        private void close(ServerLevel level) {
            closed = true;
            bossEvent.setVisible(false);
            for (ServerPlayer player : new ArrayList<>(bossEvent.getPlayers())) {
                bossEvent.removePlayer(player);
            }
            bossBarPlayers.clear();
            stopAllAudio(level);
            // Beyond the tracked players, each encounter sound is also stopped level-wide through
            // RangedSoundHelper.stop.
            for (SoundEvent sound : encounterSounds()) {
                RangedSoundHelper.stop(level, sound, SoundSource.HOSTILE);
            }
        }

        private void syncEncounterAudio(ServerLevel level, List<ServerPlayer> listeners) {
            // Audio follows exactly the given listener set: new listeners start the music, departed ones are silenced.
            if (closed) return;
            Set<UUID> desired = new HashSet<>();
            for (ServerPlayer player : listeners) {
                desired.add(player.getUUID());
                ensureAudioPlayer(level, player);
            }
            for (UUID playerId : new ArrayList<>(audioPlayers)) {
                if (desired.contains(playerId)) {
                    ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
                    // Music restarts for a listener after musicRepeatTicks. With the default 2420,
                    // music started at tick 1000 plays again at tick 3420.
                    if (player != null && level.getGameTime() - musicStartedAt.getOrDefault(playerId, 0L) >= musicRepeatTicks()) {
                        play(player, ModSounds.ACCELERATED_TROOPS_BATTLE_MUSIC.get(), 0.75F);
                        musicStartedAt.put(playerId, level.getGameTime());
                    }
                    continue;
                }
                ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
                if (player != null) {
                    stopAudio(player);
                }
                audioPlayers.remove(playerId);
                musicStartedAt.remove(playerId);
            }
        }

        private void ensureAudioPlayer(ServerLevel level, ServerPlayer player) {
            // A player already in audioPlayers is skipped, because add returns false for them.
            if (closed || !audioPlayers.add(player.getUUID())) return;
            play(player, ModSounds.ACCELERATED_TROOPS_BATTLE_MUSIC.get(), 0.75F);
            musicStartedAt.put(player.getUUID(), level.getGameTime());
            if (state != State.WARNING) {
                return;
            }
            // A listener who joins mid-warning hears the current segment. With segment 160,
            // warningTicks 200 gives the second warning, and 320 or more gives a random third cue.
            Supplier<SoundEvent> current = warningTicks < warningSegmentTicks()
                ? ModSounds.ACCELERATED_TROOPS_WARNING_1
                : warningTicks < warningSegmentTicks() * 2 ? ModSounds.ACCELERATED_TROOPS_WARNING_2 : randomThird(level);
            play(player, current.get(), 1.0F);
        }

        private void playToListeners(ServerLevel level, Supplier<SoundEvent> sound) {
            // Reaches only the tracked audio players who are still online.
            for (UUID playerId : audioPlayers) {
                ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
                if (player != null) {
                    play(player, sound.get(), 1.0F);
                }
            }
        }

        private void playRandomThird(ServerLevel level) {
            playToListeners(level, randomThird(level));
        }

        private Supplier<SoundEvent> randomThird(ServerLevel level) {
            // Each third cue variant has an even chance.
            return level.getRandom().nextBoolean() ? ModSounds.ACCELERATED_TROOPS_WARNING_3_1 : ModSounds.ACCELERATED_TROOPS_WARNING_3_2;
        }

        private void playCombatCue(ServerLevel level) {
            List<Supplier<SoundEvent>> combatSounds = List.of(
                ModSounds.ACCELERATED_TROOPS_COMBAT_1,
                ModSounds.ACCELERATED_TROOPS_COMBAT_2,
                ModSounds.ACCELERATED_TROOPS_COMBAT_3,
                ModSounds.ACCELERATED_TROOPS_COMBAT_4
            );
            // One of the four combat cues is picked at random with equal chance.
            playToListeners(level, combatSounds.get(level.getRandom().nextInt(combatSounds.size())));
        }

        /**
         * Only the first two warning segments are stopped, so a third cue that is playing can
         * carry on under the combat cue.
         */
        private void stopWarningLead(ServerLevel level) {
            for (UUID playerId : audioPlayers) {
                ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
                if (player != null) {
                    RangedSoundHelper.stopForPlayer(player, ModSounds.ACCELERATED_TROOPS_WARNING_1.get(), SoundSource.HOSTILE);
                    RangedSoundHelper.stopForPlayer(player, ModSounds.ACCELERATED_TROOPS_WARNING_2.get(), SoundSource.HOSTILE);
                }
            }
        }

        private void stopForListeners(ServerLevel level, SoundEvent sound) {
            for (UUID playerId : audioPlayers) {
                ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
                if (player != null) {
                    RangedSoundHelper.stopForPlayer(player, sound, SoundSource.HOSTILE);
                }
            }
        }

        private void stopAllAudio(ServerLevel level) {
            // Iterates a copy and then clears both the listener set and the music start times.
            for (UUID playerId : new ArrayList<>(audioPlayers)) {
                ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
                if (player != null) {
                    stopAudio(player);
                }
            }
            audioPlayers.clear();
            musicStartedAt.clear();
        }

        private void stopAudio(ServerPlayer player) {
            for (SoundEvent sound : encounterSounds()) {
                RangedSoundHelper.stopForPlayer(player, sound, SoundSource.HOSTILE);
            }
        }

        /**
         * Lists every warning, combat and music sound that stopAudio and close silence.
         */
        private List<SoundEvent> encounterSounds() {
            return List.of(
                ModSounds.ACCELERATED_TROOPS_WARNING_1.get(),
                ModSounds.ACCELERATED_TROOPS_WARNING_2.get(),
                ModSounds.ACCELERATED_TROOPS_WARNING_3_1.get(),
                ModSounds.ACCELERATED_TROOPS_WARNING_3_2.get(),
                ModSounds.ACCELERATED_TROOPS_COMBAT_1.get(),
                ModSounds.ACCELERATED_TROOPS_COMBAT_2.get(),
                ModSounds.ACCELERATED_TROOPS_COMBAT_3.get(),
                ModSounds.ACCELERATED_TROOPS_COMBAT_4.get(),
                ModSounds.ACCELERATED_TROOPS_BATTLE_MUSIC.get()
            );
        }

        private void play(ServerPlayer player, SoundEvent sound, float volume) {
            RangedSoundHelper.playForPlayer(player, sound, SoundSource.HOSTILE, volume, 1.0F);
        }

        /**
         * Config values are read on each call and floored: range at least 1 block (default 75),
         * warning and segment lengths at least 1 tick, and the music repeat at least 20 ticks.
         */
        private double warningRange() { return Math.max(1.0D, DealtBossesConfig.doubleValue("accelerated_troops.follow_range", 75.0D)); }
        private int warningDurationTicks() { return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.warning_duration_ticks", 400)); }
        private int warningSegmentTicks() { return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.warning_segment_ticks", 160)); }
        private int musicRepeatTicks() { return Math.max(20, DealtBossesConfig.intValue("accelerated_troops.music_repeat_ticks", 2420)); }
    }

    /**
     * Persisted per server. lockoutUntil and nextAttemptTick are overworld game times. A new world
     * loads with spawns locked and no active squad, because missing keys read as false, 0 or null.
     */
    private static final class WorldData extends SavedData {
        private UUID activeSquad;
        private long lockoutUntil;
        private boolean unlocked;
        private long nextAttemptTick;

        private static WorldData load(CompoundTag tag, HolderLookup.Provider lookup) {
            WorldData data = new WorldData();
            data.activeSquad = tag.hasUUID("ActiveSquad") ? tag.getUUID("ActiveSquad") : null;
            data.lockoutUntil = tag.getLong("LockoutUntil");
            data.unlocked = tag.getBoolean("Unlocked");
            data.nextAttemptTick = tag.getLong("NextAttemptTick");
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
            // The squad id key is written only when a squad is set. load treats its absence as no
            // active squad.
            if (activeSquad != null) tag.putUUID("ActiveSquad", activeSquad);
            tag.putLong("LockoutUntil", lockoutUntil);
            tag.putBoolean("Unlocked", unlocked);
            tag.putLong("NextAttemptTick", nextAttemptTick);
            return tag;
        }
    }
}
