// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.List;

/** An item that can sit in a storage's upgrade slots. */
public interface IUpgradeItem<T extends IUpgradeWrapper> {
    UpgradeType<T> getType();

    List<UpgradeConflictDefinition> getUpgradeConflicts();

    /** A rule that keeps two upgrades out of one storage. */
    class UpgradeConflictDefinition {
    }
}
