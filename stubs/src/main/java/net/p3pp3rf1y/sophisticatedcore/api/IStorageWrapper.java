// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.api;

import net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

/** A storage (for example a backpack) that holds upgrades: its kind, its inventory and its upgrades. */
public interface IStorageWrapper {
    /** The kind of storage, for example "backpack". */
    String getStorageType();

    /** The inventory the upgrades work on. */
    ITrackedContentsItemHandler getInventoryForUpgradeProcessing();

    UpgradeHandler getUpgradeHandler();
}
