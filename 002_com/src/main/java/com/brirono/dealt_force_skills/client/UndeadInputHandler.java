package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;

/**
 * Client input of the Undead character. Only whether it owns the character-selection key is known
 * here: it does while Undead is the selected character.
 */
public final class UndeadInputHandler {
    private UndeadInputHandler() {
    }

    public static boolean ownsSelectionKey() {
        return ClientCharacterSelectionState.isSelectedCharacter("dealt_force_skills:special/undead");
    }
}
