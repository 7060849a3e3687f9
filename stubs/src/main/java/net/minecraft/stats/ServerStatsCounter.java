// Stand-in for Minecraft: net.minecraft.stats.ServerStatsCounter, written from the calls of this project; not the real class.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A player's statistic values. */
public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void increment(Stat<?> stat, int amount) {
        values.merge(stat, amount, Integer::sum);
    }
}
