// Stand-in for Minecraft: net.minecraft.world.item.ItemCooldowns, written from the calls of this project; not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** A player's item cooldowns: the tick count at which each item's cooldown ends, counted by the owner's ticks. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public void addCooldown(Item item, int ticks) { endTicks.put(item, tickCount + ticks); }
    public void removeCooldown(Item item) { endTicks.remove(item); }

    /** One tick of the owner: ended cooldowns go. */
    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
