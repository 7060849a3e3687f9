/*
 * Sends one entity's network id, UUID and an active flag to the client. encode and decode use a
 * fixed three-field order, and handle passes the values to ClientCommanderVehicleState.sync on the
 * main thread.
 */
package com.brirono.dealt_force_skills.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class S2C_CommanderVehicleState implements CustomPacketPayload {
    public static final Type<S2C_CommanderVehicleState> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_commander_vehicle_state"));

    public static final StreamCodec<FriendlyByteBuf, S2C_CommanderVehicleState> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(msg, buf),
            buf -> decode(buf));

    /**
     * Written as a VarInt, so small ids take fewer bytes.
     */
    private final int entityId;
    private final UUID entityUuid;
    private final boolean active;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public S2C_CommanderVehicleState(int entityId, UUID entityUuid, boolean active) {
        this.entityId = entityId;
        this.entityUuid = entityUuid;
        this.active = active;
    }

    /**
     * Writes id, UUID, then flag; decode must read in the same order.
     */
    public static void encode(S2C_CommanderVehicleState message, FriendlyByteBuf buffer) {
        buffer.writeVarInt(message.entityId);
        buffer.writeUUID(message.entityUuid);
        buffer.writeBoolean(message.active);
    }

    public static S2C_CommanderVehicleState decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so the reads happen in the order
        // encode wrote them.
        return new S2C_CommanderVehicleState(buffer.readVarInt(), buffer.readUUID(), buffer.readBoolean());
    }

    /**
     * enqueueWork hands the values over so ClientCommanderVehicleState is updated on the main
     * thread.
     */
    public static void handle(S2C_CommanderVehicleState message, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientCommanderVehicleState.sync(message.entityId, message.entityUuid, message.active));
    }
}
