// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

/** The live side of one upgrade stack inside a storage. */
public interface IUpgradeWrapper {
}
