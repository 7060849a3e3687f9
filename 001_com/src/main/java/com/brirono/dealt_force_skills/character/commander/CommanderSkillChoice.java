package com.brirono.dealt_force_skills.character.commander;

import com.brirono.dealt_force_skills.character.SkillSlot;

import java.util.Locale;

/**
 * The Commander's eight inherited skill choices. The four passives come first: code indexes
 * values() 0 to 3 as the passive choices, and the default source lists follow this order.
 */
public enum CommanderSkillChoice {
    PASSIVE_1(SkillSlot.PASSIVE),
    PASSIVE_2(SkillSlot.PASSIVE),
    PASSIVE_3(SkillSlot.PASSIVE),
    PASSIVE_4(SkillSlot.PASSIVE),
    ACTIVE_1(SkillSlot.ACTIVE_1),
    ACTIVE_2(SkillSlot.ACTIVE_2),
    CORE_1(SkillSlot.CORE),
    CORE_2(SkillSlot.CORE);

    private final SkillSlot skillSlot;

    CommanderSkillChoice(SkillSlot skillSlot) {
        this.skillSlot = skillSlot;
    }

    public SkillSlot skillSlot() {
        return skillSlot;
    }

    public String translationKey() {
        return "screen.dealt_force_skills.commander.choice." + name().toLowerCase(Locale.ROOT);
    }
}
