/*
 * Registers one GUI layer above all others and, each time it renders, calls every overlay entry
 * point in renderSkillHud with a hand-built post-render event that names the vanilla hotbar layer.
 * The postDispatch flag is raised only for the length of that call, so shouldRender can tell this
 * synthetic event apart from one the game fires for the real hotbar. Pose, shader colour and
 * blending are set before dispatch and restored in a finally block.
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
 * Draws all skill HUD overlays from one GUI layer registered above all others,
 * handing them a synthetic post-render event for the vanilla hotbar layer.
 */
public final class SkillHudRenderCompat {
    private static final ResourceLocation SKILL_HUD_LAYER =
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "skill_hud");
    /**
     * Gives the synthetic event a layer object that draws nothing.
     */
    private static final LayeredDraw.Layer SYNTHETIC_HOTBAR_LAYER = (guiGraphics, deltaTracker) -> {};
    /**
     * True only between the assignment and the finally block in renderSkillHudLayer.
     */
    private static boolean postDispatch;

    private SkillHudRenderCompat() {}

    /**
     * True only for the synthetic hotbar event; a real hotbar Post event arrives with postDispatch
     * false and returns false, so a caller that checks this draws once per frame rather than
     * twice.
     */
    static boolean shouldRender(RenderGuiLayerEvent.Post event) {
        return postDispatch && VanillaGuiLayers.HOTBAR.equals(event.getName());
    }

    private static void renderSkillHudLayer(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Returns before any state change when there is no player or the hideGui option is on.
        if (mc.player == null || mc.options.hideGui) {
            return;
        }

        // Flushes draws batched by earlier layers so the pose and blend changes below do not apply
        // to them.
        guiGraphics.flush();
        guiGraphics.pose().pushPose();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Raised before the event is built so shouldRender reports true throughout every overlay
        // call.
        postDispatch = true;
        try {
            RenderGuiLayerEvent.Post postEvent = new RenderGuiLayerEvent.Post(
                    guiGraphics, deltaTracker, VanillaGuiLayers.HOTBAR, SYNTHETIC_HOTBAR_LAYER);
            renderSkillHud(postEvent);
            guiGraphics.flush();
        } finally {
            postDispatch = false;
            guiGraphics.pose().popPose();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Calls each overlay in this fixed order; an overlay not listed here is never dispatched by
     * this layer.
     */
    private static void renderSkillHud(RenderGuiLayerEvent.Post event) {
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
            // registerAboveAll places this layer after every vanilla layer, the hotbar included,
            // so the overlays draw on top of it.
            event.registerAboveAll(SKILL_HUD_LAYER, SkillHudRenderCompat::renderSkillHudLayer);
        }
    }
}
