/*
 * Client request to vault that carries no data: encode writes nothing and decode builds a fresh
 * instance, so the packet's arrival is the whole message. On the server, the handler queues
 * StaminaMovement.tryVault on the main thread with the sending player and makes no checks of its
 * own.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.stamina.StaminaMovement;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2S_StaminaVault() implements CustomPacketPayload {
    public static final Type<C2S_StaminaVault> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "stamina_vault"));
    public static final StreamCodec<FriendlyByteBuf, C2S_StaminaVault> STREAM_CODEC =
        StreamCodec.of((buf, msg) -> C2S_StaminaVault.encode(msg, buf), C2S_StaminaVault::decode);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Nothing is written, so decode must read nothing either to keep the buffer aligned.
     */
    public static void encode(C2S_StaminaVault msg, FriendlyByteBuf buf) {}
    public static C2S_StaminaVault decode(FriendlyByteBuf buf) { return new C2S_StaminaVault(); }

    public static void handle(C2S_StaminaVault msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> StaminaMovement.tryVault((ServerPlayer) ctx.player()));
    }
}
