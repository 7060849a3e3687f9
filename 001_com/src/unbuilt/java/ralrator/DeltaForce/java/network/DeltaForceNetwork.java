/*
 * Registers the mod's network payloads and pushes the shared marker list from server to clients. A
 * marker request from a client is checked and stored by MarkerManager, and on success the full
 * list is sent to every online player, who replace their local copy in ClientMarkerStorage.
 * Warehouse action and snapshot payloads are routed to their own packet classes' handle methods.
 */
package ralrator.DeltaForce.java.network;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "deltaforce")
public class DeltaForceNetwork {

    @SubscribeEvent
    public static void registerPackets(final RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("deltaforce");
        
        registrar.playToServer(
            C2S_CreateMarker.TYPE,
            C2S_CreateMarker.CODEC,
            (payload, context) -> {
                // The marker logic runs later on the main server thread rather than on the network
                // thread that received the packet.
                context.enqueueWork(() -> {
                    Player contextPlayer = context.player();
                    if (contextPlayer instanceof ServerPlayer player) {
                        MarkerManager.validateRequest(player, payload.marker()).ifPresent(marker -> {
                            // The broadcast only happens when addMarker reports a change, so
                            // rejected or duplicate requests send nothing.
                            if (MarkerManager.addMarker(player.getUUID(), marker)) {
                                broadcastMarkers(player.getServer());
                            }
                        });
                    }
                });
            }
        );

        registrar.playToClient(
            S2C_SyncMarkers.TYPE,
            S2C_SyncMarkers.CODEC,
            (payload, context) -> {
                // Replaces the client's marker set with the server's complete list; there are no
                // incremental updates.
                ClientMarkerStorage.updateMarkers(payload.markers());
            }
        );
        
        // Warehouse packets
        registrar.playToServer(
            C2S_DfWarehouseAction.TYPE,
            C2S_DfWarehouseAction.STREAM_CODEC,
            (payload, context) -> C2S_DfWarehouseAction.handle(payload, context)
        );

        registrar.playToClient(
            S2C_DfWarehouseSnapshot.TYPE,
            S2C_DfWarehouseSnapshot.STREAM_CODEC,
            (payload, context) -> S2C_DfWarehouseSnapshot.handle(payload, context)
        );
    }

    public static void syncMarkers(ServerPlayer player) {
        // Sends a snapshot of all markers to one player only.
        player.connection.send(new S2C_SyncMarkers(List.copyOf(MarkerManager.getAllMarkers())));
    }

    public static void broadcastMarkers(MinecraftServer server) {
        if (server == null) return;
        // One snapshot packet is built and the same instance is sent to every player.
        S2C_SyncMarkers syncPacket = new S2C_SyncMarkers(List.copyOf(MarkerManager.getAllMarkers()));
        server.getPlayerList().getPlayers().forEach(player -> player.connection.send(syncPacket));
    }
}
