/*
 * Shows a stamina bar on the client and sends the jump input for vaulting. update stores the
 * stamina value and maximum it is given in the local player's stamina data, which the bar later
 * reads through StaminaManager. tick sends one vault packet to the server for each new jump key
 * press. The bar is drawn by a GUI layer above chat, or after the chat screen renders while chat
 * is open, and both paths use renderBar, which sets and then restores depth and blend state.
 */
package com.brirono.dealt_force_skills.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.brirono.dealt_force_skills.network.C2S_StaminaVault;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.stamina.StaminaManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.lwjgl.opengl.GL11;

@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT)
public final class StaminaHud {
    /**
     * Jump key state from the previous tick. It is forced to true while there is no player or a
     * screen is open, so a key still held when the screen closes is not seen as a new press.
     */
    private static boolean jumpWasDown;

    private StaminaHud() {
    }

    public static void update(double value, double maximum) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !Double.isFinite(value) || !Double.isFinite(maximum) || maximum <= 0.0) {
            return;
        }

        CompoundTag data = StaminaManager.data(player);
        data.putDouble("Max", maximum);
        // Clamps into the range 0 to maximum: with a maximum of 100, a value of 120 is stored as
        // 100 and -5 as 0.
        data.putDouble("Value", Math.max(0.0, Math.min(maximum, value)));
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.screen != null) {
            jumpWasDown = true;
            return;
        }
        boolean down = mc.options.keyJump.isDown();
        // Sends only on the tick the key changes from up to down; holding jump sends nothing more.
        if (down && !jumpWasDown) {
            NetworkHandler.sendToServer(new C2S_StaminaVault());
        }
        jumpWasDown = down;
    }

    @EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void register(RegisterGuiLayersEvent event) {
            event.registerAbove(VanillaGuiLayers.CHAT, ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "stamina"),
                    (graphics, deltaTracker) -> {
                        // Skipped while chat is open because renderChat draws the bar then, so it
                        // is drawn once and on top of the chat screen.
                        if (!(Minecraft.getInstance().screen instanceof ChatScreen)) {
                            renderBar(graphics);
                        }
                    });
        }
    }

    @SubscribeEvent
    public static void renderChat(ScreenEvent.Render.Post event) {
        if (event.getScreen() instanceof ChatScreen) {
            renderBar(event.getGuiGraphics());
        }
    }

    private static void renderBar(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || mc.player.isSpectator() || mc.player.getAbilities().instabuild) {
            return;
        }

        // Anchors the right end 91 pixels right of the screen centre, 48 pixels above the bottom
        // edge.
        int right = graphics.guiWidth() / 2 + 91;
        int y = graphics.guiHeight() - 48;
        // Follow vanilla's status-bar stack by moving above air and mount health rows.
        if (mc.player.isEyeInFluid(FluidTags.WATER) || mc.player.getAirSupply() < mc.player.getMaxAirSupply()) {
            y -= 10;
        }
        if (mc.player.isPassenger()) {
            y -= 10;
        }

        float scale = ClientHudLayout.staminaScale();
        // Starts 81 scaled units left of the anchor, so at scale 0.5 the bar begins 40.5 pixels
        // left of right before the configured offset.
        float x = right - 81.0F * scale + ClientHudLayout.staminaXOffset();
        y += ClientHudLayout.staminaYOffset();

        // Reads the GL flags directly so the finally block can put them back as they were; the
        // flush sends earlier queued drawing with the old state.
        boolean depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        graphics.flush();
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        graphics.pose().pushPose();
        try {
            // Shifts down by 7 times (1 - scale), for example 3.5 pixels at scale 0.5, and by
            // nothing at scale 1.
            graphics.pose().translate(x, y + 7.0F * (1.0F - scale), 0.0F);
            graphics.pose().scale(scale, scale, 1.0F);
            StaminaBarRenderer.render(graphics, StaminaManager.currentValue(mc.player), mc.player.hasEffect(ModEffects.BURNING_HEART));
            // Flushed inside the try so the bar draws while depth test is off and the scaled pose
            // still applies.
            graphics.flush();
        } finally {
            graphics.pose().popPose();
            if (depth) {
                RenderSystem.enableDepthTest();
            } else {
                RenderSystem.disableDepthTest();
            }
            // Blend is turned off only if it was off before the bar was drawn.
            if (!blend) {
                RenderSystem.disableBlend();
            }
        }
    }
}
