/*
 * Carries every Special Operations base request from the client and answers each accepted one with
 * a fresh base snapshot. One record shape serves all actions: target, index, count, amount and
 * page mean different things per action, and open() and page() build requests that fill in only
 * what they need. handle admits players with either GTI trading hall base access or shop
 * permission for the BASE service. It runs the action through SpecialOperationsBaseManager, then
 * sends S2C_SpecialOperationsBaseSnapshot for the requested page.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.shop.DealtShopAccessManager;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;
import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2S_SpecialOperationsBaseAction(
        Action action,
        String target,
        int index,
        int count,
        long amount,
        int page
) implements CustomPacketPayload {

    public static final Type<C2S_SpecialOperationsBaseAction> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_special_operations_base_action"));

    public static final StreamCodec<FriendlyByteBuf, C2S_SpecialOperationsBaseAction> STREAM_CODEC =
            StreamCodec.of((buffer, message) -> encode(message, buffer), C2S_SpecialOperationsBaseAction::decode);

    /**
     * Opening sends no target, counts or amount and asks for snapshot page 0.
     */
    public static C2S_SpecialOperationsBaseAction open() {
        return new C2S_SpecialOperationsBaseAction(Action.OPEN, "", 0, 0, 0L, 0);
    }

    /**
     * Changes nothing on the server: the handler's PAGE case is empty, so its only effect is a
     * snapshot captured at the given page.
     */
    public static C2S_SpecialOperationsBaseAction page(int page) {
        return new C2S_SpecialOperationsBaseAction(Action.PAGE, "", 0, 0, 0L, page);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The field order must match decode. A null target is sent as an empty string so that writeUtf
     * always has a value.
     */
    private static void encode(C2S_SpecialOperationsBaseAction message, FriendlyByteBuf buffer) {
        buffer.writeEnum(message.action);
        buffer.writeUtf(message.target == null ? "" : message.target);
        buffer.writeVarInt(message.index);
        buffer.writeVarInt(message.count);
        buffer.writeLong(message.amount);
        buffer.writeVarInt(message.page);
    }

    private static C2S_SpecialOperationsBaseAction decode(FriendlyByteBuf buffer) {
        return new C2S_SpecialOperationsBaseAction(buffer.readEnum(Action.class), buffer.readUtf(256),
                buffer.readVarInt(), buffer.readVarInt(), buffer.readLong(), buffer.readVarInt());
    }

    public static void handle(C2S_SpecialOperationsBaseAction message, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            if (player == null) {
                return;
            }
            // Computed once because it both opens the access gate and is passed on to redeem.
            boolean gtiAccess = GtiTradingHallManager.hasBaseAccess(player);
            if (!gtiAccess
                    && !DealtShopAccessManager.isAllowed(DealtShopAccessManager.Service.BASE, player)) {
                return;
            }

            switch (message.action()) {
                case OPEN -> {
                }
                case UPGRADE -> {
                    // Facility.byId resolves the target text. An unknown id gives null and the
                    // upgrade is skipped, but the snapshot is still sent.
                    SpecialOperationsBaseManager.Facility facility =
                            SpecialOperationsBaseManager.Facility.byId(message.target());
                    if (facility != null) {
                        SpecialOperationsBaseManager.upgrade(player, facility);
                    }
                }
                case SELL -> {
                    // ItemSource.valueOf needs the exact constant name and throws
                    // IllegalArgumentException for any other text. The catch turns that into a
                    // sell that does nothing, followed by the usual snapshot.
                    try {
                        SpecialOperationsBaseManager.sell(player,
                                SpecialOperationsBaseManager.ItemSource.valueOf(message.target()),
                                message.index(), message.count());
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                case REDEEM -> SpecialOperationsBaseManager.redeem(player, message.index(), message.count(), gtiAccess);
                case DEPOSIT -> {
                }
                case WITHDRAW -> {
                }
                // target names what is exchanged and amount carries the long quantity; this is the
                // only action that reads amount.
                case EXCHANGE -> SpecialOperationsBaseManager.exchange(player, message.target(), message.amount());
                case PAGE -> {
                }
            }
            // Sent after every action that passed the access check, OPEN and PAGE included, so the
            // client sees the state at message.page().
            NetworkHandler.sendToPlayer(S2C_SpecialOperationsBaseSnapshot.capture(player, message.page()), player);
        });
    }

    /**
     * Sent as its ordinal, so the constant order must match on client and server.
     */
    public enum Action {
        OPEN,
        PAGE,
        UPGRADE,
        SELL,
        REDEEM,
        DEPOSIT,
        WITHDRAW,
        EXCHANGE
    }
}
