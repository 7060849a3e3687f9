package com.brirono.dealt_force_skills.client;

/**
 * Hit feedback of the local player's character: the server reports each hit on a loaded entity,
 * and the last hit's damage is kept here. Nothing in this tree draws it.
 */
public final class CharacterHitFeedbackOverlay {
    private static float lastHitAmount;
    private static int hitCount;

    private CharacterHitFeedbackOverlay() {
    }

    public static void markHit(float amount) {
        lastHitAmount = amount;
        hitCount++;
    }
}
