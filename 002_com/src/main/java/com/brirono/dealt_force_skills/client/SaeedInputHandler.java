package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;

/**
 * Client input of the Saeed character. Only whether it owns the character-selection key is known
 * here: it does while Saeed is the selected character.
 */
public final class SaeedInputHandler {
    private SaeedInputHandler() {
    }

    public static boolean ownsSelectionKey() {
        return ClientCharacterSelectionState.isSelectedCharacter("dealt_force_skills:boss/saeed");
    }
}
