// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControl, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.List;

import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** The filter grid widget of a settings tab: position, columns and the offered match buttons. */
public class FilterLogicControl<L extends FilterLogic, C extends FilterLogicContainer<L>> extends FilterLogicControlBase {
    private final Position position;
    private final C container;
    private final int slotsPerRow;
    private final List<MatchButton> buttons;
    private boolean slotsInView;

    public FilterLogicControl(StorageScreenBase<?> screen, Position position, C container, int slotsPerRow,
            MatchButton... buttons) {
        this.position = position;
        this.container = container;
        this.slotsPerRow = slotsPerRow;
        this.buttons = List.of(buttons);
    }

    /** Brings the filter slots into view when the tab opens. */
    public void moveSlotsToView() {
        slotsInView = true;
    }
}
