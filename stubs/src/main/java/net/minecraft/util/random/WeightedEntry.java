// Stand-in for Minecraft: net.minecraft.util.random.WeightedEntry, written from the calls of this project; not the real class.
package net.minecraft.util.random;

/** Something with a pick weight. */
public interface WeightedEntry {
    int weight();
}
