/*
 * Carries a block position, an entity id string and six integer settings to the client. encode and
 * decode handle the record's components in declaration order, and handle passes the whole record
 * to HvkAdvancedSpawnerScreen.open on the main thread.
 */
package com.brirono.dealt_force_skills.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2C_OpenHvkAdvancedSpawner(BlockPos pos, String entityId, int spawnInterval, int spawnCount,
        int livingLimit, int totalLimit, int randomRange, int activityRange) implements CustomPacketPayload {
    public static final Type<S2C_OpenHvkAdvancedSpawner> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "dealt_force_skills", "s2c_open_hvk_advanced_spawner"));

    public static final StreamCodec<FriendlyByteBuf, S2C_OpenHvkAdvancedSpawner> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(msg, buf),
            buf -> decode(buf));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(S2C_OpenHvkAdvancedSpawner msg, FriendlyByteBuf buf) {
        buf.writeBlockPos(msg.pos);
        // The entity id string is capped at 1024 characters on both write and read.
        buf.writeUtf(msg.entityId, 1024);
        // The six settings use writeInt, four fixed bytes each whatever their size or sign.
        buf.writeInt(msg.spawnInterval);
        buf.writeInt(msg.spawnCount);
        buf.writeInt(msg.livingLimit);
        buf.writeInt(msg.totalLimit);
        buf.writeInt(msg.randomRange);
        buf.writeInt(msg.activityRange);
    }

    public static S2C_OpenHvkAdvancedSpawner decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the reads follow encode's order; reordering
        // the record components means changing both methods together.
        return new S2C_OpenHvkAdvancedSpawner(buf.readBlockPos(), buf.readUtf(1024), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(S2C_OpenHvkAdvancedSpawner msg, IPayloadContext ctx) {
        // The screen receives the full record, not separate fields, and opens via enqueueWork on
        // the main thread.
        ctx.enqueueWork(() -> HvkAdvancedSpawnerScreen.open(msg));
    }
}
