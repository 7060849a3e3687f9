package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.CharacterAvailability;
import com.brirono.dealt_force_skills.character.CharacterSelectionManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The selection key's tap: opens the character selection for a player who may choose now (no
 * character yet, or a granted reselection); a player bound to a character gets that character's
 * shop instead. No character this tree holds has a shop, so for them nothing opens.
 */
public record C2S_OpenSelectionOrShop() implements CustomPacketPayload {
    public static final Type<C2S_OpenSelectionOrShop> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_open_selection_or_shop"));

    public static final StreamCodec<FriendlyByteBuf, C2S_OpenSelectionOrShop> STREAM_CODEC =
            StreamCodec.unit(new C2S_OpenSelectionOrShop());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2S_OpenSelectionOrShop msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) {
                return;
            }
            if (!CharacterSelectionManager.hasSelectedCharacter(player)) {
                CharacterAvailability.syncToClient(player);
                NetworkHandler.sendToPlayer(new S2C_OpenCharacterSelection(), player);
            } else if (CharacterSelectionManager.hasFreeReselection(player)) {
                CharacterAvailability.syncToClient(player);
                NetworkHandler.sendToPlayer(new S2C_OpenCharacterSelection(true), player);
            }
        });
    }
}
