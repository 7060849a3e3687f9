/*
 * Tests the Commander character: choosing it, opening its screens with the selection key, and
 * taking skills from other characters. It also covers buying upgrades and branch upgrades with
 * tactical points, calling supports with their costs and cooldowns, placing an armed support with
 * the mouse, the timed point reward, and keeping state over a respawn. Fresh players made with
 * commander are driven by calling each message's handler with a supplier of that player and
 * reading what was sent to them. The shared player Dev is driven through the real client and
 * network and is reset by clearDev in a finally block.
 */
package com.brirono.dealt_force_skills.character.commander;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.client.CommanderInputHandler;
import com.brirono.dealt_force_skills.client.KeybindRegister;
import com.brirono.dealt_force_skills.client.character.ClientCommanderState;
import com.brirono.dealt_force_skills.client.character.ClientCommanderVehicleState;
import com.brirono.dealt_force_skills.network.C2S_BuyCommanderBranchUpgrade;
import com.brirono.dealt_force_skills.network.C2S_BuyCommanderUpgrade;
import com.brirono.dealt_force_skills.network.C2S_ClearSelectedCharacter;
import com.brirono.dealt_force_skills.network.C2S_CommanderSupport;
import com.brirono.dealt_force_skills.network.C2S_OpenCommanderScreen;
import com.brirono.dealt_force_skills.network.C2S_SelectCharacter;
import com.brirono.dealt_force_skills.network.C2S_SetCommanderSkill;
import com.brirono.dealt_force_skills.network.C2S_ToggleCommanderPassive;
import com.brirono.dealt_force_skills.network.C2S_UseCommanderInheritedSkill;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_CommanderSnapshot;
import com.brirono.dealt_force_skills.network.S2C_CommanderVehicleState;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

class CommanderTest {
    static final String COMMANDER = "dealt_force_skills:boss/commander";
    static final String ROVER = "dealt_force_skills:support/rover";
    static final String STATE = "dealt_force_skills.commander";

    /**
     * Logs in a new player and selects the Commander through the handler. Nothing was chosen
     * before, so this is a first pick, and the assertion checks that the Commander state was set
     * up with it.
     */
    private static ServerPlayer commander(String name) {
        Hosted.host().login(name + ":0");
        ServerPlayer p = Hosted.host().player(name);
        C2S_SelectCharacter.handle(new C2S_SelectCharacter(COMMANDER), () -> p);
        assertTrue(CommanderStateManager.isCommander(p));
        return p;
    }

    /**
     * Looks through everything sent to the player, so callers clear p.sent first to see only the
     * replies to the next step.
     */
    private static boolean snapshot(ServerPlayer p) {
        return p.sent.stream().anyMatch(o -> o instanceof S2C_CommanderSnapshot);
    }

    /**
     * Removes Dev's stored Commander and Rover state and clears the choice before selecting. Each
     * test then starts from a new Commander without what earlier tests left, and the screen is
     * closed afterwards.
     */
    private static ServerPlayer devCommander() {
        ServerPlayer dev = Hosted.host().player("Dev");
        dev.getPersistentData().remove(STATE);
        dev.getPersistentData().remove("dealt_force_skills.rover");
        NetworkHandler.sendToServer(new C2S_ClearSelectedCharacter());
        NetworkHandler.sendToServer(new C2S_SelectCharacter(COMMANDER));
        Minecraft.getInstance().setScreen(null);
        return dev;
    }

    private static void clearDev() {
        Minecraft.getInstance().setScreen(null);
        NetworkHandler.sendToServer(new C2S_ClearSelectedCharacter());
        Hosted.host().player("Dev").getPersistentData().remove(STATE);
        Hosted.host().player("Dev").getPersistentData().remove("dealt_force_skills.rover");
        Hosted.run("tick 1");
    }

    /**
     * Untargeted supports pass -1 as the target entity id and an empty vehicle name, as the tests
     * below do.
     */
    private static void support(ServerPlayer c, CommanderSupport support, Vec3 at, int target, String vehicle) {
        C2S_CommanderSupport.handle(new C2S_CommanderSupport(support, at, target, vehicle), () -> c);
    }

    private static void buy(ServerPlayer c, CommanderBranchUpgrade branch) {
        C2S_BuyCommanderBranchUpgrade.handle(new C2S_BuyCommanderBranchUpgrade(branch), () -> c);
    }

    @Test
    void selectionKeyHoldAndTapOpenTheScreenAfterTheSnapshot() {
        Minecraft mc = Minecraft.getInstance();
        try {
            ServerPlayer dev = devCommander();
            // The client's copy holds the new value at once, so setting points on the server syncs
            // them with no tick.
            CommanderStateManager.setTacticalPoints(dev, 1234);
            assertEquals(1234, ClientCommanderState.tacticalPoints());
            // Holding the key down for 8 ticks opens the skill screen; the tap further down opens
            // the support screen instead.
            KeybindRegister.CHARACTER_SELECT.setDown(true);
            String hold = Hosted.run("tick 8");
            KeybindRegister.CHARACTER_SELECT.setDown(false);
            int snap = hold.indexOf("[packet Dev] S2C_CommanderSnapshot");
            int open = hold.indexOf("[packet Dev] S2C_OpenCommanderScreen");
            // The snapshot must come before the open message, so the screen is built from current
            // state.
            assertTrue(snap >= 0 && open > snap, hold);
            assertTrue(hold.contains("[screen] opened CommanderScreen"), hold);
            assertEquals("screen.dealt_force_skills.commander.skill_title", mc.screen.getTitle().getString());
            // The open message is sent once per hold; a further tick with the key up brings no
            // second one.
            assertFalse(Hosted.run("tick 1").contains("S2C_OpenCommanderScreen"));
            mc.setScreen(null);
            Hosted.run("key character_select", "tick 1");
            assertEquals("screen.dealt_force_skills.commander.support_title", mc.screen.getTitle().getString());
            // Someone who is not a commander gets no reply.
            Hosted.host().login("Plain:0");
            ServerPlayer plain = Hosted.host().player("Plain");
            plain.sent.clear();
            C2S_OpenCommanderScreen.handle(new C2S_OpenCommanderScreen(true), () -> plain);
            assertTrue(plain.sent.isEmpty(), plain.sent.toString());
        } finally {
            clearDev();
        }
    }

    @Test
    void skillSourcesUpgradesAndBranchUpgradesWithTheirRefusals() {
        ServerPlayer c = commander("Commander");
        c.sent.clear();
        C2S_SetCommanderSkill.handle(new C2S_SetCommanderSkill(CommanderSkillChoice.CORE_1, ROVER), () -> c);
        assertEquals(Optional.of(ROVER), CommanderStateManager.selectedSource(c, CommanderSkillChoice.CORE_1));
        assertTrue(snapshot(c));
        // The same character in the other choice of the same slot, and a character this tree lacks, are refused.
        c.sent.clear();
        C2S_SetCommanderSkill.handle(new C2S_SetCommanderSkill(CommanderSkillChoice.CORE_2, ROVER), () -> c);
        C2S_SetCommanderSkill.handle(new C2S_SetCommanderSkill(CommanderSkillChoice.ACTIVE_1, "dealt_force_skills:recon/luna"), () -> c);
        assertEquals(Optional.empty(), CommanderStateManager.selectedSource(c, CommanderSkillChoice.CORE_2));
        assertEquals(Optional.empty(), CommanderStateManager.selectedSource(c, CommanderSkillChoice.ACTIVE_1));
        assertFalse(snapshot(c));

        // The first Efficiency level costs 5000 points. At 4999 the buy is refused with no
        // snapshot, and exactly 5000 buys it and leaves 0.
        CommanderStateManager.setTacticalPoints(c, 4999);
        c.sent.clear();
        C2S_BuyCommanderUpgrade.handle(new C2S_BuyCommanderUpgrade(CommanderUpgrade.EFFICIENCY), () -> c);
        assertEquals(0, CommanderStateManager.efficiencyLevel(c));
        assertFalse(snapshot(c));
        CommanderStateManager.setTacticalPoints(c, 5000);
        C2S_BuyCommanderUpgrade.handle(new C2S_BuyCommanderUpgrade(CommanderUpgrade.EFFICIENCY), () -> c);
        assertEquals(1, CommanderStateManager.efficiencyLevel(c));
        assertEquals(0, CommanderStateManager.tacticalPoints(c));

        CommanderBranchUpgrade branch = CommanderBranchUpgrade.MORSE_SOLO_DETECTION;
        CommanderStateManager.setTacticalPoints(c, branch.cost() - 1);
        buy(c, branch);
        assertFalse(CommanderStateManager.ownsBranchUpgrade(c, branch));
        // With twice the cost, the first buy charges it and the second is turned away, leaving one
        // cost's worth of points.
        CommanderStateManager.setTacticalPoints(c, branch.cost() * 2);
        buy(c, branch);
        buy(c, branch);
        assertTrue(CommanderStateManager.ownsBranchUpgrade(c, branch));
        assertEquals(branch.cost(), CommanderStateManager.tacticalPoints(c), "an owned branch is not bought twice");
    }

    @Test
    void passiveToggleOfACharacterWithoutAPassiveIsRefusedWithASnapshot() {
        ServerPlayer c = commander("PassiveCmd");
        c.sent.clear();
        C2S_ToggleCommanderPassive.handle(new C2S_ToggleCommanderPassive(ROVER, true), () -> c);
        assertFalse(CommanderStateManager.hasInheritedPassive(c, ROVER));
        // Unlike the refused skill choices above, this refusal still sends a snapshot, and no
        // character offers a first passive at all.
        assertTrue(snapshot(c));
        assertTrue(CommanderStateManager.availableSources(CommanderSkillChoice.PASSIVE_1).isEmpty());
    }

    @Test
    void supportUntargetedTargetedAndTheirRefusalsAndTheMarkHook() {
        ServerPlayer c = commander("SupportCmd");
        Hosted.host().login("Victim:0");
        ServerPlayer victim = Hosted.host().player("Victim");
        CommanderStateManager.setTacticalPoints(c, 1000);
        long now = c.level().getGameTime();
        // Quick revive from 1000 points costs 500, lasts 1200 ticks from now and puts the support
        // on a 2400-tick cooldown.
        support(c, CommanderSupport.QUICK_REVIVE, c.position(), -1, "");
        assertEquals(now + 1200, CommanderStateManager.quickReviveUntil(c));
        assertEquals(500, CommanderStateManager.tacticalPoints(c));
        assertEquals(2400, CommanderStateManager.supportCooldownTicks(c, CommanderSupport.QUICK_REVIVE));
        c.sent.clear();
        // Of these three, Quick revive is still cooling down and the airdrop names an unknown
        // vehicle. Points fall from 500 to 100, so the calls spend 400 between them.
        support(c, CommanderSupport.QUICK_REVIVE, c.position(), -1, "");
        support(c, CommanderSupport.MEDICAL_SUPPORT, c.position(), -1, "");
        support(c, CommanderSupport.VEHICLE_AIRDROP, c.position(), -1, "x");
        String chat = c.sent.toString();
        assertTrue(chat.contains("message.dealt_force_skills.commander.support_cooldown"), chat);
        assertTrue(chat.contains("message.dealt_force_skills.commander.vehicle_unavailable"), chat);
        assertEquals(100, CommanderStateManager.tacticalPoints(c));
        // Targeted: a mark with too few points is refused and rolled back; then it marks, and the mark adds 10% damage.
        support(c, CommanderSupport.HIGH_THREAT_MARK, victim.position(), victim.getId(), "");
        assertTrue(c.sent.toString().contains("message.dealt_force_skills.commander.points_missing"), c.sent.toString());
        assertEquals(0, CommanderStateManager.supportCooldownTicks(c, CommanderSupport.HIGH_THREAT_MARK));
        // 200 points are enough for the mark, which 100 were not.
        CommanderStateManager.setTacticalPoints(c, 200);
        support(c, CommanderSupport.HIGH_THREAT_MARK, victim.position(), victim.getId(), "");
        assertTrue(CommanderSupportManager.isMarked(victim));
        float before = victim.getHealth();
        victim.hurt(victim.damageSources().generic(), 10.0F);
        // 10 generic damage takes 11 health, because the mark adds its extra 10% on top. Health is
        // refilled at once so the player is left as found.
        assertEquals(11.0F, before - victim.getHealth(), 0.001F);
        victim.setHealth(victim.getMaxHealth());
    }

    @Test
    void armedSupportIsPlacedWithTheMiddleMouseButton() {
        Minecraft mc = Minecraft.getInstance();
        try {
            ServerPlayer dev = devCommander();
            CommanderStateManager.setTacticalPoints(dev, 1000);
            CommanderInputHandler.armSupport(CommanderSupport.TACTICAL_RESPAWN_BEACON);
            // The posted event is cancelled, which keeps the game's own middle-click action from
            // running. With nothing in sight, the support stays armed.
            InputEvent.MouseButton.Pre miss = NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_MIDDLE, GLFW.GLFW_PRESS));
            assertTrue(miss.isCanceled());
            assertTrue(CommanderInputHandler.hasPendingSupport(), "looking at nothing keeps the support armed");
            // A stone block six blocks along Dev's line of sight, set on the client's and the
            // server's level alike so both sides find it.
            BlockPos wall = BlockPos.containing(mc.player.getEyePosition().add(mc.player.getLookAngle().scale(6)));
            mc.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
            dev.level().setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
            NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_MIDDLE, GLFW.GLFW_PRESS));
            assertFalse(CommanderInputHandler.hasPendingSupport());
            // Placing the beacon took all 1000 points and stored the hit block's packed position
            // on Dev.
            assertEquals(0, CommanderStateManager.tacticalPoints(dev));
            assertEquals(wall.asLong(), dev.getPersistentData().getLong("CommanderBeaconPosition"));
            mc.level.setBlock(wall, Blocks.AIR.defaultBlockState(), 3);
            dev.level().setBlock(wall, Blocks.AIR.defaultBlockState(), 3);
        } finally {
            // The beacon's keys live directly in Dev's persistent data, not in the Commander
            // compound, so clearDev alone would leave them for the next test.
            for (String k : new String[]{"CommanderBeaconUntil", "CommanderBeaconPosition", "CommanderBeaconDimension", "CommanderBeaconUses"}) {
                Hosted.host().player("Dev").getPersistentData().remove(k);
            }
            clearDev();
        }
    }

    @Test
    void inheritedSkillByChoiceRunsTheSourceWithTheCommandersCooldown() {
        ServerPlayer c = commander("InheritCmd");
        C2S_SetCommanderSkill.handle(new C2S_SetCommanderSkill(CommanderSkillChoice.ACTIVE_1, ROVER), () -> c);
        c.sent.clear();
        // A passive choice cannot be used as a skill and is ignored with no message.
        C2S_UseCommanderInheritedSkill.handle(new C2S_UseCommanderInheritedSkill(CommanderSkillChoice.PASSIVE_1, false), () -> c);
        assertTrue(c.sent.isEmpty(), c.sent.toString());
        // An active choice with no source chosen is refused with a message.
        C2S_UseCommanderInheritedSkill.handle(new C2S_UseCommanderInheritedSkill(CommanderSkillChoice.ACTIVE_2, false), () -> c);
        assertTrue(c.sent.toString().contains("message.dealt_force_skills.commander.skill_not_selected"), c.sent.toString());
        long now = c.level().getGameTime();
        C2S_UseCommanderInheritedSkill.handle(new C2S_UseCommanderInheritedSkill(CommanderSkillChoice.ACTIVE_1, false), () -> c);
        assertTrue(snapshot(c));
        // The inherited smoke is recorded in the Commander's own Rover compound, under the same
        // key a Rover player's smoke uses.
        CompoundTag rover = c.getPersistentData().getCompound("dealt_force_skills.rover");
        assertEquals(1, rover.getInt("Smoke"));
        // The Rover's 600-tick smoke recharge, halved by the Commander's skill cooldown multiplier at EFFICIENCY 0.
        assertEquals(now + 300, rover.getLong("SmokeNext"));
    }

    @Test
    void metaTickPaysTacticalPointsPerFullPeriodAndTheWorldTickSyncs() {
        ServerPlayer c = commander("MetaCmd");
        long now = c.level().getGameTime();
        // The reward stamps below are set up to 3000 ticks back, so the clock is first moved past
        // 3000 to keep them after the world's start.
        if (now <= 3000) {
            Hosted.run("tick " + (3001 - now));
            now = c.level().getGameTime();
        }
        CompoundTag state = c.getPersistentData().getCompound(STATE);
        CommanderStateManager.setTacticalPoints(c, 0);
        // One tick later the stamp is 1200 ticks old, exactly one period, which pays 200 points.
        state.putLong("LastSurvivalReward", now - 1199);
        Hosted.run("tick 1");
        assertEquals(200, CommanderStateManager.tacticalPoints(c));
        // Last reward 3000 ticks ago: two periods are paid, and 600 ticks are carried over.
        state.putLong("LastSurvivalReward", now + 1 - 2999);
        Hosted.run("tick 1");
        assertEquals(600, CommanderStateManager.tacticalPoints(c));
        // The stamp moves forward by the two paid periods, 2400 ticks, from now minus 2998 to now
        // plus 2 minus 600, rather than to the current time.
        assertEquals(now + 2 - 600, state.getLong("LastSurvivalReward"));
        String out = Hosted.run("tick 5");
        assertTrue(out.contains("[packet MetaCmd] S2C_CommanderSnapshot"), "the support world tick syncs every 5 ticks");
    }

    @Test
    void stateFollowsARespawnAndDeselectingDropsTheAttributes() {
        ServerPlayer c = commander("LifeCmd");
        CommanderStateManager.setTacticalPoints(c, 777);
        Hosted.run("tick 1");
        ResourceLocation step = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "commander_step_height");
        // Killing with the greatest damage ends this ServerPlayer; after a tick the name belongs
        // to a new, living one.
        c.hurt(c.damageSources().genericKill(), Float.MAX_VALUE);
        Hosted.run("tick 1");
        ServerPlayer fresh = Hosted.host().player("LifeCmd");
        assertTrue(fresh != c && fresh.isAlive());
        Hosted.run("tick 1");
        // Points, the Commander state and the step-height modifier all carry over to the respawned
        // player.
        assertEquals(777, CommanderStateManager.tacticalPoints(fresh));
        assertTrue(CommanderStateManager.isCommander(fresh));
        assertNotNull(fresh.getAttribute(Attributes.STEP_HEIGHT).getModifier(step));
        // Clearing the selection removes the step-height modifier along with the choice.
        C2S_ClearSelectedCharacter.handle(new C2S_ClearSelectedCharacter(), () -> fresh);
        assertNull(fresh.getAttribute(Attributes.STEP_HEIGHT).getModifier(step));
        assertFalse(CharacterSelectionManager.hasSelectedCharacter(fresh));
    }

    @Test
    void vehicleTagReachesTheClientAndExpires() {
        ServerPlayer dev = Hosted.host().player("Dev");
        Minecraft mc = Minecraft.getInstance();
        // Sent from the server to Dev, the tag reaches the client entity with that id and UUID.
        NetworkHandler.sendToPlayer(new S2C_CommanderVehicleState(mc.player.getId(), mc.player.getUUID(), true), dev);
        assertTrue(ClientCommanderVehicleState.isCommanderVehicle(mc.player));
        NetworkHandler.sendToPlayer(new S2C_CommanderVehicleState(mc.player.getId(), UUID.randomUUID(), true), dev);
        assertFalse(ClientCommanderVehicleState.isCommanderVehicle(mc.player), "another entity under a reused id");
        NetworkHandler.sendToPlayer(new S2C_CommanderVehicleState(mc.player.getId(), mc.player.getUUID(), true), dev);
        // Without a fresh message, the tag is gone within 61 ticks.
        Hosted.run("tick 61");
        assertFalse(ClientCommanderVehicleState.isCommanderVehicle(mc.player));
    }

    @Test
    void hudShowsTacticalPointsAndTheInheritedSlotAndItsKeyFiresOnce() {
        try {
            ServerPlayer dev = devCommander();
            CommanderStateManager.setTacticalPoints(dev, 250);
            NetworkHandler.sendToServer(new C2S_SetCommanderSkill(CommanderSkillChoice.ACTIVE_1, ROVER));
            // The key press and the HUD dump run together, and the points still show 250 after the
            // inherited skill is used.
            String out = Hosted.run("key active_skill_1", "tick 2", "screen");
            assertTrue(out.contains("hud.dealt_force_skills.commander.points[250]"), out);
            assertTrue(out.contains("13,483 character.dealt_force_skills.rover.skill.smoke"), out);
            // The key ran the inherited smoke once on the server.
            assertEquals(1, dev.getPersistentData().getCompound("dealt_force_skills.rover").getInt("Smoke"));
        } finally {
            clearDev();
        }
    }
}
