package com.brirono.dealt_force_skills.client.visual;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Draws the local player's bare arms in first person with the character skin that overrides the
 * player's own. The character skins are resources and state of parts this tree does not hold, so
 * the arms are drawn as nothing here.
 */
public final class CharacterSkinOverrideVisuals {
    private CharacterSkinOverrideVisuals() {
    }

    public static void renderRightHand(PoseStack poseStack, MultiBufferSource buffer, int packedLight, LocalPlayer player) {
    }

    public static void renderLeftHand(PoseStack poseStack, MultiBufferSource buffer, int packedLight, LocalPlayer player) {
    }
}
