/*
 * The block side of the arena. On empty-hand use on the server, it plays the opening sound at the
 * block and asks the block entity to open the arena screen. The block entity decides whether the
 * player is close enough, so the block makes no check of its own.
 */
package com.brirono.dealt_force_skills.block;

import com.brirono.dealt_force_skills.registry.ModSounds;
import net.minecraft.sounds.SoundSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block that holds a HvkAsaraArenaBlockEntity. Using it with an empty hand opens its screen
 * for the player on the server side.
 */
public final class HvkAsaraArenaBlock extends Block implements EntityBlock {
    public HvkAsaraArenaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HvkAsaraArenaBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof HvkAsaraArenaBlockEntity arena) {
            // Because the player argument is null, every nearby player hears the sound, the user
            // included. The sound comes before open, so it plays even when open then turns the
            // player away for being out of range.
            level.playSound(null, pos, ModSounds.HVK_ASARA_ARENA_OPEN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            arena.open(serverPlayer);
        }
        return InteractionResult.CONSUME;
    }
}
