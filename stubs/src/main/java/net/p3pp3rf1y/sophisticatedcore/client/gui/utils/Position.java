// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

/** A point on a storage screen. */
public record Position(int x, int y) {
}
