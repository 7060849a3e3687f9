/*
 * Sends the player's stamina level and its maximum to the client as two raw doubles. There, the
 * handler queues StaminaHud.update with both values on the client thread.
 */
package com.brirono.dealt_force_skills.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2C_StaminaState(double value, double maximum) implements CustomPacketPayload {
    public static final Type<S2C_StaminaState> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "stamina_state"));
    public static final StreamCodec<FriendlyByteBuf, S2C_StaminaState> STREAM_CODEC =
        StreamCodec.of((buf, msg) -> S2C_StaminaState.encode(msg, buf), S2C_StaminaState::decode);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public static void encode(S2C_StaminaState msg, FriendlyByteBuf buf) { buf.writeDouble(msg.value); buf.writeDouble(msg.maximum); }
    /**
     * Java evaluates constructor arguments left to right, so the first readDouble yields value and
     * the second yields maximum, matching the write order in encode; swapping the writes in encode
     * would swap the two fields.
     */
    public static S2C_StaminaState decode(FriendlyByteBuf buf) { return new S2C_StaminaState(buf.readDouble(), buf.readDouble()); }
    public static void handle(S2C_StaminaState msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.StaminaHud",
                "update", msg.value, msg.maximum));
    }
}
