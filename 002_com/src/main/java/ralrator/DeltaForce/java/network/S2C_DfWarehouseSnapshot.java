/*
 * Carries one page of a named storage container from server to client: page index, container name,
 * slot count for the page and the item stacks. The constructor normalises and bounds these values.
 * The codec writes them in a fixed order, with the stack count ahead of the stacks. On receipt,
 * handle queues ClientPacketBridge.openWarehouse with the decoded payload.
 */
package ralrator.DeltaForce.java.network;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Warehouse snapshot sync: one page of a storage container, sent to the client
 * to open the warehouse view.
 */
public record S2C_DfWarehouseSnapshot(int page, String container, int pageSlots, List<ItemStack> warehouse) implements CustomPacketPayload {
    /**
     * Caps both the declared slot count and the number of stacks, on construction and on decode.
     */
    private static final int MAX_WAREHOUSE_SLOTS = 4_096;
    public static final CustomPacketPayload.Type<S2C_DfWarehouseSnapshot> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("deltaforce", "s2c_df_warehouse_snapshot"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_DfWarehouseSnapshot> STREAM_CODEC =
            StreamCodec.of(S2C_DfWarehouseSnapshot::encode, S2C_DfWarehouseSnapshot::decode);

    /**
     * A null name becomes empty and a null list becomes empty. The list may be shorter than
     * pageSlots: 10 stacks with 54 slots is valid, but 55 stacks throws.
     */
    public S2C_DfWarehouseSnapshot(int page, String container, int pageSlots, List<ItemStack> warehouse) {
        container = container == null ? "" : container;
        warehouse = warehouse == null ? List.of() : List.copyOf(warehouse);
        if (page < 0 || pageSlots < 0 || pageSlots > MAX_WAREHOUSE_SLOTS || warehouse.size() > pageSlots || warehouse.size() > MAX_WAREHOUSE_SLOTS) {
            throw new IllegalArgumentException("Invalid warehouse snapshot sizes");
        }
        this.page = page;
        this.container = container;
        this.pageSlots = pageSlots;
        this.warehouse = warehouse;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buf, S2C_DfWarehouseSnapshot msg) {
        buf.writeVarInt(msg.page());
        // The name is limited to 64 characters here and on read, so a longer name fails to encode.
        buf.writeUtf(msg.container(), 64);
        buf.writeVarInt(msg.pageSlots());
        buf.writeVarInt(msg.warehouse().size());
        for (ItemStack stack : msg.warehouse()) {
            // The optional codec accepts empty stacks, so empty slots keep their place in the
            // list.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
        }
    }

    private static S2C_DfWarehouseSnapshot decode(RegistryFriendlyByteBuf buf) {
        int page = buf.readVarInt();
        String container = buf.readUtf(64);
        int pageSlots = buf.readVarInt();
        int size = buf.readVarInt();
        // The sizes are checked before the list is allocated, so a corrupt or huge count cannot
        // force a large allocation. A negative check is needed because a VarInt can decode to a
        // negative int.
        if (page < 0 || pageSlots < 0 || pageSlots > MAX_WAREHOUSE_SLOTS || size < 0 || size > MAX_WAREHOUSE_SLOTS || size > pageSlots) {
            throw new DecoderException("Invalid warehouse snapshot sizes: " + pageSlots + "/" + size);
        }
        List<ItemStack> stacks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            stacks.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        }
        return new S2C_DfWarehouseSnapshot(page, container, pageSlots, stacks);
    }

    public static void handle(S2C_DfWarehouseSnapshot msg, IPayloadContext ctx) {
        // enqueueWork defers opening the view to the client's main thread instead of running it on
        // the network thread.
        ctx.enqueueWork(() -> ClientPacketBridge.openWarehouse(msg));
    }
}
