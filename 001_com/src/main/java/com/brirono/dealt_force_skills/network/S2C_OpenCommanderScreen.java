/*
 * Asks the client to open the commander screen, carrying a single support flag. encode and decode
 * move that one boolean, and handle passes it to ClientPacketHandlers.openCommanderScreen on the
 * main thread.
 */
package com.brirono.dealt_force_skills.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class S2C_OpenCommanderScreen implements CustomPacketPayload {
    public static final Type<S2C_OpenCommanderScreen> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_open_commander_screen"));

    public static final StreamCodec<FriendlyByteBuf, S2C_OpenCommanderScreen> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(msg, buf),
            buf -> decode(buf));

    /**
     * The only field, so the whole payload is one boolean byte.
     */
    private final boolean support;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public S2C_OpenCommanderScreen(boolean support) {
        this.support = support;
    }

    /**
     * Writes the flag as one byte; decode reads it back with readBoolean.
     */
    public static void encode(S2C_OpenCommanderScreen msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.support);
    }

    public static S2C_OpenCommanderScreen decode(FriendlyByteBuf buf) {
        return new S2C_OpenCommanderScreen(buf.readBoolean());
    }

    /**
     * enqueueWork defers opening the screen to the main thread instead of running it on the
     * network thread.
     */
    public static void handle(S2C_OpenCommanderScreen msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPacketHandlers.openCommanderScreen(msg.support));
    }
}
