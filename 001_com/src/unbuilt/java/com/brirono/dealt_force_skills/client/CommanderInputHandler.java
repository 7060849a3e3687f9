/*
 * Handles client input for the commander boss character: the selection key, the two active skill
 * keys, the core skill key and a middle-click that confirms an armed support call. tick runs each
 * client tick and forwards key use to the server as packets. armSupport stores a pending targeted
 * support and vehicle id. The next middle-button press then captures a marker from the view and
 * sends both the marker and the support request. Static fields hold the key's press state and the
 * pending support, and reset clears both whenever the player is missing or another character is
 * selected.
 */
package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.character.commander.CommanderSupport;
import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;
import com.brirono.dealt_force_skills.network.C2S_CommanderSupport;
import com.brirono.dealt_force_skills.network.C2S_OpenCommanderScreen;
import com.brirono.dealt_force_skills.network.C2S_OpenSelectionOrShop;
import com.brirono.dealt_force_skills.network.C2S_UseCharacterSkill;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.registry.ModSounds;

import java.util.Optional;

import ralrator.DeltaForce.java.client.DeltaForceClient;
import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;
import ralrator.DeltaForce.java.network.C2S_CreateMarker;
import ralrator.DeltaForce.java.network.Marker;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT)
public final class CommanderInputHandler {
    /**
     * A hold of 8 counted ticks with no screen open triggers the long action.
     */
    private static final int LONG_HOLD_TICKS = 8;
    private static boolean selectionWasDown;
    private static int selectionHeldTicks;
    private static boolean selectionLongActionTriggered;
    /**
     * Null means no support is waiting for a map mark; only targeted supports are ever stored
     * here.
     */
    private static CommanderSupport pendingSupport;
    /**
     * Holds a vehicle id only while a vehicle airdrop is pending, and is empty otherwise.
     */
    private static String pendingVehicleId = "";

    private CommanderInputHandler() {
    }

    public static void tick(Minecraft minecraft) {
        // Calling reset here also drops any armed support once the commander is no longer
        // selected.
        if (minecraft.player == null || !ownsSelectionKey()) {
            reset();
            return;
        }

        KeyMapping selectionKey = KeybindRegister.CHARACTER_SELECT;
        // Clicks are drained so the held state alone decides between short and long presses.
        while (selectionKey != null && selectionKey.consumeClick()) {
        }
        boolean selectionDown = selectionKey != null && selectionKey.isDown();
        if (selectionDown) {
            if (!selectionWasDown) {
                selectionHeldTicks = 0;
                selectionLongActionTriggered = false;
            }
            // Ticks are only counted with no screen open, so time spent in a screen does not add
            // toward the long hold.
            if (minecraft.screen == null && !selectionLongActionTriggered) {
                selectionHeldTicks++;
                if (selectionHeldTicks >= LONG_HOLD_TICKS) {
                    // Long hold: sneaking opens the logistics page, otherwise the server is asked
                    // for the commander screen with false.
                    if (minecraft.player.isShiftKeyDown()) {
                        DFGUI_MAIN.openToLogistics();
                    } else {
                        NetworkHandler.sendToServer(new C2S_OpenCommanderScreen(false));
                    }
                    selectionLongActionTriggered = true;
                }
            }
        } else if (selectionWasDown) {
            // Short press on release: sneaking asks for selection or shop, otherwise the commander
            // screen with true; nothing happens if the long action already fired.
            if (!selectionLongActionTriggered && minecraft.screen == null) {
                if (minecraft.player.isShiftKeyDown()) {
                    NetworkHandler.sendToServer(new C2S_OpenSelectionOrShop());
                } else {
                    NetworkHandler.sendToServer(new C2S_OpenCommanderScreen(true));
                }
            }
            selectionHeldTicks = 0;
            selectionLongActionTriggered = false;
        }
        selectionWasDown = selectionDown;

        // Each queued click sends one skill packet with the sneak state; clicks made while a
        // screen is open are consumed and dropped.
        consumeSkillKey(KeybindRegister.ACTIVE_SKILL_1, minecraft, SkillSlot.ACTIVE_1);
        consumeSkillKey(KeybindRegister.ACTIVE_SKILL_2, minecraft, SkillSlot.ACTIVE_2);
        KeyMapping coreSkillKey = KeybindRegister.CORE_SKILL;
        while (coreSkillKey != null && coreSkillKey.consumeClick()) {
            if (minecraft.screen == null) {
                NetworkHandler.sendToServer(new C2S_UseCharacterSkill(SkillSlot.CORE,
                        minecraft.player.isShiftKeyDown()));
            }
        }
    }

    public static boolean ownsSelectionKey() {
        return ClientCharacterSelectionState.isSelectedCharacter(
                "dealt_force_skills:boss/commander");
    }

    public static boolean ownsCoreSkill() {
        return ClientCharacterSelectionState.isSelectedCharacter(
                "dealt_force_skills:boss/commander");
    }

    /**
     * Also requires the commander to still be selected, so a stale pending support reads as
     * absent.
     */
    public static boolean hasPendingSupport() {
        return pendingSupport != null && ownsSelectionKey();
    }

    public static void armSupport(CommanderSupport support) {
        armSupport(support, "");
    }

    public static void armSupport(CommanderSupport support, String vehicleId) {
        // Null or untargeted supports clear the pending state instead of arming it.
        pendingSupport = support != null && support.targeted() ? support : null;
        // The vehicle id is kept only for VEHICLE_AIRDROP and only when non-null; any other case
        // stores an empty string.
        pendingVehicleId = pendingSupport == CommanderSupport.VEHICLE_AIRDROP
                && vehicleId != null
                ? vehicleId
                : "";
        if (pendingSupport != null) {
            playSelectionSound(pendingSupport);
            // The message receives the cost and the cooldown in whole seconds by integer division,
            // for example 610 ticks gives 30.
            Minecraft.getInstance().player.displayClientMessage(Component.translatable(
                    "message.dealt_force_skills.commander.support_mark_ready",
                    Component.translatable(pendingSupport.translationKey(),
                            pendingSupport.cost(),
                            pendingSupport.cooldownTicks() / 20)), true);
        }
    }

    /**
     * Highest priority and receiving canceled events let this handler see the click before other
     * listeners.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onMouseButtonPre(InputEvent.MouseButton.Pre event) {
        // Only a middle-button press (GLFW button 2, action 1) with a support armed is handled.
        if (event.getButton() != 2 || event.getAction() != 1 || pendingSupport == null) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null || !ownsSelectionKey()) {
            return;
        }

        Optional<DeltaForceClient.ViewMarker> viewMarker = DeltaForceClient.captureMarkerFromView();
        // When nothing can be marked from the view, the click is still canceled and the support
        // stays armed for another try.
        if (viewMarker.isEmpty()) {
            minecraft.player.displayClientMessage(Component.translatable(
                    "message.dealt_force_skills.commander.support_mark_invalid"), true);
            event.setCanceled(true);
            return;
        }

        Marker marker = viewMarker.get().marker();
        // Uses the precise hit position when present, otherwise the centre of the marked block.
        Vec3 position = marker.precisePosition().orElseGet(() -> Vec3.atCenterOf(marker.position()));
        // The marker packet is sent before the support request that uses the same position.
        NetworkHandler.sendToServer(new C2S_CreateMarker(marker));
        NetworkHandler.sendToServer(new C2S_CommanderSupport(
                pendingSupport,
                position,
                viewMarker.get().entityId(),
                pendingVehicleId));
        // The pending support is used up after one successful mark.
        pendingSupport = null;
        pendingVehicleId = "";
        event.setCanceled(true);
    }

    /**
     * A missing key mapping is skipped quietly.
     */
    private static void consumeSkillKey(KeyMapping key, Minecraft minecraft, SkillSlot slot) {
        if (key == null) {
            return;
        }
        while (key.consumeClick()) {
            if (minecraft.screen == null) {
                NetworkHandler.sendToServer(new C2S_UseCharacterSkill(slot,
                        minecraft.player.isShiftKeyDown()));
            }
        }
    }

    private static void playSelectionSound(CommanderSupport support) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // One random boolean picks between the two voice variants for supports that have a pair.
        boolean alternate = player.getRandom().nextBoolean();
        SoundEvent sound = switch (support) {
            case AREA_SMOKE -> alternate
                    ? ModSounds.COMMANDER_SMOKE_1.get()
                    : ModSounds.COMMANDER_SMOKE_2.get();
            case MANNED_MEDICAL_DRONE -> ModSounds.COMMANDER_DRONE_START.get();
            case VEHICLE_AIRDROP -> alternate
                    ? ModSounds.COMMANDER_VEHICLE_1.get()
                    : ModSounds.COMMANDER_VEHICLE_2.get();
            case TACTICAL_RESPAWN_BEACON -> alternate
                    ? ModSounds.COMMANDER_BEACON_1.get()
                    : ModSounds.COMMANDER_BEACON_2.get();
            case EQUIPMENT_SUPPLY -> alternate
                    ? ModSounds.COMMANDER_EQUIPMENT_1.get()
                    : ModSounds.COMMANDER_EQUIPMENT_2.get();
            case LIGHTNING_STORM -> ModSounds.COMMANDER_LIGHTNING.get();
            case GUIDED_MISSILE -> alternate
                    ? ModSounds.COMMANDER_MISSILE_1.get()
                    : ModSounds.COMMANDER_MISSILE_2.get();
            case TACTICAL_NUCLEAR_STRIKE -> ModSounds.COMMANDER_NUCLEAR_RELEASE.get();
            case HIGH_THREAT_MARK -> alternate
                    ? ModSounds.COMMANDER_MARK_1.get()
                    : ModSounds.COMMANDER_MARK_2.get();
            case ARTILLERY_POSITION -> alternate
                    ? ModSounds.COMMANDER_ARTILLERY_1.get()
                    : ModSounds.COMMANDER_ARTILLERY_2.get();
            // Supports with no sound mapped play nothing.
            default -> null;
        };
        if (sound != null) {
            player.playSound(sound, 1.0F, 1.0F);
        }
    }

    private static void reset() {
        selectionWasDown = false;
        selectionHeldTicks = 0;
        selectionLongActionTriggered = false;
        // Pending support is cleared with the key state, so leaving the commander cancels an armed
        // call.
        pendingSupport = null;
        pendingVehicleId = "";
    }
}
