/*
 * Runs per-player arena instances. A request queues a build job, and each server tick advances the
 * oldest queued job through its stages: it finds the structure in a source dimension, clears the
 * arena area, copies source terrain and biomes, then places and registers the structure. The last
 * stage creates a Session and teleports the player in. While a Session exists, each player tick
 * keeps the player inside its box, applies the chosen modifiers, spawns hostiles during the
 * opening window and decides success, timeout or failure. Event handlers meanwhile reshape damage,
 * drops and entity joins inside the session area. SESSIONS, PENDING_BUILDS and PENDING_RETURNS are
 * static maps keyed by player UUID and shared by all handlers, while player persistent data
 * carries the instance slot, the last built instance and the return point across logouts.
 */
package com.brirono.dealt_force_skills.arena;

import com.mojang.logging.LogUtils;
import com.brirono.dealt_force_skills.character.gambler.GamblerArenaManager;
import com.brirono.dealt_force_skills.character.ntwo.NTwoStateManager;
import com.brirono.dealt_force_skills.effect.InjuryManager;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_HvkAsaraArenaStatus;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.registry.ModSounds;
import com.brirono.dealt_force_skills.stamina.StaminaManager;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = "dealt_force_skills")
public final class HvkAsaraArenaManager {
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Keys in the player's persistent data. The X/Z pair remembers the grid slot chosen by
	 * instanceOrigin. INSTANCE_STATE holds the record written by saveInstance, so the next build
	 * can tear down the previous instance. ACTIVE_RETURN holds the return point while a session
	 * runs, or after a logout ended one.
	 */
	private static final String INSTANCE_X = "HvkAsaraArenaX";
	private static final String INSTANCE_Z = "HvkAsaraArenaZ";
	private static final String INSTANCE_STATE = "HvkAsaraArenaState";
	private static final String ACTIVE_RETURN = "HvkAsaraArenaReturn";
	/**
	 * Keys in each arena mob's persistent data. MOB_SESSION ties the entity to one Session id, the
	 * two boolean keys are one-shot flags, and the *_AT keys store the game time at which that
	 * mob's cooldown for the matching modifier ends. A missing key reads as 0, so the first use is
	 * never blocked.
	 */
	private static final String MOB_SESSION = "HvkAsaraArenaSession";
	private static final String SUPPORT_TRIGGERED = "HvkAsaraSupportTriggered";
	private static final String QUICK_STRIKE_USED = "HvkAsaraQuickStrikeUsed";
	private static final String LAST_STAND_AT = "HvkAsaraLastStandAt";
	private static final String ABSORPTION_AT = "HvkAsaraAbsorptionAt";
	private static final String BLINK_AT = "HvkAsaraBlinkAt";
	/**
	 * Structure ids that select a fixed spawn rotation in expectedStructureMonster.
	 */
	private static final ResourceLocation WOODLAND_MANSION =
			ResourceLocation.parse("minecraft:woodland_mansion");
	private static final ResourceLocation STRONGHOLD =
			ResourceLocation.parse("minecraft:stronghold");
	private static final ResourceLocation NETHER_FORTRESS =
			ResourceLocation.parse("minecraft:fortress");
	/**
	 * Dimension effect ids used to class a source dimension as Nether-like or End-like when it is
	 * not the vanilla Nether or End itself.
	 */
	private static final ResourceLocation NETHER_EFFECTS =
			ResourceLocation.parse("minecraft:the_nether");
	private static final ResourceLocation END_EFFECTS =
			ResourceLocation.parse("minecraft:the_end");
	/**
	 * One arena dimension per kind of source world. These levels must be loaded by the server, or
	 * prepare aborts with the missing_dimension message.
	 */
	private static final ResourceKey<Level> OVERWORLD_ARENA = arenaKey("hvk_asara_arena_overworld");
	private static final ResourceKey<Level> NETHER_ARENA = arenaKey("hvk_asara_arena_nether");
	private static final ResourceKey<Level> END_ARENA = arenaKey("hvk_asara_arena_end");
	/**
	 * Fixed modifier ids, so applying a modifier again to the same mob replaces the earlier one
	 * instead of stacking a second copy.
	 */
	private static final ResourceLocation ARMOR_EFFECT_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_armor_effect");
	private static final ResourceLocation BLADE_REACH_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_blade_reach");
	private static final ResourceLocation ARMOR_FLOOR_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_armor_floor");
	private static final ResourceLocation TOUGHNESS_FLOOR_ID = ResourceLocation
			.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_toughness_floor");
	private static final ResourceLocation MARCH_SPEED_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_march_speed");
	private static final ResourceLocation GUARD_HEALTH_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_guard_health");
	private static final ResourceLocation TRAINED_HEALTH_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_trained_health");
	private static final ResourceLocation TRAINED_DAMAGE_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_trained_damage");
	private static final ResourceLocation TRAINED_SPEED_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_trained_speed");
	private static final ResourceLocation ABSORPTION_FLOOR_ID =
			ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "hvk_asara_absorption_floor");
	/**
	 * Each instance covers origin ±512 blocks on X and Z, 1025 blocks wide. Origins sit on a
	 * 1152-block grid, and instanceOccupied treats origins closer than 1088 on both axes as
	 * clashing. Since 512 + 1 + 512 < 1088, the squares of two live sessions never overlap.
	 */
	private static final int INSTANCE_RADIUS = 512;
	private static final int INSTANCE_SPACING = 1152;
	private static final int INSTANCE_Y = 80;
	/**
	 * The arrival pad lies 64 blocks beyond one side of the structure; the pad is 13×13 (±6) and
	 * the path to the structure is 5 wide (±2).
	 */
	private static final int ARRIVAL_DISTANCE = 64;
	private static final int ARRIVAL_HALF_SIZE = 6;
	private static final int ACCESS_HALF_WIDTH = 2;
	/**
	 * Extra space reset around the structure: 8 blocks sideways, 12 blocks of terrain below the
	 * row under its base, and at least 12 above that row.
	 */
	private static final int TERRAIN_MARGIN = 8;
	private static final int TERRAIN_DEPTH = 12;
	private static final int WATER_DEPTH = 12;
	/**
	 * Size limits. Structures spanning more than 4096 chunks are refused, terrain needs columns ×
	 * 25 ≤ 6,000,000 (at most 240,000 columns), and any box to clear may hold at most 16 million
	 * blocks.
	 */
	private static final int MAX_STRUCTURE_CHUNKS = 4096;
	private static final int MAX_TERRAIN_BLOCKS = 25 * 240_000;
	private static final int MAX_RESET_BLOCKS = 16_000_000;
	/**
	 * Structure search limits: up to 8192 candidate chunks or generation attempts per source
	 * level, within 2048 chunks of the source centre on each axis.
	 */
	private static final int STRUCTURE_PREVIEW_PROBES = 8192;
	private static final int STRUCTURE_PREVIEW_RADIUS_CHUNKS = 2048;
	private static final int STRUCTURE_PLACEMENT_CHECKS_PER_TICK = 8192;
	private static final int SPAWN_FLOOR_PROBES = 96;
	/**
	 * A run counts as a challenge only if at least 20 hostiles were counted before the spawn
	 * window closed; spawning and hostile joins stop once 40 are counted.
	 */
	private static final int MIN_CHALLENGE_HOSTILES = 20;
	private static final int MAX_CHALLENGE_HOSTILES = 40;
	/**
	 * At 20 ticks per second this is a 30-second spawn window from session start, and a 60-second
	 * pause after a win before the player is sent back.
	 */
	private static final int NATURAL_SPAWN_TICKS = 600;
	private static final int SUCCESS_PACK_TICKS = 1200;
	/**
	 * Per-tick work caps for the build stages. Each stage also stops once the 4 ms budget is
	 * spent, but always does at least one unit, so a slow tick still makes progress.
	 */
	private static final int BUILD_BLOCKS_PER_TICK = 16_384;
	private static final int BUILD_CHUNKS_PER_TICK = 2;
	private static final int BUILD_ENTITY_CHUNKS_PER_TICK = 64;
	private static final long BUILD_TICK_BUDGET_NANOS = 4_000_000L;
	/**
	 * A build still running after 12,000 counted ticks (10 minutes at 20 ticks per second) is
	 * abandoned and cleaned up.
	 */
	private static final int MAX_BUILD_TICKS = 12_000;
	private static final int HUD_SYNC_INTERVAL_TICKS = 10;
	/**
	 * Live sessions keyed by player UUID. PENDING_BUILDS is a LinkedHashMap so the oldest queued
	 * build runs first, and only that one advances each tick. PENDING_RETURNS holds the return
	 * point of a player who died in a session until they respawn.
	 */
	private static final Map<UUID, Session> SESSIONS = new HashMap<>();
	private static final Map<UUID, BuildJob> PENDING_BUILDS = new LinkedHashMap<>();
	private static final Map<UUID, ReturnPoint> PENDING_RETURNS = new HashMap<>();

	private HvkAsaraArenaManager() {
	}

	/**
	 * Entry point for a new run. A runtime exception while queuing is logged, the player gets
	 * place_failed, and the method returns false; this covers instanceOrigin failing to find a
	 * free slot, which happens before the job is queued.
	 */
	public static boolean start(ServerPlayer player, ResourceLocation structureId, long requestedMask) {
		try {
			return startInternal(player, structureId, requestedMask);
		} catch (RuntimeException exception) {
			LOGGER.error("Failed to prepare HVK Asara arena structure {} for {}", structureId,
					player.getGameProfile().getName(), exception);
			player.displayClientMessage(Component.translatable(
					"message.dealt_force_skills.hvk_asara_arena.place_failed", structureId.toString()), false);
			return false;
		}
	}

	/**
	 * Refuses a second run while the player has a live session or a queued build. An unknown
	 * structure id returns false without a message. The origin and the return point are fixed
	 * here, at request time, so wherever the player walks during the ticks the build takes does
	 * not change where they come back to.
	 */
	private static boolean startInternal(ServerPlayer player, ResourceLocation structureId, long requestedMask) {
		if (SESSIONS.containsKey(player.getUUID()) || PENDING_BUILDS.containsKey(player.getUUID())) {
			player.displayClientMessage(
					Component.translatable("message.dealt_force_skills.hvk_asara_arena.already_active"), true);
			return false;
		}
		var structureRegistry = player.server.registryAccess().registryOrThrow(Registries.STRUCTURE);
		Structure structure = structureRegistry.get(structureId);
		if (structure == null) {
			return false;
		}
		long mask = HvkAsaraArenaModifier.sanitize(requestedMask);
		BlockPos origin = instanceOrigin(player);
		ReturnPoint returnPoint = new ReturnPoint(player.level().dimension(), player.getX(), player.getY(),
				player.getZ(), player.getYRot(), player.getXRot());
		PENDING_BUILDS.put(player.getUUID(),
				new BuildJob(player.getUUID(), structureId, structure, mask, origin, returnPoint));
		player.displayClientMessage(Component.translatable("message.dealt_force_skills.hvk_asara_arena.preparing"),
				false);
		return true;
	}

	/**
	 * True while the player has a live session, including the pause after a win; a build still in
	 * progress does not count, and null gives false.
	 */
	public static boolean blocksExperienceGrowth(ServerPlayer player) {
		return player != null && SESSIONS.containsKey(player.getUUID());
	}

	/**
	 * Drives a live session once per player tick, after the player's own update. The order
	 * matters. The level check and the bounds teleport come first, then modifiers and spawning,
	 * then the hostile list that both the HUD and the win check read, and finally the success,
	 * timeout and clear checks.
	 */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		Session session = SESSIONS.get(player.getUUID());
		if (session == null) {
			return;
		}
		// A player found in any other level, or an arena level that is no longer loaded, ends the
		// run as a failure.
		ServerLevel arena = player.server.getLevel(session.arenaDimension);
		if (arena == null || player.level() != arena) {
			fail(player, session, "message.dealt_force_skills.hvk_asara_arena.failed");
			return;
		}
		long now = arena.getGameTime();
		// Leaving the instance box in any direction, including falling below it, puts the player
		// back on the arrival pad facing the structure.
		if (!inside(session, player)) {
			player.teleportTo(arena, session.arrival.getX() + 0.5, session.arrival.getY() + 0.1,
					session.arrival.getZ() + 0.5, session.arrivalYaw, 0.0F);
		}
		applyPlayerModifiers(player, session, now);
		spawnExpectedStructureHostiles(arena, session, now);
		spawnNaturalHostiles(arena, session, now);
		// Glowing is refreshed for 40 ticks on everything alive in the box each tick, so it lapses
		// two seconds after a mob leaves. Non-player entities that entered without this session's
		// tag get the modifiers here; tagged ones return at once.
		List<LivingEntity> living = arena.getEntitiesOfClass(LivingEntity.class, bounds(session),
				LivingEntity::isAlive);
		for (LivingEntity entity : living) {
			entity.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, false, false));
			if (entity != player) {
				markAndApplyMob(entity, session);
			}
		}
		// The list is sorted nearest first. Its size drives the win check and the HUD, which also
		// receives positions when only a few hostiles remain.
		List<LivingEntity> activeHostiles = living.stream()
				.filter(candidate -> candidate != player && isSessionHostile(candidate, session))
				.sorted(Comparator.comparingDouble(player::distanceToSqr))
				.toList();
		syncArenaStatus(player, session, activeHostiles, now);
		// After a win the run only waits out the success pause; the eligibility, timeout and clear
		// checks are skipped.
		if (session.successReturnAt > 0L) {
			if (now >= session.successReturnAt) {
				finishReturn(player, session);
			}
			return;
		}
		// Eligibility is decided once, on the first tick at or after the end of the spawn window.
		// For example, 18 counted hostiles is below 20, so the run is marked as exploration only
		// and the player is told both numbers.
		if (now >= session.spawnEndAt && !session.challengeEligibilityReported) {
			session.challengeEligibilityReported = true;
			session.challengeEligible = session.challengeHostiles.size() >= MIN_CHALLENGE_HOSTILES;
			if (!session.challengeEligible) {
				player.displayClientMessage(Component.translatable(
						"message.dealt_force_skills.hvk_asara_arena.not_challenge",
						session.challengeHostiles.size(), MIN_CHALLENGE_HOSTILES), false);
			}
		}
		// At timeout an exploration-only run still completes and collects its loot, while a
		// challenge run fails. Every race time is longer than the spawn window, so eligibility is
		// already set when this runs.
		if (now >= session.timeoutAt) {
			if (session.challengeEligibilityReported && !session.challengeEligible) {
				complete(arena, player, session, now);
			} else {
				fail(player, session, "message.dealt_force_skills.hvk_asara_arena.timeout");
			}
			return;
		}
		// A clear before the window ends does not count, since more hostiles may still spawn.
		// complete sets successReturnAt, so this branch fires once.
		if (now >= session.spawnEndAt && activeHostiles.isEmpty()) {
			complete(arena, player, session, now);
		}
	}

	/**
	 * Advances queued builds once per server tick, after the tick's own work.
	 */
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		if (event.getServer() != null) {
			tickPendingBuilds(event.getServer());
		}
	}

	/**
	 * Gatekeeper for living entities appearing inside a session box. A Mob is refused once the
	 * spawn window has closed, or while hostile with 40 already counted, unless it already carries
	 * this session's tag, such as copies from spawnCopies. Everything else except the session
	 * player is tagged and given the modifiers.
	 */
	@SubscribeEvent
	public static void onEntityJoin(EntityJoinLevelEvent event) {
		if (!(event.getLevel() instanceof ServerLevel) || !(event.getEntity() instanceof LivingEntity living)) {
			return;
		}
		Session session = sessionAt(living);
		if (session == null || living.getUUID().equals(session.playerId)) {
			return;
		}
		if (living instanceof Mob
				&& (living.level().getGameTime() >= session.spawnEndAt
						|| isHostile(living) && session.challengeHostiles.size() >= MAX_CHALLENGE_HOSTILES)
				&& (!living.getPersistentData().hasUUID(MOB_SESSION)
						|| !living.getPersistentData().getUUID(MOB_SESSION).equals(session.id))) {
			event.setCanceled(true);
			return;
		}
		markAndApplyMob(living, session);
	}

	/**
	 * Shapes damage inside a session and runs at HIGH priority, ahead of normal listeners. For the
	 * session player only the player-side modifiers apply, and the method returns early. All later
	 * steps concern damage taken by other entities, and each multiplier works on the amount left
	 * by the steps before it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLivingHurt(LivingIncomingDamageEvent event) {
		LivingEntity target = event.getEntity();
		Session session = sessionAt(target);
		if (session == null) {
			return;
		}
		Set<HvkAsaraArenaModifier> selected = session.modifiers;
		Entity attacker = event.getSource().getEntity();
		boolean targetIsPlayer = target.getUUID().equals(session.playerId);
		if (targetIsPlayer) {
			if (selected.contains(HvkAsaraArenaModifier.FROZEN_WORLD)) {
				NTwoStateManager.addAmbientCold((ServerPlayer) target, 8);
			}
			// Broken armor raises damage taken by 30% per tier, so at tier 2 a 10-point hit
			// becomes 16.
			int brokenArmor = HvkAsaraArenaModifier.tier(selected, "broken_armor");
			if (brokenArmor > 0) {
				event.setAmount(event.getAmount() * (1.0F + brokenArmor * 0.3F));
			}
			// This runs after broken armor, so any positive hit becomes Float.MAX_VALUE whatever
			// the scaling.
			if (selected.contains(HvkAsaraArenaModifier.HIDDEN_EXTREME) && event.getAmount() > 0.0F) {
				event.setAmount(Float.MAX_VALUE);
			}
			return;
		}
		// Reflection field cancels damage unless it comes from a projectile, has a living causing
		// entity, or its damage type's message id contains one of the listed words. Damage with no
		// entity behind it is dropped.
		if (selected.contains(HvkAsaraArenaModifier.REFLECTION_FIELD)
				&& !isAllowedReflectionDamage(event.getSource())) {
			event.setCanceled(true);
			event.setAmount(0.0F);
			return;
		}
		int march = HvkAsaraArenaModifier.tier(selected, "march");
		// Tiers 1, 2 and 3 give a 10%, 15% or 30% chance to cancel the hit outright; any other
		// tier gives none.
		float dodgeChance = march == 1 ? 0.10F : march == 2 ? 0.15F : march == 3 ? 0.30F : 0.0F;
		if (dodgeChance > 0.0F && target.getRandom().nextFloat() < dodgeChance) {
			event.setCanceled(true);
			event.setAmount(0.0F);
			return;
		}
		// Forged armor halves damage for targets wearing at least one ArmorItem, then guard
		// multiplies again. A 10-point hit on an armored mob with guard 2 becomes 10 × 0.5 × 0.85
		// = 4.25.
		if (selected.contains(HvkAsaraArenaModifier.FORGED_ARMOR) && hasEquippedArmor(target)) {
			event.setAmount(event.getAmount() * 0.5F);
		}
		int guard = HvkAsaraArenaModifier.tier(selected, "guard");
		if (guard > 0) {
			event.setAmount(event.getAmount() * (guard == 1 ? 0.925F : guard == 2 ? 0.85F : 0.775F));
		}
		long now = target.level().getGameTime();
		CompoundTag data = target.getPersistentData();
		// An attacking player gains cold on each hit while frozen world is on, just as the player
		// does when hit.
		if (attacker instanceof ServerPlayer player && selected.contains(HvkAsaraArenaModifier.FROZEN_WORLD)) {
			NTwoStateManager.addAmbientCold(player, 8);
		}
		// Strong bow sends part of the reduced amount back, as thorns damage, to a player who hits
		// a bow or crossbow holder with anything but a direct melee hit. Tier 2 returns a quarter,
		// so a 4.25-point hit returns about 1.06.
		int strongBow = HvkAsaraArenaModifier.tier(selected, "strong_bow");
		if (strongBow > 0 && isBowOrCrossbowUser(target)
				&& attacker instanceof ServerPlayer attackingPlayer && !isMeleeDamage(event.getSource())) {
			float ratio = strongBow == 1 ? 0.125F : strongBow == 2 ? 0.25F : 0.50F;
			attackingPlayer.hurt(target.damageSources().thorns(target), event.getAmount() * ratio);
		}
		// Unbreakable, at most once per 1200 ticks per mob, raises the max absorption floor to
		// half of max health and tops absorption up to that level. A 40-health mob gets 20
		// absorption.
		if (selected.contains(HvkAsaraArenaModifier.UNBREAKABLE)
				&& now >= data.getLong(ABSORPTION_AT)) {
			applyAttributeFloorModifier(target.getAttribute(Attributes.MAX_ABSORPTION), ABSORPTION_FLOOR_ID,
					target.getMaxHealth() * 0.5F);
			target.setAbsorptionAmount(Math.max(target.getAbsorptionAmount(), target.getMaxHealth() * 0.5F));
			data.putLong(ABSORPTION_AT, now + 1200L);
		}
		// Last stand cancels a hit that meets or exceeds current health, measured after the
		// reductions above and against health alone, not absorption. The mob heals to full, and
		// the next save is allowed 12,000 ticks later.
		if (selected.contains(HvkAsaraArenaModifier.LAST_STAND)
				&& event.getAmount() >= target.getHealth()
				&& now >= data.getLong(LAST_STAND_AT)) {
			event.setCanceled(true);
			event.setAmount(0.0F);
			target.setHealth(target.getMaxHealth());
			data.putLong(LAST_STAND_AT, now + 12000L);
			return;
		}
		// Blink moves the target near its living attacker at most once per 300 ticks; the hit
		// itself still lands.
		if (selected.contains(HvkAsaraArenaModifier.BLINK) && attacker instanceof LivingEntity livingAttacker
				&& now >= data.getLong(BLINK_AT)) {
			teleportNear(target, livingAttacker);
			data.putLong(BLINK_AT, now + 300L);
		}
		// Support fires on the first hit a mob takes. Tier 1 spawns one copy and rallies mobs
		// within 30 blocks to the attacker; higher tiers spawn three and rally within 60. The flag
		// is set before spawning, and copies are created already flagged, so copies never spawn
		// copies.
		int support = HvkAsaraArenaModifier.tier(selected, "support");
		if (support > 0 && target instanceof Mob mob && !data.getBoolean(SUPPORT_TRIGGERED)) {
			data.putBoolean(SUPPORT_TRIGGERED, true);
			spawnCopies(mob, session, support == 1 ? 1 : 3);
			if (attacker instanceof LivingEntity livingAttacker) {
				forceTarget(target, livingAttacker, support == 1 ? 30.0 : 60.0);
			}
		}
		// Trained rallies mobs within 75 blocks on every hit from a living attacker.
		if (selected.contains(HvkAsaraArenaModifier.TRAINED) && attacker instanceof LivingEntity livingAttacker) {
			forceTarget(target, livingAttacker, 75.0);
		}
	}

	/**
	 * Multiplies the drops of non-player entities dying inside a session by the score bonus from
	 * lootCopies; with 3 copies each drop gains three more identical stacks. The extras are
	 * gathered in a separate list because adding to the drop collection while iterating it would
	 * fail.
	 */
	@SubscribeEvent
	public static void onLivingDrops(LivingDropsEvent event) {
		Session session = sessionAt(event.getEntity());
		if (session == null || event.getEntity().getUUID().equals(session.playerId)) {
			return;
		}
		int copies = lootCopies(session.score);
		if (copies <= 0) {
			return;
		}
		List<ItemEntity> extra = new ArrayList<>();
		for (ItemEntity drop : event.getDrops()) {
			for (int i = 0; i < copies; i++) {
				extra.add(new ItemEntity(drop.level(), drop.getX(), drop.getY(), drop.getZ(),
						drop.getItem().copy()));
			}
		}
		event.getDrops().addAll(extra);
	}

	/**
	 * Runs at HIGHEST priority so the session ends before other death handlers see it. The return
	 * point moves to PENDING_RETURNS for onPlayerRespawn. ACTIVE_RETURN stays in player data until
	 * a respawn or login handler removes it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onLivingDeath(LivingDeathEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		Session session = SESSIONS.get(player.getUUID());
		if (session == null) {
			return;
		}
		player.level().playSound(null, player.blockPosition(),
				ModSounds.HVK_ASARA_ARENA_FAILURE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
		SESSIONS.remove(player.getUUID());
		PENDING_RETURNS.put(player.getUUID(), session.returnPoint);
		NetworkHandler.sendToPlayer(S2C_HvkAsaraArenaStatus.inactive(), player);
		clearNegativeEffects(player);
	}

	@SubscribeEvent
	public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		// The pending return is removed as it is read, so it runs once; a return dimension that is
		// no longer loaded falls back to the overworld.
		ReturnPoint point = PENDING_RETURNS.remove(player.getUUID());
		if (point == null) {
			return;
		}
		ServerLevel returnLevel = player.server.getLevel(point.dimension);
		if (returnLevel == null) {
			returnLevel = player.server.overworld();
		}
		player.teleportTo(returnLevel, point.x, point.y, point.z, point.yRot, point.xRot);
		player.getPersistentData().remove(ACTIVE_RETURN);
		player.displayClientMessage(Component.translatable("message.dealt_force_skills.hvk_asara_arena.failed"),
				false);
	}

	/**
	 * fail teleports the player and removes ACTIVE_RETURN, so the return point is written back
	 * afterwards. On the next login onPlayerLoggedIn moves the player again and shows the failure.
	 */
	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		Session session = SESSIONS.get(player.getUUID());
		if (session != null) {
			fail(player, session, "message.dealt_force_skills.hvk_asara_arena.failed");
			player.getPersistentData().put(ACTIVE_RETURN, session.returnPoint.save());
		}
	}

	/**
	 * Acts on a return point left in player data, then removes it so it runs only once.
	 */
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		ReturnPoint point = loadActiveReturn(player);
		if (point == null) {
			return;
		}
		teleportToReturn(player, point);
		player.getPersistentData().remove(ACTIVE_RETURN);
		player.displayClientMessage(
				Component.translatable("message.dealt_force_skills.hvk_asara_arena.failed"), false);
	}

	/**
	 * Drops in-memory state only. Return points saved in player data are untouched here and are
	 * acted on at the next login.
	 */
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		SESSIONS.clear();
		PENDING_BUILDS.clear();
		PENDING_RETURNS.clear();
	}

	/**
	 * Advances only the oldest queued job. If its player is offline the job is cancelled first,
	 * which turns it into cleanup of any area it already touched, and it is then ticked with a
	 * null player. On an exception the player is rolled back and told. If no area was touched the
	 * job is dropped; otherwise it stays queued, and a second failure during cleanup skips the
	 * unit that threw.
	 */
	private static void tickPendingBuilds(MinecraftServer server) {
		if (PENDING_BUILDS.isEmpty()) {
			return;
		}
		BuildJob job = PENDING_BUILDS.values().iterator().next();
		ServerPlayer player = server.getPlayerList().getPlayer(job.playerId);
		if (player == null) {
			job.cancel();
		}
		try {
			if (job.tick(server, player)) {
				PENDING_BUILDS.remove(job.playerId);
			}
		} catch (RuntimeException exception) {
			LOGGER.error("Failed to build HVK Asara arena structure {} for {}", job.structureId,
					player == null ? job.playerId : player.getGameProfile().getName(), exception);
			job.rollbackPlayer(server, player);
			if (player != null) {
				player.displayClientMessage(Component.translatable(
						"message.dealt_force_skills.hvk_asara_arena.place_failed", job.structureId.toString()), false);
			}
			if (!job.beginFailureCleanup()) {
				PENDING_BUILDS.remove(job.playerId);
			}
		}
	}

	/**
	 * Applies the session's mob modifiers once per entity per session; the tag check makes repeat
	 * calls from the tick, join and spawn paths harmless. Only hostiles tagged by the end of the
	 * spawn window count toward the challenge.
	 */
	private static void markAndApplyMob(LivingEntity entity, Session session) {
		CompoundTag data = entity.getPersistentData();
		if (data.hasUUID(MOB_SESSION) && data.getUUID(MOB_SESSION).equals(session.id)) {
			return;
		}
		data.putUUID(MOB_SESSION, session.id);
		if (entity.level().getGameTime() <= session.spawnEndAt && isHostile(entity)) {
			session.challengeHostiles.add(entity.getUUID());
		}
		Set<HvkAsaraArenaModifier> selected = session.modifiers;
		// Armor equips a full tiered set, raises armor to at least 6 + 2 × tier and toughness to
		// at least 2 × tier, then multiplies total armor by 1 + 0.5 × tier. At tier 3 that means
		// an armor floor of 12 and a ×2.5 factor.
		int armor = HvkAsaraArenaModifier.tier(selected, "armor");
		if (armor > 0) {
			equipArmor(entity, armor);
			applyAttributeFloorModifier(entity.getAttribute(Attributes.ARMOR), ARMOR_FLOOR_ID,
					6.0 + armor * 2.0);
			applyAttributeFloorModifier(entity.getAttribute(Attributes.ARMOR_TOUGHNESS), TOUGHNESS_FLOOR_ID,
					armor * 2.0);
			applyAttributeModifier(entity.getAttribute(Attributes.ARMOR), ARMOR_EFFECT_ID,
					"hvk_asara_armor_effect", armor * 0.50);
		}
		// Blade gives an axe only to mobs not holding a bow or crossbow, but widens every mob's
		// interaction range by a factor of 1 + tier, so ×3 at tier 2.
		int blade = HvkAsaraArenaModifier.tier(selected, "blade");
		if (blade > 0 && !isBowOrCrossbowUser(entity)) {
			entity.setItemSlot(EquipmentSlot.MAINHAND,
					new ItemStack(blade == 1 ? Items.IRON_AXE
							: blade == 2 ? Items.DIAMOND_AXE : Items.NETHERITE_AXE));
		}
		if (blade > 0) {
			applyAttributeModifier(entity.getAttribute(Attributes.ENTITY_INTERACTION_RANGE),
					BLADE_REACH_ID, "hvk_asara_blade_reach", blade);
		}
		int march = HvkAsaraArenaModifier.tier(selected, "march");
		if (march > 0) {
			applyAttributeModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), MARCH_SPEED_ID,
					"hvk_asara_march_speed", march * 0.25);
		}
		// Guard multiplies max health by 2, 3.5 or 7 (the amount is the factor minus one) and
		// heals to full. Multiplied-total modifiers compound, so guard 3 with trained gives 7 ×
		// 1.25 = 8.75, turning 20 health into 175.
		int guard = HvkAsaraArenaModifier.tier(selected, "guard");
		if (guard > 0) {
			double multiplier = guard == 1 ? 2.0 : guard == 2 ? 3.5 : 7.0;
			applyAttributeModifier(entity.getAttribute(Attributes.MAX_HEALTH), GUARD_HEALTH_ID,
					"hvk_asara_guard_health", multiplier - 1.0);
			entity.setHealth(entity.getMaxHealth());
		}
		if (selected.contains(HvkAsaraArenaModifier.TRAINED)) {
			applyAttributeModifier(entity.getAttribute(Attributes.MAX_HEALTH), TRAINED_HEALTH_ID,
					"hvk_asara_trained_health", 0.25);
			applyAttributeModifier(entity.getAttribute(Attributes.ATTACK_DAMAGE), TRAINED_DAMAGE_ID,
					"hvk_asara_trained_damage", 0.25);
			applyAttributeModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), TRAINED_SPEED_ID,
					"hvk_asara_trained_speed", 0.25);
			entity.setHealth(entity.getMaxHealth());
		}
		// Invisibility lasts Integer.MAX_VALUE ticks, so it outlasts the run, and shows no
		// particles or icon.
		if (selected.contains(HvkAsaraArenaModifier.INVISIBLE)) {
			entity.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY,
					Integer.MAX_VALUE, 0, false, false, false));
		}
		// Magic picks 1, 4 or 7 enchantments per equipped item with levels up to 1, 3 or 5. With
		// fully armed, every chosen enchantment is set to exactly 6.
		int magic = HvkAsaraArenaModifier.tier(selected, "magic");
		if (magic > 0) {
			enchantEquipment(entity, magic == 1 ? 1 : magic == 2 ? 4 : 7,
					selected.contains(HvkAsaraArenaModifier.FULLY_ARMED) ? 6
							: magic == 1 ? 1 : magic == 2 ? 3 : 5);
		}
	}

	/**
	 * Returns the damage factor for an attacker. Players, and anything outside a session, go to
	 * playerOutgoingMultiplier. For session mobs the factors multiply, so a bow user's ranged hit
	 * with strong bow 2 and weapon forging gets 2 × 3.25 = 6.5.
	 */
	public static float outgoingDamageMultiplier(LivingEntity attacker, LivingEntity target, DamageSource source) {
		Session session = sessionAt(attacker);
		if (session == null || attacker.getUUID().equals(session.playerId)) {
			return playerOutgoingMultiplier(attacker, target, session);
		}
		float multiplier = 1.0F;
		int strongBow = HvkAsaraArenaModifier.tier(session.modifiers, "strong_bow");
		if (strongBow > 0 && isBowOrCrossbowUser(attacker) && !isMeleeDamage(source)) {
			multiplier *= 1.0F + strongBow * 0.5F;
		}
		if (session.modifiers.contains(HvkAsaraArenaModifier.WEAPON_FORGING)) {
			multiplier *= 3.25F;
		}
		if (session.modifiers.contains(HvkAsaraArenaModifier.TRAINED)) {
			multiplier *= 1.25F;
		}
		// Quick strike adds ×5.5 only to the first call for each mob, tracked by a flag in its
		// persistent data.
		CompoundTag data = attacker.getPersistentData();
		if (session.modifiers.contains(HvkAsaraArenaModifier.QUICK_STRIKE)
				&& !data.getBoolean(QUICK_STRIKE_USED)) {
			data.putBoolean(QUICK_STRIKE_USED, true);
			multiplier *= 5.5F;
		}
		// Fully armed raises the factor so base attack damage reaches a quarter of the target's
		// max health. A 2-damage mob hitting a 20-health target gets at least 5 / 2 = 2.5. Mobs
		// with no attack attribute count as dealing 1, and the divisor is held at 0.001 or more.
		if (session.modifiers.contains(HvkAsaraArenaModifier.FULLY_ARMED) && target != null) {
			float minimum = target.getMaxHealth() * 0.25F;
			var attackDamage = attacker.getAttribute(Attributes.ATTACK_DAMAGE);
			float baseDamage = attackDamage == null ? 1.0F : (float) attackDamage.getValue();
			return Math.max(multiplier, minimum / Math.max(0.001F, baseDamage));
		}
		return multiplier;
	}

	/**
	 * Blunt weapons scales the session player's outgoing damage by 0.75, 0.5 or 0.25 for tiers 1
	 * to 3; anyone else gets 1.
	 */
	private static float playerOutgoingMultiplier(LivingEntity attacker, LivingEntity target,
			Session session) {
		if (session == null || !attacker.getUUID().equals(session.playerId)) {
			return 1.0F;
		}
		int tier = HvkAsaraArenaModifier.tier(session.modifiers, "blunt_weapons");
		return tier == 1 ? 0.75F : tier == 2 ? 0.50F : tier == 3 ? 0.25F : 1.0F;
	}

	/**
	 * Final step on the session player's damage. Hidden extreme zeroes anything that is not a
	 * direct melee hit. Final line caps each hit at a tenth of the target's max health, so a
	 * 200-health target takes at most 20.
	 */
	public static float capPlayerDamage(LivingEntity attacker, LivingEntity target, DamageSource source,
			float amount) {
		Session session = sessionAt(attacker);
		if (session == null || !attacker.getUUID().equals(session.playerId)) {
			return amount;
		}
		if (session.modifiers.contains(HvkAsaraArenaModifier.HIDDEN_EXTREME)
				&& !isMeleeDamage(source)) {
			return 0.0F;
		}
		if (session.modifiers.contains(HvkAsaraArenaModifier.FINAL_LINE)
				&& target != null) {
			return Math.min(amount, target.getMaxHealth() * 0.10F);
		}
		return amount;
	}

	/**
	 * System failure stretches cooldowns by 1.3, 1.6 or 2.5, and final line multiplies the result
	 * by 1.5, so tier 2 with final line gives 2.4.
	 */
	public static double cooldownMultiplier(Player player) {
		Session session = player == null ? null : SESSIONS.get(player.getUUID());
		if (session == null) {
			return 1.0;
		}
		int tier = HvkAsaraArenaModifier.tier(session.modifiers, "system_failure");
		double multiplier = tier == 1 ? 1.3 : tier == 2 ? 1.6 : tier == 3 ? 2.5 : 1.0;
		if (session.modifiers.contains(HvkAsaraArenaModifier.FINAL_LINE)) {
			multiplier *= 1.5;
		}
		return multiplier;
	}

	/**
	 * Runs every tick, so its clamps and its 40-tick effects stay in force for the whole session.
	 */
	private static void applyPlayerModifiers(ServerPlayer player, Session session, long now) {
		Set<HvkAsaraArenaModifier> selected = session.modifiers;
		// The health cap comes from base max health and ignores other modifiers: base 20 with
		// heart failure 2 caps at 10, and final line caps at 1. This clamp never pushes health
		// below 1.
		int heart = HvkAsaraArenaModifier.tier(selected, "heart_failure");
		float maxHealth = selected.contains(HvkAsaraArenaModifier.FINAL_LINE) ? 1.0F
				: player.getAttribute(Attributes.MAX_HEALTH) == null ? player.getMaxHealth()
				: (float) player.getAttribute(Attributes.MAX_HEALTH).getBaseValue() * (1.0F - heart * 0.25F);
		if (player.getHealth() > maxHealth) {
			player.setHealth(Math.max(1.0F, maxHealth));
		}
		// Exhausted stops sprinting and cancels upward motion while airborne, which blocks jumps;
		// hurtMarked makes the server send the corrected velocity to the client.
		if (selected.contains(HvkAsaraArenaModifier.EXHAUSTED)) {
			player.setSprinting(false);
			if (player.getDeltaMovement().y > 0.0 && !player.onGround()) {
				player.setDeltaMovement(player.getDeltaMovement().x,
						Math.min(0.0, player.getDeltaMovement().y), player.getDeltaMovement().z);
				player.hurtMarked = true;
			}
		}
		if (selected.contains(HvkAsaraArenaModifier.DARKNESS)) {
			player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS,
					40, 0, false, false, false));
		}
		if (selected.contains(HvkAsaraArenaModifier.MAGNETIC_DISORDER)) {
			player.addEffect(new MobEffectInstance(ModEffects.RAPTOR_ELECTROMAGNETIC_INTERFERENCE,
					40, 0, false, false, true));
		}
		// Frozen world adds cold when the player moves more than 0.05 blocks since the last tick
		// (0.0025 is its square), at most once per 20 ticks. The last position updates every tick,
		// so slow drifting over many ticks is never summed.
		if (selected.contains(HvkAsaraArenaModifier.FROZEN_WORLD)) {
			double moved = player.distanceToSqr(session.lastX, session.lastY, session.lastZ);
			if (moved > 0.0025 && now >= session.nextMovementColdAt) {
				NTwoStateManager.addAmbientCold(player, 4);
				session.nextMovementColdAt = now + 20L;
			}
			session.lastX = player.getX();
			session.lastY = player.getY();
			session.lastZ = player.getZ();
		}
		if (selected.contains(HvkAsaraArenaModifier.STAMINA_FAILURE)) {
			StaminaManager.empty(player);
		}
		if (selected.contains(HvkAsaraArenaModifier.DISEASED)) {
			for (InjuryManager.Type type : InjuryManager.Type.values()) {
				InjuryManager.applyForced(player, type);
			}
		}
	}

	/**
	 * Gives the player every item entity in the instance box, then empties every container whose
	 * block centre lies within the structure bounds plus 8 blocks. Loot tables are unpacked for
	 * the player first, so unopened chests yield their contents.
	 */
	private static void collectLoot(ServerLevel level, ServerPlayer player, Session session) {
		for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, bounds(session),
				Entity::isAlive)) {
			give(player, item.getItem().copy());
			item.discard();
		}
		AABB lootBounds = session.structureBounds.inflate(8.0);
		// The chunk range comes from the inflated box: a minX of -37.0 floors to block -37, which
		// is chunk -3.
		int minChunkX = SectionPos.blockToSectionCoord((int) Math.floor(lootBounds.minX));
		int maxChunkX = SectionPos.blockToSectionCoord((int) Math.floor(lootBounds.maxX));
		int minChunkZ = SectionPos.blockToSectionCoord((int) Math.floor(lootBounds.minZ));
		int maxChunkZ = SectionPos.blockToSectionCoord((int) Math.floor(lootBounds.maxZ));
		for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
			for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
				for (BlockEntity blockEntity : level.getChunk(chunkX, chunkZ).getBlockEntities().values()) {
					if (!lootBounds.contains(blockEntity.getBlockPos().getCenter())
							|| !(blockEntity instanceof Container container)) {
						continue;
					}
					if (blockEntity instanceof RandomizableContainerBlockEntity lootable) {
						lootable.unpackLootTable(player);
					}
					for (int slot = 0; slot < container.getContainerSize(); slot++) {
						ItemStack stack = container.removeItemNoUpdate(slot);
						if (!stack.isEmpty()) {
							give(player, stack);
						}
					}
					blockEntity.setChanged();
				}
			}
		}
	}

	/**
	 * Loot is gathered first, then the return is scheduled 1200 ticks later, and onPlayerTick
	 * calls finishReturn when that time arrives. Only runs that qualified as a challenge get the
	 * success message and sound.
	 */
	private static void complete(ServerLevel level, ServerPlayer player, Session session, long now) {
		collectLoot(level, player, session);
		session.successReturnAt = now + SUCCESS_PACK_TICKS;
		if (session.challengeEligible) {
			player.displayClientMessage(Component.translatable(
					"message.dealt_force_skills.hvk_asara_arena.success", session.score), false);
			level.playSound(null, player.blockPosition(),
					ModSounds.HVK_ASARA_ARENA_SUCCESS.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
		} else {
			player.displayClientMessage(Component.translatable(
					"message.dealt_force_skills.hvk_asara_arena.exploration_complete", session.score), false);
		}
	}

	/**
	 * Inventory add may take only part of a stack, and whatever remains, or a stack it refused, is
	 * dropped at the player.
	 */
	private static void give(ServerPlayer player, ItemStack stack) {
		if (!player.getInventory().add(stack) || !stack.isEmpty()) {
			player.drop(stack, false);
		}
	}

	/**
	 * Failure path: clears harmful effects, tells the player, plays the failure sound where they
	 * stand, then returns them.
	 */
	private static void fail(ServerPlayer player, Session session, String messageKey) {
		clearNegativeEffects(player);
		player.displayClientMessage(Component.translatable(messageKey), false);
		player.level().playSound(null, player.blockPosition(),
				ModSounds.HVK_ASARA_ARENA_FAILURE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
		finishReturn(player, session);
	}

	/**
	 * Removing the session first stops the tick handler and sessionAt from treating the player as
	 * part of the run. Effects, injuries and cold are cleared before the teleport, and
	 * ACTIVE_RETURN is dropped last because the return has now happened.
	 */
	private static void finishReturn(ServerPlayer player, Session session) {
		SESSIONS.remove(player.getUUID());
		NetworkHandler.sendToPlayer(S2C_HvkAsaraArenaStatus.inactive(), player);
		player.removeEffect(MobEffects.GLOWING);
		clearNegativeEffects(player);
		InjuryManager.clearAll(player);
		NTwoStateManager.clearCold(player);
		teleportToReturn(player, session.returnPoint);
		player.getPersistentData().remove(ACTIVE_RETURN);
	}

	private static void teleportToReturn(ServerPlayer player, ReturnPoint point) {
		// Falls back to the overworld when the saved dimension is not loaded.
		ServerLevel returnLevel = player.server.getLevel(point.dimension);
		if (returnLevel == null) {
			returnLevel = player.server.overworld();
		}
		player.teleportTo(returnLevel, point.x, point.y, point.z, point.yRot, point.xRot);
	}

	private static ReturnPoint loadActiveReturn(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		return data.contains(ACTIVE_RETURN)
				? ReturnPoint.load(data.getCompound(ACTIVE_RETURN)) : null;
	}

	private static void clearNegativeEffects(LivingEntity entity) {
		// The effects are collected into a list before removal, so the active effect map is not
		// changed while it is being streamed.
		List<Holder<MobEffect>> remove = entity.getActiveEffects().stream()
				.map(MobEffectInstance::getEffect)
				.filter(effect -> effect.value().getCategory() == MobEffectCategory.HARMFUL)
				.toList();
		remove.forEach(entity::removeEffect);
	}

	/**
	 * Finds the session whose box holds the entity, only in the arena dimensions. Allocated
	 * origins are at least 1088 blocks apart on one axis, so boxes in one dimension never overlap
	 * and at most one session can match.
	 */
	private static Session sessionAt(Entity entity) {
		if (entity == null || !isArenaDimension(entity.level().dimension())) {
			return null;
		}
		for (Session session : SESSIONS.values()) {
			if (session.arenaDimension.equals(entity.level().dimension()) && inside(session, entity)) {
				return session;
			}
		}
		return null;
	}

	private static boolean inside(Session session, Entity entity) {
		return bounds(session).contains(entity.position());
	}

	private static AABB bounds(Session session) {
		return session.bounds;
	}

	/**
	 * Hostile means a monster type, or any mob currently targeting a server player, such as a
	 * provoked neutral mob.
	 */
	private static boolean isHostile(LivingEntity entity) {
		return entity instanceof Enemy
				|| entity instanceof Mob mob && mob.getTarget() instanceof ServerPlayer;
	}

	/**
	 * A mob counted toward the challenge stays hostile for the win check even after it stops
	 * targeting the player.
	 */
	private static boolean isSessionHostile(LivingEntity entity, Session session) {
		return session.challengeHostiles.contains(entity.getUUID()) || isHostile(entity);
	}

	/**
	 * Sends at most once every 10 ticks. Positions are sent only when fewer than 8 hostiles
	 * remain: 7 hostiles send seven positions, while 8 send the count with an empty list.
	 */
	private static void syncArenaStatus(ServerPlayer player, Session session,
			List<LivingEntity> activeHostiles, long now) {
		if (now < session.nextHudSyncAt) {
			return;
		}
		session.nextHudSyncAt = now + HUD_SYNC_INTERVAL_TICKS;
		List<BlockPos> positions = activeHostiles.size() < 8
				? activeHostiles.stream().map(Entity::blockPosition).toList()
				: List.of();
		NetworkHandler.sendToPlayer(new S2C_HvkAsaraArenaStatus(activeHostiles.size(), positions), player);
	}

	private static boolean isAllowedReflectionDamage(DamageSource source) {
		String path = source.type().msgId().toLowerCase(Locale.ROOT);
		return source.getDirectEntity() instanceof Projectile
				|| source.getEntity() instanceof LivingEntity
				|| path.contains("bullet") || path.contains("gun")
				|| path.contains("projectile") || path.contains("mob");
	}

	/**
	 * Melee means the causing entity is also the direct entity. A projectile is itself the direct
	 * entity, so projectile hits never count as melee.
	 */
	private static boolean isMeleeDamage(DamageSource source) {
		return source != null && source.getEntity() instanceof LivingEntity attacker
				&& source.getDirectEntity() == attacker;
	}

	private static boolean isBowOrCrossbowUser(LivingEntity entity) {
		return isBowOrCrossbow(entity.getMainHandItem()) || isBowOrCrossbow(entity.getOffhandItem());
	}

	private static boolean isBowOrCrossbow(ItemStack stack) {
		return stack.getItem() instanceof BowItem || stack.getItem() instanceof CrossbowItem;
	}

	private static boolean hasEquippedArmor(LivingEntity entity) {
		for (ItemStack stack : entity.getArmorSlots()) {
			if (stack.getItem() instanceof ArmorItem) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tier 1 gives iron, tier 2 diamond and any other tier netherite, in all four armor slots,
	 * replacing whatever was worn.
	 */
	private static void equipArmor(LivingEntity entity, int tier) {
		entity.setItemSlot(EquipmentSlot.HEAD, new ItemStack(tier == 1 ? Items.IRON_HELMET
				: tier == 2 ? Items.DIAMOND_HELMET : Items.NETHERITE_HELMET));
		entity.setItemSlot(EquipmentSlot.CHEST, new ItemStack(tier == 1 ? Items.IRON_CHESTPLATE
				: tier == 2 ? Items.DIAMOND_CHESTPLATE : Items.NETHERITE_CHESTPLATE));
		entity.setItemSlot(EquipmentSlot.LEGS, new ItemStack(tier == 1 ? Items.IRON_LEGGINGS
				: tier == 2 ? Items.DIAMOND_LEGGINGS : Items.NETHERITE_LEGGINGS));
		entity.setItemSlot(EquipmentSlot.FEET, new ItemStack(tier == 1 ? Items.IRON_BOOTS
				: tier == 2 ? Items.DIAMOND_BOOTS : Items.NETHERITE_BOOTS));
	}

	/**
	 * Uses a multiplied-total modifier, so the final value is multiplied by 1 + amount. The
	 * modifier with the same id is removed first, because adding a permanent modifier whose id is
	 * already present throws.
	 */
	private static void applyAttributeModifier(AttributeInstance attribute, ResourceLocation id,
			String name, double amount) {
		if (attribute == null) {
			return;
		}
		if (attribute.getModifier(id) != null) {
			attribute.removeModifier(id);
		}
		attribute.addPermanentModifier(new AttributeModifier(id, amount,
				AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
	}

	/**
	 * Adds just enough flat value to reach the floor, measured after removing its own earlier
	 * modifier: armor 4 with floor 12 gets +8, and armor 14 gets nothing. A missing attribute or a
	 * non-finite floor does nothing.
	 */
	private static void applyAttributeFloorModifier(AttributeInstance attribute, ResourceLocation id,
			double floor) {
		if (attribute == null || !Double.isFinite(floor)) {
			return;
		}
		if (attribute.getModifier(id) != null) {
			attribute.removeModifier(id);
		}
		double amount = Math.max(0.0, floor - attribute.getValue());
		if (amount > 0.0) {
			attribute.addPermanentModifier(new AttributeModifier(id, amount,
					AttributeModifier.Operation.ADD_VALUE));
		}
	}

	/**
	 * For each non-empty equipment slot, draws up to count distinct enchantments the stack
	 * supports, without repeats, each at a level from 1 to maxLevel, or exactly 6 when maxLevel is
	 * 6. A stack with fewer supported enchantments than count gets all of them. The chosen levels
	 * replace any existing level of the same enchantment.
	 */
	private static void enchantEquipment(LivingEntity entity, int count, int maxLevel) {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = entity.getItemBySlot(slot);
			if (stack.isEmpty()) {
				continue;
			}
			var registry = entity.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
			List<Holder.Reference<Enchantment>> candidates = registry.holders()
					.filter(stack::supportsEnchantment)
					.collect(Collectors.toCollection(ArrayList::new));
			List<Holder.Reference<Enchantment>> selected = new ArrayList<>();
			List<Integer> levels = new ArrayList<>();
			for (int index = 0; index < count && !candidates.isEmpty(); index++) {
				Holder.Reference<Enchantment> enchantment = candidates.remove(
						entity.getRandom().nextInt(candidates.size()));
				int level = maxLevel == 6 ? 6 : 1 + entity.getRandom().nextInt(Math.max(1, maxLevel));
				selected.add(enchantment);
				levels.add(level);
			}
			EnchantmentHelper.updateEnchantments(stack, enchantments -> {
				for (int levelIndex = 0; levelIndex < selected.size(); levelIndex++) {
					enchantments.set(selected.get(levelIndex), levels.get(levelIndex));
				}
			});
		}
	}

	/**
	 * Every living mob within the radius other than the attacker, in the session or not, switches
	 * to the attacker.
	 */
	private static void forceTarget(LivingEntity center, LivingEntity attacker, double radius) {
		// The search box is the target's bounding box grown by radius on every side, so the area
		// is a cube, not a sphere.
		for (Mob mob : center.level().getEntitiesOfClass(Mob.class,
				center.getBoundingBox().inflate(radius),
				candidate -> candidate.isAlive() && candidate != attacker)) {
			mob.setTarget(attacker);
		}
	}

	/**
	 * Makes up to 12 tries at a random point within 7 blocks of the attacker on X and Z, at the
	 * attacker's height; the first accepted randomTeleport ends the loop, and if every try fails
	 * the mob stays where it is.
	 */
	private static void teleportNear(LivingEntity entity, LivingEntity target) {
		for (int i = 0; i < 12; i++) {
			double x = target.getX() + (entity.getRandom().nextDouble() - 0.5) * 14.0;
			double z = target.getZ() + (entity.getRandom().nextDouble() - 0.5) * 14.0;
			double y = target.getY();
			if (entity.randomTeleport(x, y, z, true)) {
				return;
			}
		}
	}

	/**
	 * Each copy loads the source's full saved data, so health, equipment, attributes and
	 * persistent tags carry over. It is offset 0.6 blocks further along the diagonal per copy and
	 * given a fresh UUID so it does not clash with the source. Its session tag lets it pass
	 * onEntityJoin after the spawn window, and markAndApplyMob returns at once for it.
	 */
	private static void spawnCopies(Mob source, Session session, int count) {
		for (int i = 0; i < count; i++) {
			Entity created = source.getType().create(source.level());
			if (!(created instanceof Mob copy)) {
				continue;
			}
			copy.load(source.saveWithoutId(new CompoundTag()));
			copy.moveTo(source.getX() + (i + 1) * 0.6, source.getY(), source.getZ() + (i + 1) * 0.6,
					source.getYRot(), source.getXRot());
			copy.setUUID(UUID.randomUUID());
			copy.getPersistentData().putUUID(MOB_SESSION, session.id);
			copy.getPersistentData().putBoolean(SUPPORT_TRIGGERED, true);
			source.level().addFreshEntity(copy);
		}
	}

	/**
	 * Gives one extra copy per 100 points, plus one per 50 points above 550: 99 gives 0, 550 gives
	 * 5, and 700 gives 7 + 3 = 10. Negative scores give 0.
	 */
	private static int lootCopies(int score) {
		int copies = score / 100;
		if (score > 550) {
			copies += (score - 550) / 50;
		}
		return Math.max(0, copies);
	}

	/**
	 * Race time tiers 1 to 3 allow 900, 600 or 420 seconds, and no tier allows 1800; tier 2 gives
	 * 12,000 ticks.
	 */
	private static int challengeTicks(long mask) {
		int tier = HvkAsaraArenaModifier.tier(HvkAsaraArenaModifier.fromMask(mask), "race_time");
		return (tier == 1 ? 900 : tier == 2 ? 600 : tier == 3 ? 420 : 1800) * 20;
	}

	private static ResourceKey<Level> arenaKey(String path) {
		return ResourceKey.create(Registries.DIMENSION,
				ResourceLocation.fromNamespaceAndPath("dealt_force_skills", path));
	}

	private static boolean isArenaDimension(ResourceKey<Level> dimension) {
		return OVERWORLD_ARENA.equals(dimension) || NETHER_ARENA.equals(dimension)
				|| END_ARENA.equals(dimension);
	}

	/**
	 * Classes the source level by its key or its traits. Other dimensions built like the Nether
	 * (piglin-safe or using Nether effects) or like the End use those arenas, and all others use
	 * the overworld arena.
	 */
	private static ResourceKey<Level> arenaDimensionFor(ServerLevel source) {
		ResourceLocation effects = source.dimensionType().effectsLocation();
		if (Level.NETHER.equals(source.dimension()) || source.dimensionType().piglinSafe()
				|| NETHER_EFFECTS.equals(effects)) {
			return NETHER_ARENA;
		}
		if (Level.END.equals(source.dimension()) || END_EFFECTS.equals(effects)) {
			return END_ARENA;
		}
		return OVERWORLD_ARENA;
	}

	/**
	 * Reuses the slot stored in player data unless another player's session now holds it.
	 * Otherwise it hashes the UUID into a grid cell and walks east one slot at a time, storing the
	 * first free slot. Every origin written here is a multiple of 1152 on X, so each active
	 * session blocks at most one probe, and SESSIONS.size() + 1 probes always reach a free slot.
	 */
	private static BlockPos instanceOrigin(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		if (data.contains(INSTANCE_X) && data.contains(INSTANCE_Z)) {
			BlockPos stored = new BlockPos(data.getInt(INSTANCE_X), INSTANCE_Y, data.getInt(INSTANCE_Z));
			if (!instanceOccupied(stored, player.getUUID())) {
				return stored;
			}
		}
		UUID playerId = player.getUUID();
		// The mixed UUID bits pick cells from -12000 to 12000 on each axis; cell 10 on X becomes
		// block 11,520.
		long mixed = playerId.getMostSignificantBits() ^ Long.rotateLeft(playerId.getLeastSignificantBits(), 21);
		int gridX = (int) Math.floorMod(mixed, 24001L) - 12000;
		int gridZ = (int) Math.floorMod(Long.rotateLeft(mixed, 29), 24001L) - 12000;
		int baseX = gridX * INSTANCE_SPACING;
		int baseZ = gridZ * INSTANCE_SPACING;
		for (int probe = 0; probe <= SESSIONS.size(); probe++) {
			BlockPos candidate = new BlockPos(baseX + probe * INSTANCE_SPACING, INSTANCE_Y, baseZ);
			if (!instanceOccupied(candidate, playerId)) {
				data.putInt(INSTANCE_X, candidate.getX());
				data.putInt(INSTANCE_Z, candidate.getZ());
				return candidate;
			}
		}
		throw new IllegalStateException("Unable to allocate an isolated HVK Asara arena instance");
	}

	private static boolean instanceOccupied(BlockPos candidate, UUID playerId) {
		// The player's own session never blocks their slot; another session blocks it only when
		// closer than 1088 on both X and Z.
		return SESSIONS.values().stream().anyMatch(session ->
				!session.playerId.equals(playerId)
						&& Math.abs(session.origin.getX() - candidate.getX()) < 1088
						&& Math.abs(session.origin.getZ() - candidate.getZ()) < 1088);
	}

	/**
	 * Inclusive block box. volume is computed as a long so large boxes do not overflow an int, and
	 * load returns null for an inverted box.
	 */
	private record ResetBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		private long volume() {
			return (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
		}

		private CompoundTag save() {
			CompoundTag tag = new CompoundTag();
			tag.putInt("MinX", minX);
			tag.putInt("MinY", minY);
			tag.putInt("MinZ", minZ);
			tag.putInt("MaxX", maxX);
			tag.putInt("MaxY", maxY);
			tag.putInt("MaxZ", maxZ);
			return tag;
		}

		private static ResetBounds load(CompoundTag tag) {
			ResetBounds bounds = new ResetBounds(tag.getInt("MinX"), tag.getInt("MinY"),
					tag.getInt("MinZ"), tag.getInt("MaxX"), tag.getInt("MaxY"), tag.getInt("MaxZ"));
			return bounds.maxX >= bounds.minX && bounds.maxY >= bounds.minY
					&& bounds.maxZ >= bounds.minZ ? bounds : null;
		}
	}

	/**
	 * State of one live run. The timing fields are absolute game times in the arena level, and
	 * successReturnAt stays 0 until the run is won.
	 */
	private static final class Session {
		private final UUID id;
		private final UUID playerId;
		private final ResourceKey<Level> arenaDimension;
		private final BlockPos origin;
		private final BlockPos arrival;
		private final AABB structureBounds;
		private final List<BoundingBox> structurePieces;
		private final ResourceLocation structureId;
		private final AABB bounds;
		private final float arrivalYaw;
		private final ReturnPoint returnPoint;
		private final Set<HvkAsaraArenaModifier> modifiers;
		private final Set<UUID> challengeHostiles = new HashSet<>();
		private final int score;
		private final long startedAt;
		private final long spawnEndAt;
		private final long timeoutAt;
		private long successReturnAt;
		private boolean challengeEligibilityReported;
		private boolean challengeEligible;
		private double lastX;
		private double lastY;
		private double lastZ;
		private long nextMovementColdAt;
		private int structureSpawnCount;
		private long nextHudSyncAt;

		private Session(UUID id, UUID playerId, ResourceKey<Level> arenaDimension, BlockPos origin,
				BlockPos arrival, AABB structureBounds, List<BoundingBox> structurePieces,
				ResourceLocation structureId, float arrivalYaw, ReturnPoint returnPoint, long mask,
				int score, long startedAt, long spawnEndAt, long timeoutAt, long successReturnAt) {
			this.id = id;
			this.playerId = playerId;
			this.arenaDimension = arenaDimension;
			this.origin = origin;
			this.arrival = arrival;
			this.structureBounds = structureBounds;
			// The piece boxes are copied, so spawn floors follow the layout as it was placed.
			this.structurePieces = List.copyOf(structurePieces);
			this.structureId = structureId;
			// The box spans origin ±512 on X and Z, with exclusive maxima, and on Y reaches 96
			// below and above whichever of origin and structure extends further. Origin y 80 with
			// a structure from 80 to 110 gives Y from -16 to 207.
			this.bounds = new AABB(origin.getX() - INSTANCE_RADIUS,
					Math.min(origin.getY() - 96.0, structureBounds.minY - 96.0),
					origin.getZ() - INSTANCE_RADIUS,
					origin.getX() + INSTANCE_RADIUS + 1.0,
					Math.max(origin.getY() + 96.0, structureBounds.maxY + 96.0),
					origin.getZ() + INSTANCE_RADIUS + 1.0);
			this.arrivalYaw = arrivalYaw;
			this.returnPoint = returnPoint;
			this.modifiers = EnumSet.copyOf(HvkAsaraArenaModifier.fromMask(mask));
			this.score = score;
			this.startedAt = startedAt;
			this.spawnEndAt = spawnEndAt;
			this.timeoutAt = timeoutAt;
			this.successReturnAt = successReturnAt;
			// The last position starts at the arrival point, so the first movement check measures
			// from where the player appears.
			this.lastX = arrival.getX() + 0.5;
			this.lastY = arrival.getY() + 0.1;
			this.lastZ = arrival.getZ() + 0.5;
		}
	}

	/**
	 * Build stages run in declared order from PREVIEW to COMPLETE. Failure cleanup reruns
	 * UNREGISTER, ENTITIES and CLEAR, then ends in CANCELLED.
	 */
	private enum BuildStage {
		PREVIEW, PREPARE, UNREGISTER, ENTITIES, CLEAR, TERRAIN, BIOMES, STRUCTURE, REGISTER,
		COMPLETE, CANCELLED
	}

	/**
	 * A found structure: the start already moved to the target chunk, the level it came from, its
	 * box in source coordinates, and the arena chosen for that level.
	 */
	private record StructurePreview(StructureStart start, ServerLevel source, BoundingBox sourceBox,
			ResourceKey<Level> arenaDimension) {
	}

	/**
	 * Cleanup work items: a block box to clear, an instance square whose entities are removed, and
	 * a structure start whose registration is removed over a chunk range.
	 */
	private record ClearTarget(ServerLevel level, ResetBounds bounds) {
	}

	private record EntityTarget(ServerLevel level, BlockPos origin) {
	}

	private record UnregisterTarget(ServerLevel level, Structure structure, ChunkPos startChunk,
			int minChunkX, int maxChunkX, int minChunkZ, int maxChunkZ) {
	}

	/**
	 * Resumable multi-tick build for one player. Each stage keeps its cursor in the index fields,
	 * so a tick can stop at the budget and the next tick continues at the same block, chunk or
	 * candidate.
	 */
	private static final class BuildJob {
		private final UUID playerId;
		private final ResourceLocation structureId;
		private final Structure structure;
		private final long mask;
		private final BlockPos origin;
		private final ReturnPoint returnPoint;
		private final List<ClearTarget> clearTargets = new ArrayList<>();
		private final List<EntityTarget> entityTargets = new ArrayList<>();
		private final List<UnregisterTarget> unregisterTargets = new ArrayList<>();
		private BuildStage stage = BuildStage.PREVIEW;
		/**
		 * Preview search state. The placement data and candidate list are recomputed whenever
		 * previewSourceIndex moves to a new source level.
		 */
		private List<ServerLevel> previewSources;
		private int previewSourceIndex;
		private long previewProbeIndex;
		private int previewGenerationAttempts;
		private int previewPlacementSourceIndex = -1;
		private List<StructurePlacement> previewPlacements = List.of();
		private List<ChunkPos> previewCandidates = List.of();
		private boolean previewUsesKnownPlacement;
		private StructurePreview sourcePreview;
		private StructureStart preview;
		private ServerLevel arena;
		private BoundingBox structureBox;
		private AABB structureBounds;
		private BlockPos arrival;
		private ResetBounds resetBounds;
		private int clearTargetIndex;
		private long clearBlockIndex;
		/**
		 * The last chunk loaded by the clear stage, so getChunk runs once per chunk rather than
		 * once per block.
		 */
		private ServerLevel clearLoadedLevel;
		private int clearLoadedChunkX = Integer.MIN_VALUE;
		private int clearLoadedChunkZ = Integer.MIN_VALUE;
		private int unregisterTargetIndex;
		private int unregisterChunkIndex;
		private int entityTargetIndex;
		private int entityChunkIndex;
		private long terrainBlockIndex;
		/**
		 * Cached source noise column. Terrain walks Y fastest, so one column serves a whole
		 * vertical run.
		 */
		private NoiseColumn terrainColumn;
		private int terrainColumnX = Integer.MIN_VALUE;
		private int terrainColumnZ = Integer.MIN_VALUE;
		/**
		 * Arena minus source coordinates: a source position is the arena position minus these
		 * offsets.
		 */
		private int offsetX;
		private int offsetY;
		private int offsetZ;
		private int biomeChunkIndex;
		private int structureChunkIndex;
		private int referenceChunkIndex;
		private boolean startRegistered;
		/**
		 * Set once failure cleanup begins. From then on the job only tears down, progress is no
		 * longer shown, and the tick limit no longer counts.
		 */
		private boolean cleanupOnly;
		private RandomSource structureRandom;
		private int activeTicks;
		/**
		 * Starting at -10 lets the 0% report through on the first tick.
		 */
		private int lastReportedProgress = -10;
		private int nextProgressReminderTick;

		private BuildJob(UUID playerId, ResourceLocation structureId, Structure structure, long mask,
				BlockPos origin, ReturnPoint returnPoint) {
			this.playerId = playerId;
			this.structureId = structureId;
			this.structure = structure;
			this.mask = mask;
			this.origin = origin;
			this.returnPoint = returnPoint;
		}

		/**
		 * Does one server tick of work and returns true when the job can leave the queue. Past the
		 * 12,000-tick limit the player is rolled back and cleanup begins, and the job stays queued
		 * only if cleanup actually started.
		 */
		private boolean tick(MinecraftServer server, ServerPlayer player) {
			if (!cleanupOnly && ++activeTicks > MAX_BUILD_TICKS) {
				rollbackPlayer(server, player);
				if (player != null) {
					player.displayClientMessage(Component.translatable(
							"message.dealt_force_skills.hvk_asara_arena.place_failed", structureId.toString()), false);
				}
				return !beginFailureCleanup();
			}
			long deadline = System.nanoTime() + BUILD_TICK_BUDGET_NANOS;
			// Only PREVIEW and PREPARE (when they abort), COMPLETE and CANCELLED return true; the
			// other stages just move the stage forward and return false.
			boolean finished = switch (stage) {
			case PREVIEW -> processPreview(server, player, deadline);
			case PREPARE -> prepare(player);
			case UNREGISTER -> processUnregistration(deadline);
			case ENTITIES -> processEntities(deadline);
			case CLEAR -> processClear(deadline);
			case TERRAIN -> processTerrain(deadline);
			case BIOMES -> processBiomes(deadline);
			case STRUCTURE -> processStructure(deadline);
			case REGISTER -> processRegistration(deadline);
			case COMPLETE -> complete(player);
			case CANCELLED -> true;
			};
			if (!finished && !cleanupOnly && player != null) {
				reportProgress(player);
			}
			return finished;
		}

		/**
		 * Reports in 10% steps, so 47 shows as 40. A value is shown when it is higher than the
		 * last one, and the last value is repeated every 40 ticks as a reminder.
		 */
		private void reportProgress(ServerPlayer player) {
			int progress = progressPercent();
			int reportedProgress = progress >= 100 ? 100 : progress / 10 * 10;
			if (reportedProgress <= lastReportedProgress && activeTicks < nextProgressReminderTick) {
				return;
			}
			lastReportedProgress = Math.max(lastReportedProgress, reportedProgress);
			nextProgressReminderTick = activeTicks + 40;
			player.displayClientMessage(Component.translatable(
					"message.dealt_force_skills.hvk_asara_arena.build_progress", reportedProgress), true);
		}

		private int progressPercent() {
			return switch (stage) {
			case PREVIEW -> 0;
			case PREPARE -> 10;
			case UNREGISTER -> phaseProgress(10, 5, unregisterProgress(), unregisterTotal());
			case ENTITIES -> phaseProgress(15, 5, entityProgress(), entityTotal());
			case CLEAR -> phaseProgress(20, 25, clearProgress(), clearTotal());
			case TERRAIN -> phaseProgress(45, 35, terrainBlockIndex,
					resetBounds == null ? 0L : resetBounds.volume());
			case BIOMES -> phaseProgress(80, 5, biomeChunkIndex,
					resetBounds == null ? 0L : resetChunkCount());
			case STRUCTURE -> phaseProgress(85, 12, structureChunkIndex,
					structureBox == null ? 0L : structureChunkCount(structureBox));
			case REGISTER -> phaseProgress(97, 2, referenceChunkIndex,
					structureBox == null ? 0L : structureChunkCount(structureBox));
			case COMPLETE -> 100;
			case CANCELLED -> lastReportedProgress;
			};
		}

		/**
		 * Maps a stage's progress into its slice of the bar. CLEAR covers 20 to 45, so 500,000 of
		 * 2,000,000 blocks gives 20 + floor(25 × 0.25) = 26. A stage with no work counts as
		 * finished.
		 */
		private static int phaseProgress(int start, int span, long completed, long total) {
			if (total <= 0L) {
				return start + span;
			}
			double fraction = Math.min(1.0, Math.max(0.0, (double) completed / total));
			return start + (int) Math.floor(span * fraction);
		}

		private long unregisterTotal() {
			long total = 0L;
			for (UnregisterTarget target : unregisterTargets) {
				total += (long) (target.maxChunkX - target.minChunkX + 1)
						* (target.maxChunkZ - target.minChunkZ + 1);
			}
			return total;
		}

		/**
		 * Finished targets count in full, the current one counts its cursor capped at its size,
		 * and later ones count nothing; the entity and clear counters follow the same pattern.
		 */
		private long unregisterProgress() {
			long completed = 0L;
			for (int index = 0; index < unregisterTargets.size(); index++) {
				UnregisterTarget target = unregisterTargets.get(index);
				long targetTotal = (long) (target.maxChunkX - target.minChunkX + 1)
						* (target.maxChunkZ - target.minChunkZ + 1);
				if (index < unregisterTargetIndex) {
					completed += targetTotal;
				} else if (index == unregisterTargetIndex) {
					completed += Math.min(targetTotal, unregisterChunkIndex);
				}
			}
			return completed;
		}

		private long entityTotal() {
			long total = 0L;
			for (EntityTarget target : entityTargets) {
				total += entityChunkCount(target);
			}
			return total;
		}

		private long entityProgress() {
			long completed = 0L;
			for (int index = 0; index < entityTargets.size(); index++) {
				long targetTotal = entityChunkCount(entityTargets.get(index));
				if (index < entityTargetIndex) {
					completed += targetTotal;
				} else if (index == entityTargetIndex) {
					completed += Math.min(targetTotal, entityChunkIndex);
				}
			}
			return completed;
		}

		/**
		 * Counts the chunks spanned by origin ±512. With origin X 0, block -512 is chunk -32 and
		 * block 512 is chunk 32, so 65 per axis and 4225 in all.
		 */
		private long entityChunkCount(EntityTarget target) {
			long width = SectionPos.blockToSectionCoord(target.origin.getX() + INSTANCE_RADIUS)
					- SectionPos.blockToSectionCoord(target.origin.getX() - INSTANCE_RADIUS) + 1L;
			long depth = SectionPos.blockToSectionCoord(target.origin.getZ() + INSTANCE_RADIUS)
					- SectionPos.blockToSectionCoord(target.origin.getZ() - INSTANCE_RADIUS) + 1L;
			return width * depth;
		}

		private long clearTotal() {
			long total = 0L;
			for (ClearTarget target : clearTargets) {
				total += target.bounds.volume();
			}
			return total;
		}

		private long clearProgress() {
			long completed = 0L;
			for (int index = 0; index < clearTargets.size(); index++) {
				long targetTotal = clearTargets.get(index).bounds.volume();
				if (index < clearTargetIndex) {
					completed += targetTotal;
				} else if (index == clearTargetIndex) {
					completed += Math.min(targetTotal, clearBlockIndex);
				}
			}
			return completed;
		}

		private long resetChunkCount() {
			long width = SectionPos.blockToSectionCoord(resetBounds.maxX)
					- SectionPos.blockToSectionCoord(resetBounds.minX) + 1L;
			long depth = SectionPos.blockToSectionCoord(resetBounds.maxZ)
					- SectionPos.blockToSectionCoord(resetBounds.minZ) + 1L;
			return width * depth;
		}

		/**
		 * Searches the source levels whose biome source can produce one of the structure's biomes.
		 * Known placements (random spread or concentric rings) give a ready list of likely chunks;
		 * otherwise chunks are probed in a square spiral around the world spawn in the overworld,
		 * or around block 0,0 elsewhere. Each tick checks up to 8192 chunks but generates at most
		 * one structure.
		 */
		private boolean processPreview(MinecraftServer server, ServerPlayer player, long deadline) {
			if (player == null) {
				return true;
			}
			if (previewSources == null) {
				previewSources = sourceLevels(server).stream()
						.filter(level -> supportsStructure(level, structure))
						.toList();
			}
			// The structure will be moved to the chunk holding the instance origin.
			ChunkPos targetChunk = new ChunkPos(origin);
			int checked = 0;
			int generated = 0;
			while (previewSourceIndex < previewSources.size()
					&& checked < STRUCTURE_PREVIEW_PROBES
					&& generated < 1
					&& (checked == 0 || System.nanoTime() < deadline)) {
				ServerLevel source = previewSources.get(previewSourceIndex);
				if (previewPlacementSourceIndex != previewSourceIndex) {
					var registry = server.registryAccess().registryOrThrow(Registries.STRUCTURE);
					previewPlacements = source.getChunkSource().getGeneratorState()
							.getPlacementsForStructure(registry.wrapAsHolder(structure));
					BlockPos centerPos = Level.OVERWORLD.equals(source.dimension())
							? source.getSharedSpawnPos()
							: BlockPos.ZERO;
					previewUsesKnownPlacement = usesKnownPlacement(previewPlacements);
					previewCandidates = previewUsesKnownPlacement
							? placementCandidates(source, previewPlacements, new ChunkPos(centerPos))
							: List.of();
					previewPlacementSourceIndex = previewSourceIndex;
					previewProbeIndex = 0L;
					previewGenerationAttempts = 0;
				}
				BlockPos centerPos = Level.OVERWORLD.equals(source.dimension())
						? source.getSharedSpawnPos()
						: BlockPos.ZERO;
				ChunkPos center = new ChunkPos(centerPos);
				long candidateCount = previewUsesKnownPlacement
						? previewCandidates.size()
						: previewChunkCount();
				if (previewProbeIndex >= candidateCount
						|| previewGenerationAttempts >= STRUCTURE_PREVIEW_PROBES) {
					previewSourceIndex++;
					continue;
				}
				ChunkPos candidateChunk = previewUsesKnownPlacement
						? previewCandidates.get((int) previewProbeIndex++)
						: previewProbeChunk(center, previewProbeIndex++);
				checked++;
				try {
					// A chunk passes when any placement accepts it, or when there are no
					// placements. A valid start is relocated and the job moves to PREPARE. An
					// invalid start, or an exception from generation, moves on to the next
					// candidate. After 8192 generation attempts, or when candidates run out, the
					// next source level is tried.
					boolean legal = previewPlacements.isEmpty()
							|| previewPlacements.stream().anyMatch(placement -> placement.isStructureChunk(
									source.getChunkSource().getGeneratorState(),
									candidateChunk.x,
									candidateChunk.z));
					if (!legal) {
						continue;
					}
					previewGenerationAttempts++;
					generated++;
					StructureStart candidate = generateStructureAt(source, structure, candidateChunk);
					if (!candidate.isValid()) {
						continue;
					}
					sourcePreview = relocatePreview(candidate, structure, source, targetChunk);
					stage = BuildStage.PREPARE;
					return false;
				} catch (RuntimeException exception) {
					LOGGER.debug("Unable to preview structure {} in {} at chunk {}",
							structureId, source.dimension().location(), candidateChunk, exception);
				}
			}
			// Every source was tried without a valid start, so the job ends with place_failed.
			if (previewSourceIndex >= previewSources.size()) {
				return abort(player, "message.dealt_force_skills.hvk_asara_arena.place_failed");
			}
			return false;
		}

		/**
		 * Turns the found structure into a concrete plan in the arena. Height placement, the
		 * 4096-chunk limit, the arrival point and the terrain-size check must all pass, or the job
		 * aborts. It then queues teardown of the player's previous instance from player data: its
		 * structure registration, its entities, and its block box if that holds at most 16 million
		 * blocks.
		 */
		private boolean prepare(ServerPlayer player) {
			preview = sourcePreview.start;
			arena = player.server.getLevel(sourcePreview.arenaDimension);
			if (arena == null) {
				return abort(player, "message.dealt_force_skills.hvk_asara_arena.missing_dimension");
			}
			if (!preview.isValid() || !moveStructureToArenaHeight(arena, preview)) {
				return abort(player, "message.dealt_force_skills.hvk_asara_arena.place_failed");
			}
			structureBox = preview.getBoundingBox();
			if (structureChunkCount(structureBox) > MAX_STRUCTURE_CHUNKS) {
				return abort(player, "message.dealt_force_skills.hvk_asara_arena.place_failed");
			}
			structureBounds = structureBounds(structureBox);
			arrival = arrivalPoint(arena, origin, structureBounds);
			if (arrival == null || !canPrepareTerrain(arena, structureBox, arrival)) {
				return abort(player, "message.dealt_force_skills.hvk_asara_arena.place_failed");
			}
			resetBounds = resetBounds(arena, structureBox, arrival);
			CompoundTag data = player.getPersistentData();
			if (data.contains(INSTANCE_STATE)) {
				CompoundTag previousTag = data.getCompound(INSTANCE_STATE);
				ServerLevel previousLevel = savedArenaLevel(player.server, previousTag);
				ResetBounds previous = ResetBounds.load(previousTag);
				if (previousLevel != null) {
					addUnregisterTarget(player.server, previousLevel, previousTag);
					addEntityTarget(previousLevel, savedOrigin(previousTag, origin));
					if (previous != null && previous.volume() <= MAX_RESET_BLOCKS) {
						clearTargets.add(new ClearTarget(previousLevel, previous));
					}
				}
			}
			// This instance's box is added unless an identical box in the same level was already
			// queued for the old instance.
			if (clearTargets.stream().noneMatch(target
					-> target.level == arena && target.bounds.equals(resetBounds))) {
				clearTargets.add(new ClearTarget(arena, resetBounds));
			}
			addEntityTarget(arena, origin);
			ChunkGenerator generator = sourcePreview.source.getChunkSource().getGenerator();
			RandomState randomState = sourcePreview.source.getChunkSource().randomState();
			// Offsets map arena positions back to the source. On Y, the row under the structure's
			// base lines up with the natural surface sampled in the source: base 80 in the arena
			// and surface 68 in the source give offsetY = 79 - 68 = 11, so arena y 79 copies
			// source y 68.
			offsetX = structureBox.minX() - sourcePreview.sourceBox.minX();
			offsetZ = structureBox.minZ() - sourcePreview.sourceBox.minZ();
			offsetY = structureBox.minY() - 1
					- naturalSurfaceY(sourcePreview.source, sourcePreview.sourceBox, generator, randomState);
			// Seeded from the arena seed and the start chunk, so placing the same start in the
			// same arena draws the same random values.
			structureRandom = RandomSource.create(arena.getSeed() ^ preview.getChunkPos().toLong());
			stage = BuildStage.UNREGISTER;
			return false;
		}

		/**
		 * Reads the previous instance's structure and chunk range. An unparsable or unknown
		 * structure, or a chunk count outside 1 to 4096, queues nothing.
		 */
		private void addUnregisterTarget(MinecraftServer server, ServerLevel level,
				CompoundTag tag) {
			ResourceLocation oldStructureId = ResourceLocation.tryParse(tag.getString("Structure"));
			if (oldStructureId == null) {
				return;
			}
			Structure oldStructure = server.registryAccess().registryOrThrow(Registries.STRUCTURE)
					.get(oldStructureId);
			int minChunkX = tag.getInt("MinChunkX");
			int maxChunkX = tag.getInt("MaxChunkX");
			int minChunkZ = tag.getInt("MinChunkZ");
			int maxChunkZ = tag.getInt("MaxChunkZ");
			long chunkCount = (long) (maxChunkX - minChunkX + 1) * (maxChunkZ - minChunkZ + 1);
			if (oldStructure != null && chunkCount > 0L && chunkCount <= MAX_STRUCTURE_CHUNKS) {
				unregisterTargets.add(new UnregisterTarget(level, oldStructure,
						new ChunkPos(tag.getInt("StartChunkX"), tag.getInt("StartChunkZ")),
						minChunkX, maxChunkX, minChunkZ, maxChunkZ));
			}
		}

		/**
		 * Skips a level and origin pair that is already queued, so the same square is not swept
		 * twice.
		 */
		private void addEntityTarget(ServerLevel level, BlockPos targetOrigin) {
			if (entityTargets.stream().noneMatch(target
					-> target.level == level && target.origin.equals(targetOrigin))) {
				entityTargets.add(new EntityTarget(level, targetOrigin));
			}
		}

		/**
		 * Undoes a structure registration, up to two chunks per tick. On a target's first visit
		 * the start is removed from its start chunk. Each chunk in the range, walked X-major
		 * (index / depth gives X, index % depth gives Z), then drops the start chunk's reference,
		 * and loses the structure entry when no reference remains.
		 */
		private boolean processUnregistration(long deadline) {
			int processed = 0;
			while (unregisterTargetIndex < unregisterTargets.size()
					&& processed < BUILD_CHUNKS_PER_TICK
					&& (processed == 0 || System.nanoTime() < deadline)) {
				UnregisterTarget target = unregisterTargets.get(unregisterTargetIndex);
				int width = target.maxChunkX - target.minChunkX + 1;
				int depth = target.maxChunkZ - target.minChunkZ + 1;
				int total = Math.max(0, width * depth);
				if (unregisterChunkIndex == 0) {
					LevelChunk startChunk = target.level.getChunk(target.startChunk.x, target.startChunk.z);
					Map<Structure, StructureStart> starts = new HashMap<>(startChunk.getAllStarts());
					if (starts.remove(target.structure) != null) {
						startChunk.setAllStarts(starts);
						startChunk.setUnsaved(true);
					}
				}
				if (unregisterChunkIndex >= total) {
					unregisterTargetIndex++;
					unregisterChunkIndex = 0;
					continue;
				}
				int chunkX = target.minChunkX + unregisterChunkIndex / depth;
				int chunkZ = target.minChunkZ + unregisterChunkIndex % depth;
				unregisterChunkIndex++;
				processed++;
				LevelChunk chunk = target.level.getChunk(chunkX, chunkZ);
				LongSet references = chunk.getAllReferences().get(target.structure);
				long reference = target.startChunk.toLong();
				if (references == null || !references.contains(reference)) {
					continue;
				}
				// The maps are copied, changed and set back whole, and each changed chunk is
				// marked unsaved so the change is written out.
				Map<Structure, LongSet> referencesByStructure = new HashMap<>(chunk.getAllReferences());
				LongOpenHashSet updatedReferences = new LongOpenHashSet(references);
				updatedReferences.remove(reference);
				if (updatedReferences.isEmpty()) {
					referencesByStructure.remove(target.structure);
				} else {
					referencesByStructure.put(target.structure, updatedReferences);
				}
				chunk.setAllReferences(referencesByStructure);
				chunk.setUnsaved(true);
			}
			if (unregisterTargetIndex >= unregisterTargets.size()) {
				stage = BuildStage.ENTITIES;
			}
			return false;
		}

		/**
		 * Discards every non-player entity in each queued instance square, up to 64 chunks per
		 * tick. Each chunk's search box is clipped to the square and spans the full build height,
		 * and the chunk is loaded before the search.
		 */
		private boolean processEntities(long deadline) {
			int processed = 0;
			while (entityTargetIndex < entityTargets.size()
					&& processed < BUILD_ENTITY_CHUNKS_PER_TICK
					&& (processed == 0 || System.nanoTime() < deadline)) {
				EntityTarget target = entityTargets.get(entityTargetIndex);
				int minX = target.origin.getX() - INSTANCE_RADIUS;
				int minZ = target.origin.getZ() - INSTANCE_RADIUS;
				int maxX = target.origin.getX() + INSTANCE_RADIUS;
				int maxZ = target.origin.getZ() + INSTANCE_RADIUS;
				int minChunkX = SectionPos.blockToSectionCoord(minX);
				int minChunkZ = SectionPos.blockToSectionCoord(minZ);
				int width = SectionPos.blockToSectionCoord(maxX) - minChunkX + 1;
				int depth = SectionPos.blockToSectionCoord(maxZ) - minChunkZ + 1;
				int total = width * depth;
				if (entityChunkIndex >= total) {
					entityTargetIndex++;
					entityChunkIndex = 0;
					continue;
				}
				int chunkX = minChunkX + entityChunkIndex / depth;
				int chunkZ = minChunkZ + entityChunkIndex % depth;
				entityChunkIndex++;
				processed++;
				AABB area = new AABB(Math.max(minX, chunkX << 4), target.level.getMinBuildHeight(),
						Math.max(minZ, chunkZ << 4), Math.min(maxX + 1.0, (chunkX << 4) + 16.0),
						target.level.getMaxBuildHeight(), Math.min(maxZ + 1.0, (chunkZ << 4) + 16.0));
				target.level.getChunk(chunkX, chunkZ);
				for (Entity entity : target.level.getEntities((Entity) null, area,
						candidate -> !(candidate instanceof Player))) {
					entity.discard();
				}
			}
			if (entityTargetIndex >= entityTargets.size()) {
				stage = BuildStage.CLEAR;
			}
			return false;
		}

		/**
		 * Sets every non-air block in each queued box to air, up to 16,384 blocks per tick, in
		 * positionAt order. When cleanup is running the job ends here in CANCELLED; otherwise
		 * terrain follows.
		 */
		private boolean processClear(long deadline) {
			int processed = 0;
			while (clearTargetIndex < clearTargets.size()
					&& processed < BUILD_BLOCKS_PER_TICK
					&& (processed == 0 || System.nanoTime() < deadline)) {
				ClearTarget target = clearTargets.get(clearTargetIndex);
				long volume = target.bounds.volume();
				if (clearBlockIndex >= volume) {
					clearTargetIndex++;
					clearBlockIndex = 0L;
					clearLoadedLevel = null;
					continue;
				}
				BlockPos pos = positionAt(target.bounds, clearBlockIndex++);
				int chunkX = pos.getX() >> 4;
				int chunkZ = pos.getZ() >> 4;
				if (clearLoadedLevel != target.level || clearLoadedChunkX != chunkX
						|| clearLoadedChunkZ != chunkZ) {
					target.level.getChunk(chunkX, chunkZ);
					clearLoadedLevel = target.level;
					clearLoadedChunkX = chunkX;
					clearLoadedChunkZ = chunkZ;
				}
				if (!target.level.getBlockState(pos).isAir()) {
					// Flag 18 combines the client update with the known-shape flag and has no
					// neighbour-update flag, so clearing a block does not notify or reshape the
					// blocks around it.
					target.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
				}
				processed++;
			}
			if (clearTargetIndex >= clearTargets.size()) {
				stage = cleanupOnly ? BuildStage.CANCELLED : BuildStage.TERRAIN;
			}
			return false;
		}

		/**
		 * Copies the source's noise terrain into the reset box: arena (x, y, z) reads source (x -
		 * offsetX, y - offsetY, z - offsetZ). The index walks Y fastest, then Z, then X, the same
		 * order as positionAt, so each source column is generated once.
		 */
		private boolean processTerrain(long deadline) {
			int height = resetBounds.maxY - resetBounds.minY + 1;
			int depth = resetBounds.maxZ - resetBounds.minZ + 1;
			long volume = resetBounds.volume();
			ServerLevel source = sourcePreview.source;
			ChunkGenerator generator = source.getChunkSource().getGenerator();
			RandomState randomState = source.getChunkSource().randomState();
			for (int processed = 0;
					terrainBlockIndex < volume
							&& processed < BUILD_BLOCKS_PER_TICK
							&& (processed == 0 || System.nanoTime() < deadline);
					processed++) {
				long columnIndex = terrainBlockIndex / height;
				int x = resetBounds.minX + (int) (columnIndex / depth);
				int z = resetBounds.minZ + (int) (columnIndex % depth);
				int y = resetBounds.minY + (int) (terrainBlockIndex % height);
				terrainBlockIndex++;
				int sourceX = x - offsetX;
				int sourceZ = z - offsetZ;
				if (terrainColumn == null || terrainColumnX != sourceX
						|| terrainColumnZ != sourceZ) {
					terrainColumn = generator.getBaseColumn(sourceX, sourceZ, source, randomState);
					terrainColumnX = sourceX;
					terrainColumnZ = sourceZ;
				}
				int sourceY = y - offsetY;
				// Heights outside the source build range and air are skipped, since the box has
				// already been cleared.
				if (sourceY < source.getMinBuildHeight() || sourceY >= source.getMaxBuildHeight()) {
					continue;
				}
				BlockState state = terrainColumn.getBlock(sourceY);
				if (!state.isAir()) {
					arena.setBlock(new BlockPos(x, y, z), state, 18);
				}
			}
			if (terrainBlockIndex >= volume) {
				stage = BuildStage.BIOMES;
			}
			return false;
		}

		/**
		 * Refills each arena chunk's biomes, two chunks per tick, by asking the source level for
		 * its biome at the mapped position.
		 */
		private boolean processBiomes(long deadline) {
			int minChunkX = SectionPos.blockToSectionCoord(resetBounds.minX);
			int minChunkZ = SectionPos.blockToSectionCoord(resetBounds.minZ);
			int width = SectionPos.blockToSectionCoord(resetBounds.maxX) - minChunkX + 1;
			int depth = SectionPos.blockToSectionCoord(resetBounds.maxZ) - minChunkZ + 1;
			int total = width * depth;
			Climate.Sampler sampler = arena.getChunkSource().randomState().sampler();
			for (int count = 0;
					count < BUILD_CHUNKS_PER_TICK
							&& biomeChunkIndex < total
							&& (count == 0 || System.nanoTime() < deadline);
					count++) {
				int chunkX = minChunkX + biomeChunkIndex / depth;
				int chunkZ = minChunkZ + biomeChunkIndex % depth;
				biomeChunkIndex++;
				LevelChunk chunk = arena.getChunk(chunkX, chunkZ);
				// Biomes are stored per 4-block quart cell: quart 10 is block 40, which maps to
				// source block 40 - offsetX and back to a source quart.
				chunk.fillBiomesFromNoise((quartX, quartY, quartZ, ignored)
						-> sourcePreview.source.getNoiseBiome(
								QuartPos.fromBlock(QuartPos.toBlock(quartX) - offsetX),
								QuartPos.fromBlock(QuartPos.toBlock(quartY) - offsetY),
								QuartPos.fromBlock(QuartPos.toBlock(quartZ) - offsetZ)), sampler);
				chunk.setUnsaved(true);
			}
			if (biomeChunkIndex >= total) {
				stage = BuildStage.STRUCTURE;
			}
			return false;
		}

		/**
		 * Places the structure two chunks per tick, each pass clipped to one chunk's full-height
		 * column and drawing from the shared seeded random.
		 */
		private boolean processStructure(long deadline) {
			int minChunkX = SectionPos.blockToSectionCoord(structureBox.minX());
			int minChunkZ = SectionPos.blockToSectionCoord(structureBox.minZ());
			int width = SectionPos.blockToSectionCoord(structureBox.maxX()) - minChunkX + 1;
			int depth = SectionPos.blockToSectionCoord(structureBox.maxZ()) - minChunkZ + 1;
			int total = width * depth;
			for (int count = 0;
					count < BUILD_CHUNKS_PER_TICK
							&& structureChunkIndex < total
							&& (count == 0 || System.nanoTime() < deadline);
					count++) {
				int chunkX = minChunkX + structureChunkIndex / depth;
				int chunkZ = minChunkZ + structureChunkIndex % depth;
				structureChunkIndex++;
				ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
				BoundingBox chunkBox = new BoundingBox(chunkPos.getMinBlockX(), arena.getMinBuildHeight(),
						chunkPos.getMinBlockZ(), chunkPos.getMaxBlockX(), arena.getMaxBuildHeight() - 1,
						chunkPos.getMaxBlockZ());
				preview.placeInChunk(arena, arena.structureManager(),
						arena.getChunkSource().getGenerator(), structureRandom, chunkBox, chunkPos);
			}
			if (structureChunkIndex >= total) {
				stage = BuildStage.REGISTER;
			}
			return false;
		}

		/**
		 * Registers the start in its chunk once, then adds the start chunk's reference to every
		 * chunk the box spans, two per tick, so structure lookups at positions inside the arena
		 * can find the start.
		 */
		private boolean processRegistration(long deadline) {
			ChunkPos startChunkPos = preview.getChunkPos();
			if (!startRegistered) {
				LevelChunk startChunk = arena.getChunk(startChunkPos.x, startChunkPos.z);
				arena.structureManager().setStartForStructure(
						SectionPos.of(startChunkPos, arena.getMinSection()), structure, preview, startChunk);
				startRegistered = true;
			}
			int minChunkX = SectionPos.blockToSectionCoord(structureBox.minX());
			int minChunkZ = SectionPos.blockToSectionCoord(structureBox.minZ());
			int width = SectionPos.blockToSectionCoord(structureBox.maxX()) - minChunkX + 1;
			int depth = SectionPos.blockToSectionCoord(structureBox.maxZ()) - minChunkZ + 1;
			int total = width * depth;
			long reference = startChunkPos.toLong();
			for (int count = 0;
					count < BUILD_CHUNKS_PER_TICK
							&& referenceChunkIndex < total
							&& (count == 0 || System.nanoTime() < deadline);
					count++) {
				int chunkX = minChunkX + referenceChunkIndex / depth;
				int chunkZ = minChunkZ + referenceChunkIndex % depth;
				referenceChunkIndex++;
				ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
				LevelChunk chunk = arena.getChunk(chunkX, chunkZ);
				arena.structureManager().addReferenceForStructure(
						SectionPos.of(chunkPos, arena.getMinSection()), structure, reference, chunk);
			}
			if (referenceChunkIndex >= total) {
				stage = BuildStage.COMPLETE;
			}
			return false;
		}

		/**
		 * Final step. It builds the arrival deck and path, and records this instance in player
		 * data so the next build can tear it down. It then opens the session with a 600-tick spawn
		 * window and the race-time timeout, both counted from now. ACTIVE_RETURN is written before
		 * the teleport, so a logout from here on still returns the player.
		 */
		private boolean complete(ServerPlayer player) {
			prepareArrivalAccess(arena, structureBox, arrival,
					arenaFloor(sourcePreview.arenaDimension));
			saveInstance(player, arena, sourcePreview.source, resetBounds, structureId,
					preview.getChunkPos(), structureBox, origin);

			long now = arena.getGameTime();
			Session session = new Session(UUID.randomUUID(), playerId, arena.dimension(), origin, arrival,
					structureBounds, pieceBounds(preview), structureId, lookYaw(arrival, structureBounds),
					returnPoint, mask, HvkAsaraArenaModifier.score(mask), now, now + NATURAL_SPAWN_TICKS,
					now + challengeTicks(mask), 0L);
			SESSIONS.put(playerId, session);
			player.getPersistentData().put(ACTIVE_RETURN, returnPoint.save());
			player.teleportTo(arena, arrival.getX() + 0.5, arrival.getY() + 0.1, arrival.getZ() + 0.5,
					session.arrivalYaw, 0.0F);
			player.addEffect(new MobEffectInstance(MobEffects.GLOWING,
					Integer.MAX_VALUE, 0, false, false, true));
			player.displayClientMessage(Component.translatable(
					"message.dealt_force_skills.hvk_asara_arena.started", session.score), false);
			arena.playSound(null, player.blockPosition(),
					ModSounds.HVK_ASARA_ARENA_START.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
			return true;
		}

		/**
		 * Removes any session entry. With the player online, it drops the saved record of the
		 * earlier instance once this job has chosen its area, removes glowing, and sends the
		 * player to the return point only if they stand in one of the arena dimensions.
		 */
		private void rollbackPlayer(MinecraftServer server, ServerPlayer player) {
			SESSIONS.remove(playerId);
			if (player == null) {
				return;
			}
			if (arena != null && resetBounds != null) {
				player.getPersistentData().remove(INSTANCE_STATE);
			}
			player.removeEffect(MobEffects.GLOWING);
			if (!isArenaDimension(player.level().dimension())) {
				return;
			}
			ServerLevel returnLevel = server.getLevel(returnPoint.dimension);
			if (returnLevel == null) {
				returnLevel = server.overworld();
			}
			player.teleportTo(returnLevel, returnPoint.x, returnPoint.y, returnPoint.z,
					returnPoint.yRot, returnPoint.xRot);
		}

		/**
		 * Tells the player and returns true, which removes the job from the queue; at each call
		 * site no reset box has been chosen, so there is nothing to clean up.
		 */
		private boolean abort(ServerPlayer player, String messageKey) {
			player.displayClientMessage(Component.translatable(messageKey, structureId.toString()), false);
			return true;
		}

		/**
		 * Used when the player is offline. It starts cleanup, or marks the job CANCELLED when
		 * there is nothing to undo, and does nothing once cleanup is under way.
		 */
		private void cancel() {
			if (cleanupOnly) {
				return;
			}
			if (!beginFailureCleanup()) {
				stage = BuildStage.CANCELLED;
			}
		}

		/**
		 * On the first call with no reset box chosen there is nothing to undo, so the job is
		 * marked CANCELLED and false is returned. Otherwise it queues removal of this job's
		 * registration if one was made, its block box and its entity square, resets every cursor
		 * and restarts from UNREGISTER, so the targets for the previous instance run again too.
		 * Later calls skip the failed unit and return true.
		 */
		private boolean beginFailureCleanup() {
			if (cleanupOnly) {
				skipFailedCleanupUnit();
				return true;
			}
			cleanupOnly = true;
			if (arena == null || resetBounds == null) {
				stage = BuildStage.CANCELLED;
				return false;
			}
			if (startRegistered) {
				unregisterTargets.add(new UnregisterTarget(arena, structure, preview.getChunkPos(),
						SectionPos.blockToSectionCoord(structureBox.minX()),
						SectionPos.blockToSectionCoord(structureBox.maxX()),
						SectionPos.blockToSectionCoord(structureBox.minZ()),
						SectionPos.blockToSectionCoord(structureBox.maxZ())));
			}
			if (clearTargets.stream().noneMatch(target
					-> target.level == arena && target.bounds.equals(resetBounds))) {
				clearTargets.add(new ClearTarget(arena, resetBounds));
			}
			addEntityTarget(arena, origin);
			clearTargetIndex = 0;
			entityChunkIndex = 0;
			entityTargetIndex = 0;
			unregisterChunkIndex = 0;
			unregisterTargetIndex = 0;
			clearBlockIndex = 0L;
			clearLoadedLevel = null;
			stage = BuildStage.UNREGISTER;
			return true;
		}

		/**
		 * Steps past the unit at the current cursor; a failure in any other stage ends the job.
		 */
		private void skipFailedCleanupUnit() {
			switch (stage) {
				case UNREGISTER -> unregisterChunkIndex++;
				case ENTITIES -> entityChunkIndex++;
				case CLEAR -> clearBlockIndex++;
				default -> stage = BuildStage.CANCELLED;
			}
		}

		/**
		 * Multiplies the chunks spanned on X by those on Z; a box from x 0 to 100 spans chunks 0
		 * to 6, so 7 on that axis.
		 */
		private static long structureChunkCount(BoundingBox box) {
			return (long) (SectionPos.blockToSectionCoord(box.maxX())
					- SectionPos.blockToSectionCoord(box.minX()) + 1)
					* (SectionPos.blockToSectionCoord(box.maxZ())
							- SectionPos.blockToSectionCoord(box.minZ()) + 1);
		}

		/**
		 * Y varies fastest, then Z, then X. With a height of 10 and a depth of 3, index 23 is
		 * column 2, giving x = minX, z = minZ + 2 and y = minY + 3.
		 */
		private static BlockPos positionAt(ResetBounds bounds, long index) {
			int height = bounds.maxY - bounds.minY + 1;
			int depth = bounds.maxZ - bounds.minZ + 1;
			long column = index / height;
			return new BlockPos(bounds.minX + (int) (column / depth),
					bounds.minY + (int) (index % height), bounds.minZ + (int) (column % depth));
		}
	}

	/**
	 * The three vanilla dimensions come first, in that order, followed by every other loaded level
	 * except the gambler arena and these arena dimensions; each dimension appears once.
	 */
	private static List<ServerLevel> sourceLevels(MinecraftServer server) {
		List<ServerLevel> result = new ArrayList<>();
		Set<ResourceKey<Level>> seen = new HashSet<>();
		ServerLevel[] preferred = {server.overworld(), server.getLevel(Level.NETHER),
				server.getLevel(Level.END)};
		for (ServerLevel level : preferred) {
			if (level != null && seen.add(level.dimension())) {
				result.add(level);
			}
		}
		for (ServerLevel level : server.getAllLevels()) {
			if (!GamblerArenaManager.ARENA_LEVEL.equals(level.dimension())
					&& !isArenaDimension(level.dimension())
					&& seen.add(level.dimension())) {
				result.add(level);
			}
		}
		return result;
	}

	/**
	 * True when any biome the level's biome source can produce is in the structure's biome set.
	 */
	private static boolean supportsStructure(ServerLevel level, Structure structure) {
		return level.getChunkSource().getGenerator().getBiomeSource().possibleBiomes().stream()
				.anyMatch(structure.biomes()::contains);
	}

	/**
	 * Walks a square spiral. Ring r holds probes (2r-1)² to (2r+1)² - 1, walked along the top,
	 * right, bottom and left sides. Probe 1 lands at (-1, -1) from the centre, probe 8 at (-1, 0),
	 * and probe 9 starts ring 2 at (-2, -2).
	 */
	private static ChunkPos previewProbeChunk(ChunkPos center, long probe) {
		if (probe == 0L) {
			return center;
		}
		int radius = (int) Math.ceil((Math.sqrt(probe + 1.0) - 1.0) * 0.5);
		long ringStart = (long) (radius * 2 - 1) * (radius * 2 - 1);
		int offset = (int) (probe - ringStart);
		int side = radius * 2;
		if (offset < side) {
			return new ChunkPos(center.x - radius + offset, center.z - radius);
		} else if (offset < side * 2) {
			return new ChunkPos(center.x + radius, center.z - radius + (offset - side));
		} else if (offset < side * 3) {
			return new ChunkPos(center.x + radius - (offset - side * 2), center.z + radius);
		} else {
			return new ChunkPos(center.x - radius, center.z + radius - (offset - side * 3));
		}
	}

	/**
	 * The full square of radius 2048 holds 4097 × 4097 = 16,785,409 chunks.
	 */
	private static long previewChunkCount() {
		long diameter = STRUCTURE_PREVIEW_RADIUS_CHUNKS * 2L + 1L;
		return diameter * diameter;
	}

	private static boolean usesKnownPlacement(List<StructurePlacement> placements) {
		return placements.stream().anyMatch(placement
				-> placement instanceof RandomSpreadStructurePlacement
				|| placement instanceof ConcentricRingsStructurePlacement);
	}

	/**
	 * Builds a list of likely chunks near the centre. Concentric rings use the level's precomputed
	 * ring positions, nearest first. Random spread steps across the grid in spacing-sized cells,
	 * ring by ring outward, asking the placement for the one potential chunk in each cell; with
	 * spacing 32 that means up to (2048 + 31) / 32 + 1 = 65 rings. The LinkedHashSet drops
	 * repeats, keeps order, and collection stops at 8192.
	 */
	private static List<ChunkPos> placementCandidates(ServerLevel source,
			List<StructurePlacement> placements, ChunkPos center) {
		var state = source.getChunkSource().getGeneratorState();
		LinkedHashSet<ChunkPos> candidates = new LinkedHashSet<>();
		for (StructurePlacement placement : placements) {
			if (placement instanceof ConcentricRingsStructurePlacement rings) {
				List<ChunkPos> positions = state.getRingPositionsFor(rings);
				if (positions != null) {
					positions.stream()
							.filter(pos -> withinPreviewRadius(center, pos))
							.sorted(Comparator.comparingLong(
									pos -> chunkDistanceSqr(center, pos)))
							.limit(STRUCTURE_PREVIEW_PROBES)
							.forEach(candidates::add);
				}
			} else if (placement instanceof RandomSpreadStructurePlacement randomSpread) {
				int spacing = Math.max(1, randomSpread.spacing());
				int maxRing = (STRUCTURE_PREVIEW_RADIUS_CHUNKS + spacing - 1) / spacing + 1;
				for (int ring = 0; ring <= maxRing && candidates.size() < STRUCTURE_PREVIEW_PROBES; ring++) {
					for (int dx = -ring; dx <= ring && candidates.size() < STRUCTURE_PREVIEW_PROBES; dx++) {
						for (int dz = -ring; dz <= ring && candidates.size() < STRUCTURE_PREVIEW_PROBES; dz++) {
							if (Math.abs(dx) != ring && Math.abs(dz) != ring) {
								continue;
							}
							ChunkPos candidate = randomSpread.getPotentialStructureChunk(
									state.getLevelSeed(), center.x + spacing * dx, center.z + spacing * dz);
							if (withinPreviewRadius(center, candidate)) {
								candidates.add(candidate);
							}
						}
					}
				}
			}
			if (candidates.size() >= STRUCTURE_PREVIEW_PROBES) {
				break;
			}
		}
		return List.copyOf(candidates);
	}

	private static boolean withinPreviewRadius(ChunkPos center, ChunkPos candidate) {
		return Math.abs(candidate.x - center.x) <= STRUCTURE_PREVIEW_RADIUS_CHUNKS
				&& Math.abs(candidate.z - center.z) <= STRUCTURE_PREVIEW_RADIUS_CHUNKS;
	}

	private static long chunkDistanceSqr(ChunkPos first, ChunkPos second) {
		long dx = (long) first.x - second.x;
		long dz = (long) first.z - second.z;
		return dx * dx + dz * dz;
	}

	private static StructureStart generateStructureAt(ServerLevel source, Structure structure,
			ChunkPos chunkPos) {
		ServerChunkCache chunkSource = source.getChunkSource();
		// Generates a fresh start at the chunk with a reference count of 0, accepting only the
		// structure's own biomes.
		return structure.generate(source.registryAccess(), chunkSource.getGenerator(),
				chunkSource.getGenerator().getBiomeSource(), chunkSource.randomState(),
				source.getStructureManager(), source.getSeed(), chunkPos, 0, source, structure.biomes()::contains);
	}

	private static StructurePreview relocatePreview(StructureStart start, Structure structure,
			ServerLevel source, ChunkPos targetChunk) {
		// The box is copied before the pieces are moved, so it keeps source coordinates.
		BoundingBox sourceBox = copyBox(start.getBoundingBox());
		StructureStart relocated = relocateStructure(start, structure, targetChunk);
		return new StructurePreview(relocated, source, sourceBox, arenaDimensionFor(source));
	}

	private static BoundingBox copyBox(BoundingBox box) {
		return new BoundingBox(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ());
	}

	/**
	 * Shifts every piece by whole chunks; moving from source chunk (10, -3) to target (0, 0)
	 * shifts -160 on X and +48 on Z. The start is rebuilt at the target chunk with the moved
	 * pieces.
	 */
	private static StructureStart relocateStructure(StructureStart start, Structure structure,
			ChunkPos targetChunk) {
		ChunkPos sourceChunk = start.getChunkPos();
		int offsetX = (targetChunk.x - sourceChunk.x) * 16;
		int offsetZ = (targetChunk.z - sourceChunk.z) * 16;
		if (offsetX != 0 || offsetZ != 0) {
			for (StructurePiece piece : start.getPieces()) {
				piece.move(offsetX, 0, offsetZ);
			}
		}
		return new StructureStart(structure, targetChunk, start.getReferences(),
				new PiecesContainer(List.copyOf(start.getPieces())));
	}

	/**
	 * Moves the pieces so the lowest one starts at Y 80. The base is lowered when the top would
	 * come within 4 blocks of the ceiling, and never goes below 4 above the floor. Structures with
	 * no pieces, or too tall for that range, are refused.
	 */
	private static boolean moveStructureToArenaHeight(ServerLevel level, StructureStart start) {
		if (start.getPieces().isEmpty()) {
			return false;
		}
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		for (StructurePiece piece : start.getPieces()) {
			minY = Math.min(minY, piece.getBoundingBox().minY());
			maxY = Math.max(maxY, piece.getBoundingBox().maxY());
		}
		int height = maxY - minY + 1;
		int lowest = level.getMinBuildHeight() + 4;
		int highest = level.getMaxBuildHeight() - 4;
		if (height <= 0 || height > highest - lowest + 1) {
			return false;
		}
		// With a build range of -64 to 320, a 40-tall structure at Y 20 moves up 60, while a
		// 300-tall one starts at 316 - 300 + 1 = 17.
		int targetMinY = Math.max(lowest, Math.min(INSTANCE_Y, highest - height + 1));
		int offsetY = targetMinY - minY;
		for (StructurePiece piece : start.getPieces()) {
			piece.move(0, offsetY, 0);
		}
		return true;
	}

	/**
	 * Converts a block box to an AABB; the maxima get +1 because block maxima are inclusive.
	 */
	private static AABB structureBounds(BoundingBox box) {
		return new AABB(box.minX(), box.minY(), box.minZ(),
				box.maxX() + 1.0, box.maxY() + 1.0, box.maxZ() + 1.0);
	}

	private static List<BoundingBox> pieceBounds(StructureStart start) {
		return start.getPieces().stream()
				.map(piece -> copyBox(piece.getBoundingBox()))
				.toList();
	}

	/**
	 * Tries four spots 64 blocks beyond each side of the structure, on its centre line and at its
	 * base height (kept 2 above the floor and 3 below the ceiling). Spots more than 504 blocks
	 * from the origin on either axis are dropped, and the one nearest the origin is kept. Returns
	 * null when all four are dropped.
	 */
	private static BlockPos arrivalPoint(ServerLevel level, BlockPos origin, AABB structureBounds) {
		int centerX = (int) Math.floor((structureBounds.minX + structureBounds.maxX) * 0.5);
		int centerZ = (int) Math.floor((structureBounds.minZ + structureBounds.maxZ) * 0.5);
		int y = (int) Math.floor(structureBounds.minY);
		y = Math.max(level.getMinBuildHeight() + 2,
				Math.min(level.getMaxBuildHeight() - 3, y));
		BlockPos[] candidates = {
				new BlockPos((int) Math.floor(structureBounds.minX) - ARRIVAL_DISTANCE, y, centerZ),
				new BlockPos((int) Math.ceil(structureBounds.maxX) + ARRIVAL_DISTANCE, y, centerZ),
				new BlockPos(centerX, y, (int) Math.floor(structureBounds.minZ) - ARRIVAL_DISTANCE),
				new BlockPos(centerX, y, (int) Math.ceil(structureBounds.maxZ) + ARRIVAL_DISTANCE)
		};
		BlockPos best = null;
		double bestDistance = Double.MAX_VALUE;
		for (BlockPos candidate : candidates) {
			if (Math.abs(candidate.getX() - origin.getX()) > 504
					|| Math.abs(candidate.getZ() - origin.getZ()) > 504) {
				continue;
			}
			double distance = candidate.distSqr(origin);
			if (distance < bestDistance) {
				best = candidate;
				bestDistance = distance;
			}
		}
		return best;
	}

	/**
	 * Yaw for facing the structure centre. In the game's yaw convention 0 faces +Z, so atan2 minus
	 * 90 degrees gives -90 for a structure due east (+X).
	 */
	private static float lookYaw(BlockPos arrival, AABB structureBounds) {
		double dx = (structureBounds.minX + structureBounds.maxX) * 0.5 - arrival.getX();
		double dz = (structureBounds.minZ + structureBounds.maxZ) * 0.5 - arrival.getZ();
		return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
	}

	/**
	 * Terrain is budgeted as columns × 25 (12 below, the surface row, 12 above) against 6,000,000
	 * blocks, and the full reset box must stay within 16 million.
	 */
	private static boolean canPrepareTerrain(ServerLevel level, BoundingBox structureBox, BlockPos arrival) {
		int minX = Math.min(structureBox.minX() - TERRAIN_MARGIN, arrival.getX() - ARRIVAL_HALF_SIZE);
		int maxX = Math.max(structureBox.maxX() + TERRAIN_MARGIN, arrival.getX() + ARRIVAL_HALF_SIZE);
		int minZ = Math.min(structureBox.minZ() - TERRAIN_MARGIN, arrival.getZ() - ARRIVAL_HALF_SIZE);
		int maxZ = Math.max(structureBox.maxZ() + TERRAIN_MARGIN, arrival.getZ() + ARRIVAL_HALF_SIZE);
		long area = (long) (maxX - minX + 1) * (maxZ - minZ + 1);
		ResetBounds bounds = resetBounds(level, structureBox, arrival);
		return area > 0L
				&& area * (TERRAIN_DEPTH + 1 + WATER_DEPTH) <= MAX_TERRAIN_BLOCKS
				&& bounds.volume() <= MAX_RESET_BLOCKS;
	}

	/**
	 * X and Z cover the structure plus 8 on each side, and the arrival pad. Y runs from 12 below
	 * the row under the structure up to the highest of the structure top, 12 above that row, and 3
	 * above the arrival, clamped to the build range. A structure from 80 to 110 with arrival at 80
	 * gives 67 to 110.
	 */
	private static ResetBounds resetBounds(ServerLevel level, BoundingBox structureBox, BlockPos arrival) {
		int minX = Math.min(structureBox.minX() - TERRAIN_MARGIN, arrival.getX() - ARRIVAL_HALF_SIZE);
		int maxX = Math.max(structureBox.maxX() + TERRAIN_MARGIN, arrival.getX() + ARRIVAL_HALF_SIZE);
		int minZ = Math.min(structureBox.minZ() - TERRAIN_MARGIN, arrival.getZ() - ARRIVAL_HALF_SIZE);
		int maxZ = Math.max(structureBox.maxZ() + TERRAIN_MARGIN, arrival.getZ() + ARRIVAL_HALF_SIZE);
		int surfaceY = structureBox.minY() - 1;
		int minY = Math.max(level.getMinBuildHeight(), surfaceY - TERRAIN_DEPTH);
		int maxY = Math.min(level.getMaxBuildHeight() - 1,
				Math.max(structureBox.maxY(), Math.max(surfaceY + WATER_DEPTH, arrival.getY() + 3)));
		return new ResetBounds(minX, minY, minZ, maxX, maxY, maxZ);
	}

	private static ServerLevel savedArenaLevel(MinecraftServer server, CompoundTag tag) {
		// An id that does not parse falls back to the gambler arena level.
		ResourceLocation id = ResourceLocation.tryParse(tag.getString("ArenaDimension"));
		ResourceKey<Level> key = id == null ? GamblerArenaManager.ARENA_LEVEL
				: ResourceKey.create(Registries.DIMENSION, id);
		return server.getLevel(key);
	}

	private static BlockPos savedOrigin(CompoundTag tag, BlockPos fallback) {
		// Records without an origin fall back to the current origin.
		return tag.contains("OriginX") && tag.contains("OriginZ")
				? new BlockPos(tag.getInt("OriginX"), INSTANCE_Y, tag.getInt("OriginZ")) : fallback;
	}

	/**
	 * Writes the record that prepare later reads back through ResetBounds.load, savedArenaLevel,
	 * savedOrigin and addUnregisterTarget, replacing any earlier record.
	 */
	private static void saveInstance(ServerPlayer player, ServerLevel arena, ServerLevel source,
			ResetBounds bounds, ResourceLocation structureId, ChunkPos startChunk,
			BoundingBox structureBox, BlockPos origin) {
		CompoundTag tag = bounds.save();
		tag.putString("ArenaDimension", arena.dimension().location().toString());
		tag.putString("SourceDimension", source.dimension().location().toString());
		tag.putInt("OriginX", origin.getX());
		tag.putInt("OriginZ", origin.getZ());
		tag.putString("Structure", structureId.toString());
		tag.putInt("StartChunkX", startChunk.x);
		tag.putInt("StartChunkZ", startChunk.z);
		tag.putInt("MinChunkX", SectionPos.blockToSectionCoord(structureBox.minX()));
		tag.putInt("MaxChunkX", SectionPos.blockToSectionCoord(structureBox.maxX()));
		tag.putInt("MinChunkZ", SectionPos.blockToSectionCoord(structureBox.minZ()));
		tag.putInt("MaxChunkZ", SectionPos.blockToSectionCoord(structureBox.maxZ()));
		player.getPersistentData().put(INSTANCE_STATE, tag);
	}

	/**
	 * Samples a 3 by 3 grid over the source box (corners, edge midpoints and centre) and returns
	 * the highest surface found, or the build floor if every sample is air. Normal worlds take the
	 * top non-air block, scanning down. Nether-like worlds scan up through the lower half and stop
	 * at the first air above solid ground, so the ceiling is not taken as the surface.
	 */
	private static int naturalSurfaceY(ServerLevel source, BoundingBox sourceBox,
			ChunkGenerator generator, RandomState randomState) {
		int[] sampleX = {sourceBox.minX(), (sourceBox.minX() + sourceBox.maxX()) / 2, sourceBox.maxX()};
		int[] sampleZ = {sourceBox.minZ(), (sourceBox.minZ() + sourceBox.maxZ()) / 2, sourceBox.maxZ()};
		int surface = source.getMinBuildHeight();
		boolean netherLike = Level.NETHER.equals(source.dimension())
				|| source.dimensionType().piglinSafe()
				|| NETHER_EFFECTS.equals(source.dimensionType().effectsLocation());
		for (int x : sampleX) {
			for (int z : sampleZ) {
				NoiseColumn column = generator.getBaseColumn(x, z, source, randomState);
				if (!netherLike) {
					for (int y = source.getMaxBuildHeight() - 1; y >= source.getMinBuildHeight(); y--) {
						if (!column.getBlock(y).isAir()) {
							surface = Math.max(surface, y);
							break;
						}
					}
				} else {
					boolean solid = false;
					for (int y = source.getMinBuildHeight(); y <= source.getMaxBuildHeight() / 2; y++) {
						if (!column.getBlock(y).isAir()) {
							surface = Math.max(surface, y);
							solid = true;
						} else if (solid && y > source.getMinBuildHeight() + 4) {
							break;
						}
					}
				}
			}
		}
		return surface;
	}

	/**
	 * Deck material matching the arena kind.
	 */
	private static BlockState arenaFloor(ResourceKey<Level> arenaDimension) {
		if (NETHER_ARENA.equals(arenaDimension)) {
			return Blocks.NETHERRACK.defaultBlockState();
		}
		if (END_ARENA.equals(arenaDimension)) {
			return Blocks.END_STONE.defaultBlockState();
		}
		return Blocks.GRASS_BLOCK.defaultBlockState();
	}

	/**
	 * Lays a 13 by 13 deck one row below the structure base under the arrival point, plus a 5-wide
	 * path to the structure's edge on whichever side the arrival lies. Each deck block gets three
	 * air blocks above it, and flag 2 updates clients without neighbour updates.
	 */
	private static void prepareArrivalAccess(ServerLevel level, BoundingBox structureBox,
			BlockPos arrival, BlockState floor) {
		int deckY = structureBox.minY() - 1;
		fillDeck(level, arrival.getX() - ARRIVAL_HALF_SIZE, arrival.getX() + ARRIVAL_HALF_SIZE,
				arrival.getZ() - ARRIVAL_HALF_SIZE, arrival.getZ() + ARRIVAL_HALF_SIZE,
				deckY, floor);
		if (arrival.getX() < structureBox.minX()) {
			fillDeck(level, arrival.getX(), structureBox.minX() - 1,
					arrival.getZ() - ACCESS_HALF_WIDTH, arrival.getZ() + ACCESS_HALF_WIDTH,
					deckY, floor);
		} else if (arrival.getX() > structureBox.maxX()) {
			fillDeck(level, structureBox.maxX() + 1, arrival.getX(),
					arrival.getZ() - ACCESS_HALF_WIDTH, arrival.getZ() + ACCESS_HALF_WIDTH,
					deckY, floor);
		} else if (arrival.getZ() < structureBox.minZ()) {
			fillDeck(level, arrival.getX() - ACCESS_HALF_WIDTH, arrival.getX() + ACCESS_HALF_WIDTH,
					arrival.getZ(), structureBox.minZ() - 1, deckY, floor);
		} else {
			fillDeck(level, arrival.getX() - ACCESS_HALF_WIDTH, arrival.getX() + ACCESS_HALF_WIDTH,
					structureBox.maxZ() + 1, arrival.getZ(), deckY, floor);
		}
	}

	private static void fillDeck(ServerLevel level, int minX, int maxX, int minZ, int maxZ,
			int deckY, BlockState floor) {
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				level.setBlock(cursor.set(x, deckY, z), floor, 2);
				level.setBlock(cursor.set(x, deckY + 1, z), Blocks.AIR.defaultBlockState(), 2);
				level.setBlock(cursor.set(x, deckY + 2, z), Blocks.AIR.defaultBlockState(), 2);
				level.setBlock(cursor.set(x, deckY + 3, z), Blocks.AIR.defaultBlockState(), 2);
			}
		}
	}

	/**
	 * During the spawn window, every 10 ticks, makes two spawn attempts at random structure
	 * floors, respecting peaceful difficulty, the mob spawning rule and the 40-hostile cap.
	 */
	private static void spawnNaturalHostiles(ServerLevel level, Session session, long now) {
		if (now >= session.spawnEndAt || now % 10L != 0L
				|| session.challengeHostiles.size() >= MAX_CHALLENGE_HOSTILES
				|| level.getDifficulty() == Difficulty.PEACEFUL
				|| !level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) {
			return;
		}
		for (int attempt = 0;
				attempt < 2 && session.challengeHostiles.size() < MAX_CHALLENGE_HOSTILES;
				attempt++) {
			BlockPos spawnPos = findStructureFloor(level, session);
			if (spawnPos != null) {
				spawnStructureMonster(level, session, spawnPos);
			}
		}
	}

	/**
	 * Uses the structure's monster spawn override when it lists any, otherwise the generator's
	 * monster list for that spot, and spawns one weighted pick. Non-mob results are discarded. The
	 * mob is made persistent and finalized as a structure spawn. Adding it fires onEntityJoin,
	 * which already tags it, so the later markAndApplyMob returns at once.
	 */
	private static boolean spawnStructureMonster(ServerLevel level, Session session, BlockPos spawnPos) {
		var registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
		Structure structure = registry.get(session.structureId);
		var override = structure == null ? null
				: structure.spawnOverrides().get(MobCategory.MONSTER);
		WeightedRandomList<MobSpawnSettings.SpawnerData> possibleSpawns = override != null
				&& !override.spawns().isEmpty()
				? override.spawns()
				: level.getChunkSource().getGenerator().getMobsAt(level.getBiome(spawnPos),
						level.structureManager(), MobCategory.MONSTER, spawnPos);
		MobSpawnSettings.SpawnerData spawnData = possibleSpawns.getRandom(level.random).orElse(null);
		if (spawnData == null) {
			return false;
		}
		Entity created = spawnData.type.create(level);
		if (!(created instanceof Mob mob)) {
			if (created != null) {
				created.discard();
			}
			return false;
		}
		mob.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5,
				level.random.nextFloat() * 360.0F, 0.0F);
		if (!mob.checkSpawnObstruction(level)) {
			mob.discard();
			return false;
		}
		mob.setPersistenceRequired();
		mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.STRUCTURE, null);
		if (!level.addFreshEntity(mob)) {
			return false;
		}
		markAndApplyMob(mob, session);
		return true;
	}

	/**
	 * For structures with a fixed rotation, every 20 ticks during the spawn window, tries two
	 * spawns. The rotation counter advances on every try, even when no floor is found or the spawn
	 * is blocked. In a woodland mansion, tries 0 to 3 give vindicators and try 4 an evoker.
	 */
	private static void spawnExpectedStructureHostiles(ServerLevel level, Session session, long now) {
		if (now >= session.spawnEndAt || now % 20L != 0L
				|| session.challengeHostiles.size() >= MAX_CHALLENGE_HOSTILES
				|| level.getDifficulty() == Difficulty.PEACEFUL
				|| !level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)
				|| expectedStructureMonster(session) == null) {
			return;
		}
		for (int count = 0;
				count < 2 && session.challengeHostiles.size() < MAX_CHALLENGE_HOSTILES;
				count++) {
			BlockPos spawnPos = findStructureFloor(level, session);
			EntityType<?> type = expectedStructureMonster(session);
			session.structureSpawnCount++;
			Entity created = spawnPos == null ? null : type.create(level);
			if (!(created instanceof Mob mob)) {
				continue;
			}
			mob.moveTo(spawnPos, level.random.nextFloat() * 360.0F, 0.0F);
			if (!mob.checkSpawnObstruction(level)) {
				mob.discard();
				continue;
			}
			mob.setPersistenceRequired();
			mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.STRUCTURE, null);
			if (level.addFreshEntity(mob)) {
				markAndApplyMob(mob, session);
			}
		}
	}

	/**
	 * Fixed monster rotation for woodland mansions, strongholds and nether fortresses;
	 * other structures have none.
	 */
	private static EntityType<?> expectedStructureMonster(Session session) {
		int index = session.structureSpawnCount;
		if (session.structureId.equals(WOODLAND_MANSION)) {
			return index % 5 == 4 ? EntityType.EVOKER : EntityType.VINDICATOR;
		}
		if (session.structureId.equals(STRONGHOLD)) {
			EntityType<?>[] types = {EntityType.ZOMBIE, EntityType.SKELETON, EntityType.CREEPER,
					EntityType.ENDERMAN, EntityType.SILVERFISH};
			return types[index % types.length];
		}
		if (session.structureId.equals(NETHER_FORTRESS)) {
			EntityType<?>[] types = {EntityType.WITHER_SKELETON, EntityType.BLAZE,
					EntityType.MAGMA_CUBE, EntityType.ZOMBIFIED_PIGLIN};
			return types[index % types.length];
		}
		return null;
	}

	/**
	 * Tries 96 random columns, each in a random structure piece, or in the whole structure box
	 * when there are no pieces, scanning down from the piece top. A spot qualifies with a sturdy
	 * top face underneath and three blocks above free of collision and fluid. One spot is kept at
	 * random by reservoir sampling (the nth replaces the pick with chance 1/n). Covered spots win
	 * over sky-exposed ones, and the result is null when none qualify.
	 */
	private static BlockPos findStructureFloor(ServerLevel level, Session session) {
		BlockPos covered = null;
		BlockPos exposed = null;
		int coveredCount = 0;
		int exposedCount = 0;
		for (int attempt = 0; attempt < SPAWN_FLOOR_PROBES; attempt++) {
			BoundingBox box = session.structurePieces.isEmpty()
					? new BoundingBox((int) session.structureBounds.minX,
							(int) session.structureBounds.minY,
							(int) session.structureBounds.minZ,
							(int) session.structureBounds.maxX - 1,
							(int) session.structureBounds.maxY,
							(int) session.structureBounds.maxZ - 1)
					: session.structurePieces.get(level.random.nextInt(session.structurePieces.size()));
			int x = level.random.nextInt(box.minX(), box.maxX() + 1);
			int z = level.random.nextInt(box.minZ(), box.maxZ() + 1);
			for (int y = box.maxY(); y > box.minY(); y--) {
				BlockPos floor = new BlockPos(x, y - 1, z);
				BlockPos feet = floor.above();
				if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)
						|| !level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
						|| !level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()
						|| !level.getBlockState(feet.above(2)).getCollisionShape(level, feet.above(2)).isEmpty()
						|| !level.getFluidState(feet).isEmpty()
						|| !level.getFluidState(feet.above()).isEmpty()
						|| !level.getFluidState(feet.above(2)).isEmpty()) {
					continue;
				}
				if (level.canSeeSky(feet)) {
					exposedCount++;
					if (level.random.nextInt(exposedCount) == 0) {
						exposed = feet;
					}
				} else {
					coveredCount++;
					if (level.random.nextInt(coveredCount) == 0) {
						covered = feet;
					}
				}
			}
		}
		return covered != null ? covered : exposed;
	}

	/**
	 * Where a player goes back to. load returns null when the dimension id does not parse, and
	 * onPlayerLoggedIn then does nothing; missing coordinates read as 0.
	 */
	private record ReturnPoint(ResourceKey<Level> dimension, double x, double y, double z, float yRot, float xRot) {
		private CompoundTag save() {
			CompoundTag tag = new CompoundTag();
			tag.putString("Dimension", dimension.location().toString());
			tag.putDouble("X", x);
			tag.putDouble("Y", y);
			tag.putDouble("Z", z);
			tag.putFloat("YRot", yRot);
			tag.putFloat("XRot", xRot);
			return tag;
		}

		private static ReturnPoint load(CompoundTag tag) {
			ResourceLocation id = ResourceLocation.tryParse(tag.getString("Dimension"));
			if (id == null) {
				return null;
			}
			return new ReturnPoint(ResourceKey.create(Registries.DIMENSION, id),
					tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"),
					tag.getFloat("YRot"), tag.getFloat("XRot"));
		}
	}
}
