// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

/** The settings container of one upgrade: who opened it, its slots and the upgrade's wrapper. */
public abstract class UpgradeContainerBase<W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> implements IServerUpdater {
    protected final List<Slot> slots = new ArrayList<>();
    protected final Player player;
    protected final int upgradeContainerId;
    protected final W upgradeWrapper;
    protected final UpgradeContainerType<W, C> type;

    protected UpgradeContainerBase(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, C> type) {
        this.player = player;
        this.upgradeContainerId = upgradeContainerId;
        this.upgradeWrapper = upgradeWrapper;
        this.type = type;
    }

    /** Applies a settings change sent from the screen. */
    public abstract void handlePacket(CompoundTag data);
}
