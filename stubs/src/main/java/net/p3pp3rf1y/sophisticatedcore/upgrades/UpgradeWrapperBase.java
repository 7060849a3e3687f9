// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/** Holds the storage an upgrade sits in and the upgrade stack; save() hands the stack back to the storage. */
public abstract class UpgradeWrapperBase<W extends IUpgradeWrapper, I extends UpgradeItemBase<W>> implements IUpgradeWrapper {
    protected final IStorageWrapper storageWrapper;
    protected final ItemStack upgrade;
    protected final Consumer<ItemStack> upgradeSaveHandler;

    protected UpgradeWrapperBase(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
        this.storageWrapper = storageWrapper;
        this.upgrade = upgrade;
        this.upgradeSaveHandler = upgradeSaveHandler;
    }

    protected void save() {
        upgradeSaveHandler.accept(upgrade);
    }
}
