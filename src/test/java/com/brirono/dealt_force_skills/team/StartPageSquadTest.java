/*
 * Exercises the start-page squad feature through the shared test host in three ways. The first
 * case clicks the squad panel on Dev's integrated client and reads what the host prints. The
 * second saves a squad with the world and reads it back through a new server on the same folder.
 * The third drives invite, accept, kick and leave through the server-side packet handler. Each
 * case that needs squad members logs in players under names of its own, so squads made by other
 * cases on the shared host do not interfere. Results are judged either from the host's printed
 * output or from each ServerPlayer's sent list, which holds the snapshots and message text sent to
 * that player.
 */
package com.brirono.dealt_force_skills.team;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.network.C2S_StartPageAction;
import com.brirono.dealt_force_skills.network.C2S_StartPageAction.Action;
import com.brirono.dealt_force_skills.network.S2C_StartPageSnapshot;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;
import ralrator.DeltaForce.java.client.screen.StartGameScreen;

class StartPageSquadTest {
    /**
     * Calls the packet's handler directly with a supplier of the acting player, so the action runs
     * as p without a network round trip. id and team carry the target player and the squad name,
     * and are null and empty where an action takes none.
     */
    private static void act(ServerPlayer p, Action action, UUID id, String team) {
        C2S_StartPageAction.handle(new C2S_StartPageAction(action, id, team), () -> p);
    }

    /**
     * True as soon as any S2C_StartPageSnapshot is in the player's sent list; it does not look at
     * which snapshot it is or what it holds.
     */
    private static boolean gotSnapshot(ServerPlayer p) {
        return p.sent.stream().anyMatch(o -> o instanceof S2C_StartPageSnapshot);
    }

    @Test
    void squadPanelCreatesAndLeavesAndTheSnapshotReachesTheScreen() {
        Minecraft mc = Minecraft.getInstance();
        // The finally block closes the overlay panels before clearing the screen, so the squad
        // panel does not stay open for other cases sharing this client.
        try {
            mc.setScreen(new DFGUI_MAIN());
            // The squad button of the bottom bar opens the panel (and asks for a snapshot); its buttons exist once drawn.
            String created = Hosted.run("click 810 530", "screen", "click 650 65", "screen");
            // The snapshot must reach Dev and be drawn: the new squad is named after its leader,
            // shows Dev alone, and marks Dev as leader.
            assertTrue(created.contains("[packet Dev] S2C_StartPageSnapshot"), created);
            assertTrue(created.contains("Dev的小队  1/3"), created);
            assertTrue(created.contains("[队长] Dev"), created);
            // The second click lands a little to the right on the drawn panel. Afterwards the
            // panel offers to create a squad again and Dev's squad is gone, which shows the leave
            // took effect.
            String left = Hosted.run("click 660 65", "screen");
            assertTrue(left.contains("创建队伍"), left);
            assertFalse(left.contains("Dev的小队"), left);
        } finally {
            StartGameScreen.closeOverlayPanels();
            mc.setScreen(null);
        }
    }

    @Test
    void aSquadIsKeptWithTheWorldAndTheNextServerReadsItBack() {
        // A name of its own keeps this squad apart from the squads of other cases on the shared
        // host.
        Hosted.host().login("SavedLead:0");
        ServerPlayer lead = Hosted.host().player("SavedLead");
        act(lead, Action.CREATE, null, "");
        // Saving writes the squad data into the world folder that the next server reads.
        Hosted.host().server().saveEverything();
        // The next start on the same world folder: a new server, whose overworld reads the saved squads.
        MinecraftServer next = new MinecraftServer(Hosted.world());
        // The view is asked for with a new ServerPlayer built on the next server from the same
        // game profile, so the squad has to be found through the profile on the second server.
        assertEquals("SavedLead的小队", DealtTeamManager.persistentSquadView(new ServerPlayer(next, next.overworld(), lead.getGameProfile())).teamName());
    }

    @Test
    void squadActionsInviteAcceptKickLeaveAndTheirRefusals() {
        Hosted.host().login("SquadLead:0");
        Hosted.host().login("SquadMate:0");
        ServerPlayer lead = Hosted.host().player("SquadLead");
        ServerPlayer mate = Hosted.host().player("SquadMate");
        // Guest is one of the host's starting players and is not logged in here; it serves only as
        // an invite target and as a bystander that should still get snapshots.
        ServerPlayer guest = Hosted.host().player("Guest");
        act(lead, Action.CREATE, null, "");
        // Not the leader: refused.
        act(mate, Action.INVITE, guest.getUUID(), "");
        assertTrue(mate.sent.toString().contains("只有队长可以邀请玩家。"), mate.sent.toString());
        // The leader's invite reaches the mate as text naming both the squad and its leader.
        act(lead, Action.INVITE, mate.getUUID(), "");
        assertTrue(mate.sent.toString().contains("邀请：SquadLead的小队 / SquadLead"), mate.sent.toString());
        assertTrue(gotSnapshot(guest), "every online player gets a snapshot");
        // Accepting names the squad by its name in the team argument; no UUID is passed.
        act(mate, Action.ACCEPT_INVITE, null, "SquadLead的小队");
        assertTrue(DealtTeamManager.areTeammates(lead, mate));
        assertTrue(DealtTeamManager.persistentSquadView(mate).teamName().equals("SquadLead的小队"));
        // After the kick the lead is alone in the squad. Leaving then gives the lead a view whose
        // team name is an empty string, not null, since isEmpty is called on it.
        act(lead, Action.KICK, mate.getUUID(), "");
        assertFalse(DealtTeamManager.areTeammates(lead, mate));
        act(lead, Action.LEAVE, null, "");
        assertTrue(DealtTeamManager.persistentSquadView(lead).teamName().isEmpty());
    }
}
