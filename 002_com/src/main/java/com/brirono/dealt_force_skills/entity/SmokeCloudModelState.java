package com.brirono.dealt_force_skills.entity;

/**
 * A cloud entity drawn with the smoke model: how long it lives in ticks and whether the model is
 * shown at all.
 */
public interface SmokeCloudModelState {
    int smokeLifetimeTicks();

    boolean shouldRenderSmokeModel();
}
