/*
 * Samples preview drops by calling the supplied roll once per step() call, summing each item's
 * count within that roll and keeping the largest per-roll total seen for each item across rolls.
 * While rolls remain, step() returns null; the step that takes the last roll builds one stack per
 * item, sorted by registry id, and stores it as the result. Later calls return that stored list.
 * finish() drives step() until the result exists.
 */
package com.brirono.dealt_force_skills.block;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Time-sliced sampling for random preview drops; keeps the largest count seen per item. */
final class WorkBlockLootSampler {
    private final Supplier<List<ItemStack>> roll;
    private final Map<Item, ItemStack> prototypes = new LinkedHashMap<>();
    private final Map<Item, Integer> maxCounts = new HashMap<>();
    private int remaining;
    private List<ItemStack> result;

    WorkBlockLootSampler(Supplier<List<ItemStack>> roll, int rolls) {
        this.roll = roll;
        // A roll count of zero or less still takes one roll, so finish() always ends with a
        // result.
        this.remaining = Math.max(1, rolls);
    }

    List<ItemStack> step() {
        if (result != null) return result;
        Map<Item, Integer> counts = new HashMap<>();
        for (ItemStack stack : roll.get()) {
            if (stack.isEmpty()) continue;
            prototypes.putIfAbsent(stack.getItem(), stack.copy());
            // Counts add up within one roll: stacks of 3 and 2 of the same item count as 5 for
            // that roll.
            counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
        }
        // Across rolls only the maximum survives: rolls giving 5, 2 and 7 leave 7.
        counts.forEach((item, count) -> maxCounts.merge(item, count, Math::max));
        if (--remaining > 0) return null;
        List<ItemStack> out = new ArrayList<>();
        prototypes.forEach((item, stack) -> {
            ItemStack copy = stack.copy();
            copy.setCount(Math.max(1, maxCounts.getOrDefault(item, 1)));
            out.add(copy);
        });
        out.sort(Comparator.comparing(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
        result = List.copyOf(out);
        return result;
    }

    List<ItemStack> finish() {
        while (step() == null) {
            // Keep rolling until every roll has been taken.
        }
        return result;
    }
}
