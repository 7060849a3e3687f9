/*
 * Lists the Commander's one-time branch upgrades; each pairs a namespaced character id with a flat
 * cost of 20,000 and derives its screen translation key from its constant name.
 */
package com.brirono.dealt_force_skills.character.commander;

import java.util.Locale;

/**
 * One-time Commander upgrades tied to an inheritable character. An owned upgrade works only while
 * that character is one of the Commander's inherited sources.
 */
public enum CommanderBranchUpgrade {
    /**
     * Morse, Vlinder and Raptor each back two upgrades, so a character id alone does not pick out
     * a single upgrade.
     */
    MORSE_SOLO_DETECTION("dealt_force_skills:recon/morse", 20_000L),
    MORSE_AUTO_FLASH("dealt_force_skills:recon/morse", 20_000L),
    VLINDER_SAVE_ANOTHER("dealt_force_skills:support/vlinder", 20_000L),
    VLINDER_DUST_AURA("dealt_force_skills:support/vlinder", 20_000L),
    SHEPHERD_RESONANT_SONIC("dealt_force_skills:engineer/shepherd", 20_000L),
    RAPTOR_COMPOSITE_PULSE("dealt_force_skills:recon/raptor", 20_000L),
    RAPTOR_VETERAN_EXPERIENCE("dealt_force_skills:recon/raptor", 20_000L),
    HACKCLAW_STRONG_INTERFERENCE("dealt_force_skills:recon/hackclaw", 20_000L),
    TOXIK_FIREFLY_AURA("dealt_force_skills:support/toxik", 20_000L);

    private final String characterId;
    private final long cost;

    CommanderBranchUpgrade(String characterId, long cost) {
        this.characterId = characterId;
        this.cost = cost;
    }

    public String characterId() {
        return characterId;
    }

    public long cost() {
        return cost;
    }

    public String translationKey() {
        // MORSE_AUTO_FLASH gives screen.dealt_force_skills.commander.branch.morse_auto_flash;
        // Locale.ROOT keeps the lowercasing the same whatever the default locale.
        return "screen.dealt_force_skills.commander.branch." + name().toLowerCase(Locale.ROOT);
    }
}
