/*
 * Draws a rover field entity as a smoke cloud whose size follows the entity's radius. A
 * SmokeCloudRenderer is built once per renderer with a fixed model and scale, and each frame wraps
 * its call in a scaled pose.
 */
package com.brirono.dealt_force_skills.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brirono.dealt_force_skills.entity.RoverFieldEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class RoverFieldRenderer extends EntityRenderer<RoverFieldEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "dealt_force_skills", "generic_gray_smoke");
    private final SmokeCloudRenderer<RoverFieldEntity> smoke;

    public RoverFieldRenderer(EntityRendererProvider.Context context) {
        super(context);
        smoke = new SmokeCloudRenderer<>(context, MODEL, 1.0F);
    }

    @Override
    public void render(RoverFieldEntity field, float yaw, float partial,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        // Dividing by 6 makes a radius of 6 draw at scale 1.0 and a radius of 3 at 0.5. The
        // push/pop pair keeps this scale from leaking into later renders.
        float scale = (float) (field.radius() / 6.0D);
        pose.scale(scale, scale, scale);
        smoke.render(field, yaw, partial, pose, buffers, light);
        pose.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(RoverFieldEntity field) {
        return smoke.getTextureLocation(field);
    }
}
