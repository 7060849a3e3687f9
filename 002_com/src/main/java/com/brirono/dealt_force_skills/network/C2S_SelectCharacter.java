/*
 * Sends the id of the character a player picked to the server, which passes the selection to
 * CharacterSelectionManager for that player.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Asks the server to select a character for the sender, by character id. */
public record C2S_SelectCharacter(String characterId) implements CustomPacketPayload {
    public static final Type<C2S_SelectCharacter> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_select_character"));

    /**
     * A null id is written as an empty string, and both sides cap the string at 128 characters, so
     * the buffer rejects a longer id when it is encoded or decoded.
     */
    public static final StreamCodec<FriendlyByteBuf, C2S_SelectCharacter> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> buf.writeUtf(msg.characterId == null ? "" : msg.characterId, 128),
            buf -> new C2S_SelectCharacter(buf.readUtf(128)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2S_SelectCharacter msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Senders that are not server players, and spectators, are ignored without a reply;
            // the id itself is not checked here.
            if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) {
                return;
            }
            CharacterSelectionManager.selectCharacter(player, msg.characterId);
        });
    }
}
