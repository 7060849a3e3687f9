package com.brirono.dealt_force_skills.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws an animated Blockbench model, named by its resource id, at one time of one of its
 * animations. The models and their textures are resources that this tree does not hold: with no
 * model loaded there is no group to draw, so nothing is drawn and no group replacement runs.
 */
public final class BlockbenchAnimatedModelRenderer {
    private BlockbenchAnimatedModelRenderer() {
    }

    /** Draws the whole model tinted with the colour (ARGB). */
    public static void render(ResourceLocation model, String animation, float animationSeconds, PoseStack poseStack,
                              MultiBufferSource buffer, int packedLight, int color) {
    }

    /** Draws the model without the named groups. */
    public static void render(ResourceLocation model, String animation, float animationSeconds, PoseStack poseStack,
                              MultiBufferSource buffer, int packedLight, Set<String> hiddenGroups) {
    }

    /**
     * Draws the model without the hidden groups; where a group named in the replacements sits, its
     * runnable draws instead, with the pose stack at that group's animated position.
     */
    public static void renderWithGroupReplacements(ResourceLocation model, String animation, float animationSeconds,
                                                   PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                                                   Set<String> hiddenGroups, Map<String, Runnable> groupReplacements) {
    }

    /** The model's texture: textures/entity/&lt;path&gt;.png in the model's namespace. */
    public static ResourceLocation textureLocation(ResourceLocation model) {
        return ResourceLocation.fromNamespaceAndPath(model.getNamespace(), "textures/entity/" + model.getPath() + ".png");
    }
}
