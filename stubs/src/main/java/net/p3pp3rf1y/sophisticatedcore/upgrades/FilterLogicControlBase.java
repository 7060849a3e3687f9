// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControlBase, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public class FilterLogicControlBase {
    public static class MatchButton {
    }
}
