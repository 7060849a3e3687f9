/*
 * Implements a held item whose effects run on the server from button signals passed to input:
 * short presses trigger instant actions, and long presses charge or lock on. Per-player state sits
 * in three static maps keyed by player UUID: an open press, a pending multi-hit blast, and whether
 * the item was in the main hand last tick. input and its hold and release handlers create or
 * resolve the press, while the per-tick hook advances charging, periodic healing, the lock
 * indicator and the blast. The maps are cleared on logout and on server stop.
 */
package com.brirono.dealt_force_skills.item;

import com.brirono.dealt_force_skills.advancement.DfsAchievements;
import com.brirono.dealt_force_skills.character.CharacterAvailability;
import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.effect.ModItemEffectHelper;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenCharacterSelection;
import com.brirono.dealt_force_skills.registry.ModItems;
import com.brirono.dealt_force_skills.registry.ModSounds;
import com.brirono.dealt_force_skills.shop.DealtCurrencyProvider;
import com.brirono.dealt_force_skills.shop.DealtCurrencyRegistry;
import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;
import com.brirono.dealt_force_skills.skill.SkillDamageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class HookAuthorBlessingItem extends QualityTooltipItem {
	public static final int BUTTON_LEFT = 0;
	public static final int BUTTON_RIGHT = 1;
	public static final int PHASE_HOLD = 0;
	public static final int PHASE_RELEASE = 1;
	/**
	 * Ticks a press must last before its release counts as long rather than short; also the delay
	 * before charging starts.
	 */
	private static final int LONG_PRESS_TICKS = 10;
	/**
	 * A press is dropped in tick once no hold signal has arrived for more than this many ticks.
	 */
	private static final int MAX_SIGNAL_GAP_TICKS = 20;
	private static final int MAX_RANGE = 1024;
	private static final double MAX_CHARGE_SPEED = 24.0D;
	private static final double MAX_CHARGE_PITCH = 20.0D;
	private static final double CHARGE_STEP_BASE_TICKS = 20.4325D;
	/**
	 * Persistent-data key on an executed mob holding how many extra copies of each drop onDrops
	 * adds.
	 */
	private static final String EXTRA_DROPS = "HookAuthorBlessingExtraDrops";
	private static final Map<UUID, HoldState> HOLDS = new HashMap<>();
	private static final Map<UUID, BlastState> BLASTS = new HashMap<>();
	/**
	 * Lets tick detect changes of main-hand state so it can play equip and unequip sounds once per
	 * change.
	 */
	private static final Map<UUID, Boolean> HELD_LAST_TICK = new HashMap<>();

	public HookAuthorBlessingItem(Properties properties) {
		super(properties.stacksTo(1), DfsItemQuality.COLORFUL,
				"tooltip.dealt_force_skills.hook_author_blessing");
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		// Only marks the use as consumed; every action of this item is driven through input rather
		// than through this method.
		return InteractionResultHolder.consume(player.getItemInHand(hand));
	}

	/**
	 * Any invalid call, such as the wrong item in the main hand or a button outside 0..1, discards
	 * both the press and any pending blast. A phase other than hold or release is ignored.
	 */
	public static void input(ServerPlayer player, int button, int phase, boolean sneaking, int heldTicks) {
		if (!player.isAlive() || player.isSpectator()
				|| !player.getMainHandItem().is(ModItems.HOOK_AUTHOR_BLESSING.get())
				|| button < BUTTON_LEFT || button > BUTTON_RIGHT) {
			cancel(player);
			return;
		}
		// Clamps the tick count to 0..72000, so negative values become 0.
		int safeHeld = Math.max(0, Math.min(72000, heldTicks));
		if (phase == PHASE_HOLD) {
			onHold(player, button, sneaking, safeHeld);
		} else if (phase == PHASE_RELEASE) {
			onRelease(player, button, sneaking, safeHeld);
		}
	}

	private static void onHold(ServerPlayer player, int button, boolean sneaking, int heldTicks) {
		long now = player.level().getGameTime();
		HoldState state = HOLDS.get(player.getUUID());
		// Starts a new press when there is none, when the button or sneak state changed, or when
		// heldTicks went down, which indicates a fresh press. Both charge timers are first due
		// LONG_PRESS_TICKS after the start.
		if (state == null || state.button != button || state.sneaking != sneaking || heldTicks < state.heldTicks) {
			state = new HoldState(button, sneaking, now, now, 0, now + LONG_PRESS_TICKS, now + LONG_PRESS_TICKS);
			HOLDS.put(player.getUUID(), state);
		} else {
			state.lastSignalTick = now;
			state.heldTicks = heldTicks;
		}
		// Fires only on the signal where heldTicks equals exactly 10, and not for a plain left
		// press, which has its own charge sound in tick.
		if (heldTicks == LONG_PRESS_TICKS && (button != BUTTON_LEFT || sneaking)) {
			play(player, ModSounds.HOOK_AUTHOR_USE.get(), 0.85F, 1.0F);
		}
		// Until a target is locked, each hold signal past the threshold repeats the 128-block ray
		// search and reports lock_missing on a miss. Once locked, the target stays fixed for this
		// press.
		if (button == BUTTON_RIGHT && sneaking && heldTicks >= LONG_PRESS_TICKS && state.lockedTarget == null) {
			LivingEntity target = findTarget(player, 128.0D);
			if (target != null) {
				state.lockedTarget = target.getUUID();
				play(player, ModSounds.HOOK_AUTHOR_LOCK.get(), 1.0F, 1.0F);
				feedback(player, "lock_target", target.getDisplayName());
			} else {
				feedback(player, "lock_missing");
			}
		}
	}

	private static void onRelease(ServerPlayer player, int button, boolean sneaking, int heldTicks) {
		HoldState state = HOLDS.remove(player.getUUID());
		// Duration comes from the server clock when the press is known. The client count is used
		// only if tick already dropped the press, for example after a signal gap.
		long serverHeldTicks = state == null ? Math.max(0, heldTicks)
				: Math.max(0L, player.level().getGameTime() - state.startedTick);
		if (serverHeldTicks < LONG_PRESS_TICKS) {
			if (button == BUTTON_LEFT) {
				if (sneaking) {
					DfsAchievements.awardAll(player);
					feedback(player, "achievements");
				} else {
					reselect(player);
					feedback(player, "reselect");
				}
			} else if (sneaking) {
				copyTargetBlock(player);
			} else {
				refreshSkills(player);
				feedback(player, "skills_refreshed");
			}
			return;
		}
		if (button == BUTTON_LEFT) {
			if (!sneaking) {
				// Without a press record, the stage falls back to one per 20 held ticks, so 100
				// ticks gives stage 5.
				releaseSonic(player, state == null ? serverHeldTicks / 20L : state.chargeStage);
			}
		} else if (sneaking) {
			// A long sneaking left press has no release action here; its effect is the healing
			// done in tick while held.
			executeLocked(player, state == null ? null : state.lockedTarget);
		} else {
			grantCurrencies(player);
			play(player, ModSounds.HOOK_AUTHOR_USE.get(), 1.0F, 0.8F);
			feedback(player, "currencies_granted");
		}
	}

	public static void tick(ServerPlayer player) {
		boolean held = player.getMainHandItem().is(ModItems.HOOK_AUTHOR_BLESSING.get());
		// Defaults to false, so the first tick with the item already held plays the equip sound.
		boolean wasHeld = HELD_LAST_TICK.getOrDefault(player.getUUID(), false);
		if (held != wasHeld) {
			play(player, held ? ModSounds.HOOK_AUTHOR_EQUIP.get() : ModSounds.HOOK_AUTHOR_UNEQUIP.get(), 0.9F, 1.0F);
			HELD_LAST_TICK.put(player.getUUID(), held);
		}
		HoldState state = HOLDS.get(player.getUUID());
		if (state != null) {
			long now = player.level().getGameTime();
			if (!held || now - state.lastSignalTick > MAX_SIGNAL_GAP_TICKS) {
				HOLDS.remove(player.getUUID());
			} else if (state.button == BUTTON_LEFT && !state.sneaking) {
				long elapsed = Math.max(0L, now - state.startedTick);
				if (elapsed >= LONG_PRESS_TICKS) {
					// Loops so that several stages can be gained in one tick once delays shrink,
					// and recomputes the delay from the new stage. Example: at elapsed 10 the
					// stage becomes 1, speed is 1.1, and the next upgrade comes ceil(20/1.1)=19
					// ticks later.
					while (now >= state.nextChargeUpgradeTick) {
						state.chargeStage++;
						state.nextChargeUpgradeTick += chargeUpgradeDelay(chargeSpeed(state.chargeStage));
					}
					if (now >= state.nextChargeSoundTick) {
						double speed = chargeSpeed(state.chargeStage);
						// At stage 1, speed 1.1 normalises to 0.1/23, so the rate is about 1.083.
						// The next step sound comes ceil(20.4325/1.1)=19 ticks later.
						float playbackRate = chargePlaybackRate(speed);
						play(player, ModSounds.HOOK_AUTHOR_CHARGE_STEP.get(), 1.0F, playbackRate);
						state.nextChargeSoundTick = now + chargeStepDelay(speed);
					}
					renderChargeParticles((ServerLevel) player.level(), player, elapsed);
					if (elapsed % 5L == 0L) {
						feedback(player, "sonic_charge", Math.round(sonicDamage(state.chargeStage)),
								String.format(Locale.ROOT, "%.1f", sonicRange(state.chargeStage)));
					}
				}
			} else if (state.button == BUTTON_LEFT && state.sneaking) {
				long elapsed = Math.max(0L, now - state.startedTick);
				// Heals on elapsed 20, 40 and so on up to 180. From elapsed 181 the player is
				// killed and the press is removed, so no further ticks act on it.
				if (elapsed >= 20L && elapsed % 20L == 0L) {
					player.heal(player.getMaxHealth() * 0.5F);
					player.setAbsorptionAmount(player.getMaxHealth());
					feedback(player, "restored");
				}
				if (elapsed > 180L) {
					feedback(player, "healing_overload");
					play(player, ModSounds.HOOK_AUTHOR_HISS.get(), 1.0F, 1.0F);
					player.hurt(player.damageSources().genericKill(), Float.MAX_VALUE);
					HOLDS.remove(player.getUUID());
				}
			} else if (state.button == BUTTON_RIGHT && state.sneaking) {
				showLockIndicator(player, state);
			}
		}
		// Runs whether or not a button is held, so a released blast keeps applying one hit per
		// tick.
		tickBlast(player);
	}

	private static void releaseSonic(ServerPlayer player, long heldTicks) {
		float damage = sonicDamage(heldTicks);
		double range = sonicRange(heldTicks);
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		ServerLevel level = (ServerLevel) player.level();
		renderSonicBeam(level, eye, look, range);
		List<UUID> targets = new ArrayList<>();
		// Candidates come from a box around the player grown by range. They are then limited to a
		// sphere measured from the eye to each target's box centre, and to a cone where the dot
		// product is at least 0.5, within 60 degrees of the look direction.
		for (LivingEntity target : player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(range),
				entity -> entity != player && entity.isAlive())) {
			Vec3 delta = target.getBoundingBox().getCenter().subtract(eye);
			if (delta.lengthSqr() <= range * range && delta.normalize().dot(look) >= 0.50D) {
				targets.add(target.getUUID());
			}
		}
		if (!targets.isEmpty()) {
			// Replaces any blast still running for this player. Each target takes the same damage
			// once per damage type returned by allTypes.
			BLASTS.put(player.getUUID(), new BlastState(targets, SkillDamageHelper.allTypes((ServerLevel) player.level()), damage));
		}
		Vec3 origin = player.getEyePosition();
		level.sendParticles(ParticleTypes.SONIC_BOOM, origin.x, origin.y, origin.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
		for (UUID targetId : targets) {
			var entity = level.getEntity(targetId);
			if (entity instanceof LivingEntity target) {
				var center = target.getBoundingBox().getCenter();
				level.sendParticles(ParticleTypes.SONIC_BOOM, center.x, center.y, center.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
				level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x, center.y, center.z, 18, 0.35D, 0.45D, 0.35D, 0.08D);
			}
		}
		play(player, ModSounds.HOOK_AUTHOR_RELEASE.get(), 1.0F, 1.0F);
		play(player, ModSounds.SHEPHERD_SONIC_TRAP_EXPLODE.get(), 0.85F, 1.0F);
		play(player, ModSounds.SHEPHERD_SONIC_SHOCK_HIT.get(), 0.8F, 1.0F);
		feedback(player, "sonic_released", targets.size(), Math.round(damage),
				String.format(Locale.ROOT, "%.1f", range));
	}

	private static void tickBlast(ServerPlayer player) {
		BlastState blast = BLASTS.get(player.getUUID());
		if (blast == null || blast.damageIndex >= blast.types.size()) {
			return;
		}
		// Advances the index before any damage is applied, so each type is used on exactly one
		// tick.
		var type = blast.types.get(blast.damageIndex++);
		for (UUID targetId : blast.targets) {
			var entity = ((ServerLevel) player.level()).getEntity(targetId);
			if (entity instanceof LivingEntity target && target.isAlive()) {
				// Resets the hurt cooldown so that consecutive per-tick hits are not absorbed by
				// invulnerability frames.
				target.invulnerableTime = 0;
				SkillDamageHelper.hurtUnscaled(target, SkillDamageHelper.source((ServerLevel) player.level(),
						type, player, player), blast.damage);
			}
		}
		if (blast.damageIndex >= blast.types.size()) {
			BLASTS.remove(player.getUUID());
		}
	}

	private static void reselect(ServerPlayer player) {
		// A player without a selected character just gets the selection screen, after any
		// normal-player flag is cleared. Otherwise a reselection is granted first and the screen
		// is opened with the true argument.
		if (!CharacterSelectionManager.hasSelectedCharacter(player)) {
			if (CharacterSelectionManager.isNormalPlayer(player)) {
				CharacterSelectionManager.clearNormalPlayer(player);
			}
			CharacterAvailability.syncToClient(player);
			NetworkHandler.sendToPlayer(new S2C_OpenCharacterSelection(), player);
			return;
		}
		CharacterSelectionManager.grantCharacterReselection(player);
		CharacterAvailability.syncToClient(player);
		NetworkHandler.sendToPlayer(new S2C_OpenCharacterSelection(true), player);
	}

	private static void refreshSkills(ServerPlayer player) {
		ModItemEffectHelper.refreshSkillCooldowns(player);
		clearCooldowns(player.getPersistentData());
		for (var item : BuiltInRegistries.ITEM) {
			player.getCooldowns().removeCooldown(item);
		}
		for (DeferredHolder<SoundEvent, SoundEvent> sound : ModSounds.HOOK_AUTHOR_78) {
			// Stops every HOOK_AUTHOR_78 sound before playing one chosen at random, so the sounds
			// do not stack. The random pitch ranges from 0.9 to 1.1.
			player.connection.send(new ClientboundStopSoundPacket(sound.get().getLocation(), SoundSource.PLAYERS));
		}
		SoundEvent sound = ModSounds.HOOK_AUTHOR_78.get(player.getRandom().nextInt(ModSounds.HOOK_AUTHOR_78.size())).get();
		player.playNotifySound(sound, SoundSource.PLAYERS, 0.8F, 0.9F + player.getRandom().nextFloat() * 0.2F);
	}

	private static void clearCooldowns(CompoundTag tag) {
		// Iterates over a copy of the key set because matching keys are removed during the loop.
		for (String key : new ArrayList<>(tag.getAllKeys())) {
			Tag value = tag.get(key);
			String normalized = key.toLowerCase(Locale.ROOT);
			// Matching is case-insensitive and by substring. A matching compound is removed whole,
			// and only non-matching compounds are searched deeper; list tags are not entered.
			if (normalized.contains("cooldown") || normalized.contains("recharge")
					|| normalized.contains("ready_at") || normalized.contains("readyat")) {
				tag.remove(key);
			} else if (value instanceof CompoundTag child) {
				clearCooldowns(child);
			}
		}
	}

	private static void grantCurrencies(ServerPlayer player) {
		SpecialOperationsBaseManager.grantHavocCoins(player, 1919810L);
		for (DealtCurrencyProvider provider : DealtCurrencyRegistry.providers()) {
			// Skips the provider with id havoc_coin, since that currency was already granted
			// through the manager call above.
			if (!provider.id().equals("havoc_coin")) {
				provider.grant(player, 114514L);
			}
		}
	}

	private static void copyTargetBlock(ServerPlayer player) {
		// Reaches 64 blocks and ignores fluids, so water or lava in front of the player does not
		// count as a hit.
		HitResult hit = player.pick(64.0D, 1.0F, false);
		if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) {
			feedback(player, "copy_missing");
			return;
		}
		BlockPos pos = blockHit.getBlockPos();
		BlockState state = player.level().getBlockState(pos);
		if (state.isAir()) {
			feedback(player, "copy_missing");
			return;
		}
		ItemStack copy = new ItemStack(state.getBlock().asItem());
		// A block with no item form gives an empty stack, which is reported like a miss.
		if (copy.isEmpty()) {
			feedback(player, "copy_missing");
			return;
		}
		player.getInventory().placeItemBackInInventory(copy);
		feedback(player, "block_copied", copy.getHoverName());
	}

	private static LivingEntity findTarget(ServerPlayer player, double range) {
		Vec3 start = player.getEyePosition();
		Vec3 end = start.add(player.getLookAngle().scale(range));
		EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, start, end,
				player.getBoundingBox().expandTowards(player.getLookAngle().scale(range)).inflate(1.0D),
				entity -> entity instanceof LivingEntity && !(entity instanceof Player) && entity != player && entity.isAlive(),
				range * range);
		return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
	}

	private static void executeLocked(ServerPlayer player, UUID targetId) {
		if (targetId == null) {
			feedback(player, "lock_missing");
			return;
		}
		// The locked UUID is resolved again at release, because the target may have died or
		// unloaded since the lock.
		var entity = ((ServerLevel) player.level()).getEntity(targetId);
		if (!(entity instanceof LivingEntity target) || target instanceof Player || !target.isAlive()) {
			feedback(player, "lock_missing");
			return;
		}
		// Set before the damage, so the tag is already present when the drops event for this death
		// is handled.
		target.getPersistentData().putInt(EXTRA_DROPS, 19);
		player.awardStat(Stats.ENTITY_KILLED.get(target.getType()), 114513);
		target.invulnerableTime = 0;
		SkillDamageHelper.hurtUnscaled(target, SkillDamageHelper.source((ServerLevel) player.level(),
				SkillDamageHelper.TRUE_SKILL_DAMAGE, player, player), Float.MAX_VALUE);
		// Falls back to kill() if the maximum-damage hit left the target alive.
		if (target.isAlive()) {
			target.kill();
		}
		play(player, ModSounds.HOOK_AUTHOR_EXECUTE.get(), 1.0F, 1.0F);
		feedback(player, "executed", target.getDisplayName());
	}

	private static float sonicDamage(long heldTicks) {
		long stage = Math.max(0L, heldTicks);
		// Damage is 20 at stage 0 and rises 10% of that per stage, so stage 10 gives 40. The bound
		// keeps the float cast finite.
		return (float) Math.min(Float.MAX_VALUE, 20.0D * (1.0D + stage * 0.1D));
	}

	private static double sonicRange(long heldTicks) {
		long stage = Math.max(0L, heldTicks);
		// Range is 6 blocks plus one block per three stages, so stage 10 gives about 9.33, capped
		// at MAX_RANGE.
		return Math.min(MAX_RANGE, 6.0D + stage / 3.0D);
	}

	// Charge speed grows linearly with the stage, capped at MAX_CHARGE_SPEED.
	private static double chargeSpeed(long stage) {
		// At 0.1 per stage, the cap of 24 is reached at stage 230. From there both delay functions
		// return 1.
		return Math.min(MAX_CHARGE_SPEED, 1.0D + Math.max(0L, stage) * 0.1D);
	}

	private static float chargePlaybackRate(double speed) {
		// Maps speed 1..MAX_CHARGE_SPEED onto 0..1, and then onto a playback rate of
		// 1..MAX_CHARGE_PITCH.
		double normalized = (Math.max(1.0D, Math.min(MAX_CHARGE_SPEED, speed)) - 1.0D)
				/ (MAX_CHARGE_SPEED - 1.0D);
		return (float) (1.0D + normalized * (MAX_CHARGE_PITCH - 1.0D));
	}

	private static long chargeStepDelay(double speed) {
		// Higher speed shortens the gap, but never below one tick.
		return Math.max(1L, (long) Math.ceil(CHARGE_STEP_BASE_TICKS / speed));
	}

	private static long chargeUpgradeDelay(double speed) {
		return Math.max(1L, (long) Math.ceil(LONG_PRESS_TICKS * 2.0D / speed));
	}

	private static void renderChargeParticles(ServerLevel level, ServerPlayer player, long elapsed) {
		if (elapsed % 5L != 0L) {
			return;
		}
		Vec3 point = player.getEyePosition().add(player.getLookAngle().scale(1.0D)).add(0.0D, -0.3D, 0.0D);
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x, point.y, point.z, 3, 0.12D, 0.12D, 0.12D, 0.015D);
	}

	private static void renderSonicBeam(ServerLevel level, Vec3 origin, Vec3 look, double range) {
		// Draws one particle every 2 blocks from 1.25 blocks out. The drawn length is capped at
		// 128 even when the hit range is longer.
		for (double distance = 1.25D; distance <= Math.min(range, 128.0D); distance += 2.0D) {
			Vec3 point = origin.add(look.scale(distance));
			level.sendParticles(ParticleTypes.SONIC_BOOM, point.x, point.y, point.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
		}
	}

	private static void showLockIndicator(ServerPlayer player, HoldState state) {
		// Throttled by world game time rather than press time, so it runs on every fifth game
		// tick.
		if (state.lockedTarget == null || player.level().getGameTime() % 5L != 0L) {
			return;
		}
		var entity = ((ServerLevel) player.level()).getEntity(state.lockedTarget);
		if (entity instanceof LivingEntity target && target.isAlive()) {
			// The glow lasts 10 ticks and is refreshed every 5, so it stays lit while the lock
			// holds.
			target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 10, 0, false, false, true));
			var center = target.getBoundingBox().getCenter();
			((ServerLevel) player.level()).sendParticles(ParticleTypes.END_ROD, center.x, center.y, center.z, 8,
					0.35D, target.getBbHeight() * 0.5D, 0.35D, 0.01D);
			feedback(player, "lock_target", target.getDisplayName());
		} else {
			// Clears a lock whose target is gone, which lets onHold search again on the next
			// signal.
			state.lockedTarget = null;
			feedback(player, "lock_missing");
		}
	}

	private static void feedback(ServerPlayer player, String key, Object... args) {
		// The true argument shows the message on the action bar rather than in chat.
		player.displayClientMessage(Component.translatable(
				"message.dealt_force_skills.hook_author_blessing." + key, args), true);
	}

	private static void play(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
		// Sound plays at the player's block position and is heard by everyone nearby, including
		// the player.
		player.level().playSound(null, player.blockPosition(), sound, SoundSource.PLAYERS, volume, pitch);
	}

	private static void cancel(ServerPlayer player) {
		// HELD_LAST_TICK is left alone so that equip and unequip sounds stay correct.
		HOLDS.remove(player.getUUID());
		BLASTS.remove(player.getUUID());
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		super.appendHoverText(stack, context, tooltip, flag);
		tooltip.add(Component.translatable("tooltip.dealt_force_skills.hook_author_blessing.controls")
				.withStyle(ChatFormatting.GRAY));
	}

	@EventBusSubscriber(modid = "dealt_force_skills")
	public static final class Events {
		@SubscribeEvent
		public static void onTick(PlayerTickEvent.Post event) {
			if (event.getEntity() instanceof ServerPlayer player) {
				tick(player);
			}
		}

		@SubscribeEvent
		public static void onDrops(LivingDropsEvent event) {
			int copies = event.getEntity().getPersistentData().getInt(EXTRA_DROPS);
			if (copies <= 0) {
				return;
			}
			List<ItemEntity> extra = new ArrayList<>();
			for (ItemEntity drop : event.getDrops()) {
				// Copies are collected in a separate list and appended after the loop, so the drop
				// collection is not changed while it is being iterated. For example, 3 drops with
				// 19 copies each gives 57 extra, 60 in total.
				for (int i = 0; i < copies; i++) {
					extra.add(new ItemEntity(drop.level(), drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy()));
				}
			}
			event.getDrops().addAll(extra);
			// Removing the tag limits the multiplication to a single drops event for this entity.
			event.getEntity().getPersistentData().remove(EXTRA_DROPS);
		}

		@SubscribeEvent
		public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
			UUID id = event.getEntity().getUUID();
			HOLDS.remove(id);
			BLASTS.remove(id);
			HELD_LAST_TICK.remove(id);
		}

		@SubscribeEvent
		public static void onStop(ServerStoppingEvent event) {
			// The static maps outlive a world, so they are emptied so that no per-player state
			// remains after the server stops.
			HOLDS.clear();
			BLASTS.clear();
			HELD_LAST_TICK.clear();
		}
	}

	private static final class HoldState {
		private final int button;
		private final boolean sneaking;
		private final long startedTick;
		private long lastSignalTick;
		/**
		 * Last client-reported count. A lower value on a later signal is treated as a new press.
		 */
		private int heldTicks;
		/**
		 * Set at most once per press by onHold, and cleared by showLockIndicator when the target
		 * is no longer alive or loaded.
		 */
		private UUID lockedTarget;
		private long nextChargeSoundTick;
		/**
		 * Grows only in tick, and only for a plain left press past the threshold. Read on release
		 * to size the sonic blast.
		 */
		private long chargeStage;
		private long nextChargeUpgradeTick;

		private HoldState(int button, boolean sneaking, long startedTick, long lastSignalTick,
				int heldTicks, long nextChargeSoundTick, long nextChargeUpgradeTick) {
			this.button = button;
			this.sneaking = sneaking;
			this.startedTick = startedTick;
			this.lastSignalTick = lastSignalTick;
			this.heldTicks = heldTicks;
			this.nextChargeSoundTick = nextChargeSoundTick;
			this.nextChargeUpgradeTick = nextChargeUpgradeTick;
		}
	}

	private static final class BlastState {
		private final List<UUID> targets;
		private final List<ResourceKey<DamageType>> types;
		private final float damage;
		/**
		 * Index of the next damage type to apply. The blast ends once it reaches the size of
		 * types.
		 */
		private int damageIndex;

		private BlastState(List<UUID> targets, List<ResourceKey<DamageType>> types, float damage) {
			// Copies both lists so that the blast keeps its own target and damage-type lists.
			this.targets = List.copyOf(targets);
			this.types = List.copyOf(types);
			this.damage = damage;
		}
	}
}
