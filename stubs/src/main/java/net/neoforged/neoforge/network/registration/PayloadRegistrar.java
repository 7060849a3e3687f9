// Stand-in for NeoForge: net.neoforged.neoforge.network.registration.PayloadRegistrar, written from the calls of this project; not the real class.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Registers payload types with their codec and handler, per direction. The registrations of all mods
 * are kept in one table per direction, which PacketDistributor routes through.
 */
public class PayloadRegistrar {
    /** A registered payload type: the codec that writes and reads it, and the handler on the receiving side. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registration<>(type, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registration<>(type, codec, handler));
        return this;
    }

    /** The registration of a payload the client may send to the server, or null. */
    public static Registration<?> serverbound(ResourceLocation id) { return TO_SERVER.get(id); }

    /** The registration of a payload the server may send to the client, or null. */
    public static Registration<?> clientbound(ResourceLocation id) { return TO_CLIENT.get(id); }
}
