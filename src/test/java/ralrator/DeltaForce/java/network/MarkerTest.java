/*
 * Tests how the server accepts, broadcasts and removes position markers. Players are placed at set
 * positions, markers are requested with C2S_CreateMarker through SendAs, and results are found in
 * MarkerManager's shared store by owner UUID. Syncing is seen either in a player's sent list or in
 * the packet log printed by a tick run. Removal is checked in separate tests for logout, server
 * stopping and expiry on the tick.
 */
package ralrator.DeltaForce.java.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import ralrator.DeltaForce.java.DeltaForce;

class MarkerTest {
    /**
     * The position is set right after login, so distance checks on requests are measured from
     * here.
     */
    private static ServerPlayer join(String name, double x, double y, double z) {
        Hosted.host().login(name + ":0");
        ServerPlayer p = Hosted.host().player(name);
        p.setPos(x, y, z);
        return p;
    }

    private static C2S_CreateMarker request(BlockPos pos, Optional<Vec3> precise) {
        // The owner and time a client claims are its own; the server must replace them.
        return new C2S_CreateMarker(new Marker(UUID.randomUUID(), pos, MarkerType.POSITION, 0L,
                Optional.empty(), Optional.empty(), precise));
    }

    /**
     * Returns the first stored marker with that owner, or null when none was stored.
     */
    private static Marker markerOf(UUID owner) {
        return MarkerManager.getAllMarkers().stream().filter(m -> m.owner().equals(owner)).findFirst().orElse(null);
    }

    @Test
    void createMarkerIsCheckedAndSyncedToEveryPlayer() {
        ServerPlayer a = join("MarkerA", 100, 64, 100);
        join("MarkerB", 0, 64, 0);
        SendAs.send(a, request(new BlockPos(102, 64, 100), Optional.empty()));
        // Looked up by the sender's UUID, not the random one in the request.
        Marker placed = markerOf(a.getUUID());
        assertNotNull(placed, "in-range marker was refused");
        assertEquals(new BlockPos(102, 64, 100), placed.position());
        // MarkerB is far from the marker yet still receives the sync.
        assertTrue(Hosted.host().player("MarkerB").sent.stream()
                .anyMatch(o -> o instanceof S2C_SyncMarkers s && s.markers().contains(placed)));
        // The tick run's packet log also shows the sync going to both players.
        String out = Hosted.run("tick 0");
        assertTrue(out.contains("[packet MarkerA] S2C_SyncMarkers") && out.contains("[packet MarkerB] S2C_SyncMarkers"), out);

        // A second marker inside the 250 ms cooldown is refused and nothing is sent.
        SendAs.send(a, request(new BlockPos(104, 64, 100), Optional.empty()));
        // The stored marker is still the first one, at x 102.
        assertEquals(placed, markerOf(a.getUUID()));
        assertFalse(Hosted.run("tick 0").contains("S2C_SyncMarkers"));

        // Refused: beyond 256 blocks, a precise point over 3 blocks from its block, above the build limit + 64.
        ServerPlayer c = join("MarkerC", 0, 64, 0);
        // From MarkerC at the origin, x 300 is beyond the range. The precise point's x 9.5 is at
        // least 3.5 blocks from any point of the block at x 5. The height is one block over the
        // build limit plus 64.
        SendAs.send(c, request(new BlockPos(300, 64, 0), Optional.empty()));
        SendAs.send(c, request(new BlockPos(5, 64, 0), Optional.of(new Vec3(9.5, 64.5, 0.5))));
        SendAs.send(c, request(new BlockPos(0, c.serverLevel().getMaxBuildHeight() + 65, 0), Optional.empty()));
        assertNull(markerOf(c.getUUID()));
        assertFalse(Hosted.run("tick 0").contains("S2C_SyncMarkers"));
    }

    @Test
    void logoutRemovesThePlayersMarkerAndResyncsTheOthers() {
        ServerPlayer d = join("MarkerD", 0, 64, 0);
        join("MarkerE", 0, 64, 0);
        SendAs.send(d, request(new BlockPos(3, 64, 3), Optional.empty()));
        assertNotNull(markerOf(d.getUUID()));
        Hosted.run("tick 0");

        // Logout is done by hand: the event the mod listens to is posted on the game bus, then the
        // player is dropped from the server list and its entity removed.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(d));
        Hosted.host().server().getPlayerList().getPlayers().remove(d);
        d.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        // The marker is gone as soon as the event is handled, and the next tick sends the resync
        // to MarkerE.
        assertNull(markerOf(d.getUUID()));
        assertTrue(Hosted.run("tick 0").contains("[packet MarkerE] S2C_SyncMarkers"));
    }

    @Test
    void serverStoppingClearsTheMarkers() {
        ServerPlayer f = join("MarkerF", 0, 64, 0);
        SendAs.send(f, request(new BlockPos(2, 64, 2), Optional.empty()));
        assertNotNull(markerOf(f.getUUID()));
        // The mod's own stop handler, through a bus of its own: stopping the shared host would end it for all.
        IEventBus bus = BusBuilder.builder().build();
        // Registering the mod instance puts its handlers, including the stopping one, on this bus
        // only.
        bus.register(DeltaForce.getInstance());
        bus.post(new ServerStoppingEvent(Hosted.host().server()));
        assertTrue(MarkerManager.getAllMarkers().isEmpty());
    }

    @Test
    void markersOlderThanTheirLifetimeExpireOnTheServerTick() {
        // Ensures the shared host is running before the manager is used directly.
        Hosted.host();
        UUID old = UUID.randomUUID();
        UUID fresh = UUID.randomUUID();
        long now = System.currentTimeMillis();
        // One marker is stamped 31 seconds in the past and one at now, so one tick must drop the
        // first and keep the second.
        MarkerManager.addMarker(old, new Marker(old, BlockPos.ZERO, MarkerType.POSITION, now - 31_000,
                Optional.empty(), Optional.empty(), Optional.empty()));
        MarkerManager.addMarker(fresh, new Marker(fresh, BlockPos.ZERO, MarkerType.POSITION, now,
                Optional.empty(), Optional.empty(), Optional.empty()));
        // Running one tick performs the expiry, and the removal triggers a sync that reaches Dev.
        String out = Hosted.run("tick 1");
        assertNull(markerOf(old));
        assertNotNull(markerOf(fresh));
        assertTrue(out.contains("[packet Dev] S2C_SyncMarkers"), out);
        // The fresh marker is removed by hand so it does not stay in the shared store for other
        // tests.
        MarkerManager.removeMarker(fresh);
    }
}
