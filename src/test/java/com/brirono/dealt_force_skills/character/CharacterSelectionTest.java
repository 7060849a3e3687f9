/*
 * Tests choosing a character: the server's record in CharacterSelectionManager and its copy on the
 * client in ClientCharacterSelectionState. It also covers what follows from a choice: keeping it
 * over a new login, refusing bad or unpaid switches, running the chosen character's skill key and
 * drawing its HUD. Tests on the shared player Dev send real messages through NetworkHandler and
 * undo their choice in a finally block with clearDev. The test with its own login calls the
 * handlers directly with a supplier of that player.
 */
package com.brirono.dealt_force_skills.character;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;
import com.brirono.dealt_force_skills.network.C2S_ClearSelectedCharacter;
import com.brirono.dealt_force_skills.network.C2S_SelectCharacter;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;

class CharacterSelectionTest {
    static final String COMMANDER = "dealt_force_skills:boss/commander";
    static final String ROVER = "dealt_force_skills:support/rover";

    /** Selects a character for Dev as the operator page does when nothing is selected yet. */
    static void selectForDev(String id) {
        // Clearing first makes the following selection a first pick. With a character already
        // chosen, picking another is a paid switch, which is refused without driftwood, as the
        // logout test shows.
        NetworkHandler.sendToServer(new C2S_ClearSelectedCharacter());
        NetworkHandler.sendToServer(new C2S_SelectCharacter(id));
        Minecraft.getInstance().setScreen(null);
        Hosted.run("tick 1");
    }

    static void clearDev() {
        Minecraft.getInstance().setScreen(null);
        NetworkHandler.sendToServer(new C2S_ClearSelectedCharacter());
        // The per-character compounds are removed too, such as the Rover's smoke charges and
        // recharge time. One test's skill use then leaves no charges or cooldown for the next.
        Hosted.host().player("Dev").getPersistentData().remove("dealt_force_skills.rover");
        Hosted.host().player("Dev").getPersistentData().remove("dealt_force_skills.commander");
        Hosted.run("tick 1");
    }

    @Test
    void operatorTabSelectsOnTheServerAndReachesTheClient() {
        ServerPlayer dev = Hosted.host().player("Dev");
        try {
            clearDev();
            DFGUI_MAIN.openToOperator();
            // The Commander's card: the first click marks it, the second selects it (no character yet).
            Hosted.run("screen", "click 130 480", "click 130 480");
            assertEquals(Optional.of(COMMANDER), CharacterSelectionManager.getSelectedCharacterId(dev));
            assertTrue(ClientCharacterSelectionState.isSelectedCharacter(COMMANDER));
            // The switch through OperatorSwitchConfirmScreen: DFGUI_MAINTest. C2S_ClearSelectedCharacter clears it on both sides.
            Minecraft.getInstance().setScreen(null);
            // Checked with no tick in between: right after sendToServer returns, the clear is
            // already seen on the server and on the client.
            NetworkHandler.sendToServer(new C2S_ClearSelectedCharacter());
            assertFalse(CharacterSelectionManager.hasSelectedCharacter(dev));
            assertFalse(ClientCharacterSelectionState.hasSelectedCharacter());
        } finally {
            clearDev();
        }
    }

    @Test
    void selectionIsKeptOverLogoutAndLoginAndRefusalsLeaveIt() {
        Hosted.host().login("Selector:0");
        ServerPlayer p = Hosted.host().player("Selector");
        C2S_SelectCharacter.handle(new C2S_SelectCharacter(ROVER), () -> p);
        assertEquals(Optional.of(ROVER), CharacterSelectionManager.getSelectedCharacterId(p));

        // A logout is imitated by posting the event and taking the player off the list. The next
        // login then builds a new ServerPlayer, and the selection has to come back from what was
        // kept for that name.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        Hosted.host().server().getPlayerList().getPlayers().remove(p);
        Hosted.host().login("Selector:0");
        ServerPlayer back = Hosted.host().player("Selector");
        assertNotSame(p, back);
        assertEquals(Optional.of(ROVER), CharacterSelectionManager.getSelectedCharacterId(back));

        // A character that is not selectable (not in this tree) and a paid switch without driftwood are refused.
        back.sent.clear();
        C2S_SelectCharacter.handle(new C2S_SelectCharacter("dealt_force_skills:recon/luna"), () -> back);
        // With the Rover already chosen, asking for the Commander is a switch, and it fails for
        // want of driftwood.
        C2S_SelectCharacter.handle(new C2S_SelectCharacter(COMMANDER), () -> back);
        assertEquals(Optional.of(ROVER), CharacterSelectionManager.getSelectedCharacterId(back));
        String chat = back.sent.toString();
        assertTrue(chat.contains("message.dealt_force_skills.character.unavailable"), chat);
        assertTrue(chat.contains("message.dealt_force_skills.driftwood_missing_title"), chat);

        // Cleared, the selection does not come back at the next login either.
        C2S_ClearSelectedCharacter.handle(new C2S_ClearSelectedCharacter(), () -> back);
        // No logout event is posted here; the fresh login alone must find the selection gone.
        Hosted.host().server().getPlayerList().getPlayers().remove(back);
        Hosted.host().login("Selector:0");
        assertFalse(CharacterSelectionManager.hasSelectedCharacter(Hosted.host().player("Selector")));
    }

    @Test
    void skillKeyRunsTheSelectedCharactersSkillAndTheHudShowsItsCooldown() {
        try {
            selectForDev(ROVER);
            ServerPlayer dev = Hosted.host().player("Dev");
            long now = dev.level().getGameTime();
            String out = Hosted.run("key active_skill_1", "tick 1", "screen");
            assertTrue(out.contains("[packet Dev] S2C_RoverState"), out);
            // After one use the HUD shows one of two charges left.
            assertTrue(out.contains(" 1/2"), out);
            out = Hosted.run("key active_skill_1", "tick 1", "screen");
            // No charge left: the recharge (600 ticks for a Rover) shows in seconds.
            assertTrue(out.contains(" 30s 0/2"), out);
            // SmokeNext holds an absolute game time. It is compared with the time read before the
            // key presses plus the Rover's 600-tick recharge.
            assertEquals(now + 600, dev.getPersistentData().getCompound("dealt_force_skills.rover").getLong("SmokeNext"));
        } finally {
            clearDev();
        }
    }

    @Test
    void skillHudLayerDrawsTheSelectedCharactersHudAndNothingWithout() {
        try {
            clearDev();
            String none = Hosted.run("screen");
            // With nothing selected, the HUD layer draws no key of any character.
            assertFalse(none.contains("hud.dealt_force_skills"), none);
            assertFalse(none.contains("character.dealt_force_skills"), none);
            selectForDev(COMMANDER);
            String commander = Hosted.run("screen");
            assertTrue(commander.contains("hud.dealt_force_skills.commander.points"), commander);
            // Only the selected character's HUD is drawn: the Commander's points appear and the
            // Rover's skill does not.
            assertFalse(commander.contains("rover.skill"), commander);
        } finally {
            clearDev();
        }
    }
}
