// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

/** The settings tab factory of each upgrade container type. */
public class UpgradeGuiManager {
    private static final Map<UpgradeContainerType<?, ?>, TabFactory<?, ?>> TABS = new LinkedHashMap<>();

    public static <C extends UpgradeContainerBase<?, ?>, T extends UpgradeSettingsTab<C>> void registerTab(
            UpgradeContainerType<?, ?> containerType, TabFactory<C, T> tabFactory) {
        TABS.put(containerType, tabFactory);
    }

    public interface TabFactory<C extends UpgradeContainerBase<?, ?>, T extends UpgradeSettingsTab<C>> {
        T create(C container, Position position, StorageScreenBase<?> screen);
    }
}
