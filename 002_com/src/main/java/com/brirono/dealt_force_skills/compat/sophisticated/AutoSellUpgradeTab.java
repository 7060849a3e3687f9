/*
 * Client-side settings tab for the auto-sell upgrade, shown on the storage screen for containers
 * of AutoSellUpgradeContainer.TYPE once register() has linked the two. It builds a
 * FilterLogicControl over the container's filter, with match buttons for primary match, durability
 * and NBT, and moves the filter slots into view when the tab needs them.
 */
package com.brirono.dealt_force_skills.compat.sophisticated;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControl;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControlBase;

public final class AutoSellUpgradeTab extends UpgradeSettingsTab<AutoSellUpgradeContainer> {
    private final FilterLogicControl<FilterLogic, FilterLogicContainer<FilterLogic>> filter;

    public AutoSellUpgradeTab(AutoSellUpgradeContainer upgradeContainer, Position position, StorageScreenBase<?> screenBase) {
        super(upgradeContainer, position, screenBase, Component.translatable("upgrade.dealt_force_skills.auto_sell.title"), Component.translatable("upgrade.dealt_force_skills.auto_sell.description"));
        // The control sits 3 right of and 24 below the tab's corner and lays the 54 filter slots
        // out 9 per row, giving 6 rows; as a hideable child it is hidden while the tab is
        // collapsed.
        filter = addHideableChild(new FilterLogicControl<>(screenBase, new Position(position.x() + 3, position.y() + 24), upgradeContainer.filter(),
                9, FilterLogicControlBase.MatchButton.PRIMARY_MATCH, FilterLogicControlBase.MatchButton.DURABILITY, FilterLogicControlBase.MatchButton.NBT));
    }

    @Override
    protected void moveSlotsToTab() {
        // The filter control is the only part of this tab that owns slots, so it is the only one
        // moved.
        filter.moveSlotsToView();
    }

    public static void register() {
        UpgradeGuiManager.registerTab(AutoSellUpgradeContainer.TYPE, AutoSellUpgradeTab::new);
    }
}
