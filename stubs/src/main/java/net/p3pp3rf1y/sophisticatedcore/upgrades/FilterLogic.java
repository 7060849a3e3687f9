// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * An item filter of a fixed number of slots. In allow-list mode a stack matches when its item is
 * listed; otherwise (deny list) it matches when its item is not listed. Until the mode is set, it
 * is the allow-by-default value.
 */
public class FilterLogic {
    private final ItemStack upgrade;
    private final Consumer<ItemStack> saveHandler;
    private final DeferredHolder<?, ?> attributesComponent;
    private final List<ItemStack> filterStacks = new ArrayList<>();
    private boolean allowByDefault;
    private Boolean allowList;

    public FilterLogic(ItemStack upgrade, Consumer<ItemStack> saveHandler, int filterSlotCount,
            DeferredHolder<?, ?> attributesComponent) {
        this.upgrade = upgrade;
        this.saveHandler = saveHandler;
        this.attributesComponent = attributesComponent;
        for (int i = 0; i < filterSlotCount; i++) {
            filterStacks.add(ItemStack.EMPTY);
        }
    }

    public void setAllowByDefault(boolean allowByDefault) {
        this.allowByDefault = allowByDefault;
    }

    public boolean isAllowList() {
        return allowList == null ? allowByDefault : allowList;
    }

    public void setAllowList(boolean allowList) {
        this.allowList = allowList;
        saveHandler.accept(upgrade);
    }

    /** Puts a one-item copy of stack (or nothing) into a filter slot. */
    public void setFilterStack(int slot, ItemStack stack) {
        ItemStack copy = stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
        if (!copy.isEmpty()) {
            copy.setCount(1);
        }
        filterStacks.set(slot, copy);
        saveHandler.accept(upgrade);
    }

    public boolean matchesFilter(ItemStack stack) {
        boolean listed = false;
        for (ItemStack filter : filterStacks) {
            if (!filter.isEmpty() && filter.getItem() == stack.getItem()) {
                listed = true;
                break;
            }
        }
        return isAllowList() == listed;
    }
}
