/*
 * Carries the arena setup from client to server: position, a structure string capped at 256
 * characters, the modifier mask as a 64-bit long, and the start flag. handle applies it on the
 * server thread only when the sender is a ServerPlayer in reach of a loaded position holding the
 * arena block entity. That entity's configure then receives the player and the raw values.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.block.HvkAsaraArenaBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The arena setup from the arena screen: the structure id as typed or picked, the modifier mask,
 * and whether to start a run (Start) or only store the setup (Save).
 */
public record C2S_ConfigureHvkAsaraArena(BlockPos pos, String structure, long modifierMask, boolean start)
        implements CustomPacketPayload {
    /**
     * This namespace and path must be registered on both sides for the payload to be routed here.
     */
    public static final Type<C2S_ConfigureHvkAsaraArena> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "dealt_force_skills", "c2s_configure_hvk_asara_arena"));

    /**
     * The lambda adapts encode's (msg, buf) order to the (buf, value) encoder StreamCodec.of
     * expects.
     */
    public static final StreamCodec<FriendlyByteBuf, C2S_ConfigureHvkAsaraArena> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(msg, buf),
            C2S_ConfigureHvkAsaraArena::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The structure id uses the 256-character limit of S2C_OpenHvkAsaraArena.
     */
    public static void encode(C2S_ConfigureHvkAsaraArena msg, FriendlyByteBuf buf) {
        buf.writeBlockPos(msg.pos);
        buf.writeUtf(msg.structure, 256);
        // All 64 bits of the mask are sent unchanged; what each bit selects is left to the block
        // entity.
        buf.writeLong(msg.modifierMask);
        buf.writeBoolean(msg.start);
    }

    public static C2S_ConfigureHvkAsaraArena decode(FriendlyByteBuf buf) {
        // Arguments are read left to right in the same order encode writes them.
        return new C2S_ConfigureHvkAsaraArena(buf.readBlockPos(), buf.readUtf(256), buf.readLong(), buf.readBoolean());
    }

    public static void handle(C2S_ConfigureHvkAsaraArena msg, IPayloadContext ctx) {
        // The handler leaves the network thread before it touches the level.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // The loaded check comes before getBlockEntity, so the lookup is only made at a loaded
            // position.
            if (!player.level().isLoaded(msg.pos) || !player.canInteractWithBlock(msg.pos, 4.0)) return;
            BlockEntity blockEntity = player.level().getBlockEntity(msg.pos);
            // A changed block or a different block entity type makes the packet do nothing.
            if (!(blockEntity instanceof HvkAsaraArenaBlockEntity arena)) return;
            arena.configure(player, msg.structure, msg.modifierMask, msg.start);
        });
    }
}
