/*
 * Sends one string from client to server under the id deltaforce:admin_auth; the wire format is
 * only that string as UTF-8.
 */
package ralrator.DeltaForce.java.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The admin password typed on the client; the server checks its hash. */
public record C2S_AdminAuth(String password) implements CustomPacketPayload {
    /**
     * Must match the type passed to playToServer in DeltaForceNetwork for the handler to receive
     * it.
     */
    public static final Type<C2S_AdminAuth> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("deltaforce", "admin_auth"));

    /**
     * Single-field composite: encode writes password() and decode reads one string into the
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_AdminAuth> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    C2S_AdminAuth::password,
                    C2S_AdminAuth::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
