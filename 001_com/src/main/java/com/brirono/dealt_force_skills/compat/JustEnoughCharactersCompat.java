package com.brirono.dealt_force_skills.compat;

import java.util.Locale;

/**
 * Search matching for the screens' search boxes. Without the Just Enough Characters mod this is a
 * case-insensitive substring test; an empty query matches everything.
 */
public final class JustEnoughCharactersCompat {
    private JustEnoughCharactersCompat() {
    }

    public static boolean matches(String text, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        if (text == null) {
            return false;
        }
        return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
