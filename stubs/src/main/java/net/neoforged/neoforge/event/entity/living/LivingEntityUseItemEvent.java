// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** An entity using an item (eating, drawing a bow): the item and the ticks of use left. */
public class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;
    private int duration;

    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item, int duration) {
        super(entity);
        this.item = item;
        this.duration = duration;
    }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }

    /** Each tick of use; the duration left after listeners is the one that counts. */
    public static class Tick extends LivingEntityUseItemEvent implements net.neoforged.bus.api.ICancellableEvent {
        public Tick(LivingEntity entity, ItemStack item, int duration) {
            super(entity, item, duration);
        }
    }
}
