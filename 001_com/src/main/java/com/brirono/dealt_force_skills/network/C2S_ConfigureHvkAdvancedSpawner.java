/*
 * Carries the advanced spawner settings from client to server. encode writes the position, an
 * entity id of at most 1024 characters and six ints in a fixed order, and decode reads them back
 * in that same order. handle moves onto the server thread, requires a ServerPlayer in reach of a
 * loaded position holding the spawner block entity, and passes the player and raw values to its
 * configure.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.block.HvkAdvancedSpawnerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The spawner settings from the editing screen, sent when Done succeeds. Same fields and limits
 * as S2C_OpenHvkAdvancedSpawner.
 */
public record C2S_ConfigureHvkAdvancedSpawner(BlockPos pos, String entityId, int spawnInterval, int spawnCount,
        int livingLimit, int totalLimit, int randomRange, int activityRange) implements CustomPacketPayload {
    /**
     * Both sides register this namespace and path, which is how the payload is routed to this
     * record.
     */
    public static final Type<C2S_ConfigureHvkAdvancedSpawner> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "dealt_force_skills", "c2s_configure_hvk_advanced_spawner"));

    /**
     * StreamCodec.of expects an encoder of (buf, value), so the lambda swaps the arguments for
     * encode's (msg, buf) order.
     */
    public static final StreamCodec<FriendlyByteBuf, C2S_ConfigureHvkAdvancedSpawner> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(msg, buf),
            C2S_ConfigureHvkAdvancedSpawner::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(C2S_ConfigureHvkAdvancedSpawner msg, FriendlyByteBuf buf) {
        buf.writeBlockPos(msg.pos);
        // A longer id makes writeUtf throw rather than truncate; decode applies the same 1024
        // limit.
        buf.writeUtf(msg.entityId, 1024);
        // Each int goes out as four raw bytes with no range check, so negative or huge values
        // arrive unchanged.
        buf.writeInt(msg.spawnInterval);
        buf.writeInt(msg.spawnCount);
        buf.writeInt(msg.livingLimit);
        buf.writeInt(msg.totalLimit);
        buf.writeInt(msg.randomRange);
        buf.writeInt(msg.activityRange);
    }

    public static C2S_ConfigureHvkAdvancedSpawner decode(FriendlyByteBuf buf) {
        // Java evaluates these arguments left to right, which matches encode's write order;
        // reordering either side would shift every field.
        return new C2S_ConfigureHvkAdvancedSpawner(buf.readBlockPos(), buf.readUtf(1024), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(C2S_ConfigureHvkAdvancedSpawner msg, IPayloadContext ctx) {
        // The payload handler is not on the server thread, so the level is touched only inside
        // enqueueWork.
        ctx.enqueueWork(() -> {
            // Any sender that is not a ServerPlayer is ignored without a reply.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // Same gate as the infusion action: a loaded position within reach.
            if (!player.level().isLoaded(msg.pos) || !player.canInteractWithBlock(msg.pos, 4.0)) return;
            BlockEntity blockEntity = player.level().getBlockEntity(msg.pos);
            // If the block has changed or holds another block entity, the packet is dropped
            // silently.
            if (!(blockEntity instanceof HvkAdvancedSpawnerBlockEntity spawner)) return;
            spawner.configure(player, msg.entityId, msg.spawnInterval, msg.spawnCount, msg.livingLimit,
                    msg.totalLimit, msg.randomRange, msg.activityRange);
        });
    }
}
