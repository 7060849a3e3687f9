/*
 * A payload with no data; when it arrives, the client opens the GTI special-operations screen.
 */
package com.brirono.dealt_force_skills.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Tells the client to open the GTI special-operations menu (sent when the GTI item is used).
 */
public record S2C_OpenGtiSpecialOperations() implements CustomPacketPayload {
    public static final Type<S2C_OpenGtiSpecialOperations> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_open_gti_special_operations"));

    /**
     * unit writes no bytes and decodes to this same instance, which works because the record has
     * no fields.
     */
    public static final StreamCodec<FriendlyByteBuf, S2C_OpenGtiSpecialOperations> STREAM_CODEC =
            StreamCodec.unit(new S2C_OpenGtiSpecialOperations());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2C_OpenGtiSpecialOperations msg, IPayloadContext ctx) {
        // Opening happens on the client main thread through enqueueWork, not on the network
        // thread.
        ctx.enqueueWork(GtiSpecialOperationsScreen::open);
    }
}
