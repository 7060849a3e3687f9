package com.brirono.dealt_force_skills.character;

/** The four skill slots a character can have. */
public enum SkillSlot {
    ACTIVE_1,
    ACTIVE_2,
    CORE,
    PASSIVE
}
