/*
 * The block side of the enchant infusion station. On empty-hand use on the server, it asks the
 * block entity to open its screen. When the block is replaced by a different block, it first has
 * the block entity drop its stored item so the item is not lost with the block entity.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block that holds a HvkEnchantInfusionBlockEntity. Using it with an empty hand opens its screen
 * for the player on the server side.
 */
public final class HvkEnchantInfusionBlock extends Block implements EntityBlock {
    public HvkEnchantInfusionBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HvkEnchantInfusionBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide) {
            // On the client the use counts as done, and the server opens the screen.
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof HvkEnchantInfusionBlockEntity infusion) {
            infusion.open(serverPlayer);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Breaking or replacing the block drops the stored item before the block entity goes.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // state.is(newState.getBlock()) is true when only a property of the same block changes. In
        // that case the item stays inside and nothing drops.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof HvkEnchantInfusionBlockEntity infusion) {
            infusion.dropStoredItem();
        }
        // The drop has to come before this call, because the base onRemove takes away the block
        // entity when the block changes, and the stored item would go with it.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
