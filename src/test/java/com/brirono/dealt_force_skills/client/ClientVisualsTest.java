/*
 * Checks three client rendering hooks on the hosted client: the Rover field entity's renderer, the
 * world-matrix helpers used at the AFTER_LEVEL stage, and hand rendering while the combat
 * stimulant is held. Each test calls Hosted.host() before it touches Minecraft's client state.
 */
package com.brirono.dealt_force_skills.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.client.renderer.RoverFieldRenderer;
import com.brirono.dealt_force_skills.entity.RoverFieldEntity;
import com.brirono.dealt_force_skills.registry.ModEntities;
import com.brirono.dealt_force_skills.registry.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

class ClientVisualsTest {
    @Test
    void roverFieldHasItsSmokeRendererRegistered() {
        Minecraft mc = Minecraft.getInstance();
        Hosted.host();
        RoverFieldEntity field = new RoverFieldEntity(ModEntities.ROVER_FIELD.get(), mc.level);
        assertTrue(mc.getEntityRenderDispatcher().getRenderer(field) instanceof RoverFieldRenderer);
        // Renders at partial tick 1 with packed light 0xF000F0 (block and sky light both 15); the
        // test passes if this draw throws nothing.
        mc.getEntityRenderDispatcher().getRenderer(field).render(field, 0F, 1F, new PoseStack(), mc.renderBuffers().bufferSource(), 0xF000F0);
    }

    @Test
    void worldMatrixIsPushedAndPoppedAroundTheAfterLevelStage() {
        Hosted.host();
        // A translation of (1, 2, 3) makes the pushed view easy to tell apart from the model-view
        // matrix before the push.
        Matrix4f view = new Matrix4f().translate(1, 2, 3);
        RenderLevelStageEvent event = new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new PoseStack(), view, d -> 1F,
                Minecraft.getInstance().gameRenderer.getMainCamera());
        // Copied, because push and pop change the live model-view stack that getModelViewStack
        // returns.
        Matrix4f before = new Matrix4f(RenderSystem.getModelViewStack());
        WorldRenderMatrixCompat.pushWorldMatrix(event);
        assertEquals(new Matrix4f(before).mul(view), new Matrix4f(RenderSystem.getModelViewStack()));
        // A second push while one is already active adds no level, so the single pop below brings
        // back the matrix from before.
        WorldRenderMatrixCompat.pushWorldMatrix(event);
        WorldRenderMatrixCompat.popWorldMatrix(event);
        assertEquals(before, new Matrix4f(RenderSystem.getModelViewStack()), "one push, one pop");
        // The game bus handlers push and pop on their own; afterwards the matrix must equal the
        // one from before.
        NeoForge.EVENT_BUS.post(event);
        assertEquals(before, new Matrix4f(RenderSystem.getModelViewStack()), "balanced on the game bus");
    }

    @Test
    void stimulantInHandReplacesBothVanillaHands() {
        Hosted.host();
        var player = Minecraft.getInstance().player;
        // Uses whatever the player already holds: without the stimulant, the off hand is drawn as
        // usual.
        RenderHandEvent plain = new RenderHandEvent(InteractionHand.OFF_HAND, new PoseStack(), Minecraft.getInstance().renderBuffers().bufferSource(), 0, 1F);
        assertFalse(NeoForge.EVENT_BUS.post(plain).isCanceled());
        ItemStack held = player.getItemBySlot(EquipmentSlot.MAINHAND);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.OE2_COMBAT_STIMULANT.get()));
        try {
            RenderHandEvent off = new RenderHandEvent(InteractionHand.OFF_HAND, new PoseStack(), Minecraft.getInstance().renderBuffers().bufferSource(), 0, 1F);
            assertTrue(NeoForge.EVENT_BUS.post(off).isCanceled());
            RenderHandEvent main = new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), Minecraft.getInstance().renderBuffers().bufferSource(), 0, 1F);
            assertTrue(NeoForge.EVENT_BUS.post(main).isCanceled());
        } finally {
            // Puts the original main-hand item back even if an assertion fails.
            player.setItemSlot(EquipmentSlot.MAINHAND, held);
        }
    }
}
