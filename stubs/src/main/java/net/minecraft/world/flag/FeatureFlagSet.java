// Stand-in for Minecraft: net.minecraft.world.flag.FeatureFlagSet, written from the calls of this project; not the real class.
package net.minecraft.world.flag;

/** The feature flags a world has enabled; here one fixed set, the vanilla one. */
public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
