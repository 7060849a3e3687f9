/*
 * Lets a player turn on a timed protection window and then starts a cooldown. The active window's
 * end tick is stored in the player's persistent data, and the cooldown's end tick is stored in the
 * item stack's custom data. isActive compares the stored end tick with the current game time. When
 * called each tick, displayActiveStatus clears effects while the window runs and shows the seconds
 * left once per 20 ticks. allowNextTaczHit grants hit allowances, and consumeTaczHitAllowance
 * spends them; both share a counter that only holds for one game tick and one damage-dealing
 * entity UUID.
 */
package com.brirono.dealt_force_skills.item;

import com.brirono.dealt_force_skills.config.DealtBossesConfig;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class PortableAdsDeviceItem extends QualityTooltipItem {
    /**
     * ACTIVE_UNTIL and the three allowance keys live on the player, while COOLDOWN_UNTIL lives on
     * the stack, so the cooldown travels with the device and the active window stays with the
     * player.
     */
    private static final String ACTIVE_UNTIL = "DealtForcePortableAdsUntil";
    private static final String COOLDOWN_UNTIL = "DealtForcePortableAdsCooldownUntil";
    private static final String TACZ_ALLOW_TICK = "DealtForcePortableAdsTaczAllowTick";
    private static final String TACZ_ALLOW_COUNT = "DealtForcePortableAdsTaczAllowCount";
    private static final String TACZ_ALLOW_ATTACKER = "DealtForcePortableAdsTaczAllowAttacker";

    public PortableAdsDeviceItem(Item.Properties properties) {
        // One item per stack means each device carries its own cooldown tag.
        super(properties.stacksTo(1), DfsItemQuality.RED, "tooltip.dealt_force_skills.portable_ads_device");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server changes state; the client just returns the sided result at the end.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            long now = serverPlayer.serverLevel().getGameTime();
            // copyTag returns a separate tag, so edits only take effect once it is written back
            // with stack.set. A missing key reads as 0, so a new device has no cooldown.
            CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            long cooldownUntil = tag.getLong(COOLDOWN_UNTIL);
            if (cooldownUntil > now) {
                serverPlayer.displayClientMessage(
                        Component.translatable(
                                "message.dealt_force_skills.portable_ads_device.cooldown",
                                remainingSeconds(cooldownUntil - now)),
                        true);
                return InteractionResultHolder.fail(stack);
            }

            // Absolute end ticks are stored. For example, with the defaults and now = 1000, the
            // window ends at 1300 and the cooldown at 2200.
            serverPlayer.getPersistentData().putLong(ACTIVE_UNTIL, now + activeTicks());
            serverPlayer.removeAllEffects();
            tag.putLong(COOLDOWN_UNTIL, now + cooldownTicks());
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            serverPlayer.displayClientMessage(
                    Component.translatable("message.dealt_force_skills.portable_ads_device.activated"),
                    true);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    public static boolean isActive(ServerPlayer player) {
        // The comparison is strict, so the window ends on the stored tick itself; a missing key
        // reads as 0, which means inactive.
        return player != null && player.getPersistentData().getLong(ACTIVE_UNTIL) > player.serverLevel().getGameTime();
    }

    public static void allowNextTaczHit(ServerPlayer player, Entity attacker) {
        if (player != null && attacker != null) {
            long now = player.serverLevel().getGameTime();
            CompoundTag data = player.getPersistentData();
            boolean sameAttacker = data.hasUUID(TACZ_ALLOW_ATTACKER)
                    && data.getUUID(TACZ_ALLOW_ATTACKER).equals(attacker.getUUID());
            // A new tick or a different source entity resets the count, so allowances never carry
            // over to a later tick or to another entity.
            if (data.getLong(TACZ_ALLOW_TICK) != now || !sameAttacker) {
                data.putLong(TACZ_ALLOW_TICK, now);
                data.putUUID(TACZ_ALLOW_ATTACKER, attacker.getUUID());
                data.putInt(TACZ_ALLOW_COUNT, 0);
            }
            // Each call adds two allowances, capped at 32; three calls in the same tick from the
            // same entity give 6.
            data.putInt(TACZ_ALLOW_COUNT, Math.min(32, data.getInt(TACZ_ALLOW_COUNT) + 2));
        }
    }

    public static boolean consumeTaczHitAllowance(ServerPlayer player, DamageSource source) {
        long now = player.serverLevel().getGameTime();
        CompoundTag data = player.getPersistentData();
        Entity attacker = source.getEntity();
        // When the hit comes from no entity, another tick or another entity, the leftover count is
        // dropped and the hit is not allowed.
        if (attacker == null || data.getLong(TACZ_ALLOW_TICK) != now
                || !data.hasUUID(TACZ_ALLOW_ATTACKER)
                || !data.getUUID(TACZ_ALLOW_ATTACKER).equals(attacker.getUUID())) {
            data.remove(TACZ_ALLOW_COUNT);
            return false;
        }

        int remaining = data.getInt(TACZ_ALLOW_COUNT);
        if (remaining <= 0) {
            return false;
        }
        // Each allowed hit spends one allowance, so two grants followed by four hits allow all
        // four hits.
        data.putInt(TACZ_ALLOW_COUNT, remaining - 1);
        return true;
    }

    public static void displayActiveStatus(ServerPlayer player) {
        long remaining = player.getPersistentData().getLong(ACTIVE_UNTIL) - player.serverLevel().getGameTime();
        if (remaining > 0) {
            player.removeAllEffects();
        }
        // Effects are cleared every tick, but the message is limited to once per 20 player ticks.
        if (remaining > 0 && player.tickCount % 20 == 0) {
            player.displayClientMessage(
                    Component.translatable(
                            "message.dealt_force_skills.portable_ads_device.remaining",
                            remainingSeconds(remaining)),
                    true);
        }
    }

    private static long remainingSeconds(long ticks) {
        // Rounds up to whole seconds with a floor of 1: 21 ticks gives (21+19)/20 = 2, 20 ticks
        // gives 1, and 1 tick gives 1.
        return Math.max(1L, (ticks + 19L) / 20L);
    }

    private static int activeTicks() {
        // Config values below 1 are raised to 1; the default is 300 ticks, and the cooldown
        // default below is 1200.
        return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.portable_ads.active_ticks", 300));
    }

    private static int cooldownTicks() {
        return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.portable_ads.cooldown_ticks", 1200));
    }
}
