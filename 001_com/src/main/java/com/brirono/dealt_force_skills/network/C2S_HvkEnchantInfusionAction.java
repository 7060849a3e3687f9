/*
 * Carries one client request for the enchant infusion block at a given position and runs it on the
 * server. STREAM_CODEC wraps encode and decode, which must keep the same field order: position,
 * action, slot, enchantment id capped at 256 characters, then level. handle queues the work,
 * checks the sender and the block, then gives the block entity the fields that the chosen action
 * reads.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.block.HvkEnchantInfusionBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2S_HvkEnchantInfusionAction(
        BlockPos pos,
        Action action,
        int selectedSlot,
        String enchantmentId,
        int level
) implements CustomPacketPayload {

    /**
     * Sent as its ordinal by writeEnum, so client and server must agree on the order of these
     * constants.
     */
    public enum Action {
        INSERT_SLOT,
        RETRIEVE,
        APPLY,
        APPLY_AFFIX
    }

    public static final Type<C2S_HvkEnchantInfusionAction> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_hvk_enchant_infusion_action"));

    public static final StreamCodec<FriendlyByteBuf, C2S_HvkEnchantInfusionAction> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf), C2S_HvkEnchantInfusionAction::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(C2S_HvkEnchantInfusionAction msg, FriendlyByteBuf buf) {
        buf.writeBlockPos(msg.pos);
        buf.writeEnum(msg.action);
        buf.writeVarInt(msg.selectedSlot);
        buf.writeUtf(msg.enchantmentId, 256);
        buf.writeVarInt(msg.level);
    }

    public static C2S_HvkEnchantInfusionAction decode(FriendlyByteBuf buf) {
        return new C2S_HvkEnchantInfusionAction(
                buf.readBlockPos(),
                buf.readEnum(Action.class),
                buf.readVarInt(),
                buf.readUtf(256),
                buf.readVarInt()
        );
    }

    /**
     * The checks run in order: the sender must be a ServerPlayer, the chunk at pos must be loaded
     * before the block entity is read, and the player must pass canInteractWithBlock with an
     * allowance of 4.0. Any failed check drops the packet without a reply.
     */
    public static void handle(C2S_HvkEnchantInfusionAction msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (!player.level().isLoaded(msg.pos) || !player.canInteractWithBlock(msg.pos, 4.0)) return;
            BlockEntity blockEntity = player.level().getBlockEntity(msg.pos);
            if (!(blockEntity instanceof HvkEnchantInfusionBlockEntity infusion)) return;

            // selectedSlot is read only by INSERT_SLOT, and enchantmentId with level only by the
            // two apply actions; RETRIEVE ignores all three.
            switch (msg.action) {
                case INSERT_SLOT -> infusion.insertFromSlot(player, msg.selectedSlot);
                case RETRIEVE -> infusion.retrieve(player);
                case APPLY -> infusion.apply(player, msg.enchantmentId, msg.level);
                case APPLY_AFFIX -> infusion.applyAffix(player, msg.enchantmentId, msg.level);
            }
        });
    }
}
