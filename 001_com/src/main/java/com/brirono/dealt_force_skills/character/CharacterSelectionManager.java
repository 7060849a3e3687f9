package com.brirono.dealt_force_skills.character;

import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.character.rover.RoverStateManager;
import com.brirono.dealt_force_skills.registry.ModItems;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import ralrator.DeltaForce.java.data.PlayerCharacterStore;

/**
 * Server-side character selection of each player, kept in the player's persistent data under ROOT
 * and mirrored into the per-name store of the start page (PlayerCharacterStore), from which a
 * player who comes back without the tag gets it again at login.
 */
@EventBusSubscriber(modid = "dealt_force_skills")
public final class CharacterSelectionManager {
    private static final String ROOT = "dealt_force_skills.character";
    private static final String SELECTED = "Selected";
    private static final String FREE_RESELECTION = "FreeReselection";
    private static final String NORMAL_PLAYER = "NormalPlayer";

    private CharacterSelectionManager() {
    }

    private static CompoundTag data(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.contains(ROOT, Tag.TAG_COMPOUND)) {
            persistent.put(ROOT, new CompoundTag());
        }
        return persistent.getCompound(ROOT);
    }

    /** The stored id as it is, whether or not it still names a known character. */
    public static Optional<String> getStoredSelectedCharacterId(Player player) {
        if (player == null) {
            return Optional.empty();
        }
        String id = data(player).getString(SELECTED);
        return id.isBlank() ? Optional.empty() : Optional.of(id);
    }

    public static Optional<CharacterDefinition> getSelectedCharacter(Player player) {
        return getStoredSelectedCharacterId(player).flatMap(CharacterBranchPackManager::findCharacter);
    }

    public static Optional<String> getSelectedCharacterId(Player player) {
        return getSelectedCharacter(player).map(CharacterDefinition::id);
    }

    public static boolean hasSelectedCharacter(Player player) {
        return getSelectedCharacter(player).isPresent();
    }

    public static boolean hasFreeReselection(Player player) {
        return data(player).getBoolean(FREE_RESELECTION);
    }

    public static void grantCharacterReselection(ServerPlayer player) {
        data(player).putBoolean(FREE_RESELECTION, true);
    }

    /** A normal player has chosen to play without a character. */
    public static boolean isNormalPlayer(Player player) {
        return data(player).getBoolean(NORMAL_PLAYER);
    }

    public static void clearNormalPlayer(ServerPlayer player) {
        data(player).remove(NORMAL_PLAYER);
    }

    /**
     * Selects a character. An unknown or unavailable character is refused. A player who already has
     * a character switches for free in creative or with a granted reselection; otherwise the switch
     * costs one driftwood from the inventory, as the operator page's confirmation says.
     */
    public static boolean selectCharacter(ServerPlayer player, String characterId) {
        Optional<CharacterDefinition> character = CharacterBranchPackManager.findCharacter(characterId);
        if (character.isEmpty() || !CharacterAvailability.isAvailable(player, character.get())) {
            player.displayClientMessage(Component.translatable("message.dealt_force_skills.character.unavailable"), true);
            return false;
        }
        Optional<String> previous = getSelectedCharacterId(player);
        if (previous.filter(characterId::equals).isPresent()) {
            return true;
        }
        if (previous.isPresent() && !player.getAbilities().instabuild && !hasFreeReselection(player)
                && !consumeDriftwood(player)) {
            player.displayClientMessage(Component.translatable("message.dealt_force_skills.driftwood_missing_title"), true);
            return false;
        }
        previous.ifPresent(id -> onLeaving(player, id));
        CompoundTag tag = data(player);
        tag.putString(SELECTED, characterId);
        tag.remove(FREE_RESELECTION);
        tag.remove(NORMAL_PLAYER);
        PlayerCharacterStore.setSelectedCharacter(player.getGameProfile().getName(), characterId);
        CommanderStateManager.initializeIfNeeded(player);
        CommanderStateManager.syncToClient(player);
        CharacterAvailability.syncToClient(player);
        return true;
    }

    /**
     * Clears the selection. normalPlayer marks the player as one who plays without a character.
     */
    public static void clearSelectedCharacter(ServerPlayer player, boolean normalPlayer) {
        getStoredSelectedCharacterId(player).ifPresent(id -> onLeaving(player, id));
        CompoundTag tag = data(player);
        tag.remove(SELECTED);
        if (normalPlayer) {
            tag.putBoolean(NORMAL_PLAYER, true);
        } else {
            tag.remove(NORMAL_PLAYER);
        }
        PlayerCharacterStore.clearSelectedCharacter(player.getGameProfile().getName());
        CharacterAvailability.syncToClient(player);
    }

    private static void onLeaving(ServerPlayer player, String characterId) {
        if (ModCharacters.COMMANDER.id().equals(characterId)) {
            CommanderStateManager.onDeselected(player);
        } else if (ModCharacters.ROVER.id().equals(characterId)) {
            RoverStateManager.cleanup(player);
        }
    }

    private static boolean consumeDriftwood(ServerPlayer player) {
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(ModItems.DRIFTWOOD.get())) {
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!data(player).contains(SELECTED)) {
            String stored = PlayerCharacterStore.getSelectedCharacterId(player.getGameProfile().getName());
            if (stored != null) {
                data(player).putString(SELECTED, stored);
            }
        }
        CommanderStateManager.initializeIfNeeded(player);
        CommanderStateManager.syncToClient(player);
        CharacterAvailability.syncToClient(player);
    }

    /** Persistent data does not follow a respawned player by itself, so the selection is copied. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        CompoundTag original = event.getOriginal().getPersistentData();
        if (original.contains(ROOT, Tag.TAG_COMPOUND)) {
            event.getEntity().getPersistentData().put(ROOT, original.getCompound(ROOT).copy());
        }
    }
}
