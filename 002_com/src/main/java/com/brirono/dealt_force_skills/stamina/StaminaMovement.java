/*
 * Charges stamina for sprinting and swimming and runs a short scripted vault onto ledges too high
 * for a normal jump. tick first advances any running vault, then detects real movement from the
 * previous position kept in the stamina compound, updates an exhaustion latch, and pays per-tick
 * upkeep that keeps speed modifiers alive through a grace window. tryVault validates the ledge and
 * pays the cost, then stores start and target so that tickVault teleports the player along a
 * rise-then-slide path over the next ticks. reset clears this transient state and strips both
 * speed modifiers.
 */
package com.brirono.dealt_force_skills.stamina;

import com.brirono.dealt_force_skills.character.stinger.StingerStateManager;
import com.brirono.dealt_force_skills.entity.UluruLoiteringMissileEntity;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.team.RoundStartFreezeManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;

/**
 * Movement economy: continuous sprint/swim upkeep and a ledge vault.
 */
public final class StaminaMovement {
    private static final ResourceLocation SPRINT_ID = ResourceLocation.fromNamespaceAndPath(
            "dealt_force_skills", "stamina_sprint");
    private static final ResourceLocation SWIM_ID = ResourceLocation.fromNamespaceAndPath(
            "dealt_force_skills", "stamina_swim");

    private StaminaMovement() {
    }

    /**
     * Removing the stored position makes the next tick count no movement, so a teleport or respawn
     * jump is not charged. Passing 0 to modifier removes the attribute modifiers.
     */
    public static void reset(Player player) {
        CompoundTag data = StaminaManager.data(player);
        data.putInt("VaultTicks", 0);
        data.remove("SprintBoostTicks");
        data.remove("SwimBoostTicks");
        data.remove("LastX");
        data.remove("LastY");
        data.remove("LastZ");
        player.setForcedPose(null);
        modifier(player.getAttribute(Attributes.MOVEMENT_SPEED), SPRINT_ID, 0.0);
        modifier(player.getAttribute(NeoForgeMod.SWIM_SPEED), SWIM_ID, 0.0);
    }

    /**
     * Shared gate for boosts and vault start; a vault in progress also aborts as soon as this
     * turns false.
     */
    public static boolean canMove(ServerPlayer player) {
        return player != null && player.isAlive() && !player.isSpectator()
                && !player.isPassenger() && !player.getAbilities().flying
                && !player.isFallFlying() && !player.isSleeping()
                && !player.hasEffect(ModEffects.STUN) && !player.hasEffect(ModEffects.WEBBED)
                && !StingerStateManager.isDowned(player)
                && !RoundStartFreezeManager.isFrozen(player)
                && !UluruLoiteringMissileEntity.isPlayerControlling(player);
    }

    public static void tick(ServerPlayer player) {
        CompoundTag data = StaminaManager.data(player);
        tickVault(player, data);

        // Only count as moving when the position changed since the last tick.
        double dx = player.getX() - data.getDouble("LastX");
        double dz = player.getZ() - data.getDouble("LastZ");
        double dy = player.getY() - data.getDouble("LastY");
        // Vertical displacement counts only while swimming, so jumping or falling on land never
        // charges sprint upkeep. The squared threshold 1e-6 means about 0.001 blocks of motion.
        boolean moved = data.contains("LastX")
                && dx * dx + dz * dz + (player.isSwimming() ? dy * dy : 0.0) > 1.0E-6;
        data.putDouble("LastY", player.getY());
        data.putDouble("LastX", player.getX());
        data.putDouble("LastZ", player.getZ());
        double value = StaminaManager.currentValue(player);
        boolean spent = data.getBoolean("BoostExhausted");
        // The exhaustion latch sets at a value of 1 or less and clears only at 2 or more, or when
        // the player is free. In between, the previous state holds: at 1.5 a player who ran dry
        // stays unboosted while one still boosting continues.
        if (StaminaManager.isFree(player) || value >= 2.0) {
            spent = false;
        } else if (value <= 1.0) {
            spent = true;
        }
        data.putBoolean("BoostExhausted", spent);

        // A running vault blocks both boosts. Water chooses swim and land chooses sprint, and the
        // ineligible counter is zeroed on the same tick.
        boolean eligible = canMove(player) && data.getInt("VaultTicks") == 0;
        boolean swimming = boost(player, data, "SwimBoostTicks",
                eligible && player.isInWater(), moved && player.isSwimming() && !spent,
                StaminaRules.SWIM_COST_PER_TICK);
        boolean sprinting = boost(player, data, "SprintBoostTicks",
                eligible && !player.isInWater(), moved && player.isSprinting() && !spent,
                StaminaRules.SPRINT_COST_PER_TICK);
        double speedUpgrade = StaminaManager.actionMultiplier(player);

        // The modifiers multiply the total. Sprint adds 0.5 × multiplier, so diving level 2 gives
        // 0.65, or speed × 1.65; swim adds 1.0 × 1.3 = 1.3 at that level.
        modifier(player.getAttribute(Attributes.MOVEMENT_SPEED), SPRINT_ID,
                sprinting ? 0.5 * speedUpgrade : 0.0);
        modifier(player.getAttribute(NeoForgeMod.SWIM_SPEED), SWIM_ID,
                swimming ? 1.0 * speedUpgrade : 0.0);
    }

    private static boolean boost(ServerPlayer player, CompoundTag data, String key,
                                 boolean eligible, boolean input, double cost) {
        // The counter drops by one each eligible tick and resets to zero the moment eligibility
        // ends. Payment is attempted only while input is true. A paid tick sets 10, so the boost
        // lasts nine unpaid ticks after the last payment, and a failed payment just lets it decay.
        int ticks = eligible ? Math.max(0, data.getInt(key) - 1) : 0;
        if (eligible && input && StaminaManager.consume(player, cost)
                == StaminaManager.ConsumeResult.SUCCESS) {
            // Paying the upkeep keeps the boost active for a short grace window.
            ticks = StaminaRules.BOOST_GRACE_TICKS;
        }
        data.putInt(key, ticks);
        return ticks > 0;
    }

    private static void modifier(AttributeInstance attribute, ResourceLocation id, double amount) {
        if (attribute == null) return;
        AttributeModifier current = attribute.getModifier(id);
        // An unchanged amount within 1e-9 returns early, avoiding a remove and add every tick; an
        // amount of 0 only removes the modifier.
        if (current != null && Math.abs(current.amount() - amount) < 1.0E-9) return;
        attribute.removeModifier(id);
        if (amount > 0.0) {
            attribute.addTransientModifier(new AttributeModifier(
                    id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /**
     * Starts a vault onto the ledge ahead when cooldown, stamina and free space allow it.
     */
    public static void tryVault(ServerPlayer player) {
        if (!canMove(player)) return;
        CompoundTag data = StaminaManager.data(player);
        long gameTime = player.level().getGameTime();
        // The 4-tick cooldown is stamped before the remaining checks, so a rejected attempt also
        // waits 4 ticks before the next try.
        if (data.getInt("VaultTicks") > 0 || gameTime < data.getLong("NextVault")) return;
        data.putLong("NextVault", gameTime + 4L);

        // Affordability is checked before the costly space scan; the actual payment waits until
        // the path is confirmed.
        if (StaminaManager.canConsume(player, StaminaRules.VAULT_COST)
                != StaminaManager.ConsumeResult.SUCCESS) return;
        Vec3 look = player.getLookAngle();
        Vec3 direction = new Vec3(look.x, 0.0, look.z).normalize();
        // A look nearly straight up or down leaves no usable horizontal direction, so no vault
        // starts.
        if (direction.lengthSqr() < 0.5) return;
        Vec3 target = findTop(player, direction);
        if (target == null) return;
        // Ledges a normal jump can reach are left to the jump.
        if (canJumpOnto(player, target)) return;
        // The path is checked in two legs, straight up and then across, matching how tickVault
        // moves the player.
        Vec3 column = new Vec3(player.getX(), target.y, player.getZ());
        if (!clearPath(player, player.position(), column)
                || !clearPath(player, column, target)) return;
        if (StaminaManager.consume(player, StaminaRules.VAULT_COST)
                != StaminaManager.ConsumeResult.SUCCESS) return;
        // Duration is 5 divided by the multiplier, rounded up, with a minimum of 2. A multiplier
        // of 1 gives 5 ticks, 1.3 gives ceil(3.85) = 4, and 2.5 gives 2.
        int duration = Math.max(2, (int) Math.ceil(5 / StaminaManager.actionMultiplier(player)));
        data.putInt("VaultTicks", duration);
        data.putInt("VaultTotal", duration);
        data.putDouble("VaultStartX", player.getX());
        data.putDouble("VaultStartY", player.getY());
        data.putDouble("VaultStartZ", player.getZ());
        data.putDouble("VaultX", target.x);
        data.putDouble("VaultY", target.y);
        data.putDouble("VaultZ", target.z);
        player.swing(InteractionHand.MAIN_HAND, true);
    }

    /**
     * Returns true only when the target's height is within the estimated peak of a jump starting
     * now and the up-then-across path is open. In that case tryVault leaves the climb to the jump
     * and charges nothing.
     */
    private static boolean canJumpOnto(ServerPlayer player, Vec3 target) {
        // No jump shortcut in fluids.
        if (player.isInWater() || player.isInLava()) return false;
        // A grounded player would get a fresh jump impulse; otherwise use the current upward motion.
        boolean leavingGround = player.onGround() || !player.level().noCollision(player,
                standingBox(player, player.position().add(0.0, -0.05, 0.0)));
        double currentRise = Math.max(0.0, player.getDeltaMovement().y);
        if (leavingGround) {
            // The block at the feet sets the jump factor. When it is neutral at 1.0, the block
            // just below the feet is used instead, and the factor scales jump strength before jump
            // boost is added.
            float jumpFactor = player.level().getBlockState(player.blockPosition()).getBlock().getJumpFactor();
            if (jumpFactor == 1.0F) {
                jumpFactor = player.level().getBlockState(BlockPos.containing(
                        player.getX(), player.getY() - 0.500001, player.getZ())).getBlock().getJumpFactor();
            }
            currentRise = player.getAttributeValue(Attributes.JUMP_STRENGTH) * jumpFactor
                    + player.getJumpBoostPower();
        }
        double maximumRise = StaminaRules.jumpRise(
                currentRise, player.getAttributeValue(Attributes.GRAVITY));
        if (target.y - player.getY() > maximumRise + 0.001) return false;
        // A normal jump counts only when the path straight up and then over to the target is open.
        Vec3 column = new Vec3(player.getX(), target.y, player.getZ());
        return clearPath(player, player.position(), column) && clearPath(player, column, target);
    }

    private static Vec3 findTop(ServerPlayer player, Vec3 direction) {
        // Samples points 0.4 to 1.4 blocks ahead in 0.1 steps; the 1.41 bound keeps the last step
        // despite floating-point accumulation. Nearer points win first, then lower block rows, up
        // to 2.5 above the feet.
        for (double distance = 0.4; distance <= 1.41; distance += 0.1) {
            Vec3 horizontal = player.position().add(direction.scale(distance));
            for (int y = (int) Math.floor(player.getY()); y <= Math.floor(player.getY() + 2.5); y++) {
                BlockPos pos = BlockPos.containing(horizontal.x, y, horizontal.z);
                if (!player.level().hasChunkAt(pos)) continue;
                for (AABB box : player.level().getBlockState(pos)
                        .getCollisionShape(player.level(), pos).toAabbs()) {
                    AABB world = box.move(pos);
                    // Only collision boxes whose horizontal extent contains the sample point
                    // count, so a box elsewhere in the same block cannot be chosen.
                    if (horizontal.x < world.minX || horizontal.x > world.maxX
                            || horizontal.z < world.minZ || horizontal.z > world.maxZ) continue;
                    // Skip tiny steps and anything higher than the vault can reach.
                    double delta = world.maxY - player.getY();
                    if (delta <= 0.05 || delta > 2.5000001) continue;
                    // The 0.001 lift keeps the standing box off the surface, so the ledge itself
                    // does not register as a collision.
                    Vec3 top = new Vec3(horizontal.x, world.maxY + 0.001, horizontal.z);
                    if (player.level().getWorldBorder().isWithinBounds(standingBox(player, top))
                            && player.level().noCollision(player, standingBox(player, top))) {
                        return top;
                    }
                }
            }
        }
        return null;
    }

    private static AABB standingBox(ServerPlayer player, Vec3 at) {
        // Standing-pose box at a feet position, shrunk by 1e-5 so faces that merely touch blocks
        // do not count as collisions.
        double radius = player.getDimensions(Pose.STANDING).width() / 2.0;
        return new AABB(at.x - radius, at.y, at.z - radius,
                at.x + radius, at.y + player.getDimensions(Pose.STANDING).height(),
                at.z + radius).deflate(1.0E-5);
    }

    private static boolean clearPath(ServerPlayer player, Vec3 from, Vec3 to) {
        // Samples at most every 0.1 blocks, skipping the start and including the end; a distance
        // of 1.25 gives 13 samples. An unloaded chunk or a point outside the border counts as
        // blocked.
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) / 0.1));
        for (int i = 1; i <= steps; i++) {
            Vec3 at = from.lerp(to, i / (double) steps);
            if (!player.level().hasChunkAt(BlockPos.containing(at))
                    || !player.level().getWorldBorder().isWithinBounds(standingBox(player, at))
                    || !player.level().noCollision(player, standingBox(player, at))) return false;
        }
        return true;
    }

    private static void tickVault(ServerPlayer player, CompoundTag data) {
        int ticks = data.getInt("VaultTicks");
        if (ticks <= 0) return;
        Vec3 start = new Vec3(data.getDouble("VaultStartX"), data.getDouble("VaultStartY"),
                data.getDouble("VaultStartZ"));
        Vec3 target = new Vec3(data.getDouble("VaultX"), data.getDouble("VaultY"),
                data.getDouble("VaultZ"));
        // For a 5-tick vault, progress runs 0.2, 0.4, 0.6, 0.8 and 1.0. The first three ticks rise
        // and the last two slide, and the final teleport lands exactly on the target.
        double progress = (data.getInt("VaultTotal") - ticks + 1.0)
                / data.getInt("VaultTotal");
        // Two phases keep every server tick on valid free space instead of interpolating straight
        // through the ledge: first rise straight to the top plane, then move horizontally onto it.
        Vec3 column = new Vec3(start.x, target.y, start.z);
        Vec3 next = progress <= 0.6 ? start.lerp(column, progress / 0.6)
                : column.lerp(target, (progress - 0.6) / 0.4);
        // In the horizontal phase while still below the top plane, check the path via the corner.
        boolean overLedge = progress > 0.6 && player.getY() < target.y - 0.0001;
        boolean clear = overLedge
                ? clearPath(player, player.position(), column) && clearPath(player, column, next)
                : clearPath(player, player.position(), next);
        // Aborts when movement becomes disallowed, the player is pushed more than 4 blocks from
        // the start, or the next step is blocked. The counter is zeroed and the forced crouch is
        // released.
        if (!canMove(player) || player.position().distanceTo(start) > 4.0 || !clear) {
            data.putInt("VaultTicks", 0);
            player.setForcedPose(null);
            return;
        }
        // Crouching is forced for the whole motion. Velocity is zeroed and fall distance reset
        // each tick so the teleports build neither momentum nor fall damage.
        player.setForcedPose(Pose.CROUCHING);
        player.teleportTo(next.x, next.y, next.z);
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0.0F;
        data.putInt("VaultTicks", ticks - 1);
        // The last tick releases the pose after landing on the target.
        if (ticks == 1) player.setForcedPose(null);
    }
}
