package com.brirono.dealt_force_skills.character;

import net.minecraft.network.chat.Component;

/**
 * One skill of a character. implemented is false for a skill that is listed but has no server-side
 * handler, so it can be neither used nor inherited.
 */
public record SkillDefinition(SkillSlot slot, String translationKey, boolean implemented) {
    public Component displayName() {
        return Component.translatable(translationKey);
    }

    public Component displayDescription() {
        return Component.translatable(translationKey + ".desc");
    }
}
