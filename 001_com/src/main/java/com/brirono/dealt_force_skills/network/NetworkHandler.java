/*
 * Defines the mod's network protocol in one place. On the mod bus, register binds each payload
 * TYPE to its STREAM_CODEC and its static handle method, and fixes the direction it may travel.
 * The three send helpers wrap PacketDistributor so callers give only a payload and a target. Every
 * payload class needs its own line in register before it can be sent or received, and its codec
 * must read bytes in the same order it writes them.
 */
package com.brirono.dealt_force_skills.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers every payload of the mod with its codec and handler, and sends payloads: to the server
 * from the client, to one player, or to a player and everyone tracking an entity.
 */
@EventBusSubscriber(modid = "dealt_force_skills", bus = EventBusSubscriber.Bus.MOD)
public final class NetworkHandler {
    private NetworkHandler() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // This string is the version of these payload registrations; NeoForge compares it between
        // client and server when they connect. A change to any codec's byte layout is what makes a
        // new value here matter, since sides with the same string are assumed to agree on every
        // payload.
        final PayloadRegistrar registrar = event.registrar("1");

        // The 22 playToServer lines accept their payload only from client to server. Each handle
        // runs on the server, and the context gives the sending player. A TYPE id may appear in
        // only one line across both groups.
        registrar.playToServer(C2S_ApplyConfigChanges.TYPE, C2S_ApplyConfigChanges.STREAM_CODEC, C2S_ApplyConfigChanges::handle);
        registrar.playToServer(C2S_BuyCommanderBranchUpgrade.TYPE, C2S_BuyCommanderBranchUpgrade.STREAM_CODEC, C2S_BuyCommanderBranchUpgrade::handle);
        registrar.playToServer(C2S_BuyCommanderUpgrade.TYPE, C2S_BuyCommanderUpgrade.STREAM_CODEC, C2S_BuyCommanderUpgrade::handle);
        registrar.playToServer(C2S_ClearSelectedCharacter.TYPE, C2S_ClearSelectedCharacter.STREAM_CODEC, C2S_ClearSelectedCharacter::handle);
        registrar.playToServer(C2S_CommanderSupport.TYPE, C2S_CommanderSupport.STREAM_CODEC, C2S_CommanderSupport::handle);
        registrar.playToServer(C2S_ConfigureHvkAdvancedSpawner.TYPE, C2S_ConfigureHvkAdvancedSpawner.STREAM_CODEC, C2S_ConfigureHvkAdvancedSpawner::handle);
        registrar.playToServer(C2S_ConfigureHvkAsaraArena.TYPE, C2S_ConfigureHvkAsaraArena.STREAM_CODEC, C2S_ConfigureHvkAsaraArena::handle);
        registrar.playToServer(C2S_GtiSpecialOperationsAction.TYPE, C2S_GtiSpecialOperationsAction.STREAM_CODEC, C2S_GtiSpecialOperationsAction::handle);
        registrar.playToServer(C2S_HvkEnchantInfusionAction.TYPE, C2S_HvkEnchantInfusionAction.STREAM_CODEC, C2S_HvkEnchantInfusionAction::handle);
        registrar.playToServer(C2S_OpenCommanderScreen.TYPE, C2S_OpenCommanderScreen.STREAM_CODEC, C2S_OpenCommanderScreen::handle);
        registrar.playToServer(C2S_OpenOwnShop.TYPE, C2S_OpenOwnShop.STREAM_CODEC, C2S_OpenOwnShop::handle);
        registrar.playToServer(C2S_OpenSelectionOrShop.TYPE, C2S_OpenSelectionOrShop.STREAM_CODEC, C2S_OpenSelectionOrShop::handle);
        registrar.playToServer(C2S_RequestConfigSnapshot.TYPE, C2S_RequestConfigSnapshot.STREAM_CODEC, C2S_RequestConfigSnapshot::handle);
        registrar.playToServer(C2S_RoverAction.TYPE, C2S_RoverAction.STREAM_CODEC, C2S_RoverAction::handle);
        registrar.playToServer(C2S_SelectCharacter.TYPE, C2S_SelectCharacter.STREAM_CODEC, C2S_SelectCharacter::handle);
        registrar.playToServer(C2S_SetCommanderSkill.TYPE, C2S_SetCommanderSkill.STREAM_CODEC, C2S_SetCommanderSkill::handle);
        registrar.playToServer(C2S_SpecialOperationsBaseAction.TYPE, C2S_SpecialOperationsBaseAction.STREAM_CODEC, C2S_SpecialOperationsBaseAction::handle);
        registrar.playToServer(C2S_StaminaVault.TYPE, C2S_StaminaVault.STREAM_CODEC, C2S_StaminaVault::handle);
        registrar.playToServer(C2S_StartPageAction.TYPE, C2S_StartPageAction.STREAM_CODEC, C2S_StartPageAction::handle);
        registrar.playToServer(C2S_ToggleCommanderPassive.TYPE, C2S_ToggleCommanderPassive.STREAM_CODEC, C2S_ToggleCommanderPassive::handle);
        registrar.playToServer(C2S_UseCharacterSkill.TYPE, C2S_UseCharacterSkill.STREAM_CODEC, C2S_UseCharacterSkill::handle);
        registrar.playToServer(C2S_UseCommanderInheritedSkill.TYPE, C2S_UseCommanderInheritedSkill.STREAM_CODEC, C2S_UseCommanderInheritedSkill::handle);
        // The 20 playToClient lines run their handle on the receiving client.
        // S2C_OpenCharacterSelection, S2C_OpenGtiSpecialOperations and S2C_SyncCharacterSelection
        // all move their work onto the main thread with enqueueWork before touching client state.
        registrar.playToClient(S2C_CommanderSnapshot.TYPE, S2C_CommanderSnapshot.STREAM_CODEC, S2C_CommanderSnapshot::handle);
        registrar.playToClient(S2C_CommanderVehicleState.TYPE, S2C_CommanderVehicleState.STREAM_CODEC, S2C_CommanderVehicleState::handle);
        registrar.playToClient(S2C_ConfigApplyResult.TYPE, S2C_ConfigApplyResult.STREAM_CODEC, S2C_ConfigApplyResult::handle);
        registrar.playToClient(S2C_ConfigSnapshot.TYPE, S2C_ConfigSnapshot.STREAM_CODEC, S2C_ConfigSnapshot::handle);
        registrar.playToClient(S2C_HvkAsaraArenaStatus.TYPE, S2C_HvkAsaraArenaStatus.STREAM_CODEC, S2C_HvkAsaraArenaStatus::handle);
        registrar.playToClient(S2C_LunaRevealEntities.TYPE, S2C_LunaRevealEntities.STREAM_CODEC, S2C_LunaRevealEntities::handle);
        registrar.playToClient(S2C_OpenCharacterSelection.TYPE, S2C_OpenCharacterSelection.STREAM_CODEC, S2C_OpenCharacterSelection::handle);
        registrar.playToClient(S2C_OpenCommanderScreen.TYPE, S2C_OpenCommanderScreen.STREAM_CODEC, S2C_OpenCommanderScreen::handle);
        registrar.playToClient(S2C_OpenGtiSpecialOperations.TYPE, S2C_OpenGtiSpecialOperations.STREAM_CODEC, S2C_OpenGtiSpecialOperations::handle);
        registrar.playToClient(S2C_OpenGtiTradingHall.TYPE, S2C_OpenGtiTradingHall.STREAM_CODEC, S2C_OpenGtiTradingHall::handle);
        registrar.playToClient(S2C_OpenHvkAdvancedSpawner.TYPE, S2C_OpenHvkAdvancedSpawner.STREAM_CODEC, S2C_OpenHvkAdvancedSpawner::handle);
        registrar.playToClient(S2C_OpenHvkAsaraArena.TYPE, S2C_OpenHvkAsaraArena.STREAM_CODEC, S2C_OpenHvkAsaraArena::handle);
        registrar.playToClient(S2C_OpenHvkEnchantInfusion.TYPE, S2C_OpenHvkEnchantInfusion.STREAM_CODEC, S2C_OpenHvkEnchantInfusion::handle);
        registrar.playToClient(S2C_RoverState.TYPE, S2C_RoverState.STREAM_CODEC, S2C_RoverState::handle);
        registrar.playToClient(S2C_SpecialOperationsBaseSnapshot.TYPE, S2C_SpecialOperationsBaseSnapshot.STREAM_CODEC, S2C_SpecialOperationsBaseSnapshot::handle);
        registrar.playToClient(S2C_StaminaState.TYPE, S2C_StaminaState.STREAM_CODEC, S2C_StaminaState::handle);
        registrar.playToClient(S2C_StartPageSnapshot.TYPE, S2C_StartPageSnapshot.STREAM_CODEC, S2C_StartPageSnapshot::handle);
        registrar.playToClient(S2C_SyncCharacterSelection.TYPE, S2C_SyncCharacterSelection.STREAM_CODEC, S2C_SyncCharacterSelection::handle);
        registrar.playToClient(S2C_SyncModGameRules.TYPE, S2C_SyncModGameRules.STREAM_CODEC, S2C_SyncModGameRules::handle);
        registrar.playToClient(S2C_UpdateAdvancedWorkBlock.TYPE, S2C_UpdateAdvancedWorkBlock.STREAM_CODEC, S2C_UpdateAdvancedWorkBlock::handle);
    }

    /**
     * Used from the client, whose connection carries the payload to the server; the payload must
     * be one registered with playToServer.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Server side: writes to this one player's connection; the payload must be one registered with
     * playToClient.
     */
    public static void sendToPlayer(CustomPacketPayload payload, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Reaches every player whose client tracks the entity and, if the entity is itself a player,
     * that player too; a non-player entity reaches only its trackers.
     */
    public static void sendToTrackingAndSelf(CustomPacketPayload payload, Entity entity) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, payload);
    }
}
