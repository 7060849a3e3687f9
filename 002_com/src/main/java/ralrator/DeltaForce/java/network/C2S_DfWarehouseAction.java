/*
 * Asks the server to perform one warehouse operation for the sending player, described by an
 * action, two slot indices and a count. The handler runs on the main thread, ignores senders that
 * are not server players and counts outside 0 to 4096 (except for OPEN), then calls the
 * DfWarehouseManager method for the action. OPEN always answers with a S2C_DfWarehouseSnapshot of
 * the player's warehouse; every other action answers only when the manager reports success. What
 * index and target refer to depends on the action and is decided by the manager.
 */
package ralrator.DeltaForce.java.network;

import io.netty.handler.codec.DecoderException;

import ralrator.DeltaForce.java.data.DfWarehouseManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2S_DfWarehouseAction(Action action, int index, int target, int count) implements CustomPacketPayload {
    /**
     * Upper bound for count on every action but OPEN; a request with count 5000 is dropped without
     * reply, while 0 passes this check.
     */
    private static final int MAX_TRANSFER_COUNT = 4096;
    public static final Type<C2S_DfWarehouseAction> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("deltaforce", "c2s_df_warehouse_action"));
    /**
     * StreamCodec.of takes the encoder first and the decoder second.
     */
    public static final StreamCodec<FriendlyByteBuf, C2S_DfWarehouseAction> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(buf, msg),
            buf -> decode(buf)
    );

    /**
     * Sent as its ordinal, so the constant order is part of the wire format; adding constants
     * anywhere but the end changes the meaning of existing values.
     */
    public enum Action {
        OPEN, DEPOSIT, WITHDRAW, EQUIP, UNEQUIP, EQUIP_WH, UNEQUIP_WH, MOVE_INV, MOVE_WH,
        DEPOSIT_AUTO, WITHDRAW_AUTO
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(FriendlyByteBuf buf, C2S_DfWarehouseAction msg) {
        // writeEnum writes the ordinal as a VarInt, which is why decode reads a VarInt and maps it
        // back through values().
        buf.writeEnum(msg.action);
        buf.writeVarInt(msg.index);
        buf.writeVarInt(msg.target);
        buf.writeVarInt(msg.count);
    }

    private static C2S_DfWarehouseAction decode(FriendlyByteBuf buf) {
        int ordinal = buf.readVarInt();
        Action[] actions = Action.values();
        // Negative or too-large ordinals fail decoding with a DecoderException rather than an
        // index error.
        if (ordinal < 0 || ordinal >= actions.length) {
            throw new DecoderException("Unknown warehouse action: " + ordinal);
        }
        // Java evaluates constructor arguments left to right, so the three reads fill index,
        // target and count in the order encode wrote them.
        return new C2S_DfWarehouseAction(
                actions[ordinal],
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readVarInt()
        );
    }

    public static void handle(C2S_DfWarehouseAction msg, IPayloadContext ctx) {
        // Defers the work to the server's main thread, where the player's inventory and warehouse
        // data are read and changed.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) {
                return;
            }
            // OPEN is exempt because it never uses count; the UNEQUIP variants ignore count but
            // are still subject to the range check.
            if (msg.action() != Action.OPEN && (msg.count() < 0 || msg.count() > MAX_TRANSFER_COUNT)) {
                return;
            }

            switch (msg.action()) {
                // OPEN changes nothing and always replies with the current snapshot.
                case OPEN -> sendSnapshot(player);
                case DEPOSIT -> {
                    // A snapshot is sent only when the manager returns true, so a rejected action
                    // gets no reply and the client keeps showing its last snapshot.
                    if (DfWarehouseManager.depositTo(player, msg.index(), msg.target(), msg.count())) {
                        sendSnapshot(player);
                    }
                }
                case WITHDRAW -> {
                    if (DfWarehouseManager.withdrawTo(player, msg.index(), msg.target(), msg.count())) {
                        sendSnapshot(player);
                    }
                }
                case EQUIP -> {
                    if (DfWarehouseManager.equipFromInventory(player, msg.index(), msg.target(), msg.count())) {
                        sendSnapshot(player);
                    }
                }
                case UNEQUIP -> {
                    // The unequip actions pass no count; they move whatever the manager takes from
                    // the equipment slot.
                    if (DfWarehouseManager.unequipToInventory(player, msg.index(), msg.target())) {
                        sendSnapshot(player);
                    }
                }
                case EQUIP_WH -> {
                    if (DfWarehouseManager.equipFromWarehouse(player, msg.index(), msg.target(), msg.count())) {
                        sendSnapshot(player);
                    }
                }
                case UNEQUIP_WH -> {
                    if (DfWarehouseManager.unequipToWarehouse(player, msg.index(), msg.target())) {
                        sendSnapshot(player);
                    }
                }
                case MOVE_INV -> {
                    if (DfWarehouseManager.moveInInventory(player, msg.index(), msg.target(), msg.count())) {
                        sendSnapshot(player);
                    }
                }
                case MOVE_WH -> {
                    if (DfWarehouseManager.moveInWarehouse(player, msg.index(), msg.target(), msg.count())) {
                        sendSnapshot(player);
                    }
                }
                // The automatic variants pass no target, leaving the destination slot to the
                // manager.
                case DEPOSIT_AUTO -> {
                    if (DfWarehouseManager.deposit(player, msg.index(), msg.count())) {
                        sendSnapshot(player);
                    }
                }
                case WITHDRAW_AUTO -> {
                    if (DfWarehouseManager.withdraw(player, msg.index(), msg.count())) {
                        sendSnapshot(player);
                    }
                }
            }
        });
    }

    /**
     * Builds the reply from four separate manager reads and sends it only to the acting player.
     */
    private static void sendSnapshot(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new S2C_DfWarehouseSnapshot(
                DfWarehouseManager.warehousePage(player),
                DfWarehouseManager.warehouseContainer(player),
                DfWarehouseManager.totalSlots(player),
                DfWarehouseManager.loadWarehouse(player)
        ));
    }
}
