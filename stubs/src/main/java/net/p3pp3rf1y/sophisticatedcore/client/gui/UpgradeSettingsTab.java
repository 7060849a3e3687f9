// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

/** A settings tab of one upgrade on a storage screen: its container, place, title and children. */
public abstract class UpgradeSettingsTab<C extends UpgradeContainerBase<?, ?>> {
    protected final C upgradeContainer;
    protected final Position position;
    protected final StorageScreenBase<?> screen;
    private final Component tabLabel;
    private final Component closedTooltip;
    private final List<Object> hideableChildren = new ArrayList<>();

    protected UpgradeSettingsTab(C upgradeContainer, Position position, StorageScreenBase<?> screen,
            Component tabLabel, Component closedTooltip) {
        this.upgradeContainer = upgradeContainer;
        this.position = position;
        this.screen = screen;
        this.tabLabel = tabLabel;
        this.closedTooltip = closedTooltip;
    }

    /** Adds a child shown only while the tab is open, and returns it. */
    protected <T> T addHideableChild(T child) {
        hideableChildren.add(child);
        return child;
    }

    /** Moves the upgrade's slots into the tab when it opens. */
    protected abstract void moveSlotsToTab();
}
