package com.brirono.dealt_force_skills.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Asks for the sender's own character shop (sent by the Ghroth selection key). The server side of
 * that shop is not in this tree, so the request is accepted and nothing opens.
 */
public record C2S_OpenOwnShop() implements CustomPacketPayload {
    public static final Type<C2S_OpenOwnShop> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_open_own_shop"));

    public static final StreamCodec<FriendlyByteBuf, C2S_OpenOwnShop> STREAM_CODEC =
            StreamCodec.unit(new C2S_OpenOwnShop());

    public static C2S_OpenOwnShop open() {
        return new C2S_OpenOwnShop();
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2S_OpenOwnShop msg, IPayloadContext context) {
    }
}
