// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The settings container types, by upgrade id. */
public class UpgradeContainerRegistry {
    private static final Map<ResourceLocation, UpgradeContainerType<?, ?>> TYPES = new LinkedHashMap<>();

    public static void register(ResourceLocation upgradeName, UpgradeContainerType<?, ?> containerType) {
        TYPES.put(upgradeName, containerType);
    }
}
