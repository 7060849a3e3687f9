package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;

/**
 * Client input of the Gambler character. Only whether it owns the character-selection key is known
 * here: it does while Gambler is the selected character.
 */
public final class GamblerInputHandler {
    private GamblerInputHandler() {
    }

    public static boolean ownsSelectionKey() {
        return ClientCharacterSelectionState.isSelectedCharacter("dealt_force_skills:special/gambler");
    }
}
