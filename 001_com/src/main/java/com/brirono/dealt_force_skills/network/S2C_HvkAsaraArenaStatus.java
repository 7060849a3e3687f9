/*
 * Sends the client an arena status: whether it is active, a remaining count and up to seven block
 * positions. The public constructor always marks the status active, while inactive() builds an
 * empty off state. Both paths and decode go through the private constructor, which clamps the
 * values. handle forwards the result to ClientHvkAsaraArenaState.sync on the main thread.
 */
package com.brirono.dealt_force_skills.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class S2C_HvkAsaraArenaStatus implements CustomPacketPayload {
    public static final Type<S2C_HvkAsaraArenaStatus> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "dealt_force_skills", "s2c_hvk_asara_arena_status"));

    /**
     * decode fits as a method reference; encode is wrapped because it takes the message before the
     * buffer.
     */
    public static final StreamCodec<FriendlyByteBuf, S2C_HvkAsaraArenaStatus> STREAM_CODEC = StreamCodec.of(
            (buffer, message) -> encode(message, buffer),
            S2C_HvkAsaraArenaStatus::decode);

    private final boolean active;
    /**
     * Never negative; the constructor raises anything below zero to 0.
     */
    private final int remaining;
    /**
     * At most seven positions, held in the unmodifiable list that Stream.toList returns.
     */
    private final List<BlockPos> positions;

    /**
     * Always produces an active status; inactive() is the only way to build the off state.
     */
    public S2C_HvkAsaraArenaStatus(int remaining, List<BlockPos> positions) {
        this(true, remaining, positions);
    }

    /**
     * Clamps shared by every path: a remaining of -5 becomes 0, and a list of ten positions keeps
     * only its first seven.
     */
    private S2C_HvkAsaraArenaStatus(boolean active, int remaining, List<BlockPos> positions) {
        this.active = active;
        this.remaining = Math.max(0, remaining);
        this.positions = positions.stream().limit(7).toList();
    }

    public static S2C_HvkAsaraArenaStatus inactive() {
        return new S2C_HvkAsaraArenaStatus(false, 0, List.of());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Writes the flag, remaining, position count and then each position, in that order.
     */
    public static void encode(S2C_HvkAsaraArenaStatus message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.active);
        buffer.writeVarInt(message.remaining);
        buffer.writeVarInt(message.positions.size());
        message.positions.forEach(buffer::writeBlockPos);
    }

    public static S2C_HvkAsaraArenaStatus decode(FriendlyByteBuf buffer) {
        boolean active = buffer.readBoolean();
        int remaining = buffer.readVarInt();
        // Reads at most seven positions, the same cap the constructor applies on the sending side.
        int count = Math.min(7, buffer.readVarInt());
        List<BlockPos> positions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            positions.add(buffer.readBlockPos());
        }
        return new S2C_HvkAsaraArenaStatus(active, remaining, positions);
    }

    public static void handle(S2C_HvkAsaraArenaStatus message, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientHvkAsaraArenaState.sync(message.active, message.remaining, message.positions));
    }
}
