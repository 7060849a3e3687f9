/*
 * Builds and sends a per-player snapshot of the special operations base. It holds the coin
 * balance, the warehouse page being viewed, and one view per facility with its next upgrade cost
 * and missing materials. It also holds sellable stacks from inventory and container, plus buyback
 * offers priced from sold stacks. capture runs on the server and reads everything from
 * SpecialOperationsBaseManager and DealtItemsHavocConfig, and encode writes a fixed field order
 * that decode must mirror. Unlike the clamping decoders of the two other payloads, decode checks
 * each count and throws DecoderException when one is out of range.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2C_SpecialOperationsBaseSnapshot(
        long havocCoins,
        int warehousePage,
        int warehousePages,
        int warehouseSlotsPerPage,
        List<FacilityView> facilities,
        List<ItemStack> warehouse,
        List<ItemStack> inventory,
        List<ItemStack> container,
        List<BuybackView> buyback) implements CustomPacketPayload {
    /**
     * These are the upper bounds that decode enforces; a snapshot exceeding any of them fails to
     * decode on the receiving side.
     */
    private static final int MAX_FACILITIES = 64;
    private static final int MAX_MATERIALS_PER_FACILITY = 64;
    private static final int MAX_STACKS = 4096;
    private static final int MAX_BUYBACK = 4096;
    public static final Type<S2C_SpecialOperationsBaseSnapshot> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_special_operations_base_snapshot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_SpecialOperationsBaseSnapshot> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> encode(payload, buffer), S2C_SpecialOperationsBaseSnapshot::decode);

    public static S2C_SpecialOperationsBaseSnapshot capture(ServerPlayer player, int requestedPage) {
        // This is called before every read below, so the page count, quotes and sold stacks are
        // all taken after synchronization.
        SpecialOperationsBaseManager.synchronizeTeamSoldStacks(player);
        int warehousePages = SpecialOperationsBaseManager.warehousePages(player);
        // Clamps the page into 0..pages-1. With 3 pages, a request for 7 gives 2 and a request for
        // -1 gives 0; with no pages the page is 0.
        int page = warehousePages <= 0 ? 0 : Math.max(0, Math.min(warehousePages - 1, requestedPage));
        List<FacilityView> facilities = new ArrayList<>();
        // One view is built per Facility constant, in declaration order, each from the manager's
        // upgrade quote for this player.
        for (SpecialOperationsBaseManager.Facility facility : SpecialOperationsBaseManager.Facility.values()) {
            SpecialOperationsBaseManager.UpgradeQuote quote = SpecialOperationsBaseManager.quote(player, facility);
            List<MaterialView> materials = quote.materials().stream()
                    .map(cost -> {
                        ResourceLocation id = BuiltInRegistries.ITEM.getKey(cost.item());
                        int available = SpecialOperationsBaseManager.availableMaterialCount(player, cost.item());
                        // missingCount is how many items the player still lacks and is never
                        // negative. A cost of 10 with 4 available gives 6; with 15 available it
                        // gives 0.
                        return new MaterialView(id.toString(), cost.count(), Math.max(0, cost.count() - available));
                    })
                    .toList();
            facilities.add(new FacilityView(
                    facility.id(),
                    quote.currentLevel(),
                    facility.maxLevel(),
                    quote.nextLevel(),
                    quote.havocCoins(),
                    quote.requiredWarehouseLevel(),
                    quote.levelAllowed(),
                    materials));
        }

        List<BuybackView> buyback = new ArrayList<>();
        int command = SpecialOperationsBaseManager.effectiveLevel(player, SpecialOperationsBaseManager.Facility.COMMAND_CENTER);
        // Each command center level lowers the buyback multiplier by 0.1, but the rate never drops
        // below 1.0. A multiplier of 2.0 at level 5 gives 1.5, and at level 12 it gives 1.0.
        double rate = Math.max(1.0D, DealtItemsHavocConfig.buybackMultiplier() - command * 0.1D);
        List<ItemStack> sold = SpecialOperationsBaseManager.soldStacks(player);
        // index is the position in the sold list and is kept even when entries are skipped. Sold
        // stacks [A, empty, B] therefore produce buyback views with soldIndex 0 and 2.
        for (int index = 0; index < sold.size(); index++) {
            ItemStack stack = sold.get(index);
            stack.getItem();
            // Empty stacks and stacks the config does not count as sellable for this player get no
            // buyback view.
            if (stack.isEmpty() || !DealtItemsHavocConfig.isSellable(player, stack)) {
                continue;
            }
            // The stack is copied so the view does not share the sold list's instance. The price
            // is the config price times the rate, rounded up and at least 1, so a price of 7 at
            // rate 1.5 gives 11.
            buyback.add(new BuybackView(index, stack.copy(),
                    Math.max(1L, (long) Math.ceil(DealtItemsHavocConfig.price(player, stack) * rate))));
        }
        return new S2C_SpecialOperationsBaseSnapshot(
                SpecialOperationsBaseManager.havocCoins(player),
                page,
                warehousePages,
                SpecialOperationsBaseManager.warehouseSlotsPerPage(player),
                facilities,
                List.of(),
                SpecialOperationsBaseManager.sellableInventory(player),
                SpecialOperationsBaseManager.sellableContainer(player),
                buyback);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(S2C_SpecialOperationsBaseSnapshot payload, RegistryFriendlyByteBuf buffer) {
        // The order of writes here is the wire format. decode reads the same sequence, so changing
        // one side without the other misreads every field after the change.
        buffer.writeLong(payload.havocCoins);
        buffer.writeVarInt(payload.warehousePage);
        buffer.writeVarInt(payload.warehousePages);
        buffer.writeVarInt(payload.warehouseSlotsPerPage);
        // Facility and material counts are written as given, and decode rejects more than 64 of
        // either.
        buffer.writeVarInt(payload.facilities.size());
        for (FacilityView facility : payload.facilities) {
            buffer.writeUtf(facility.id, 64);
            buffer.writeVarInt(facility.level);
            buffer.writeVarInt(facility.maxLevel);
            buffer.writeVarInt(facility.nextLevel);
            buffer.writeLong(facility.nextCost);
            buffer.writeVarInt(facility.requiredWarehouseLevel);
            buffer.writeBoolean(facility.allowed);
            buffer.writeVarInt(facility.materials.size());
            for (MaterialView material : facility.materials) {
                buffer.writeUtf(material.itemId, 256);
                buffer.writeVarInt(material.count);
                buffer.writeVarInt(material.missingCount);
            }
        }
        writeStacks(buffer, payload.warehouse);
        writeStacks(buffer, payload.inventory);
        writeStacks(buffer, payload.container);
        buffer.writeVarInt(payload.buyback.size());
        for (BuybackView view : payload.buyback) {
            buffer.writeVarInt(view.soldIndex);
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, view.stack);
            buffer.writeLong(view.price);
        }
    }

    private static S2C_SpecialOperationsBaseSnapshot decode(RegistryFriendlyByteBuf buffer) {
        long coins = buffer.readLong();
        int warehousePage = buffer.readVarInt();
        int warehousePages = buffer.readVarInt();
        int warehouseSlotsPerPage = buffer.readVarInt();
        int facilityCount = buffer.readVarInt();
        // All four header values are read before this check. A negative page or slot count, more
        // than 64 warehouse pages or facilities, or more than 4096 slots per page aborts decoding
        // with DecoderException.
        if (warehousePage < 0 || warehousePages < 0 || warehousePages > MAX_FACILITIES
                || warehouseSlotsPerPage < 0 || warehouseSlotsPerPage > MAX_STACKS
                || facilityCount < 0 || facilityCount > MAX_FACILITIES) {
            throw new DecoderException("Invalid special operations snapshot header");
        }
        List<FacilityView> facilities = new ArrayList<>(facilityCount);
        for (int i = 0; i < facilityCount; i++) {
            String id = buffer.readUtf(64);
            int level = buffer.readVarInt();
            int maxLevel = buffer.readVarInt();
            int nextLevel = buffer.readVarInt();
            long nextCost = buffer.readLong();
            int requiredWarehouseLevel = buffer.readVarInt();
            boolean allowed = buffer.readBoolean();
            int materialCount = buffer.readVarInt();
            // Each facility's material list is checked separately, so a bad count here stops
            // decoding partway through the facility list.
            if (materialCount < 0 || materialCount > MAX_MATERIALS_PER_FACILITY) {
                throw new DecoderException("Invalid material count: " + materialCount);
            }
            List<MaterialView> materials = new ArrayList<>(materialCount);
            for (int j = 0; j < materialCount; j++) {
                materials.add(new MaterialView(buffer.readUtf(256), buffer.readVarInt(), buffer.readVarInt()));
            }
            facilities.add(new FacilityView(id, level, maxLevel, nextLevel, nextCost,
                    requiredWarehouseLevel, allowed, List.copyOf(materials)));
        }
        // The three stack lists must be read in encode's order: warehouse, then inventory, then
        // container.
        List<ItemStack> warehouse = readStacks(buffer);
        List<ItemStack> inventory = readStacks(buffer);
        List<ItemStack> container = readStacks(buffer);
        int buybackCount = buffer.readVarInt();
        if (buybackCount < 0 || buybackCount > MAX_BUYBACK) {
            throw new DecoderException("Invalid buyback count: " + buybackCount);
        }
        List<BuybackView> buyback = new ArrayList<>(buybackCount);
        for (int i = 0; i < buybackCount; i++) {
            // Arguments are evaluated left to right, so the index, stack and price are read in the
            // order encode wrote them.
            buyback.add(new BuybackView(buffer.readVarInt(),
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer), buffer.readLong()));
        }
        return new S2C_SpecialOperationsBaseSnapshot(coins, warehousePage, warehousePages, warehouseSlotsPerPage,
                List.copyOf(facilities), warehouse, inventory, container, List.copyOf(buyback));
    }

    public static void handle(S2C_SpecialOperationsBaseSnapshot payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientPacketHandlers.openSpecialOperationsBase(payload));
    }

    /**
     * Writes the list size as a VarInt, then each stack with the optional codec, so empty stacks
     * keep their slot positions.
     */
    private static void writeStacks(RegistryFriendlyByteBuf buffer, List<ItemStack> stacks) {
        buffer.writeVarInt(stacks.size());
        for (ItemStack stack : stacks) {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
        }
    }

    private static List<ItemStack> readStacks(RegistryFriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        // A count outside 0..4096 throws; a valid list is returned as an unmodifiable copy.
        if (count < 0 || count > MAX_STACKS) {
            throw new DecoderException("Invalid stack count: " + count);
        }
        List<ItemStack> stacks = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            stacks.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
        }
        return List.copyOf(stacks);
    }

    /**
     * nextCost holds the quote's coin cost for the next level, and allowed holds the quote's
     * levelAllowed flag.
     */
    public record FacilityView(String id, int level, int maxLevel, int nextLevel, long nextCost,
                               int requiredWarehouseLevel, boolean allowed, List<MaterialView> materials) {
    }

    public record MaterialView(String itemId, int count, int missingCount) {
    }

    /**
     * soldIndex points into the player's sold stack list at capture time, not into this buyback
     * list.
     */
    public record BuybackView(int soldIndex, ItemStack stack, long price) {
    }
}
