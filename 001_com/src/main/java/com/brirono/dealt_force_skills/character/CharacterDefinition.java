package com.brirono.dealt_force_skills.character;

import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;

/**
 * A playable character: its id ("dealt_force_skills:&lt;role folder&gt;/&lt;name&gt;"), role, whether
 * players may select it, and its skills by slot.
 */
public record CharacterDefinition(String id, CharacterRole role, boolean selectable, Map<SkillSlot, SkillDefinition> skills) {
    public CharacterDefinition {
        skills = Map.copyOf(skills);
    }

    /** "dealt_force_skills:support/rover" gives "rover". */
    public String name() {
        int slash = id.lastIndexOf('/');
        int colon = id.indexOf(':');
        return id.substring(Math.max(slash, colon) + 1);
    }

    public Component displayName() {
        return Component.translatable("character.dealt_force_skills." + name());
    }

    public Optional<SkillDefinition> skill(SkillSlot slot) {
        return Optional.ofNullable(skills.get(slot));
    }
}
