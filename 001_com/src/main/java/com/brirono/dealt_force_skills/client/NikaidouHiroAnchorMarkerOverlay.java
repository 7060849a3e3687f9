/*
 * Draws a world-space marker at the anchor position held in the client HUD state, after the level
 * has rendered and only in the matching dimension. With depth testing off, it draws a wide line
 * box, a thin column above it and a billboard label showing the rounded distance, so all of them
 * show through terrain. render prepares the buffers, draws the boxes and restores depth testing,
 * and renderMarker draws the label through the same buffer source.
 */
package com.brirono.dealt_force_skills.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.brirono.dealt_force_skills.client.character.ClientNikaidouHiroHudState;
import com.brirono.dealt_force_skills.client.renderer.DfsRenderTypes;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public final class NikaidouHiroAnchorMarkerOverlay {
    private NikaidouHiroAnchorMarkerOverlay() {
    }

    public static void render(RenderLevelStageEvent event) {
        // Only the AFTER_LEVEL stage draws, so the marker is drawn once per frame on top of the
        // finished world.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL
                || !ClientNikaidouHiroHudState.hasAnchorMarker()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }
        String currentDimension = minecraft.level.dimension().location().toString();
        // The dimension is compared as its resource-location string, the same form the HUD state
        // stores.
        if (!currentDimension.equals(ClientNikaidouHiroHudState.anchorMarkerDimension())) {
            return;
        }
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.getPosition();
        Vec3 markerPos = new Vec3(
                ClientNikaidouHiroHudState.anchorMarkerX(),
                ClientNikaidouHiroHudState.anchorMarkerY(),
                ClientNikaidouHiroHudState.anchorMarkerZ());
        // Distance is measured from the player's eyes rather than the camera, so it stays the same
        // in third-person view.
        double distance = markerPos.distanceTo(minecraft.player.getEyePosition());
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();

        // The finally block turns depth testing back on even if drawing throws, so later rendering
        // is not left without it.
        RenderSystem.disableDepthTest();
        try {
            VertexConsumer lineBuffer = buffers.getBuffer(DfsRenderTypes.xrayLines());
            // Boxes are built in world coordinates and then shifted by the camera position,
            // because the pose stack here is camera-relative; the base box spans 0.9 by 1.15 by
            // 0.9 blocks.
            AABB markerBox = new AABB(
                    markerPos.x - 0.45, markerPos.y, markerPos.z - 0.45,
                    markerPos.x + 0.45, markerPos.y + 1.15, markerPos.z + 0.45)
                    .move(-cameraPos.x, -cameraPos.y, -cameraPos.z);
            LevelRenderer.renderLineBox(poseStack, lineBuffer, markerBox, 1.0F,
                    0.24F, 0.84F, 0.98F);
            AABB beaconBox = new AABB(
                    markerPos.x - 0.1, markerPos.y + 1.15, markerPos.z - 0.1,
                    markerPos.x + 0.1, markerPos.y + 2.35, markerPos.z + 0.1)
                    .move(-cameraPos.x, -cameraPos.y, -cameraPos.z);
            LevelRenderer.renderLineBox(poseStack, lineBuffer, beaconBox, 1.0F,
                    0.72F, 0.96F, 0.88F);
            // Line geometry is flushed before the label is queued, while depth testing is still
            // off.
            buffers.endBatch(DfsRenderTypes.xrayLines());

            renderMarker(poseStack, buffers, minecraft.font, camera, cameraPos,
                    markerPos, distance);
            // Flushes the label text while depth testing is still disabled.
            buffers.endBatch();
        } finally {
            RenderSystem.enableDepthTest();
        }
    }

    private static void renderMarker(
            PoseStack poseStack,
            MultiBufferSource.BufferSource buffers,
            Font font,
            Camera camera,
            Vec3 cameraPos,
            Vec3 markerPos,
            double distance) {
        // The label sits 0.80 above the marker base, inside the line box.
        Vec3 pos = markerPos.add(0.0, 0.80, 0.0);
        poseStack.pushPose();
        poseStack.translate(pos.x - cameraPos.x, pos.y - cameraPos.y,
                pos.z - cameraPos.z);
        // Rotating by the camera orientation makes the label face the viewer.
        poseStack.mulPose(camera.rotation());
        // Negative x and y flip the text into reading orientation, and 0.025 shrinks font pixels
        // to world units.
        poseStack.scale(-0.025F, -0.025F, 0.025F);
        // Rounded distance is appended, for example 12.6 becomes "13m".
        String text = Component.translatable(
                        "hud.dealt_force_skills.nikaidou_hiro_witchification.anchor_marker")
                .getString() + " " + Math.round(distance) + "m";
        // The x offset of minus half the text width centres it on the marker; see-through mode
        // keeps it visible behind blocks.
        font.drawInBatch(text, -font.width(text) / 2.0F, 0.0F, -46120, false,
                poseStack.last().pose(), buffers, Font.DisplayMode.SEE_THROUGH,
                0x66000000, 15728880);
        poseStack.popPose();
    }
}
