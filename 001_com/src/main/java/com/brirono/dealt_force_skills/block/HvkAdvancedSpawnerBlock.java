/*
 * The block side of the advanced spawner. It creates the block entity, forwards each server tick
 * to serverTick, and on empty-hand use asks the block entity to open its screen. The block entity
 * itself checks the operator permission and the distance, so this block checks neither.
 */
package com.brirono.dealt_force_skills.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block that holds a HvkAdvancedSpawnerBlockEntity. Using it with an empty hand opens its screen
 * for the player on the server side; its block entity spawns on the server's ticks.
 */
public final class HvkAdvancedSpawnerBlock extends Block implements EntityBlock {
    public HvkAdvancedSpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HvkAdvancedSpawnerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // With no ticker on the client, spawning runs only on the server. The ticker is returned
        // without comparing the type argument, so the instanceof check skips any other block
        // entity it is handed.
        return level.isClientSide ? null : (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof HvkAdvancedSpawnerBlockEntity spawner) spawner.serverTick();
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide) {
            // On the client the use counts as done at once, and the server does the real work.
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof HvkAdvancedSpawnerBlockEntity spawner) {
            spawner.open(serverPlayer);
        }
        // CONSUME is returned whether or not the screen opened, so the interaction ends here
        // either way.
        return InteractionResult.CONSUME;
    }
}
