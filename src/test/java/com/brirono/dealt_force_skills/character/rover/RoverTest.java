/*
 * Drives the Rover kit end to end on the hosted server and client. Each test logs in its own
 * player through rover(), which selects the Rover and stands it at its own distant x so tests do
 * not meet. Skills are fired through SkillDispatcher or C2S_RoverAction packets, and time is
 * advanced with Hosted.run tick commands. Results are read from RoverStateManager's per-player
 * data (Tool, Injector, Smoke, Bounce), from entities found by near(), and from the text
 * Hosted.run returns, where sent packets and chat keys appear as bracketed lines. Client tests
 * borrow the integrated client's player through devAsRover, which puts its earlier selection back
 * afterwards.
 */
package com.brirono.dealt_force_skills.character.rover;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.entity.RoverFieldEntity;
import com.brirono.dealt_force_skills.entity.RoverProjectileEntity;
import com.brirono.dealt_force_skills.entity.RoverWolfEntity;
import com.brirono.dealt_force_skills.network.C2S_RoverAction;
import com.brirono.dealt_force_skills.network.S2C_RoverState;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.skill.SkillDispatcher;
import com.brirono.dealt_force_skills.team.DealtTeamManager;

import host.Hosted;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class RoverTest {
    /**
     * Character id passed to selectCharacter by both rover() and devAsRover.
     */
    private static final String ROVER = "dealt_force_skills:support/rover";

    /** A new player of this test, selected as the Rover, standing at x facing +x. */
    private static ServerPlayer rover(String name, double x) {
        // The player must be logged in before player(name) can find it.
        Hosted.host().login(name);
        ServerPlayer p = Hosted.host().player(name);
        assertTrue(CharacterSelectionManager.selectCharacter(p, ROVER));
        // Yaw -90 faces +x, so darts and grenades fly toward the mobs these tests place at larger
        // x; y 64 is the height every test builds and spawns at.
        p.moveTo(x, 64, 0.5, -90F, 0F);
        return p;
    }

    /**
     * A fresh zombie has 20 health, the baseline for every damage figure asserted below.
     */
    private static Monster zombie(ServerPlayer near, double x, double z) {
        Monster zombie = new Monster(EntityType.ZOMBIE, near.level());
        zombie.setPos(x, 64, z);
        near.serverLevel().addFreshEntity(zombie);
        return zombie;
    }

    /**
     * The box is a cube of half-side r centred on the player, so r = 8 catches anything within 8
     * blocks along each axis.
     */
    private static <T extends net.minecraft.world.entity.Entity> List<T> near(ServerPlayer p, Class<T> type, double r) {
        return p.level().getEntitiesOfClass(type, new AABB(p.getX() - r, p.getY() - r, p.getZ() - r, p.getX() + r, p.getY() + r, p.getZ() + r));
    }

    @Test
    void injectorDartHitsAndBurstsIntoAnAerosolField() {
        ServerPlayer p = rover("RoverInj", 20000.5);
        Hosted.run("tick 1");
        // ACTIVE_2 only selects the injector, stored as Tool = 2; the action packet with code 2 is
        // what fires it.
        assertTrue(SkillDispatcher.useSkill(p, SkillSlot.ACTIVE_2, false));
        assertEquals(2, RoverStateManager.data(p).getInt("Tool"));
        Monster zombie = zombie(p, 20004.5, 0.5);
        C2S_RoverAction.handle(new C2S_RoverAction(2), () -> p);
        // Firing spends one charge: the HUD test shows 2/2 when full, and one shot leaves 1 here.
        assertEquals(1, RoverStateManager.data(p).getInt("Injector"));
        assertEquals(1, near(p, RoverProjectileEntity.class, 3).size());
        String out = "";
        // Ticks at most 5 times while a dart is still within 8 blocks, gathering all output, so
        // the state packet sent on impact is caught whatever tick the dart lands on; the zombie is
        // 4 blocks ahead.
        for (int i = 0; i < 5 && !near(p, RoverProjectileEntity.class, 8).isEmpty(); i++) out += Hosted.run("tick 1");
        assertTrue(out.contains("[packet RoverInj] S2C_RoverState"), out);
        // Worked numbers: 8 damage takes the zombie from 20 to 12 health, and cutting its max of
        // 20 by 40% also gives 12.
        assertEquals(12.0F, zombie.getHealth(), 1e-4F, "8 damage");
        assertEquals(12.0F, zombie.getMaxHealth(), 1e-4F, "max health cut 40%");
        Hosted.run("tick 2");
        assertTrue(zombie.hasEffect(MobEffects.WITHER) && zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(1, near(p, RoverFieldEntity.class, 8).size());
        // 80 ticks is well past the field's 60-tick life.
        Hosted.run("tick 80");
        assertTrue(near(p, RoverFieldEntity.class, 8).isEmpty(), "field ends after 60 ticks");
        zombie.discard();
    }

    @Test
    void injectorBounceAndEmptyRefusal() {
        ServerPlayer p = rover("RoverBounce", 21000.5);
        // The wall is 4 blocks ahead at y 65, the block a dart crosses when fired from the eye
        // height (about 1.62 above the feet) of a player standing at 64.
        BlockPos wall = new BlockPos(21004, 65, 0);
        p.level().setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        SkillDispatcher.useSkill(p, SkillSlot.ACTIVE_2, false);
        // Without bounce the dart bursts on the wall.
        C2S_RoverAction.handle(new C2S_RoverAction(2), () -> p);
        Hosted.run("tick 3");
        assertTrue(near(p, RoverProjectileEntity.class, 8).isEmpty());
        assertEquals(1, near(p, RoverFieldEntity.class, 8).size());
        // With bounce it comes back off the wall once.
        C2S_RoverAction.handle(new C2S_RoverAction(3), () -> p);
        assertTrue(RoverStateManager.data(p).getBoolean("Bounce"));
        C2S_RoverAction.handle(new C2S_RoverAction(2), () -> p);
        Hosted.run("tick 2");
        List<RoverProjectileEntity> darts = near(p, RoverProjectileEntity.class, 8);
        assertEquals(1, darts.size());
        // The dart was fired toward +x, so a negative x velocity means it has come back off the
        // wall.
        assertTrue(darts.get(0).getDeltaMovement().x < 0, "reflected");
        // No charges left: the dart is refused with the empty message.
        Hosted.run("tick 5");
        C2S_RoverAction.handle(new C2S_RoverAction(2), () -> p);
        String out = Hosted.run("tick 1");
        assertTrue(out.contains("[chat RoverBounce] message.dealt_force_skills.rover.empty"), out);
        assertEquals(0, RoverStateManager.data(p).getInt("Injector"));
        // Clears the wall so the stone does not stay at this x.
        p.level().setBlock(wall, Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void smokeGrenadeFieldHurtsHostilesSparesTheOwnerAndDropsTargets() {
        ServerPlayer p = rover("RoverSmoke", 22000.5);
        // Lays a stone floor at y 63, just under the standing height, from x 21995 to 22010 and z
        // -5 to 5; this covers the player, the foe and the near zombie, while the far zombie at
        // 22012.5 stands past its edge.
        for (int x = 21995; x <= 22010; x++) for (int z = -5; z <= 5; z++) p.level().setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        Hosted.host().login("RoverFoe");
        ServerPlayer foe = Hosted.host().player("RoverFoe");
        foe.moveTo(22003.5, 64, 1.5, 0F, 0F);
        Monster zombie = zombie(p, 22003.5, -1.5);
        // The far zombie is 12 blocks ahead and targets the owner, so its line of sight to the
        // owner crosses the cloud.
        Monster far = zombie(p, 22012.5, 0.5);
        far.setTarget(p);
        // A pitch of 30 degrees aims downward, so the grenade lands short, between the owner and
        // the far zombie.
        p.setXRot(30F);
        assertTrue(SkillDispatcher.useSkill(p, SkillSlot.ACTIVE_1, false));
        assertEquals(1, RoverStateManager.data(p).getInt("Smoke"));
        Hosted.run("tick 20");
        List<RoverFieldEntity> fields = near(p, RoverFieldEntity.class, 10);
        assertEquals(1, fields.size());
        assertTrue(fields.get(0).shouldRenderSmokeModel());
        Hosted.run("tick 25");
        assertTrue(foe.hasEffect(MobEffects.CONFUSION) && foe.hasEffect(ModEffects.ROVER_VULNERABLE), "hostile player debuffed");
        // With 20 max health, one 4% pulse is 0.8.
        assertTrue(zombie.getHealth() < 20.0F, "mob loses 4% of max a pulse");
        assertFalse(p.hasEffect(MobEffects.CONFUSION), "owner untouched");
        assertNull(far.getTarget(), "line of sight through the cloud drops the target");
        zombie.discard();
        far.discard();
    }

    @Test
    void wolfSummonBiteRecoveryAndLeaving() {
        ServerPlayer p = rover("RoverWolf", 23000.5);
        // The CORE slot summons the wolf, which RoverStateManager.dog then returns.
        assertTrue(SkillDispatcher.useSkill(p, SkillSlot.CORE, false));
        RoverWolfEntity wolf = RoverStateManager.dog(p);
        assertNotNull(wolf);
        assertEquals(30.0F, wolf.getMaxHealth(), 0.01F);
        assertTrue(wolf.isTame());
        Monster zombie = zombie(p, 23002.5, 0.5);
        assertTrue(wolf.doHurtTarget(zombie));
        // The bite deals 8: the zombie goes from 20 to 12.
        assertEquals(12.0F, zombie.getHealth(), 0.01F);
        // 100 damage is far above the wolf's 30 max health, yet it stays alive in its recovering
        // state instead of dying.
        wolf.hurt(p.damageSources().generic(), 100F);
        assertTrue(wolf.isAlive() && wolf.isRecovering());
        // 900 ticks is the core_duration value that the config test reads from dealtforce.toml.
        Hosted.run("tick 900");
        assertTrue(wolf.isRemoved(), "the wolf leaves after 900 ticks");
        // A positive CoreUntil after the wolf has left means the core skill is still cooling down.
        assertTrue(RoverStateManager.remaining(p, "CoreUntil") > 0);
        // Core on cooldown: refused.
        SkillDispatcher.useSkill(p, SkillSlot.CORE, false);
        assertTrue(Hosted.run("tick 1").contains("[chat RoverWolf] message.dealt_force_skills.rover.empty"));
        assertNull(RoverStateManager.dog(p));
        zombie.discard();
    }

    @Test
    void downedRescueAndSecondChance() {
        ServerPlayer downed = rover("RoverDown", 24000.5);
        ServerPlayer medic = rover("RoverMedic", 24001.5);
        // The medic creates a squad and invites the downed player; the invite reaches the downed
        // player as a chat line on the next tick.
        DealtTeamManager.createPersistentSquad(medic);
        DealtTeamManager.invite(medic, downed);
        String invite = Hosted.run("tick 1").lines().filter(l -> l.startsWith("[chat RoverDown]")).findFirst().orElseThrow();
        // The chat line carries the invite between the full-width colon and " / "; that slice is
        // passed to respondInvite to accept it.
        DealtTeamManager.respondInvite(downed, invite.substring(invite.indexOf('：') + 1, invite.indexOf(" / ")), true);
        assertTrue(DealtTeamManager.canRescue(medic, downed));
        downed.addEffect(new MobEffectInstance(MobEffects.WITHER, 100));
        // Allies in the aerosol lose harmful effects and gain Second Chance.
        RoverStateManager.applyAerosol(medic, downed, true);
        assertFalse(downed.hasEffect(MobEffects.WITHER));
        assertTrue(downed.hasEffect(ModEffects.ROVER_SECOND_CHANCE) && downed.hasEffect(ModEffects.ROVER_PURIFIED));
        // 1000 damage is lethal; here the Second Chance stack absorbs it.
        downed.hurt(downed.damageSources().generic(), 1000F);
        assertTrue(downed.isAlive());
        assertFalse(downed.hasEffect(ModEffects.ROVER_SECOND_CHANCE), "the stack was spent");
        assertFalse(RoverStateManager.isDowned(downed));
        // With Second Chance already spent, a second lethal hit leaves the player alive but downed
        // instead of saved outright.
        downed.addEffect(new MobEffectInstance(ModEffects.ROVER_PURIFIED, 200));
        Hosted.run("tick 11");
        downed.hurt(downed.damageSources().generic(), 1000F);
        assertTrue(downed.isAlive() && RoverStateManager.isDowned(downed));
        // The Rover's markers list the downed teammate.
        RoverStateManager.sync(medic);
        // medic.sent holds the packets sent to the medic; reduce keeps the last one, the state
        // that sync just sent.
        S2C_RoverState state = (S2C_RoverState) medic.sent.stream().filter(o -> o instanceof S2C_RoverState).reduce((a, b) -> b).orElseThrow();
        // 10 is the NBT type id for compound tags; the first marker should be the downed teammate.
        assertEquals("downed", state.state().getList("Markers", 10).getCompound(0).getString("Kind"));
        // The medic holds sneak for 125 ticks, long enough for the rescue to finish.
        medic.setShiftKeyDown(true);
        String out = Hosted.run("tick 125");
        assertFalse(RoverStateManager.isDowned(downed), "rescued");
        assertTrue(out.contains("[chat RoverMedic] message.dealt_force_skills.rover.rescued"), out);
        medic.setShiftKeyDown(false);
    }

    @Test
    void roverKeysAndHudOnTheClient() {
        devAsRover(() -> {
            ServerPlayer dev = Hosted.host().player("Dev");
            String out = Hosted.run("key active_skill_2", "tick 2", "screen");
            assertEquals(2, RoverStateManager.data(dev).getInt("Tool"), out);
            assertTrue(out.contains("character.dealt_force_skills.rover.skill.injector"), out);
            assertTrue(out.contains("2/2") && out.contains("hud.dealt_force_skills.rover.impact"), out);
            // The left mouse button fires the injector on the server.
            out = Hosted.run("mouse left");
            assertEquals(1, RoverStateManager.data(dev).getInt("Injector"), out);
        });
    }

    /** Runs the body with Dev (the integrated client's player) as the Rover; Dev's selection comes back after. */
    private static void devAsRover(Runnable body) {
        ServerPlayer dev = Hosted.host().player("Dev");
        // The earlier selection, if any, is kept so it can be restored in the finally block.
        var before = CharacterSelectionManager.getStoredSelectedCharacterId(dev);
        boolean normal = CharacterSelectionManager.isNormalPlayer(dev);
        try {
            // Clears with false before selecting the Rover; the finally block clears again with
            // the saved normal-player flag.
            CharacterSelectionManager.clearSelectedCharacter(dev, false);
            assertTrue(CharacterSelectionManager.selectCharacter(dev, ROVER));
            Hosted.run("tick 2");
            body.run();
        } finally {
            // Removes Dev's dealt_force_skills.rover persistent tag, so a later test run as Dev
            // does not inherit this one's leftover tag.
            dev.getPersistentData().remove("dealt_force_skills.rover");
            CharacterSelectionManager.clearSelectedCharacter(dev, normal);
            // Reselects only when Dev had a character before.
            before.ifPresent(id -> CharacterSelectionManager.selectCharacter(dev, id));
            Hosted.run("tick 2");
        }
    }

    @Test
    void roverDogIsDrawnOnTheClient() {
        devAsRover(() -> {
            ServerPlayer dev = Hosted.host().player("Dev");
            try {
                // The client draws every entity in view; one whose type has no renderer fails the frame.
                String out = Hosted.run("key core_skill", "tick 2", "screen");
                assertEquals(1, near(dev, RoverWolfEntity.class, 8).size(), out);
                assertFalse(out.contains("[host] error"), out);
            } finally {
                // Discarded in finally, so a failed assertion still leaves no wolf behind.
                near(dev, RoverWolfEntity.class, 8).forEach(RoverWolfEntity::discard);
            }
        });
    }

    @Test
    void hudLayoutPutsTheSkillSlotsBesideTheHealthBar() {
        devAsRover(() -> {
            try {
                // The host's 960x540 GUI puts the DFGame health bar at 19..230 x 496..517: the slots, 21 px
                // high (scale 0.525 about their centres), start 4 px right of it, their tops on its top.
                String out = Hosted.run("as Dev", "/df dfs layout t", "screen");
                assertTrue(out.contains("X=224 Y=486") && out.contains("  236,501 character.dealt_force_skills.rover.skill.dog"), out);
            } finally {
                Hosted.run("/df dfs layout f");
            }
            // With the layout off, the dog slot is drawn at 13,483 instead.
            String out = Hosted.run("screen");
            assertTrue(out.contains("  13,483 character.dealt_force_skills.rover.skill.dog"), out);
        });
    }

    @Test
    void roverConfigValuesAreReadFromTheConfigFile() throws Exception {
        // Edits the real dealtforce.toml in the config directory; the finally block writes the
        // original text back.
        java.nio.file.Path file = net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve("dealtforce.toml");
        String text = java.nio.file.Files.readString(file);
        assertTrue(text.contains("core_duration = 900"), text);
        try {
            java.nio.file.Files.writeString(file, text.replace("core_duration = 900", "core_duration = 450"));
            // Run as Dev, who has permission to use /dealtvalue reload.
            Hosted.run("as Dev", "/dealtvalue reload");
            assertEquals(450, RoverConfig.CORE_DURATION);
        } finally {
            java.nio.file.Files.writeString(file, text);
            Hosted.run("/dealtvalue reload");
        }
        // After the original text is restored and reloaded, the value is back to 900.
        assertEquals(900, RoverConfig.CORE_DURATION);
    }
}
