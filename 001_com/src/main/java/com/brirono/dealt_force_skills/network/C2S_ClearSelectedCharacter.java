/*
 * Client-to-server request, with no fields, to clear the sender's selected character. The unit
 * codec writes no bytes and always decodes to the same shared instance. handle performs the change
 * on the main thread through CharacterSelectionManager.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2S_ClearSelectedCharacter() implements CustomPacketPayload {
    public static final Type<C2S_ClearSelectedCharacter> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_clear_selected_character")
    );

    public static final StreamCodec<FriendlyByteBuf, C2S_ClearSelectedCharacter> STREAM_CODEC =
            StreamCodec.unit(new C2S_ClearSelectedCharacter());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2S_ClearSelectedCharacter message, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            // The pattern match rejects a missing or non-server player in one step, and spectators
            // are not allowed to clear their selection.
            if (!(contextPlayer instanceof ServerPlayer player) || player.isSpectator()) {
                return;
            }
            CharacterSelectionManager.clearSelectedCharacter(player, false);
        });
    }
}
