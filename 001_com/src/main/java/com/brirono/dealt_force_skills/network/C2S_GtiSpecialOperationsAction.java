/*
 * Client-to-server record naming a special-operations action, plus an index and count that only
 * purchases use. Encode writes the action with writeEnum, followed by the two varints, and decode
 * reads them back in the same order. On the server, both open actions grant base access when it is
 * missing before they proceed. BUY needs existing access and otherwise does nothing.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2S_GtiSpecialOperationsAction(Action action, int index, int count) implements CustomPacketPayload {
    public static final Type<C2S_GtiSpecialOperationsAction> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_gti_special_operations_action")
    );
    public static final StreamCodec<FriendlyByteBuf, C2S_GtiSpecialOperationsAction> STREAM_CODEC =
            StreamCodec.of(
                    C2S_GtiSpecialOperationsAction::encode,
                    C2S_GtiSpecialOperationsAction::decode
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(FriendlyByteBuf buf, C2S_GtiSpecialOperationsAction msg) {
        buf.writeEnum(msg.action);
        buf.writeVarInt(msg.index);
        buf.writeVarInt(msg.count);
    }

    private static C2S_GtiSpecialOperationsAction decode(FriendlyByteBuf buf) {
        return new C2S_GtiSpecialOperationsAction(buf.readEnum(Action.class), buf.readVarInt(), buf.readVarInt());
    }

    public static void handle(C2S_GtiSpecialOperationsAction msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player contextPlayer = ctx.player();
            if (!(contextPlayer instanceof ServerPlayer player)) {
                return;
            }
            // Access is read once before the switch; the open branches grant it when this snapshot
            // is false.
            boolean gtiAccess = GtiTradingHallManager.hasBaseAccess(player);
            switch (msg.action) {
                case OPEN_BASE -> {
                    if (!gtiAccess) {
                        GtiTradingHallManager.grantBaseAccess(player);
                    }
                    // OPEN_BASE replies with a captured base snapshot sent only to this player
                    // instead of opening the market.
                    NetworkHandler.sendToPlayer(S2C_SpecialOperationsBaseSnapshot.capture(player, 0), player);
                }
                case OPEN_MARKET -> {
                    if (!gtiAccess) {
                        GtiTradingHallManager.grantBaseAccess(player);
                    }
                    GtiTradingHallManager.open(player);
                }
                case BUY -> {
                    if (!gtiAccess) {
                        // Returning here ends only this queued task, so a player without access
                        // cannot buy.
                        return;
                    }
                    // The index and count from the client are passed to buy unchanged.
                    GtiTradingHallManager.buy(player, msg.index, msg.count);
                }
            }
        });
    }

    /**
     * writeEnum stores the constant's ordinal, so changing the order of these constants changes
     * the wire format.
     */
    public enum Action {
        OPEN_BASE,
        OPEN_MARKET,
        BUY
    }
}
