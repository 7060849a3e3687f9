// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

/** The screen of a storage, which hosts the upgrade settings tabs. Draws nothing here. */
public class StorageScreenBase<S> {
}
