// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

/** The upgrades of one storage. Here it only records how often its wrapper lists were rebuilt. */
public class UpgradeHandler {
    private int refreshes;

    /** Rebuilds the lists of wrappers by interface and type, after an upgrade changed state. */
    public void refreshWrappersThatImplementAndTypeWrappers() {
        refreshes++;
    }
}
