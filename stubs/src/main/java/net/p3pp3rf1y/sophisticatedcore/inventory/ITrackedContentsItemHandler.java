// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemHandler, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/** A storage inventory whose contents are tracked. */
public interface ITrackedContentsItemHandler extends IItemHandlerModifiable {

    /** Plain slots holding stacks, for a storage with no other inventory logic. */
    class Slots implements ITrackedContentsItemHandler {
        private final List<ItemStack> stacks = new ArrayList<>();

        public Slots(int size) {
            for (int i = 0; i < size; i++) {
                stacks.add(ItemStack.EMPTY);
            }
        }

        @Override
        public int getSlots() { return stacks.size(); }

        @Override
        public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); }

        /** Takes up to amount from the slot; simulate leaves the slot unchanged. */
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (slot < 0 || slot >= stacks.size() || amount <= 0) {
                return ItemStack.EMPTY;
            }
            ItemStack current = stacks.get(slot);
            if (current.isEmpty()) {
                return ItemStack.EMPTY;
            }
            int taken = Math.min(amount, current.getCount());
            ItemStack result = current.copy();
            result.setCount(taken);
            if (!simulate) {
                ItemStack rest = current.copy();
                rest.setCount(current.getCount() - taken);
                stacks.set(slot, rest.isEmpty() ? ItemStack.EMPTY : rest);
            }
            return result;
        }
    }
}
