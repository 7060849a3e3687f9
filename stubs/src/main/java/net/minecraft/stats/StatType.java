// Stand-in for Minecraft: net.minecraft.stats.StatType, written from the calls of this project; not the real class.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic; get gives the one statistic of this kind for a value. */
public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
