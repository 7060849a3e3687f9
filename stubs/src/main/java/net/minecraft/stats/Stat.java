// Stand-in for Minecraft: net.minecraft.stats.Stat, written from the calls of this project; not the real class.
package net.minecraft.stats;

/** One statistic: a kind of statistic and what it counts. */
public record Stat<T>(StatType<T> type, T value) {
}
