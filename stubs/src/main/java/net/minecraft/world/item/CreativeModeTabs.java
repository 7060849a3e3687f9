// Stand-in for Minecraft: net.minecraft.world.item.CreativeModeTabs, written from the calls of this project; not the real class.
package net.minecraft.world.item;

public class CreativeModeTabs {
    /**
     * Rebuilds the tabs' contents for these features; the tabs here list their generator's items afresh on every
     * read, so there is nothing cached to rebuild and this reports no rebuild.
     */
    public static boolean tryRebuildTabContents(net.minecraft.world.flag.FeatureFlagSet features, boolean hasPermissions,
            net.minecraft.core.HolderLookup.Provider registries) {
        return false;
    }
}
