package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;

/**
 * Client input of the LexNinjia character. Only whether it owns the character-selection key is known
 * here: it does while LexNinjia is the selected character.
 */
public final class LexNinjiaInputHandler {
    private LexNinjiaInputHandler() {
    }

    public static boolean ownsSelectionKey() {
        return ClientCharacterSelectionState.isSelectedCharacter("dealt_force_skills:special/lex_ninjia");
    }
}
