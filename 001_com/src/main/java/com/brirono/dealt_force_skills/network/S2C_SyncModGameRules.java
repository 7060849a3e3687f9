/*
 * Sends three rule flags, an array of Havoc prices and a list of item-stack variant prices from
 * the server to the client. The constructor copies both the array and the list, so the message
 * does not change if the caller's data changes later. encode writes the flags, then the
 * length-prefixed prices, then the variants as stack and price pairs. decode reads them back in
 * that order and rejects out-of-range counts. handle passes the flags to ModGameRules and the
 * prices to DealtItemsHavocConfig in a single queued task.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.registry.ModGameRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-authoritative mod rule values and Havoc prices for the client.
 */
public final class S2C_SyncModGameRules implements CustomPacketPayload {
    /**
     * The namespaced id that identifies this payload on the network channel.
     */
    public static final Type<S2C_SyncModGameRules> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_sync_mod_game_rules"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_SyncModGameRules> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(buf, msg), S2C_SyncModGameRules::decode);

    private final boolean armorSpecialsEnabled;
    private final boolean rebuyEnabled;
    private final boolean havocValueVisible;
    /**
     * Sent in array order, with no index stored per entry.
     */
    private final long[] havocPrices;
    /**
     * Each entry pairs an item stack with its own price.
     */
    private final List<DealtItemsHavocConfig.VariantPrice> havocVariantPrices;

    public S2C_SyncModGameRules(boolean armorSpecialsEnabled, boolean rebuyEnabled, boolean havocValueVisible,
            long[] havocPrices, List<DealtItemsHavocConfig.VariantPrice> havocVariantPrices) {
        this.armorSpecialsEnabled = armorSpecialsEnabled;
        this.rebuyEnabled = rebuyEnabled;
        this.havocValueVisible = havocValueVisible;
        // The array is cloned, so later writes to the caller's array do not reach this message.
        this.havocPrices = havocPrices.clone();
        // List.copyOf makes an unmodifiable copy and throws NullPointerException if the list or
        // any element is null.
        this.havocVariantPrices = List.copyOf(havocVariantPrices);
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    private static void encode(RegistryFriendlyByteBuf buf, S2C_SyncModGameRules msg) {
        buf.writeBoolean(msg.armorSpecialsEnabled);
        buf.writeBoolean(msg.rebuyEnabled);
        buf.writeBoolean(msg.havocValueVisible);
        buf.writeVarInt(msg.havocPrices.length);
        // Each price is written as a VarLong, which keeps small values short on the wire.
        for (long value : msg.havocPrices) buf.writeVarLong(value);
        buf.writeVarInt(msg.havocVariantPrices.size());
        for (var variant : msg.havocVariantPrices) {
            // The optional codec also accepts an empty stack, so a variant may carry one.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, variant.stack());
            buf.writeVarLong(variant.price());
        }
    }

    private static S2C_SyncModGameRules decode(RegistryFriendlyByteBuf buf) {
        // The three flags must be read in the same order encode writes them: armor specials,
        // rebuy, then Havoc value visibility.
        var armor = buf.readBoolean();
        var rebuy = buf.readBoolean();
        var value = buf.readBoolean();
        int count = buf.readVarInt();
        // The bound is checked before the array is allocated. A count of 2,000,000 therefore
        // throws instead of reserving that many longs.
        if (count < 0 || count > 1000000) {
            throw new IllegalArgumentException("Invalid Havoc price count: " + count);
        }
        var prices = new long[count];
        for (int i = 0; i < prices.length; i++) prices[i] = buf.readVarLong();
        int variantCount = buf.readVarInt();
        // Variants have a much lower cap than plain prices, because each variant carries a full
        // item stack.
        if (variantCount < 0 || variantCount > 10000) {
            throw new IllegalArgumentException("Invalid Havoc variant price count: " + variantCount);
        }
        var variants = new ArrayList<DealtItemsHavocConfig.VariantPrice>(variantCount);
        for (int i = 0; i < variantCount; i++) {
            // The stack is read before its price, matching the order encode writes them.
            var stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
            variants.add(new DealtItemsHavocConfig.VariantPrice(stack, buf.readVarLong()));
        }
        return new S2C_SyncModGameRules(armor, rebuy, value, prices, variants);
    }

    public static void handle(S2C_SyncModGameRules msg, IPayloadContext ctx) {
        // Both updates run inside one queued task, so the rule flags and the prices are applied
        // together.
        ctx.enqueueWork(() -> {
            ModGameRules.acceptClientSync(
                    msg.armorSpecialsEnabled, msg.rebuyEnabled, msg.havocValueVisible);
            DealtItemsHavocConfig.acceptClientPrices(msg.havocPrices, msg.havocVariantPrices);
        });
    }
}
