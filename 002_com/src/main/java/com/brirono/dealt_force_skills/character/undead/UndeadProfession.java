/*
 * Six fixed profession values; their declaration order sets each one's ordinal.
 */
package com.brirono.dealt_force_skills.character.undead;

/**
 * 不死族角色的职业。
 */
public enum UndeadProfession {
    KNIGHT,
    WARRIOR,
    ROGUE,
    SCHOLAR,
    EXPLORER,
    HUNTER
}
