/*
 * Sends one page of a work block's state to the client: the block position, type, mode, search
 * query, page, total, stored energy and a list of entries, each with id, icon, name, detail,
 * preview stacks, a preview count and a cost. encode and decode walk these fields in the same
 * order with the same limits, and handle passes the rebuilt data to AdvancedWorkBlockScreen.update
 * on the main thread. The codec uses a registry-aware buffer because the item stack codec requires
 * one.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.block.AdvancedWorkBlockData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sends a work block page to the client, which refreshes the open work block screen with it.
 * encode and decode keep the same field order.
 */
public record S2C_UpdateAdvancedWorkBlock(AdvancedWorkBlockData data) implements CustomPacketPayload {
    public static final Type<S2C_UpdateAdvancedWorkBlock> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_update_advanced_work_block"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_UpdateAdvancedWorkBlock> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> encode(payload, buffer), S2C_UpdateAdvancedWorkBlock::decode);
    /**
     * Caps both the entry list and each preview list, on write and on read; with 10000 entries
     * only the first 8192 are sent.
     */
    private static final int MAX_ENTRIES = 8192;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(S2C_UpdateAdvancedWorkBlock payload, RegistryFriendlyByteBuf buffer) {
        AdvancedWorkBlockData data = payload.data;
        buffer.writeBlockPos(data.pos());
        buffer.writeVarInt(data.blockType());
        buffer.writeVarInt(data.mode());
        // A null query is sent as an empty string, so the client always gets a non-null query of
        // at most 256 characters.
        buffer.writeUtf(data.query() == null ? "" : data.query(), 256);
        buffer.writeVarInt(data.page());
        buffer.writeVarInt(data.total());
        buffer.writeDouble(data.storedEnergy());
        // The written count is the capped one, so the decoder reads exactly as many entries as
        // were written.
        int count = Math.min(MAX_ENTRIES, data.entries().size());
        buffer.writeVarInt(count);
        for (int i = 0; i < count; i++) {
            AdvancedWorkBlockData.EntryView entry = data.entries().get(i);
            buffer.writeResourceLocation(entry.id());
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, entry.icon());
            buffer.writeUtf(entry.name(), 512);
            buffer.writeUtf(entry.detail(), 512);
            int previewCount = Math.min(MAX_ENTRIES, entry.preview().size());
            buffer.writeVarInt(previewCount);
            for (int p = 0; p < previewCount; p++) {
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, entry.preview().get(p));
            }
            // previewCount is sent on its own, separate from the size of the preview list written
            // above.
            buffer.writeVarInt(entry.previewCount());
            buffer.writeDouble(entry.cost());
        }
    }

    public static S2C_UpdateAdvancedWorkBlock decode(RegistryFriendlyByteBuf buffer) {
        var pos = buffer.readBlockPos();
        int blockType = buffer.readVarInt();
        int mode = buffer.readVarInt();
        String query = buffer.readUtf(256);
        int page = buffer.readVarInt();
        int total = buffer.readVarInt();
        double storedEnergy = buffer.readDouble();
        // Clamped to 0..8192 so that a negative or oversized count cannot size the list beyond the
        // cap.
        int count = Math.min(MAX_ENTRIES, Math.max(0, buffer.readVarInt()));
        List<AdvancedWorkBlockData.EntryView> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ResourceLocation id = buffer.readResourceLocation();
            ItemStack icon = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
            String name = buffer.readUtf(512);
            String detail = buffer.readUtf(512);
            int previewSize = Math.min(MAX_ENTRIES, Math.max(0, buffer.readVarInt()));
            List<ItemStack> preview = new ArrayList<>(previewSize);
            for (int p = 0; p < previewSize; p++) {
                preview.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
            }
            // Java evaluates arguments left to right, so previewCount's VarInt is read before
            // cost's double, matching encode.
            entries.add(new AdvancedWorkBlockData.EntryView(id, icon, name, detail, List.copyOf(preview),
                    buffer.readVarInt(), buffer.readDouble()));
        }
        return new S2C_UpdateAdvancedWorkBlock(new AdvancedWorkBlockData(pos, blockType, mode, query, page, total,
                storedEnergy, List.copyOf(entries)));
    }

    public static void handle(S2C_UpdateAdvancedWorkBlock payload, IPayloadContext context) {
        context.enqueueWork(() -> AdvancedWorkBlockScreen.update(payload.data));
    }
}
