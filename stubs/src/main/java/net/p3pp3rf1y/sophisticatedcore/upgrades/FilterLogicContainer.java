// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.common.gui.IServerUpdater;

/** The container side of a filter: applies the settings a screen sends to the filter. */
public class FilterLogicContainer<T extends FilterLogic> {
    private static final String ALLOW_LIST = "allowList";
    private final Supplier<T> filterLogic;
    private final IServerUpdater serverUpdater;

    public FilterLogicContainer(Supplier<T> filterLogic, IServerUpdater serverUpdater, Consumer<Slot> addSlot) {
        this.filterLogic = filterLogic;
        this.serverUpdater = serverUpdater;
    }

    /** A packet with an "allowList" boolean sets the filter mode. */
    public void handlePacket(CompoundTag data) {
        if (data.contains(ALLOW_LIST)) {
            filterLogic.get().setAllowList(data.getBoolean(ALLOW_LIST));
        }
    }
}
