/*
 * Six control actions for the falcon, with NONE as the empty choice.
 */
package com.brirono.dealt_force_skills.character.raptor;

public enum RaptorFalconControlAction {
    NONE,
    REVEAL,
    PULSE,
    SELF_DESTRUCT,
    EXIT,
    SIGNAL_LOST
}
