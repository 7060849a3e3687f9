package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.client.character.ClientCommanderState;
import com.brirono.dealt_force_skills.client.character.ClientCommanderVehicleState;
import com.brirono.dealt_force_skills.client.renderer.RoverFieldRenderer;
import com.brirono.dealt_force_skills.compat.SophisticatedBackpackCompat;
import com.brirono.dealt_force_skills.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Client game-bus hooks: the per-tick input handlers and local state timers, the world overlay
 * render, and the reset of client character state when the player leaves the server.
 */
@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // The Rover's keys go first: it drains the clicks of the keys it owns (also for a Commander
        // that inherits the Rover), so the Commander's generic skill keys don't send them a second time.
        RoverClient.tick(minecraft);
        CommanderInputHandler.tick(minecraft);
        GhrothInputHandler.tick(minecraft);
        SpecialOperationsBaseInputHandler.tick(minecraft);
        ClientCommanderState.tick();
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        NikaidouHiroAnchorMarkerOverlay.render(event);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientCommanderState.reset();
        ClientCommanderVehicleState.reset();
        RoverClient.reset();
    }

    /** Client mod-bus hooks: the entity renderers and the client part of the backpack compat. */
    @EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModBusEvents {
        private ModBusEvents() {
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            SophisticatedBackpackCompat.registerClient();
        }

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.ROVER_FIELD.get(), RoverFieldRenderer::new);
            event.registerEntityRenderer(ModEntities.RESPAWN_BEACON_MARKER.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntities.ROVER_WOLF.get(), WolfRenderer::new);
            event.registerEntityRenderer(ModEntities.ROVER_PROJECTILE.get(), ThrownItemRenderer::new);
            event.registerEntityRenderer(ModEntities.TOXIK_TEAR_GAS_CLOUD.get(), NoopRenderer::new);
        }
    }

    /**
     * The aim-speed multiplier of the local player for TaCZ. No character or item of this tree
     * changes gun timing, so aiming runs at its own speed.
     */
    public static double effectiveTaczClientAimMultiplier(LocalPlayer player) {
        return 1.0D;
    }
}
