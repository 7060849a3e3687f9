/*
 * Tells the client to open either the first character selection or the reselection screen. Two
 * booleans carry that choice and whether a free change is offered, and the two short constructors
 * cover the two cases.
 */
package com.brirono.dealt_force_skills.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Opens the character selection on the client: the plain selection for a player with no character,
 * or the reselection screen, with the flag telling whether the change is free.
 */
public record S2C_OpenCharacterSelection(boolean reselection, boolean freeChangeAvailable) implements CustomPacketPayload {
    public static final Type<S2C_OpenCharacterSelection> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_open_character_selection"));

    /**
     * Writes reselection and then freeChangeAvailable. The decoder's two readBoolean calls are
     * evaluated left to right, so the first value read becomes reselection.
     */
    public static final StreamCodec<FriendlyByteBuf, S2C_OpenCharacterSelection> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeBoolean(msg.reselection);
                buf.writeBoolean(msg.freeChangeAvailable);
            },
            buf -> new S2C_OpenCharacterSelection(buf.readBoolean(), buf.readBoolean()));

    /**
     * Plain selection: both flags are false, and the handler never reads freeChangeAvailable on
     * this path.
     */
    public S2C_OpenCharacterSelection() {
        this(false, false);
    }

    /**
     * Always a reselection; only the free-change flag varies.
     */
    public S2C_OpenCharacterSelection(boolean freeChangeAvailable) {
        this(true, freeChangeAvailable);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2C_OpenCharacterSelection msg, IPayloadContext context) {
        // enqueueWork moves the screen opening off the network thread onto the client main thread.
        context.enqueueWork(() -> {
            if (msg.reselection) {
                ClientCharacterSelectionState.openReselectionScreen(msg.freeChangeAvailable);
            } else {
                ClientCharacterSelectionState.openSelectionScreen();
            }
        });
    }
}
