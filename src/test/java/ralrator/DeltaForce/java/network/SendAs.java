package ralrator.DeltaForce.java.network;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Sends a payload to the server from a player who is not on the integrated client, the way the network
 * stand-in delivers one: written with the registered codec, read back, and handed to the registered handler
 * with that player as the sender.
 */
public final class SendAs {
    private SendAs() {
    }

    public static void send(ServerPlayer sender, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.serverbound(payload.type().id());
        assertNotNull(registration, "no server handler registered for " + payload.type().id());
        deliver(registration, payload, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration,
            CustomPacketPayload payload, ServerPlayer sender) {
        ByteBuf bytes = Unpooled.buffer();
        registration.codec().encode(new RegistryFriendlyByteBuf(bytes), (T) payload);
        T copy = registration.codec().decode(new RegistryFriendlyByteBuf(bytes));
        registration.handler().handle(copy, () -> sender);
    }
}
