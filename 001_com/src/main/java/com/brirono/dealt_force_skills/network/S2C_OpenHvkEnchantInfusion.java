/*
 * Sends the client what the enchant infusion screen shows: a block position, the item stack,
 * enchantment entries with current and max levels, an Apotheosis availability flag, and affixes
 * with display names and current and max values. encode writes these in one fixed order. decode
 * reads them back in that order into unmodifiable lists. handle then opens the screen on the
 * client's main thread.
 */
package com.brirono.dealt_force_skills.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record S2C_OpenHvkEnchantInfusion(BlockPos pos, ItemStack stack, List<Entry> entries,
                                         boolean apotheosisAvailable,
                                         List<AffixEntry> affixes) implements CustomPacketPayload {
    public static final Type<S2C_OpenHvkEnchantInfusion> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_open_hvk_enchant_infusion"));
    /**
     * A RegistryFriendlyByteBuf is required because the item stack codec needs registry access to
     * encode and decode stacks.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_OpenHvkEnchantInfusion> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> encode(payload, buffer), S2C_OpenHvkEnchantInfusion::decode);
    public static final int MAX_ENTRIES = 8192;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(S2C_OpenHvkEnchantInfusion payload, RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(payload.pos);
        // The optional codec accepts an empty stack, so a payload with no item still encodes and
        // decodes.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, payload.stack);
        buffer.writeVarInt(Math.min(MAX_ENTRIES, payload.entries.size()));
        // The limit is recomputed on each pass but always gives the same value, so exactly the
        // count written above is followed by that many entries.
        for (int i = 0; i < Math.min(MAX_ENTRIES, payload.entries.size()); i++) {
            Entry entry = payload.entries.get(i);
            buffer.writeUtf(entry.id, 256);
            buffer.writeVarInt(entry.currentLevel);
            buffer.writeVarInt(entry.maxLevel);
        }
        buffer.writeBoolean(payload.apotheosisAvailable);

        // 词条
        buffer.writeVarInt(Math.min(MAX_ENTRIES, payload.affixes.size()));
        for (int i = 0; i < Math.min(MAX_ENTRIES, payload.affixes.size()); i++) {
            AffixEntry affix = payload.affixes.get(i);
            buffer.writeUtf(affix.id, 256);
            buffer.writeUtf(affix.name, 512);
            buffer.writeVarInt(affix.currentValue);
            buffer.writeVarInt(affix.maxValue);
        }
    }

    public static S2C_OpenHvkEnchantInfusion decode(RegistryFriendlyByteBuf buffer) {
        BlockPos pos = buffer.readBlockPos();
        ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
        int entryCount = Math.min(MAX_ENTRIES, Math.max(0, buffer.readVarInt()));
        List<Entry> entries = new ArrayList<>(entryCount);
        for (int i = 0; i < entryCount; i++) {
            // Java evaluates constructor arguments left to right, so the id, current level and max
            // level are read in the order encode wrote them.
            entries.add(new Entry(buffer.readUtf(256), buffer.readVarInt(), buffer.readVarInt()));
        }
        boolean apotheosisAvailable = buffer.readBoolean();

        // As with the entry count, a negative affix count becomes zero and a count over
        // MAX_ENTRIES is capped rather than thrown on.
        int affixCount = Math.min(MAX_ENTRIES, Math.max(0, buffer.readVarInt()));
        List<AffixEntry> affixes = new ArrayList<>(affixCount);
        for (int i = 0; i < affixCount; i++) {
            // Each affix is read as id, name, current value and max value. The 256 and 512 limits
            // must match the ones encode passes to writeUtf.
            affixes.add(new AffixEntry(buffer.readUtf(256), buffer.readUtf(512), buffer.readVarInt(),
                    buffer.readVarInt()));
        }

        return new S2C_OpenHvkEnchantInfusion(pos, stack, List.copyOf(entries), apotheosisAvailable,
                List.copyOf(affixes));
    }

    public static void handle(S2C_OpenHvkEnchantInfusion payload, IPayloadContext context) {
        context.enqueueWork(() -> HvkEnchantInfusionScreen.open(payload));
    }

    public record Entry(String id, int currentLevel, int maxLevel) {
    }

    public record AffixEntry(String id, String name, int currentValue, int maxValue) {
    }
}
