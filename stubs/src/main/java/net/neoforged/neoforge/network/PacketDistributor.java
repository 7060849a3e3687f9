// Stand-in for NeoForge: net.neoforged.neoforge.network.PacketDistributor, written from the calls of this project; not the real class.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends payloads between the integrated client (Minecraft.getInstance().player) and the running server
 * (ServerLifecycleHooks.getCurrentServer()), on the one main thread. Each payload is written with the codec
 * it was registered with, read back into a copy, and the copy goes to the registered handler of the
 * receiving side. A payload sent to a server player is also recorded in that player's sent list; only the
 * player that plays on the integrated client (same UUID as the LocalPlayer) has a client that receives it.
 * A payload type not registered for that direction fails at the sender; a failure while decoding or
 * handling is logged, as a real connection would drop it.
 */
public class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketDistributor.class);

    /** From the client to the server, handled with the client's ServerPlayer as context.player(). */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = registration(PayloadRegistrar.serverbound(payload.type().id()), payload, "server");
        LocalPlayer local = Minecraft.getInstance().player;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = local == null || server == null ? null : server.getPlayerList().getPlayer(local.getUUID());
        if (sender == null) {
            LOGGER.warn("Dropped {}: no client player connected to a running server", payload.type().id());
            return;
        }
        deliver(registration, payload, sender);
    }

    /** From the server to one player: recorded in its sent list, and handled on the client if it plays there. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = registration(PayloadRegistrar.clientbound(payload.type().id()), payload, "client");
        player.sent.add(payload);
        LocalPlayer local = Minecraft.getInstance().player;
        if (FMLEnvironment.dist.isClient() && local != null && local.getUUID().equals(player.getUUID())) {
            deliver(registration, payload, local);
        }
    }

    /** To the entity itself if it is a player, and to the players in its level, who track it. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        if (entity instanceof ServerPlayer self) sendToPlayer(self, payload);
        if (entity.level() instanceof ServerLevel level) {
            for (ServerPlayer player : level.players()) {
                if (player != entity) sendToPlayer(player, payload);
            }
        }
    }

    private static PayloadRegistrar.Registration<?> registration(PayloadRegistrar.Registration<?> registration,
            CustomPacketPayload payload, String side) {
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the " + side);
        }
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration,
            CustomPacketPayload payload, Player receiver) {
        T copy;
        try {
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec = registration.codec();
            ByteBuf bytes = Unpooled.buffer();
            codec.encode(new RegistryFriendlyByteBuf(bytes), (T) payload);
            copy = codec.decode(new RegistryFriendlyByteBuf(bytes));
            if (bytes.isReadable()) {
                throw new DecoderException("Payload " + payload.type().id() + " was larger than its codec read");
            }
        } catch (RuntimeException e) {
            LOGGER.error("Failed to encode or decode payload {}", payload.type().id(), e);
            return;
        }
        IPayloadContext context = () -> receiver;
        try {
            registration.handler().handle(copy, context);
        } catch (RuntimeException e) {
            LOGGER.error("Failed to handle payload {}", payload.type().id(), e);
        }
    }
}
