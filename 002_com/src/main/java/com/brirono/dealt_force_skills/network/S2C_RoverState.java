/*
 * Carries the server's Rover state to the client as a single NBT compound. On arrival, it queues a
 * call to the client RoverClient sync method with that tag. The tag passes through unchanged, and
 * the payload itself reads none of its keys.
 */
package com.brirono.dealt_force_skills.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2C_RoverState(CompoundTag state) implements CustomPacketPayload {

    public static final Type<S2C_RoverState> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_roverstate"));

    public static final StreamCodec<FriendlyByteBuf, S2C_RoverState> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> S2C_RoverState.encode(msg, buf),
                    S2C_RoverState::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(S2C_RoverState msg, FriendlyByteBuf buf) {
        buf.writeNbt(msg.state);
    }

    public static S2C_RoverState decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.readNbt();
        // readNbt can yield null, so an empty compound is used instead, which keeps null state
        // away from the handler and the sync call.
        if (tag == null) tag = new CompoundTag();
        return new S2C_RoverState(tag);
    }

    public static void handle(S2C_RoverState msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.RoverClient",
                    "sync", msg.state);
        });
    }
}
