package com.brirono.dealt_force_skills.character.lexninjia;

/**
 * The LexNinjia arts, each with the sound id that ModSounds registers for it. This tree holds none of
 * the LexNinjia character's code, so no art is listed here and no art sound is registered.
 */
public enum LexNinjiaArt {
    ;

    private final String soundId;

    LexNinjiaArt(String soundId) {
        this.soundId = soundId;
    }

    public String soundId() {
        return soundId;
    }
}
