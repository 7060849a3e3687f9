/*
 * Client-to-server payload requesting the purchase of a general commander upgrade. It is built
 * like the branch-upgrade payload but carries a CommanderUpgrade constant and calls buyUpgrade.
 * The upgrade is sent as a varint ordinal.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.character.commander.CommanderUpgrade;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class C2S_BuyCommanderUpgrade implements CustomPacketPayload {
    public static final Type<C2S_BuyCommanderUpgrade> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_buy_commander_upgrade")
    );
    public static final StreamCodec<FriendlyByteBuf, C2S_BuyCommanderUpgrade> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> C2S_BuyCommanderUpgrade.encode(msg, buf),
                    C2S_BuyCommanderUpgrade::decode
            );

    private final CommanderUpgrade upgrade;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public C2S_BuyCommanderUpgrade(CommanderUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    public static void encode(C2S_BuyCommanderUpgrade msg, FriendlyByteBuf buf) {
        // Only the ordinal goes on the wire, so reordering CommanderUpgrade constants changes
        // which upgrade a given number means.
        buf.writeVarInt(msg.upgrade.ordinal());
    }

    public static C2S_BuyCommanderUpgrade decode(FriendlyByteBuf buf) {
        int ordinal = buf.readVarInt();
        CommanderUpgrade[] values = CommanderUpgrade.values();
        // Any ordinal outside the constant array falls back to the first CommanderUpgrade instead
        // of failing the decode.
        return new C2S_BuyCommanderUpgrade(ordinal >= 0 && ordinal < values.length ? values[ordinal] : values[0]);
    }

    public static void handle(C2S_BuyCommanderUpgrade msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            // A missing player or a non-commander ends the task without any reply.
            if (player == null || !CommanderStateManager.isCommander(player)) {
                return;
            }
            CommanderStateManager.buyUpgrade(player, msg.upgrade);
        });
    }
}
