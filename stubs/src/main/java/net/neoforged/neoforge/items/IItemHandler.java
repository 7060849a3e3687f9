// Stand-in for NeoForge: net.neoforged.neoforge.items.IItemHandler, written from the calls of this project; not the real class.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Slot access to an inventory. */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Removes up to amount from the slot and returns it; with simulate the slot is left as it is. */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
