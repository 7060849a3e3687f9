// Stand-in for Minecraft: net.minecraft.util.random.WeightedRandomList, written from the calls of this project; not the real class.
package net.minecraft.util.random;

public class WeightedRandomList<T> {
}
