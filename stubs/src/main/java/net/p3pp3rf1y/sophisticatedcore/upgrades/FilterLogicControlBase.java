// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControlBase, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

/** Base of the filter widgets on a settings tab. Draws nothing here. */
public class FilterLogicControlBase {
    /** The match options a filter widget may offer. */
    public enum MatchButton {
        PRIMARY_MATCH,
        DURABILITY,
        NBT
    }
}
