/*
 * Registers every custom payload of the mod under the "deltaforce" namespace when the mod bus
 * fires RegisterPayloadHandlersEvent, and keeps the server's set of admin-verified players. The
 * admin and marker handlers act on the main thread: an auth attempt adds or removes the sender
 * from the set, and an accepted marker is stored by MarkerManager, then the full marker list goes
 * to every online player. The warehouse and main-switch payloads are routed to their own handle
 * methods. The sync and broadcast helpers send current marker or main-switch state to one player
 * or to all.
 */
package ralrator.DeltaForce.java.network;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.AdminAuthManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "deltaforce", bus = EventBusSubscriber.Bus.MOD)
public class DeltaForceNetwork {
    /**
     * Private and only changed in this class; an entry stays until that player's next failed auth
     * or a call to clearPlayerAdminVerification.
     */
    private static final Set<UUID> adminVerifiedPlayers = new HashSet<>();

    @SubscribeEvent
    public static void registerPackets(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("deltaforce");

        // 服务端接收管理员认证
        registrar.playToServer(C2S_AdminAuth.TYPE, C2S_AdminAuth.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer player) {
                    // A null password counts as failure, and any failed attempt revokes
                    // verification gained earlier.
                    if (payload.password() != null && AdminAuthManager.sha256(payload.password()).equals(AdminAuthManager.getCorrectHash())) {
                        adminVerifiedPlayers.add(player.getUUID());
                    } else {
                        adminVerifiedPlayers.remove(player.getUUID());
                    }
                }
            });
        });

        // 服务端接收创建标记
        registrar.playToServer(C2S_CreateMarker.TYPE, C2S_CreateMarker.CODEC, (payload, context) -> {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer player) {
                    // An empty result drops the request with no reply; a successful add sends the
                    // whole marker list to all players, not just the sender.
                    MarkerManager.validateRequest(player, payload.marker()).ifPresent(marker -> {
                        if (MarkerManager.addMarker(player.getUUID(), marker)) {
                            broadcastMarkers(player.getServer());
                        }
                    });
                }
            });
        });

        // 客户端接收标记同步
        registrar.playToClient(S2C_SyncMarkers.TYPE, S2C_SyncMarkers.CODEC, (payload, context) -> {
            // Replaces the entire client cache with the server's list rather than merging.
            ClientMarkerStorage.updateMarkers(payload.markers());
        });

        registrar.playToServer(C2S_DfWarehouseAction.TYPE, C2S_DfWarehouseAction.STREAM_CODEC,
                (payload, context) -> C2S_DfWarehouseAction.handle(payload, context));

        registrar.playToClient(S2C_DfWarehouseSnapshot.TYPE, S2C_DfWarehouseSnapshot.STREAM_CODEC,
                (payload, context) -> S2C_DfWarehouseSnapshot.handle(payload, context));

        // 三角洲主开关状态同步（S2C）
        registrar.playToClient(S2C_SyncDFMain.TYPE, S2C_SyncDFMain.STREAM_CODEC,
                (payload, context) -> S2C_SyncDFMain.handle(payload));
    }

    public static void syncMarkers(ServerPlayer player) {
        // List.copyOf takes a snapshot, so later marker changes do not alter a packet already
        // built; it rejects null elements.
        player.connection.send(new S2C_SyncMarkers(List.copyOf(MarkerManager.getAllMarkers())));
    }

    /**
     * A null server does nothing; otherwise one packet instance is sent to every online player.
     */
    public static void broadcastMarkers(MinecraftServer server) {
        if (server == null) return;
        S2C_SyncMarkers syncPacket = new S2C_SyncMarkers(List.copyOf(MarkerManager.getAllMarkers()));
        server.getPlayerList().getPlayers().forEach(p -> p.connection.send(syncPacket));
    }

    /**
     * Sync DF Main switch state to a single player.
     */
    public static void syncDFMain(ServerPlayer player) {
        player.connection.send(new S2C_SyncDFMain(DeltaForce.isDFMainEnabled()));
    }

    /**
     * Broadcast DF Main switch state to all players on server.
     */
    public static void broadcastDFMain(MinecraftServer server) {
        if (server == null) return;
        S2C_SyncDFMain packet = new S2C_SyncDFMain(DeltaForce.isDFMainEnabled());
        server.getPlayerList().getPlayers().forEach(p -> p.connection.send(packet));
    }

    /**
     * Needs both the debug flag and set membership; turning the flag off disables all verified
     * players without clearing the set, so turning it back on restores them.
     */
    public static boolean isPlayerAdminVerified(UUID playerUUID) {
        return DeltaForce.isAllowAdminDebug() && adminVerifiedPlayers.contains(playerUUID);
    }

    public static void clearPlayerAdminVerification(UUID playerUUID) {
        adminVerifiedPlayers.remove(playerUUID);
    }
}
