// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.Item;

/** Base of upgrade items: an item with the count limits that apply to it. */
public abstract class UpgradeItemBase<T extends IUpgradeWrapper> extends Item implements IUpgradeItem<T> {
    protected final IUpgradeCountLimitConfig upgradeTypeLimitConfig;

    protected UpgradeItemBase(IUpgradeCountLimitConfig upgradeTypeLimitConfig) {
        super(new Item.Properties());
        this.upgradeTypeLimitConfig = upgradeTypeLimitConfig;
    }
}
