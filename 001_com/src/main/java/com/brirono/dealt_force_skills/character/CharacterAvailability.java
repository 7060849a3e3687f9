/*
 * Decides which characters a player may pick and sends the whole selection picture to that
 * player's client. syncToClient walks every pack once. For each pack it builds both the full id
 * list and the list of ids this player may select, then adds the current selection and the
 * free-reselection flag.
 */
package com.brirono.dealt_force_skills.character;

import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_SyncCharacterSelection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** Which characters a player may select, and the sync of the selection state to that player's client. */
public final class CharacterAvailability {
    private CharacterAvailability() {
    }

    /**
     * Only the character's own selectable flag decides. The player argument is not read.
     */
    public static boolean isAvailable(ServerPlayer player, CharacterDefinition character) {
        return character.selectable();
    }

    /** Sends the catalog, the characters this player may select and the current selection. */
    public static void syncToClient(ServerPlayer player) {
        List<S2C_SyncCharacterSelection.Pack> packs = new ArrayList<>();
        List<String> available = new ArrayList<>();
        // Packs and characters keep the order of CharacterBranchPackManager.packs(), so the client
        // gets them in registration order.
        for (CharacterBranchPackManager.BranchPack pack : CharacterBranchPackManager.packs()) {
            List<String> ids = new ArrayList<>();
            for (CharacterDefinition character : pack.characters()) {
                ids.add(character.id());
                if (isAvailable(player, character)) {
                    available.add(character.id());
                }
            }
            packs.add(new S2C_SyncCharacterSelection.Pack(pack.id(), ids));
        }
        // The selection is sent as an empty string when nothing is stored, or when the stored id
        // no longer names a known character.
        NetworkHandler.sendToPlayer(new S2C_SyncCharacterSelection(
                packs,
                available,
                CharacterSelectionManager.getSelectedCharacterId(player).orElse(""),
                CharacterSelectionManager.hasFreeReselection(player)), player);
    }
}
