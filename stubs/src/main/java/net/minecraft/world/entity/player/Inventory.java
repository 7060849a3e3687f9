// Stand-in for Minecraft: net.minecraft.world.entity.player.Inventory, written from the calls of this project; not the real class.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items: 36 main slots (0..8 the hotbar, {@code selected} the held one), 4 armor slots
 * (FEET 0 .. HEAD 3) and the offhand. As one container: main 0..35, armor 36..39, offhand 40.
 */
public class Inventory implements net.minecraft.world.Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    private List<ItemStack> section(int index) {
        if (index < items.size()) return items;
        if (index < items.size() + armor.size()) return armor;
        return offhand;
    }

    private int offset(int index) {
        if (index < items.size()) return index;
        if (index < items.size() + armor.size()) return index - items.size();
        return index - items.size() - armor.size();
    }

    public ItemStack getItem(int index) {
        if (index < 0 || index >= getContainerSize()) return ItemStack.EMPTY;
        return section(index).get(offset(index));
    }

    public void setItem(int index, ItemStack stack) {
        if (index < 0 || index >= getContainerSize()) return;
        section(index).set(offset(index), stack);
    }

    public ItemStack getArmor(int index) { return armor.get(index); }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    /** Takes up to the amount from the slot and returns it. */
    public ItemStack removeItem(int index, int amount) {
        ItemStack stack = getItem(index);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) setItem(index, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    /**
     * Puts the stack into the main slots: first onto stacks of the same item, then into empty slots.
     * The given stack shrinks by what was placed; returns whether all of it was placed.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int move = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                if (move > 0) {
                    slot.grow(move);
                    stack.shrink(move);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int move = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, stack.copyWithCount(move));
                stack.shrink(move);
            }
        }
        setChanged();
        return stack.isEmpty();
    }

    /** Puts the stack back into the inventory; what does not fit stays in the stack. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
    }

    public void setChanged() { timesChanged++; }
}
