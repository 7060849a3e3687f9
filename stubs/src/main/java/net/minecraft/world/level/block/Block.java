// Stand-in for Minecraft: net.minecraft.world.level.block.Block, written from the calls of this project; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** A block kind: whether it collides, its jump factor and its default state. */
public class Block {
    public static final int UPDATE_ALL = 3;

    private final boolean hasCollision;
    private final float jumpFactor;
    private final BlockState defaultState;

    public Block() {
        this(true, 1.0F);
    }

    public Block(boolean hasCollision, float jumpFactor) {
        this.hasCollision = hasCollision;
        this.jumpFactor = jumpFactor;
        this.defaultState = new BlockState(this);
    }

    public Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) {
        this(properties.hasCollision(), 1.0F);
    }

    /** Using the block with an empty hand; a plain block does nothing. */
    protected net.minecraft.world.InteractionResult useWithoutItem(BlockState state, net.minecraft.world.level.Level level,
            net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hitResult) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** What a player's use of the block at pos does, as the game calls it. */
    public final net.minecraft.world.InteractionResult use(BlockState state, net.minecraft.world.level.Level level,
            net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hitResult) {
        return useWithoutItem(state, level, pos, player, hitResult);
    }

    /** Called when the block at pos is replaced by another block. */
    protected void onRemove(BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    /** The level calls this when it replaces the block. */
    public final void onRemoved(BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, BlockState newState, boolean movedByPiston) {
        onRemove(state, level, pos, newState, movedByPiston);
    }

    public BlockState defaultBlockState() { return defaultState; }

    /** The registered item that places this block, or air when there is none. */
    public net.minecraft.world.item.Item asItem() {
        for (net.minecraft.world.item.Item item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
            if (item instanceof net.minecraft.world.item.BlockItem blockItem && blockItem.getBlock() == this) return item;
        }
        return net.minecraft.world.item.Items.AIR;
    }
    public boolean hasCollision() { return hasCollision; }
    public float getJumpFactor() { return jumpFactor; }
}
