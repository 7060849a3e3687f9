/*
 * Tests three items on players of the hosted server. Each test logs in its own player and puts the
 * item in the main hand through holding. Items are used either through Item.use directly, which
 * returns the InteractionResult, or through the "use" command, whose output is checked. "tick N"
 * advances the server, and its output is searched for chat translation keys.
 */
package com.brirono.dealt_force_skills.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.character.rover.RoverStateManager;
import com.brirono.dealt_force_skills.entity.RespawnBeaconMarkerEntity;
import com.brirono.dealt_force_skills.registry.ModItems;

import host.Hosted;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

class ItemsTest {
    /**
     * The Supplier builds the stack only after the player has logged in, just before it goes into
     * the main hand.
     */
    private static ServerPlayer holding(String name, java.util.function.Supplier<ItemStack> stack) {
        Hosted.host().login(name);
        ServerPlayer p = Hosted.host().player(name);
        p.setItemSlot(EquipmentSlot.MAINHAND, stack.get());
        return p;
    }

    /**
     * Calls the held item's use directly, without the command, and returns only the
     * InteractionResult.
     */
    private static InteractionResult use(ServerPlayer p) {
        return p.getMainHandItem().getItem().use(p.level(), p, InteractionHand.MAIN_HAND).getResult();
    }

    @Test
    void respawnBeaconBindsAMarkerAndTheRespawnComesBackThere() {
        // Two beacons in one stack, so two uses are possible and the hand ends empty.
        ServerPlayer p = holding("ItemBeacon", () -> new ItemStack(ModItems.RESPAWN_BEACON.get(), 2));
        p.moveTo(30000.5, 64, 0.5, 0F, 0F);
        Hosted.run("as ItemBeacon", "use");
        p.moveTo(30010.5, 64, 0.5, 0F, 0F);
        // The second use, 10 blocks further along x, still acts as ItemBeacon; "as Dev" then hands
        // commands back.
        String used = Hosted.run("use", "as Dev");
        assertTrue(used.contains("used dealt_force_skills:respawn_beacon: CONSUME")
                && used.contains("[chat ItemBeacon] message.dealt_force_skills.respawn_beacon.bound"), used);
        assertTrue(p.getMainHandItem().isEmpty());
        // The box spans x 29990 to 30030, covering both use spots; finding only one marker, at
        // 30010.5, shows the second use replaced the first.
        var markers = p.level().getEntitiesOfClass(RespawnBeaconMarkerEntity.class, new AABB(29990, 50, -20, 30030, 80, 20));
        assertEquals(1, markers.size(), "a second use replaces the marker");
        assertEquals(30010.5, markers.get(0).getX(), 1e-6);
        // The player dies 90 blocks away from the marker, so a respawn at 30010.5 can only come
        // from the beacon.
        p.moveTo(30100.5, 64, 0.5, 0F, 0F);
        p.hurt(p.damageSources().genericKill(), Float.MAX_VALUE);
        String out = Hosted.run("tick 1");
        assertTrue(out.contains("ItemBeacon died and respawned"), out);
        // Fetches the player again after the respawn, because the old reference p may no longer be
        // the live player.
        ServerPlayer fresh = Hosted.host().player("ItemBeacon");
        assertEquals(30010.5, fresh.getX(), 1e-6, out);
        assertTrue(out.contains("message.dealt_force_skills.respawn_beacon.used"), out);
    }

    @Test
    void portableAdsDeviceClearsEffectsForItsWindowThenCoolsDown() {
        ServerPlayer p = holding("ItemAds", () -> new ItemStack(ModItems.PORTABLE_ADS_DEVICE.get()));
        p.addEffect(new MobEffectInstance(MobEffects.WITHER, 600));
        // The first use is consumed, clears the Wither already present, and starts the active
        // window.
        assertEquals(InteractionResult.CONSUME, use(p));
        assertFalse(p.hasEffect(MobEffects.WITHER));
        assertTrue(PortableAdsDeviceItem.isActive(p));
        // A Wither added during the window is also gone 20 ticks later, and the tick output
        // reports the remaining time.
        p.addEffect(new MobEffectInstance(MobEffects.WITHER, 600));
        String out = Hosted.run("tick 20");
        assertFalse(p.hasEffect(MobEffects.WITHER), "stripped every tick while active");
        assertTrue(out.contains("message.dealt_force_skills.portable_ads_device.remaining"), out);
        // A second use fails during the window, and the next tick prints the cooldown message.
        assertEquals(InteractionResult.FAIL, use(p));
        assertTrue(Hosted.run("tick 1").contains("message.dealt_force_skills.portable_ads_device.cooldown"));
        // After 300 more ticks the device is no longer active.
        Hosted.run("tick 300");
        assertFalse(PortableAdsDeviceItem.isActive(p));
    }

    @Test
    void hookAuthorBlessingRefreshesSkillsAndRefusesWhenNotHeld() {
        ServerPlayer p = holding("ItemHook", () -> new ItemStack(ModItems.HOOK_AUTHOR_BLESSING.get()));
        assertEquals(InteractionResult.CONSUME, use(p));
        // Picks the Rover and empties its Smoke charges, so the refresh below can be seen as a
        // change from 0 to 2.
        assertTrue(CharacterSelectionManager.selectCharacter(p, "dealt_force_skills:support/rover"));
        RoverStateManager.initialize(p);
        RoverStateManager.data(p).putInt("Smoke", 0);
        // Right tap: the Rover's charges are full again.
        HookAuthorBlessingItem.input(p, HookAuthorBlessingItem.BUTTON_RIGHT, HookAuthorBlessingItem.PHASE_HOLD, false, 1);
        HookAuthorBlessingItem.input(p, HookAuthorBlessingItem.BUTTON_RIGHT, HookAuthorBlessingItem.PHASE_RELEASE, false, 2);
        assertEquals(2, RoverStateManager.data(p).getInt("Smoke"));
        assertTrue(Hosted.run("tick 1").contains("message.dealt_force_skills.hook_author_blessing.skills_refreshed"));
        // Not in the main hand: refused.
        RoverStateManager.data(p).putInt("Smoke", 0);
        // With the main hand empty, the same release leaves Smoke at 0.
        p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        HookAuthorBlessingItem.input(p, HookAuthorBlessingItem.BUTTON_RIGHT, HookAuthorBlessingItem.PHASE_RELEASE, false, 2);
        assertEquals(0, RoverStateManager.data(p).getInt("Smoke"));
    }
}
