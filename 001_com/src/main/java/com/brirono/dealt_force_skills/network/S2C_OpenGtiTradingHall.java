/*
 * Sends the client a coin balance and a list of trading hall entries. The compact constructor
 * normalises and bounds the list, and encode writes each entry's item stack, price and category
 * id. decode checks the count against the same bound and rebuilds the entries. handle passes both
 * values to ClientPacketHandlers.openGtiTradingHall on the main thread.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2C_OpenGtiTradingHall(long coins, List<GtiTradingHallManager.Entry> entries) implements CustomPacketPayload {
    /**
     * Upper bound on entries, enforced both when building a message and when decoding one.
     */
    private static final int MAX_ENTRIES = 4096;
    public static final Type<S2C_OpenGtiTradingHall> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_open_gti_trading_hall"));

    /**
     * Uses RegistryFriendlyByteBuf because ItemStack.OPTIONAL_STREAM_CODEC needs registry access
     * to encode items.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_OpenGtiTradingHall> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(buf, msg),
            buf -> decode(buf));

    /**
     * A null list becomes empty, and any other list is copied into an unmodifiable one. More than
     * 4096 entries throws IllegalArgumentException, so an oversized list fails while the message
     * is built, before anything is sent.
     */
    public S2C_OpenGtiTradingHall {
        entries = entries == null ? List.of() : List.copyOf(entries);
        if (entries.size() > MAX_ENTRIES) {
            throw new IllegalArgumentException("Too many GTI entries: " + entries.size());
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buf, S2C_OpenGtiTradingHall msg) {
        buf.writeLong(msg.coins);
        buf.writeVarInt(msg.entries.size());
        for (GtiTradingHallManager.Entry entry : msg.entries) {
            // The optional codec also accepts an empty stack.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, entry.stack());
            buf.writeLong(entry.price());
            // The category is sent by its id, limited to 64 characters.
            buf.writeUtf(entry.category().id(), 64);
        }
    }

    private static S2C_OpenGtiTradingHall decode(RegistryFriendlyByteBuf buf) {
        long coins = buf.readLong();
        int count = buf.readVarInt();
        // Rejects a negative or oversized count with DecoderException before allocating, so a
        // count of 5000 fails here rather than reading 5000 entries.
        if (count < 0 || count > MAX_ENTRIES) {
            throw new DecoderException("Invalid GTI entry count: " + count);
        }
        List<GtiTradingHallManager.Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
            long price = buf.readLong();
            // An id with no matching category falls back to MISC rather than failing the whole
            // packet.
            GtiTradingHallManager.Category category = GtiTradingHallManager.Category.byId(buf.readUtf(64))
                    .orElse(GtiTradingHallManager.Category.MISC);
            entries.add(new GtiTradingHallManager.Entry(stack, price, category));
        }
        // Goes back through the compact constructor, which copies the list once more.
        return new S2C_OpenGtiTradingHall(coins, entries);
    }

    public static void handle(S2C_OpenGtiTradingHall msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPacketHandlers.openGtiTradingHall(msg.coins(), msg.entries()));
    }
}
