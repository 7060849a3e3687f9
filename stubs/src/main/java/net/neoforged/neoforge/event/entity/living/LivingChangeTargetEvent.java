// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a mob is about to take a new target; cancelling keeps the old one. */
public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    private final LivingEntity newAboutToBeSetTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
        super(entity);
        this.newAboutToBeSetTarget = originalTarget;
    }

    public LivingEntity getNewAboutToBeSetTarget() { return newAboutToBeSetTarget; }
}
