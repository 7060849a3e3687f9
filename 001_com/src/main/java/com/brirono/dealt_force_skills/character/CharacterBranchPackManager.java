/*
 * Groups the selectable characters into packs and finds a character by id across all packs. It has
 * a single pack, the built-in one, which wraps ModCharacters.all(). Each lookup rebuilds the pack
 * list and walks it in order.
 */
package com.brirono.dealt_force_skills.character;

import java.util.List;
import java.util.Optional;

/**
 * The character packs players choose from. This mod ships one pack, holding its own characters
 * (ModCharacters).
 */
public final class CharacterBranchPackManager {
    public static final String BUILT_IN_PACK = "dealt_force_skills";

    private CharacterBranchPackManager() {
    }

    public record BranchPack(String id, List<CharacterDefinition> characters) {
        public BranchPack {
            // The character list is copied so that a pack cannot change after it is built.
            characters = List.copyOf(characters);
        }
    }

    public static List<BranchPack> packs() {
        // A new pack is built on each call, so it always reflects ModCharacters.all() at that
        // moment.
        return List.of(new BranchPack(BUILT_IN_PACK, ModCharacters.all()));
    }

    public static Optional<CharacterDefinition> findCharacter(String id) {
        // Null and blank ids return empty without scanning the packs.
        if (id == null || id.isBlank()) {
            return Optional.empty();
        }
        for (BranchPack pack : packs()) {
            for (CharacterDefinition character : pack.characters()) {
                // The first match wins.
                if (character.id().equals(id)) {
                    return Optional.of(character);
                }
            }
        }
        return Optional.empty();
    }
}
