/*
 * Defines the mod's characters and keeps them by id. Each constant is put into BY_ID by register
 * while the class initialises. all() and get then read from that map.
 */
package com.brirono.dealt_force_skills.character;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The characters this mod defines, by id. The Commander has no skills of its own: its skill slots
 * run the skills it inherits from other characters (CommanderSkills).
 */
public final class ModCharacters {
    /**
     * This field has to be declared above the constants. Static fields initialise in text order,
     * so register would otherwise find a null map.
     */
    private static final Map<String, CharacterDefinition> BY_ID = new LinkedHashMap<>();

    /**
     * An empty skill map means the Commander has no skills of its own to look up through skill().
     */
    public static final CharacterDefinition COMMANDER = register(new CharacterDefinition(
            "dealt_force_skills:boss/commander", CharacterRole.BOSS, true, Map.of()));

    public static final CharacterDefinition ROVER = register(new CharacterDefinition(
            "dealt_force_skills:support/rover", CharacterRole.SUPPORT, true, Map.of(
                    SkillSlot.ACTIVE_1, new SkillDefinition(SkillSlot.ACTIVE_1, "character.dealt_force_skills.rover.skill.smoke", true),
                    SkillSlot.ACTIVE_2, new SkillDefinition(SkillSlot.ACTIVE_2, "character.dealt_force_skills.rover.skill.injector", true),
                    SkillSlot.CORE, new SkillDefinition(SkillSlot.CORE, "character.dealt_force_skills.rover.skill.dog", true))));

    private ModCharacters() {
    }

    private static CharacterDefinition register(CharacterDefinition character) {
        // Registering a second character with the same id would replace the first one in the map,
        // while both constants would still exist.
        BY_ID.put(character.id(), character);
        return character;
    }

    public static List<CharacterDefinition> all() {
        // LinkedHashMap keeps insertion order, so the list is COMMANDER and then ROVER. It is a
        // copy, so callers cannot change the registry through it.
        return List.copyOf(BY_ID.values());
    }

    public static Optional<CharacterDefinition> get(String id) {
        // A null id returns empty.
        return id == null ? Optional.empty() : Optional.ofNullable(BY_ID.get(id));
    }
}
