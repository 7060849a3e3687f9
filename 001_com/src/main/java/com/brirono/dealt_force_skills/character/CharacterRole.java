package com.brirono.dealt_force_skills.character;

import java.util.Locale;

/**
 * A character's role. The role is also the folder of the character id, e.g.
 * "dealt_force_skills:support/rover" is a SUPPORT character and "dealt_force_skills:boss/commander"
 * a BOSS one.
 */
public enum CharacterRole {
    ASSAULT,
    SUPPORT,
    ENGINEER,
    RECON,
    BOSS;

    public String translationKey() {
        return "character.dealt_force_skills.role." + name().toLowerCase(Locale.ROOT);
    }
}
