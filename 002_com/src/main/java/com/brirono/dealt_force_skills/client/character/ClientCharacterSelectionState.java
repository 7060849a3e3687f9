/*
 * Keeps the local player's selection as static state: the selected id, the set of selectable ids,
 * the free-reselection flag and the pack catalog. Each sync method overwrites its own part
 * wholesale, and the query methods read those fields. Opening either screen hands off to
 * DFGUI_MAIN's operator view. useSkill is the one path that sends anything to the server.
 */
package com.brirono.dealt_force_skills.client.character;

import com.brirono.dealt_force_skills.character.CharacterBranchPackManager;
import com.brirono.dealt_force_skills.character.CharacterDefinition;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.network.C2S_UseCharacterSkill;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;

/**
 * Client copy of the local player's character selection, filled by the server's selection sync
 * (S2C_SyncCharacterSelection) through the network forwarders.
 */
public final class ClientCharacterSelectionState {
    /**
     * An empty string means no character; null syncs are stored as empty so later checks never see
     * null.
     */
    private static String selectedCharacterId = "";
    private static boolean freeReselection;
    /**
     * Filled only by syncCharacterAvailability, and read by canSelect.
     */
    private static final Set<String> AVAILABLE = new HashSet<>();
    /**
     * Starts as an empty immutable list until the first catalog sync.
     */
    private static List<CharacterBranchPackManager.BranchPack> catalog = List.of();

    private ClientCharacterSelectionState() {
    }

    public static void syncSelectedCharacter(String characterId) {
        selectedCharacterId = characterId == null ? "" : characterId;
    }

    public static void syncCharacterAvailability(String[] availableIds, boolean freeReselectionAvailable) {
        // Cleared first so ids absent from the new sync stop being selectable; null and blank ids
        // are skipped.
        AVAILABLE.clear();
        for (String id : availableIds) {
            if (id != null && !id.isBlank()) AVAILABLE.add(id);
        }
        freeReselection = freeReselectionAvailable;
    }

    /** Ids that no known character matches are left out of the catalog. */
    public static void syncSelectionCatalog(String[] packIds, String[][] characterIds) {
        List<CharacterBranchPackManager.BranchPack> packs = new ArrayList<>();
        // Packs and character rows are paired by index, and extra rows are ignored. For example,
        // three pack ids with two rows give the third pack an empty character list.
        for (int i = 0; i < packIds.length; i++) {
            List<CharacterDefinition> characters = new ArrayList<>();
            if (i < characterIds.length) {
                for (String id : characterIds[i]) {
                    CharacterBranchPackManager.findCharacter(id).ifPresent(characters::add);
                }
            }
            packs.add(new CharacterBranchPackManager.BranchPack(packIds[i], characters));
        }
        // Stored as an immutable copy, so the list returned by selectionCatalog cannot be changed
        // by callers.
        catalog = List.copyOf(packs);
    }

    public static void openSelectionScreen() {
        DFGUI_MAIN.openToOperator();
    }

    public static void openReselectionScreen() {
        openReselectionScreen(freeReselection);
    }

    /**
     * The passed flag replaces the synced one and stays in place for later no-argument calls until
     * the next availability sync.
     */
    public static void openReselectionScreen(boolean freeChangeAvailable) {
        freeReselection = freeChangeAvailable;
        DFGUI_MAIN.openToOperator();
    }

    public static boolean hasSelectedCharacter() {
        // A whitespace-only id also counts as no selection.
        return !selectedCharacterId.isBlank();
    }

    public static String selectedCharacterId() {
        return selectedCharacterId;
    }

    public static boolean isSelectedCharacter(String characterId) {
        // A blank argument is rejected first, so it can never match the empty no-selection value.
        return characterId != null && !characterId.isBlank() && characterId.equals(selectedCharacterId);
    }

    /** The character whose HUD is shown, which is the local player's own selection. */
    public static boolean isDisplayedCharacter(String characterId) {
        return isSelectedCharacter(characterId);
    }

    public static boolean hasFreeReselection() {
        return freeReselection;
    }

    public static List<CharacterBranchPackManager.BranchPack> selectionCatalog() {
        return catalog;
    }

    public static boolean canSelect(CharacterDefinition character) {
        return character != null && AVAILABLE.contains(character.id());
    }

    /** Sends the selected character's own skill in this slot; nothing without a character. */
    public static void useSkill(SkillSlot slot, boolean alternate) {
        // With no selection, the request is dropped on the client and no packet is sent.
        if (hasSelectedCharacter()) {
            NetworkHandler.sendToServer(new C2S_UseCharacterSkill(slot, alternate));
        }
    }
}
