/*
 * Draws character skill HUDs from one GUI layer by building a hotbar Post event and passing it to
 * each HUD handler in a fixed order. postDispatch is true only during that pass. shouldRender lets
 * handlers such as RoverClient.hud skip the real hotbar Post event and draw only in this pass,
 * above the other layers. Render state is set before the pass and restored in finally, even if a
 * handler throws.
 */
package com.brirono.dealt_force_skills.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Registers a top-most GUI layer that renders every skill HUD by passing them a
 * synthetic hotbar {@link RenderGuiLayerEvent.Post}.
 */
public final class SkillHudRenderCompat {
    private static final ResourceLocation SKILL_HUD_LAYER =
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "skill_hud");
    /**
     * The event constructor needs a layer object; this one draws nothing.
     */
    private static final LayeredDraw.Layer SYNTHETIC_HOTBAR_LAYER = (graphics, partialTick) -> {};
    /**
     * True only inside the try block of renderSkillHudLayer.
     */
    private static boolean postDispatch;

    private SkillHudRenderCompat() {}

    /**
     * Both checks are needed: the synthetic event carries the hotbar name, so the flag is what
     * tells it apart from the real hotbar event.
     */
    static boolean shouldRender(RenderGuiLayerEvent.Post event) {
        return postDispatch && VanillaGuiLayers.HOTBAR.equals(event.getName());
    }

    private static void renderSkillHudLayer(GuiGraphics graphics, DeltaTracker partialTick) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.options.hideGui) return;

        // Submit pending draws before changing pose and render state.
        graphics.flush();
        // Pushing the pose means any transform a handler leaves behind is undone by the popPose in
        // finally.
        graphics.pose().pushPose();
        // A white shader color and standard alpha blending let the handlers' translucent ARGB
        // colors blend as intended.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        postDispatch = true;
        try {
            RenderGuiLayerEvent.Post hudEvent = new RenderGuiLayerEvent.Post(
                    graphics, partialTick, VanillaGuiLayers.HOTBAR, SYNTHETIC_HOTBAR_LAYER);
            renderSkillHud(hudEvent);
            // Flushes the handlers' draws while this pass's render state is still active.
            graphics.flush();
        } finally {
            // Clearing the flag first makes the real hotbar events be ignored again; blending is
            // left disabled afterwards.
            postDispatch = false;
            graphics.pose().popPose();
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Calls run in this order, so a later HUD draws over an earlier one where they overlap.
     */
    private static void renderSkillHud(RenderGuiLayerEvent.Post event) {
        RoverClient.hud(event);
        CatDadHudOverlay.onRenderGuiLayer(event);
        ChamberHudOverlay.onRenderGuiLayer(event);
        CommanderHudOverlay.render(event);
        CorpsHudOverlay.onRenderGuiLayer(event);
        DepartmentHudOverlay.onRenderGuiLayer(event);
        DWolfHudOverlay.onRenderGuiLayer(event);
        FearHudOverlay.onRenderGuiLayer(event);
        GamblerHudOverlay.onRenderGuiLayer(event);
        GenericSkillHudOverlay.onRenderGuiLayer(event);
        GhrothHudOverlay.onRenderGuiLayer(event);
        GizmoHudOverlay.onRenderGuiLayer(event);
        HackclawHudOverlay.onRenderGuiLayer(event);
        HvkAsaraArenaHudOverlay.onRenderGuiLayer(event);
        LexNinjiaHudOverlay.onRenderGuiLayer(event);
        LunaHudOverlay.onRenderGuiLayer(event);
        ManbaHudOverlay.onRenderGuiLayer(event);
        MorseHudOverlay.onRenderGuiLayer(event);
        NikaidouHiroHudOverlay.onRenderGuiLayer(event);
        NoxHudOverlay.onRenderGuiLayer(event);
        NTwoHudOverlay.onRenderGuiLayer(event);
        RaptorHudOverlay.onRenderGuiLayer(event);
        SaeedHudOverlay.onRenderGuiLayer(event);
        ShepherdHudOverlay.onRenderGuiLayer(event);
        SinevaHudOverlay.onRenderGuiLayer(event);
        StingerHudOverlay.onRenderGuiLayer(event);
        TempestHudOverlay.onRenderGuiLayer(event);
        ToxikHudOverlay.onRenderGuiLayer(event);
        UluruHudOverlay.onRenderGuiLayer(event);
        UndeadHudOverlay.onRenderGuiLayer(event);
        VlinderHudOverlay.onRenderGuiLayer(event);
        VyronHudOverlay.onRenderGuiLayer(event);
    }

    @EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModBusEvents {
        private ModBusEvents() {}

        @SubscribeEvent
        public static void registerGuiLayers(RegisterGuiLayersEvent event) {
            // registerAboveAll places the layer above the layers registered so far.
            event.registerAboveAll(SKILL_HUD_LAYER, SkillHudRenderCompat::renderSkillHudLayer);
        }
    }
}
