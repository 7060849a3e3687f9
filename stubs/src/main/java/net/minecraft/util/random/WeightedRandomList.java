// Stand-in for Minecraft: net.minecraft.util.random.WeightedRandomList, written from the calls of this project; not the real class.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

/** Entries picked at random by weight. */
public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;
    private final int totalWeight;

    private WeightedRandomList(List<E> items) {
        this.items = List.copyOf(items);
        // The weights are summed as an int with no overflow check; the game throws when the total
        // exceeds Integer.MAX_VALUE.
        this.totalWeight = this.items.stream().mapToInt(e -> Math.max(0, e.weight())).sum();
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> items) {
        return new WeightedRandomList<>(items);
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create() {
        return new WeightedRandomList<>(List.of());
    }

    public boolean isEmpty() { return items.isEmpty(); }

    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight <= 0) return Optional.empty();
        int roll = random.nextInt(totalWeight);
        for (E item : items) {
            roll -= Math.max(0, item.weight());
            if (roll < 0) return Optional.of(item);
        }
        return Optional.empty();
    }
}
