/*
 * Carries what the client needs to open the arena screen: a block position, the selected structure
 * name, a 64-bit modifier mask and a list of structure names. encode writes the fields in one
 * fixed order, and decode reads them back in that same order. handle opens the screen on the
 * client's main thread.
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

public record S2C_OpenHvkAsaraArena(BlockPos pos, String selectedStructure, long modifierMask,
                                    List<String> structures) implements CustomPacketPayload {
    public static final Type<S2C_OpenHvkAsaraArena> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_open_hvk_asara_arena"));
    public static final StreamCodec<FriendlyByteBuf, S2C_OpenHvkAsaraArena> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> encode(payload, buffer), S2C_OpenHvkAsaraArena::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(S2C_OpenHvkAsaraArena payload, FriendlyByteBuf buffer) {
        buffer.writeBlockPos(payload.pos);
        buffer.writeUtf(payload.selectedStructure, 256);
        buffer.writeLong(payload.modifierMask);
        // Only the first 8192 names are sent. A name longer than 256 characters makes writeUtf
        // throw, which fails the whole encode.
        int count = Math.min(8192, payload.structures.size());
        buffer.writeVarInt(count);
        for (int i = 0; i < count; i++) {
            buffer.writeUtf(payload.structures.get(i), 256);
        }
    }

    public static S2C_OpenHvkAsaraArena decode(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.readBlockPos();
        String selectedStructure = buffer.readUtf(256);
        long modifierMask = buffer.readLong();
        // A negative count decodes as zero entries, and a count above 8192 is cut to 8192. This
        // matches the encoder's cap and does not reject the packet.
        int count = Math.min(8192, Math.max(0, buffer.readVarInt()));
        List<String> structures = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            structures.add(buffer.readUtf(256));
        }
        return new S2C_OpenHvkAsaraArena(pos, selectedStructure, modifierMask, List.copyOf(structures));
    }

    public static void handle(S2C_OpenHvkAsaraArena payload, IPayloadContext context) {
        // enqueueWork runs the screen opening on the main thread, not on the network thread that
        // decoded the payload.
        context.enqueueWork(() -> HvkAsaraArenaScreen.open(payload));
    }
}
