/*
 * Carries one player's whole character selection state from server to client in one payload.
 * encode writes the packs, the available ids, the selected id and the flag. decode reads them back
 * in that order, capping each count at MAX_ENTRIES and each string at 128 characters. handle turns
 * the lists into arrays and passes all three parts to ClientCharacterSelectionState in a single
 * main-thread task.
 */
package com.brirono.dealt_force_skills.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The character selection state of one player: the catalog of packs and their character ids, the
 * ids this player may select, the selected id ("" for none) and whether a free reselection is
 * granted. Sent by CharacterAvailability.syncToClient.
 */
public record S2C_SyncCharacterSelection(List<Pack> packs, List<String> available, String selected,
                                         boolean freeReselection) implements CustomPacketPayload {
    /**
     * Bounds how many packs, or ids in one list, decode will try to read, whatever count the
     * varint holds.
     */
    private static final int MAX_ENTRIES = 512;

    public static final Type<S2C_SyncCharacterSelection> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_sync_character_selection"));

    public static final StreamCodec<FriendlyByteBuf, S2C_SyncCharacterSelection> STREAM_CODEC =
            StreamCodec.of(S2C_SyncCharacterSelection::encode, S2C_SyncCharacterSelection::decode);

    public record Pack(String id, List<String> characterIds) {
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Example: packs [Pack("a", ["x","y"])], available ["x"], selected "" and free false are
     * written as varint 1, "a", varint 2, "x", "y", varint 1, "x", "", false.
     */
    private static void encode(FriendlyByteBuf buf, S2C_SyncCharacterSelection msg) {
        buf.writeVarInt(msg.packs.size());
        for (Pack pack : msg.packs) {
            // writeUtf fails encoding if a string is longer than 128, so pack ids, character ids
            // and the selected id must fit that limit.
            buf.writeUtf(pack.id, 128);
            writeIds(buf, pack.characterIds);
        }
        writeIds(buf, msg.available);
        buf.writeUtf(msg.selected, 128);
        buf.writeBoolean(msg.freeReselection);
    }

    private static S2C_SyncCharacterSelection decode(FriendlyByteBuf buf) {
        int count = Math.min(buf.readVarInt(), MAX_ENTRIES);
        List<Pack> packs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            packs.add(new Pack(buf.readUtf(128), readIds(buf)));
        }
        // Java evaluates these arguments left to right; that keeps available, selected and the
        // flag read in the order encode wrote them.
        return new S2C_SyncCharacterSelection(List.copyOf(packs), readIds(buf), buf.readUtf(128), buf.readBoolean());
    }

    private static void writeIds(FriendlyByteBuf buf, List<String> ids) {
        buf.writeVarInt(ids.size());
        for (String id : ids) {
            buf.writeUtf(id, 128);
        }
    }

    private static List<String> readIds(FriendlyByteBuf buf) {
        int count = Math.min(buf.readVarInt(), MAX_ENTRIES);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(buf.readUtf(128));
        }
        // An immutable copy, so the record's lists cannot change after decoding.
        return List.copyOf(ids);
    }

    public static void handle(S2C_SyncCharacterSelection msg, IPayloadContext context) {
        // The three calls run together on the main thread: first the catalog, then availability
        // with the free-reselection flag, then the selected id.
        context.enqueueWork(() -> {
            String[] packIds = new String[msg.packs.size()];
            String[][] packCharacters = new String[msg.packs.size()][];
            for (int i = 0; i < packIds.length; i++) {
                packIds[i] = msg.packs.get(i).id();
                packCharacters[i] = msg.packs.get(i).characterIds().toArray(String[]::new);
            }
            ClientCharacterSelectionState.syncSelectionCatalog(packIds, packCharacters);
            ClientCharacterSelectionState.syncCharacterAvailability(msg.available.toArray(String[]::new), msg.freeReselection);
            ClientCharacterSelectionState.syncSelectedCharacter(msg.selected);
        });
    }
}
