/*
 * Client-to-server request for a commander support action. It carries the support type, a world
 * position, a target entity id and a vehicle id string. Encode and decode handle these fields in a
 * fixed order that both sides must share. On the server, handle checks that the sender is a
 * commander and replaces the client's position with a validated one for targeted supports, or with
 * the player's own position otherwise. It then passes everything to CommanderSupportManager.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.character.commander.CommanderSupport;
import com.brirono.dealt_force_skills.character.commander.CommanderSupportManager;

import ralrator.DeltaForce.java.network.MarkerManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class C2S_CommanderSupport implements CustomPacketPayload {
    public static final Type<C2S_CommanderSupport> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_commander_support")
    );
    public static final StreamCodec<FriendlyByteBuf, C2S_CommanderSupport> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> C2S_CommanderSupport.encode(msg, buf),
                    C2S_CommanderSupport::decode
            );

    private final CommanderSupport support;
    private final Vec3 position;
    private final int targetId;
    private final String vehicleId;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public C2S_CommanderSupport(CommanderSupport support, Vec3 position, int targetId, String vehicleId) {
        this.support = support;
        this.position = position;
        this.targetId = targetId;
        this.vehicleId = vehicleId;
    }

    public static void encode(C2S_CommanderSupport msg, FriendlyByteBuf buf) {
        buf.writeVarInt(msg.support.ordinal());
        buf.writeDouble(msg.position.x);
        buf.writeDouble(msg.position.y);
        buf.writeDouble(msg.position.z);
        buf.writeVarInt(msg.targetId);
        // A null vehicle id is sent as an empty string, capped at 256 characters, so the server
        // receives "" rather than null.
        buf.writeUtf(msg.vehicleId == null ? "" : msg.vehicleId, 256);
    }

    public static C2S_CommanderSupport decode(FriendlyByteBuf buf) {
        int ordinal = buf.readVarInt();
        CommanderSupport[] values = CommanderSupport.values();
        // An unknown support ordinal falls back to the first CommanderSupport constant.
        CommanderSupport support = ordinal >= 0 && ordinal < values.length ? values[ordinal] : values[0];
        Vec3 position = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        // Java evaluates arguments left to right, so the target id is read before the vehicle
        // string, matching the order encode wrote them.
        return new C2S_CommanderSupport(support, position, buf.readVarInt(), buf.readUtf(256));
    }

    public static void handle(C2S_CommanderSupport msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null || !CommanderStateManager.isCommander(player)) {
                return;
            }
            Vec3 validated = null;
            if (msg.support.targeted()) {
                // The client's position is only used after MarkerManager checks it; if that check
                // fails, validated stays null and is passed to use as null.
                validated = MarkerManager.validatePosition(player, msg.position).orElse(null);
            } else {
                // Untargeted supports ignore the sent position and act where the commander is
                // standing.
                validated = player.position();
            }
            CommanderSupportManager.use(player, msg.support, validated, msg.targetId, msg.vehicleId);
        });
    }
}
