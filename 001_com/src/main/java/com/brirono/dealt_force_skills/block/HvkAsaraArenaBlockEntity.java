/*
 * The server-side state behind the arena screen. The block calls open, and the screen's reply
 * comes back through configure. Both pass through accessible, so only a player in the same level
 * and within 8 blocks of the block centre can read or change the setup. configure and
 * loadAdditional each put the mask through HvkAsaraArenaModifier.sanitize before storing it.
 */
package com.brirono.dealt_force_skills.block;

import com.brirono.dealt_force_skills.arena.HvkAsaraArenaManager;
import com.brirono.dealt_force_skills.arena.HvkAsaraArenaModifier;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkAsaraArena;
import com.brirono.dealt_force_skills.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the arena setup last saved at this block: the structure id and the modifier mask. open
 * sends it with every structure id the server knows; configure stores the screen's setup and, for
 * Start, begins a run through HvkAsaraArenaManager.
 */
public final class HvkAsaraArenaBlockEntity extends BlockEntity {
    /**
     * An empty string means no structure has been chosen yet, and it is sent to the screen as it
     * is.
     */
    private String selectedStructure = "";
    /**
     * Starts at 0 until configure or a load sets it.
     */
    private long modifierMask;

    public HvkAsaraArenaBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HVK_ASARA_ARENA.get(), pos, state);
    }

    public void open(ServerPlayer player) {
        if (!accessible(player)) return;
        // Sorted so the list keeps its order between openings.
        List<String> structures = player.server.registryAccess().registryOrThrow(Registries.STRUCTURE).keySet().stream()
                .map(ResourceLocation::toString)
                .sorted()
                .toList();
        NetworkHandler.sendToPlayer(new S2C_OpenHvkAsaraArena(worldPosition, selectedStructure, modifierMask,
                structures), player);
    }

    /**
     * The setup is saved before start is checked, so pressing Start also saves what the screen
     * sent.
     */
    public void configure(ServerPlayer player, String structure, long mask, boolean start) {
        if (!accessible(player)) return;
        // The structure is stored trimmed even when it does not parse, so the screen can show it
        // back on the next opening.
        selectedStructure = structure.trim();
        modifierMask = HvkAsaraArenaModifier.sanitize(mask);
        setChanged();
        if (!start) return;
        // tryParse gives null for text that is not a valid resource location, such as text with
        // upper-case letters or inner spaces. In that case Start only saves the setup. The id is
        // not checked against the structure registry here.
        ResourceLocation structureId = ResourceLocation.tryParse(selectedStructure);
        if (structureId != null) {
            HvkAsaraArenaManager.start(player, structureId, modifierMask);
        }
    }

    /**
     * Unlike the spawner, this check needs no permission level. The limit 64 is 8 squared, so the
     * reach is 8 blocks from the block centre.
     */
    private boolean accessible(ServerPlayer player) {
        return player.level() == level
                && player.distanceToSqr(worldPosition.getX() + 0.5D, worldPosition.getY() + 0.5D, worldPosition.getZ() + 0.5D) <= 64.0D;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("Structure", selectedStructure);
        tag.putLong("ModifierMask", modifierMask);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // When the keys are missing, the structure loads as an empty string and the mask as 0,
        // which is the same as a fresh block.
        selectedStructure = tag.getString("Structure");
        modifierMask = HvkAsaraArenaModifier.sanitize(tag.getLong("ModifierMask"));
    }
}
