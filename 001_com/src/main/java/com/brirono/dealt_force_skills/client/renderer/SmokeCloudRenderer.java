/*
 * Draws a smoke cloud entity as a scaled, fully lit Blockbench model that plays a burst, sustain
 * or end animation depending on the entity's age and lifetime. Nothing is drawn while thermal
 * vision is active or when the entity reports that its model should not be shown.
 */
package com.brirono.dealt_force_skills.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brirono.dealt_force_skills.entity.SmokeCloudModelState;
import com.brirono.dealt_force_skills.util.ClientVisionHooks;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class SmokeCloudRenderer<T extends Entity & SmokeCloudModelState> extends EntityRenderer<T> {
    private static final int BURST_TICKS = 13;
    private static final int END_TICKS = 12;
    private static final String BURST_ANIMATION = "炸开";
    private static final String SUSTAIN_ANIMATION = "持续";
    private static final String END_ANIMATION = "结束";

    private final ResourceLocation model;
    private final float scale;

    public SmokeCloudRenderer(EntityRendererProvider.Context context, ResourceLocation model, float scale) {
        super(context);
        this.model = model;
        this.scale = scale;
        // A shadow radius of zero means the cloud casts no ground shadow.
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        if (ClientVisionHooks.isThermalVisionActive() || !entity.shouldRenderSmokeModel()) {
            return;
        }

        // Adding partialTick gives fractional ages, so the animation time advances smoothly
        // between ticks.
        float age = entity.tickCount + partialTick;
        float remaining = entity.smokeLifetimeTicks() - age;
        String animation;
        float animationSeconds;
        // Burst is tested first, so for lifetimes under 25 ticks it takes precedence over the end
        // animation. Example: with lifetime 20 at age 10, remaining is 10 but the burst still
        // plays.
        if (age < BURST_TICKS) {
            animation = BURST_ANIMATION;
            animationSeconds = age / 20.0F;
        } else if (remaining <= END_TICKS) {
            animation = END_ANIMATION;
            // Times are ticks divided by 20, giving seconds. Example: with lifetime 200 at age
            // 193, remaining is 7, so the end animation is (12 - 7) / 20 = 0.25 s in.
            animationSeconds = Math.max(0.0F, END_TICKS - remaining) / 20.0F;
        } else {
            animation = SUSTAIN_ANIMATION;
            // The sustain animation is held at time zero rather than advanced.
            animationSeconds = 0.0F;
        }

        poseStack.pushPose();
        poseStack.scale(this.scale, this.scale, this.scale);
        // The model uses full brightness and an opaque white tint instead of the packedLight
        // argument.
        BlockbenchAnimatedModelRenderer.render(this.model, animation, animationSeconds, poseStack, buffer,
                LightTexture.FULL_BRIGHT, 0xFFFFFFFF);
        poseStack.popPose();
        // The base render runs after popPose, so it sees the unscaled pose.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return BlockbenchAnimatedModelRenderer.textureLocation(this.model);
    }
}
