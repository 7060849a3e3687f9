/*
 * Menu for the auto-sell upgrade, built by the TYPE factory each time the upgrade's tab is opened,
 * on both server and client. It exposes the wrapper's 54-slot filter through a
 * FilterLogicContainer and forwards incoming settings packets to that filter. Opening the menu on
 * the server also records the viewing player as the upgrade's owner. register() links TYPE to its
 * id.
 */
package com.brirono.dealt_force_skills.compat.sophisticated;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer;

public final class AutoSellUpgradeContainer extends UpgradeContainerBase<AutoSellUpgradeItem.Wrapper, AutoSellUpgradeContainer> {
    public static final UpgradeContainerType<AutoSellUpgradeItem.Wrapper, AutoSellUpgradeContainer> TYPE = new UpgradeContainerType<>((player, windowId, upgrade, type) -> new AutoSellUpgradeContainer(player, windowId, upgrade, type));

    private final FilterLogicContainer<FilterLogic> filter;

    public AutoSellUpgradeContainer(Player player, int windowId, AutoSellUpgradeItem.Wrapper upgrade, UpgradeContainerType<AutoSellUpgradeItem.Wrapper, AutoSellUpgradeContainer> containerType) {
        super(player, windowId, upgrade, containerType);
        // The filter is reached through the wrapper's filter() on each use, and its slots are
        // added via slots::add so they join this menu's own slot list.
        filter = new FilterLogicContainer<>(() -> upgradeWrapper.filter(), this, slots::add);
        if (player instanceof ServerPlayer serverPlayer) {
            upgrade.bindOwner(serverPlayer);
        }
    }

    public FilterLogicContainer<FilterLogic> filter() {
        return filter;
    }

    @Override
    public void handlePacket(CompoundTag data) {
        filter.handlePacket(data);
        // After any packet is applied, allow-list mode is switched back off, so the client cannot
        // leave the filter in that mode; tick() in the wrapper enforces the same rule.
        if (upgradeWrapper.filter().isAllowList()) {
            upgradeWrapper.filter().setAllowList(false);
        }
    }

    public static void register() {
        UpgradeContainerRegistry.register(ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "auto_sell_upgrade"), TYPE);
    }
}
