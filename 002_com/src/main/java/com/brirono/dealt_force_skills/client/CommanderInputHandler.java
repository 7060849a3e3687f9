/*
 * Turns the commander character's key bindings into server requests each client tick, and uses the
 * middle click to place an armed support order. tick must run once per client tick, and it clears
 * all state whenever there is no player or another character is selected. The selection key tells
 * a tap from a long hold by counting the ticks it is held. armSupport stores a targeted order in
 * shared static fields. The middle-click handler uses that order once, sending a marker and then
 * the support request.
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
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT)
public final class CommanderInputHandler {
    /**
     * A hold of 8 ticks (0.4 s at 20 ticks per second) is a long hold. Shorter presses act as taps
     * when the key is released.
     */
    private static final int LONG_HOLD_TICKS = 8;

    /**
     * Key state from the previous tick, used to detect press and release edges.
     */
    private static boolean selectionWasDown;
    /**
     * Counts only ticks held with no screen open. It is reset on each new press and on release.
     */
    private static int selectionHeldTicks;
    /**
     * Set once the long-hold action fires, so the release that follows does not also fire the tap
     * action.
     */
    private static boolean selectionLongActionTriggered;
    /**
     * Armed targeted order waiting for a middle click; null when none is armed.
     */
    private static CommanderSupport pendingSupport;
    /**
     * Vehicle id sent with a vehicle airdrop; empty for any other order.
     */
    private static String pendingVehicleId = "";

    private CommanderInputHandler() {
    }

    public static void tick(Minecraft minecraft) {
        if (minecraft.player == null || !ClientCharacterSelectionState.isSelectedCharacter(
                "dealt_force_skills:boss/commander")) {
            reset();
            return;
        }

        KeyMapping selection = KeybindRegister.CHARACTER_SELECT;
        while (selection != null && selection.consumeClick()) {
            // Discard queued clicks; only the held state of the key is used.
        }
        boolean selectionDown = selection != null && selection.isDown();
        if (selectionDown) {
            // A new press clears the count and enables the long action again.
            if (!selectionWasDown) {
                selectionHeldTicks = 0;
                selectionLongActionTriggered = false;
            }
            // The increment comes after the screen and trigger checks. Ticks with a screen open
            // are not counted, and counting stops once the action fires. Example: a key pressed
            // with no screen open reaches 8 on its eighth held tick.
            if (minecraft.screen == null && !selectionLongActionTriggered && ++selectionHeldTicks >= LONG_HOLD_TICKS) {
                // Long hold: logistics when exactly one of Shift/creative applies, otherwise the commander screen.
                if (minecraft.player.isShiftKeyDown() != minecraft.player.isCreative()) {
                    DFGUI_MAIN.openToLogistics();
                } else {
                    NetworkHandler.sendToServer(new C2S_OpenCommanderScreen(false));
                }
                selectionLongActionTriggered = true;
            }
        } else if (selectionWasDown) {
            if (!selectionLongActionTriggered && minecraft.screen == null) {
                if (minecraft.player.isShiftKeyDown() == minecraft.player.isCreative()) {
                    NetworkHandler.sendToServer(new C2S_OpenCommanderScreen(true));
                } else if (minecraft.player.isCreative()) {
                    DFGUI_MAIN.openToOperator();
                } else {
                    NetworkHandler.sendToServer(new C2S_OpenSelectionOrShop());
                }
            }
            // Clearing here keeps the next press from starting with a stale count.
            selectionHeldTicks = 0;
            selectionLongActionTriggered = false;
        }
        selectionWasDown = selectionDown;

        // Skill keys are polled on every tick, even while the selection key is held. Clicks made
        // with a screen open are drained but not sent.
        consumeSkillKey(KeybindRegister.ACTIVE_SKILL_1, minecraft, SkillSlot.ACTIVE_1);
        consumeSkillKey(KeybindRegister.ACTIVE_SKILL_2, minecraft, SkillSlot.ACTIVE_2);

        KeyMapping core = KeybindRegister.CORE_SKILL;
        while (core != null && core.consumeClick()) {
            if (minecraft.screen == null) {
                NetworkHandler.sendToServer(new C2S_UseCharacterSkill(SkillSlot.CORE, minecraft.player.isShiftKeyDown()));
            }
        }
    }

    public static boolean ownsSelectionKey() {
        return ClientCharacterSelectionState.isSelectedCharacter("dealt_force_skills:boss/commander");
    }

    public static boolean ownsCoreSkill() {
        return ClientCharacterSelectionState.isSelectedCharacter("dealt_force_skills:boss/commander");
    }

    /**
     * An armed order counts only while the commander is still selected, even before tick has
     * cleared it.
     */
    public static boolean hasPendingSupport() {
        return pendingSupport != null && ClientCharacterSelectionState.isSelectedCharacter(
                "dealt_force_skills:boss/commander");
    }

    public static void armSupport(CommanderSupport support) {
        armSupport(support, "");
    }

    /**
     * Only targeted orders are armed. Passing null or an untargeted order clears any armed order,
     * with no sound or message. The vehicle id is kept only for a vehicle airdrop with a non-null
     * id.
     */
    public static void armSupport(CommanderSupport support, String vehicleId) {
        pendingSupport = support != null && support.targeted() ? support : null;
        pendingVehicleId = pendingSupport == CommanderSupport.VEHICLE_AIRDROP && vehicleId != null ? vehicleId : "";
        if (pendingSupport != null) {
            playSelectionSound(pendingSupport);
            // A local player must exist here. The cooldown is shown in seconds: 600 ticks shows as
            // 30.
            Minecraft.getInstance().player.displayClientMessage(Component.translatable(
                    "message.dealt_force_skills.commander.support_mark_ready",
                    Component.translatable(pendingSupport.translationKey(),
                            pendingSupport.cost(), pendingSupport.cooldownTicks() / 20)), true);
        }
    }

    /**
     * Runs at highest priority and also receives canceled events, so an armed order takes the
     * middle click before other handlers, then cancels it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onMouseButtonPre(InputEvent.MouseButton.Pre event) {
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_MIDDLE
                || event.getAction() != GLFW.GLFW_PRESS
                || pendingSupport == null) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null
                || !ClientCharacterSelectionState.isSelectedCharacter(
                "dealt_force_skills:boss/commander")) {
            return;
        }
        // Uses the marker under the player's view. If there is none, only a warning shows and the
        // order stays armed for another try.
        Optional<DeltaForceClient.ViewMarker> view = DeltaForceClient.captureMarkerFromView();
        if (view.isEmpty()) {
            minecraft.player.displayClientMessage(Component.translatable(
                    "message.dealt_force_skills.commander.support_mark_invalid"), true);
            event.setCanceled(true);
            return;
        }
        Marker marker = view.get().marker();
        // Uses the marker's precise position, or else the centre of its block.
        Vec3 position = marker.precisePosition().orElseGet(() -> Vec3.atCenterOf(marker.position()));
        // The marker is sent first, then the support request with the same position and any entity
        // id taken from the view.
        NetworkHandler.sendToServer(new C2S_CreateMarker(marker));
        NetworkHandler.sendToServer(new C2S_CommanderSupport(pendingSupport, position, view.get().entityId(),
                pendingVehicleId));
        // Clearing after sending makes each armed order good for only one placement.
        pendingSupport = null;
        pendingVehicleId = "";
        event.setCanceled(true);
    }

    /**
     * Drains every queued click so none carry over to a later tick.
     */
    private static void consumeSkillKey(KeyMapping key, Minecraft minecraft, SkillSlot slot) {
        if (key == null) {
            return;
        }
        while (key.consumeClick()) {
            if (minecraft.screen == null) {
                NetworkHandler.sendToServer(new C2S_UseCharacterSkill(slot, minecraft.player.isShiftKeyDown()));
            }
        }
    }

    private static void playSelectionSound(CommanderSupport support) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // A new coin flip on each call picks between paired voice clips.
        boolean alternate = player.getRandom().nextBoolean();
        SoundEvent sound = switch (support) {
            // Most orders pick one of two voice clips at random.
            case HIGH_THREAT_MARK -> alternate ? ModSounds.COMMANDER_MARK_1.get() : ModSounds.COMMANDER_MARK_2.get();
            case AREA_SMOKE -> alternate ? ModSounds.COMMANDER_SMOKE_1.get() : ModSounds.COMMANDER_SMOKE_2.get();
            case ARTILLERY_POSITION -> alternate
                    ? ModSounds.COMMANDER_ARTILLERY_1.get() : ModSounds.COMMANDER_ARTILLERY_2.get();
            case MANNED_MEDICAL_DRONE -> ModSounds.COMMANDER_DRONE_START.get();
            case VEHICLE_AIRDROP -> alternate
                    ? ModSounds.COMMANDER_VEHICLE_1.get() : ModSounds.COMMANDER_VEHICLE_2.get();
            case TACTICAL_RESPAWN_BEACON -> alternate
                    ? ModSounds.COMMANDER_BEACON_1.get() : ModSounds.COMMANDER_BEACON_2.get();
            case EQUIPMENT_SUPPLY -> alternate
                    ? ModSounds.COMMANDER_EQUIPMENT_1.get() : ModSounds.COMMANDER_EQUIPMENT_2.get();
            case LIGHTNING_STORM -> ModSounds.COMMANDER_LIGHTNING.get();
            case GUIDED_MISSILE -> alternate
                    ? ModSounds.COMMANDER_MISSILE_1.get() : ModSounds.COMMANDER_MISSILE_2.get();
            case TACTICAL_NUCLEAR_STRIKE -> ModSounds.COMMANDER_NUCLEAR_RELEASE.get();
            // Any order without a listed clip plays no sound.
            default -> null;
        };
        if (sound != null) {
            player.playSound(sound, 1.0F, 1.0F);
        }
    }

    /**
     * Drops the armed order along with the key state, so switching character cancels a pending
     * support.
     */
    private static void reset() {
        selectionWasDown = false;
        selectionHeldTicks = 0;
        selectionLongActionTriggered = false;
        pendingSupport = null;
        pendingVehicleId = "";
    }
}
