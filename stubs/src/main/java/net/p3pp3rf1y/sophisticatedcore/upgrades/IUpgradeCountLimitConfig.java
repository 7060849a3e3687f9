// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeCountLimitConfig, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.resources.ResourceLocation;

/** How many upgrades of one kind, or of one group, a storage may hold. */
public interface IUpgradeCountLimitConfig {
    int getMaxUpgradesPerStorage(String storageType, ResourceLocation registryName);

    int getMaxUpgradesInGroupPerStorage(String storageType, UpgradeGroup upgradeGroup);
}
