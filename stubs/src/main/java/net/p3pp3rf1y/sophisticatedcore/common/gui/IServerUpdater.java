// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.common.gui.IServerUpdater, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

/** The container a setting change is sent through. */
public interface IServerUpdater {
}
