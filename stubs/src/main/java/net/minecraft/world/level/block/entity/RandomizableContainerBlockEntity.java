// Stand-in for Minecraft: net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A container block entity that may hold a loot table id, rolled into its slots when first
 * opened. No loot tables are loaded here, so unpacking only drops the id.
 */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    protected ResourceLocation lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> getItems();

    public void unpackLootTable(Player player) {
        if (lootTable != null) {
            lootTable = null;
            setChanged();
        }
    }

    @Override
    public int getContainerSize() { return getItems().size(); }

    @Override
    public ItemStack getItem(int slot) {
        unpackLootTable(null);
        return getItems().get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        unpackLootTable(null);
        getItems().set(slot, stack);
        setChanged();
    }
}
