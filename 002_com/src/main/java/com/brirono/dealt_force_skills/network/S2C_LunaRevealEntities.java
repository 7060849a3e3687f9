/*
 * Tells a client to reveal a set of entities for some ticks: the codec writes the id count, each
 * id and the duration, and handle hands the ids and duration to ClientLunaHudState.revealEntities
 * on the main thread.
 */
package com.brirono.dealt_force_skills.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client. Reveals the listed entities (by network id) to the receiving player for the
 * given number of ticks.
 */
public record S2C_LunaRevealEntities(List<Integer> entityIds, int durationTicks) implements CustomPacketPayload {
    public static final Type<S2C_LunaRevealEntities> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_luna_reveal_entities"));

    public static final StreamCodec<FriendlyByteBuf, S2C_LunaRevealEntities> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> S2C_LunaRevealEntities.encode(msg, buf), S2C_LunaRevealEntities::decode);

    public S2C_LunaRevealEntities {
        // List.copyOf takes an unmodifiable snapshot, so later changes to the caller's list do not
        // alter the packet; it rejects a null list or null ids.
        entityIds = List.copyOf(entityIds);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** The wire order is the id count, each id, then the duration; decode reads the same order. */
    public static void encode(S2C_LunaRevealEntities msg, FriendlyByteBuf buf) {
        buf.writeVarInt(msg.entityIds.size());
        for (int id : msg.entityIds) {
            // Ids go as VarInts, so small network ids take only one or two bytes each.
            buf.writeVarInt(id);
        }
        buf.writeVarInt(msg.durationTicks);
    }

    public static S2C_LunaRevealEntities decode(FriendlyByteBuf buf) {
        int count = buf.readVarInt();
        List<Integer> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ids.add(buf.readVarInt());
        }
        // The duration is read last, after all ids, matching encode; with count 3 the buffer holds
        // 3, id, id, id, duration.
        return new S2C_LunaRevealEntities(ids, buf.readVarInt());
    }

    public static void handle(S2C_LunaRevealEntities msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientLunaHudState.revealEntities(msg.entityIds, msg.durationTicks));
    }
}
