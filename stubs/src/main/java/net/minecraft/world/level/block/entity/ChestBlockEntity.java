// Stand-in for Minecraft: net.minecraft.world.level.block.entity.ChestBlockEntity, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A chest's 27 item slots. */
public class ChestBlockEntity extends BlockEntity implements net.minecraft.world.Container {
    private final List<ItemStack> items = new ArrayList<>();

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        // The type is null here, so getType() returns null; in Minecraft a chest's type is the
        // chest block entity type.
        super(null, pos, state);
        for (int i = 0; i < 27; i++) items.add(ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.size(); }

    public ItemStack getItem(int slot) { return items.get(slot); }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack == null ? ItemStack.EMPTY : stack);
        setChanged();
    }

    public boolean isEmpty() {
        for (ItemStack stack : items) if (!stack.isEmpty()) return false;
        return true;
    }
}
