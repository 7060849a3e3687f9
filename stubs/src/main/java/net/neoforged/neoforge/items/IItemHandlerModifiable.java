// Stand-in for NeoForge: net.neoforged.neoforge.items.IItemHandlerModifiable, written from the calls of this project; not the real class.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** An item handler whose slots can be set directly. */
public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
