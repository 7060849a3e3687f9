/*
 * Checks stamina on a hosted server by moving players tick by tick and reading the value
 * StaminaManager stores and the attribute modifiers it applies. Sprinting and swimming spend
 * stamina and add speed modifiers. A short grace keeps the sprint modifier after sprinting stops,
 * and recovery starts after a delay and runs up to the maximum. The vault tests build stone walls
 * at x coordinates far apart and trigger C2S_StaminaVault, either through the client's jump key or
 * by calling the handler directly. The blocks are removed afterwards.
 */
package com.brirono.dealt_force_skills.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.network.C2S_StaminaVault;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForgeMod;

class StaminaTest {
    /**
     * The stamina modifiers are found on the players' attributes by these ids.
     */
    private static final ResourceLocation SPRINT = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "stamina_sprint");
    private static final ResourceLocation SWIM = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "stamina_swim");

    /**
     * Each test places its player at its own far x coordinate, so their blocks and movement do not
     * meet.
     */
    private static ServerPlayer player(String name, double x) {
        Hosted.host().login(name);
        ServerPlayer p = Hosted.host().player(name);
        p.setPos(x, 64, 0);
        return p;
    }

    /** Moves the player 0.2 blocks along x each tick for n ticks. */
    private static void move(ServerPlayer p, int n) {
        // Each step takes one tick, so n steps move the player 0.2 × n blocks over n ticks.
        for (int i = 0; i < n; i++) {
            p.setPos(p.getX() + 0.2, p.getY(), p.getZ());
            Hosted.run("tick 1");
        }
    }

    @Test
    void sprintAndSwimSpendStaminaThenItRecovers() throws Exception {
        ServerPlayer p = player("StamSprint", 5000);
        Hosted.run("tick 1");
        assertEquals(10.0, StaminaManager.data(p).getDouble("Value"), 1e-9);
        p.setSprinting(true);
        move(p, 100);
        // A hundred ticks of sprinting cost 0.5, which is 0.005 a tick.
        assertEquals(9.5, StaminaManager.currentValue(p), 0.01);
        assertEquals(0.5, p.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(SPRINT).amount(), 1e-9);
        p.setSprinting(false);
        move(p, 9);
        assertNotNull(p.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(SPRINT), "grace holds 9 ticks");
        move(p, 1);
        assertNull(p.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(SPRINT), "grace ends on the 10th");
        // Ten ticks have passed since sprinting stopped, still within the 20-tick delay.
        assertEquals(9.5, StaminaManager.currentValue(p), 0.01, "no recovery within 20 ticks of the last spend");
        Hosted.run("tick 10");
        // After these 10 ticks, 20 have passed since the last spend, and exactly one tick of
        // recovery, 0.075, has been added.
        assertEquals(9.5 + 0.075, StaminaManager.currentValue(p), 0.01, "then 0.075 a tick");
        Hosted.run("tick 20");
        // Twenty more ticks at 0.075 would add 1.5, more than the 0.425 that remains, so the value
        // stops at 10.0.
        assertEquals(10.0, StaminaManager.currentValue(p), 1e-9, "up to the maximum");

        // The host's world holds no water: the stand-in's in-water state is set as water would set it.
        var inWater = Entity.class.getDeclaredField("wasTouchingWater");
        inWater.setAccessible(true);
        inWater.setBoolean(p, true);
        p.setSwimming(true);
        double before = StaminaManager.currentValue(p);
        move(p, 10);
        // Ten ticks of swimming cost 0.1, which is 0.01 a tick.
        assertEquals(before - 0.1, StaminaManager.currentValue(p), 0.001);
        assertNotNull(p.getAttribute(NeoForgeMod.SWIM_SPEED).getModifier(SWIM));
        // Both water flags are cleared so the sprint check below is not also taken as swimming.
        inWater.setBoolean(p, false);
        p.setSwimming(false);

        // Exhausted at 1.0 or below: sprinting is free of cost and gives no boost.
        StaminaManager.data(p).putDouble("Value", 0.5);
        p.setSprinting(true);
        move(p, 5);
        assertNull(p.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(SPRINT));
        p.setSprinting(false);
    }

    @Test
    void jumpAtALedgeVaultsWhenStaminaAllows() {
        // Dev is the client's player: the jump key's press edge sends C2S_StaminaVault.
        ServerPlayer dev = Hosted.host().player("Dev");
        // Dev is shared with other tests, so its position is saved and restored in finally.
        double x0 = dev.getX(), y0 = dev.getY(), z0 = dev.getZ();
        BlockPos base = new BlockPos(6000, 63, 0);
        var level = dev.level();
        // The block at y 63 is the floor, and the stone at x 6001, y 64 and 65 forms the 2-block
        // wall in front of the player.
        level.setBlock(base, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(base.offset(1, 1, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(base.offset(1, 2, 0), Blocks.STONE.defaultBlockState(), 3);
        try {
            // A yaw of -90 faces +x, toward the wall.
            dev.moveTo(6000.5, 64, 0.5, -90F, 0F);
            dev.setOnGround(true);
            StaminaManager.fill(dev);
            var jump = Minecraft.getInstance().options.keyJump;
            // Holding the key for a single tick gives one press edge, so one vault packet is sent.
            jump.setDown(true);
            Hosted.run("tick 1");
            jump.setDown(false);
            Hosted.run("tick 8");
            // The wall's top block is at y 65, so standing on it puts the feet at about 66.
            assertEquals(66.001, dev.getY(), 0.01, "on top of the 2-block wall");
            assertEquals(6001.0, dev.getX(), 0.01, "moved over the ledge");
            // The vault costs about 1.0 from a full 10.
            assertEquals(9.0, StaminaManager.currentValue(dev), 0.1);
        } finally {
            // The blocks are removed and Dev's stamina is refilled even if an assert fails, so
            // later tests using Dev start clean.
            for (BlockPos pos : new BlockPos[] {base, base.offset(1, 1, 0), base.offset(1, 2, 0)}) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            dev.moveTo(x0, y0, z0, 0F, 0F);
            StaminaManager.fill(dev);
        }
    }

    @Test
    void vaultRefusals() {
        ServerPlayer p = player("StamVault", 7000.5);
        var level = p.level();
        BlockPos base = new BlockPos(7000, 63, 0);
        level.setBlock(base, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(base.offset(1, 1, 0), Blocks.STONE.defaultBlockState(), 3);
        p.moveTo(7000.5, 64, 0.5, -90F, 0F);
        p.setOnGround(true);
        // A 1-block step is left to the normal jump: no vault, no cost.
        C2S_StaminaVault.handle(new C2S_StaminaVault(), () -> p);
        // A VaultTicks value of 0 means no vault was started.
        assertEquals(0, StaminaManager.data(p).getInt("VaultTicks"));
        assertEquals(10.0, StaminaManager.currentValue(p), 1e-9);
        // A 2-block wall with empty stamina: refused.
        level.setBlock(base.offset(1, 2, 0), Blocks.STONE.defaultBlockState(), 3);
        StaminaManager.empty(p);
        Hosted.run("tick 5");
        C2S_StaminaVault.handle(new C2S_StaminaVault(), () -> p);
        assertEquals(0, StaminaManager.data(p).getInt("VaultTicks"));
        // With stamina it vaults.
        StaminaManager.fill(p);
        Hosted.run("tick 5");
        C2S_StaminaVault.handle(new C2S_StaminaVault(), () -> p);
        assertTrue(StaminaManager.data(p).getInt("VaultTicks") > 0);
        for (BlockPos pos : new BlockPos[] {base, base.offset(1, 1, 0), base.offset(1, 2, 0)}) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void staminaBarShowsTheSyncedValue() {
        ServerPlayer dev = Hosted.host().player("Dev");
        StaminaManager.data(dev).putDouble("Value", 4.0);
        String out = Hosted.run("tick 20");
        assertTrue(out.contains("[packet Dev] S2C_StaminaState"), out);
        assertEquals(StaminaManager.currentValue(dev), StaminaManager.data(Minecraft.getInstance().player).getDouble("Value"), 0.1);
        // The server value was set to 4.0, so a client value below 6.0 shows the client took the
        // synced value and did not keep the full 10.
        assertTrue(StaminaManager.currentValue(Minecraft.getInstance().player) < 6.0);
        // Dev's stamina is refilled for the tests that use Dev after this one.
        StaminaManager.fill(dev);
    }
}
