/*
 * Makes every handler that runs between these two draw with the level's model-view matrix during
 * AFTER_LEVEL: the highest-priority handler pushes the global model-view stack, multiplies in the
 * event's matrix and uploads it, and the lowest-priority handler pops and re-uploads. The shared
 * pushed flag pairs each push with one pop.
 */
package com.brirono.dealt_force_skills.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Applies the level model-view matrix to the global model-view stack during
 * AFTER_LEVEL: pushed before other handlers run and popped after them.
 */
@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT)
public final class WorldRenderMatrixCompat {
    /**
     * Set only after a push and cleared only after a pop, so a repeated or unmatched event never
     * pops more than was pushed.
     */
    private static boolean pushed;

    private WorldRenderMatrixCompat() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void pushWorldMatrix(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || pushed) {
            return;
        }
        RenderSystem.getModelViewStack()
                .pushMatrix()
                .mul(event.getModelViewMatrix());
        RenderSystem.applyModelViewMatrix();
        pushed = true;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void popWorldMatrix(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || !pushed) {
            return;
        }
        RenderSystem.getModelViewStack().popMatrix();
        RenderSystem.applyModelViewMatrix();
        pushed = false;
    }
}
