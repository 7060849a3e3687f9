// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.EntityJoinLevelEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when an entity is added to a level; cancelling keeps it out. */
public class EntityJoinLevelEvent extends net.neoforged.bus.api.Event implements ICancellableEvent {
    private final Entity entity;
    private final Level level;
    private final boolean loadedFromDisk;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        this(entity, level, false);
    }

    public EntityJoinLevelEvent(Entity entity, Level level, boolean loadedFromDisk) {
        this.entity = entity;
        this.level = level;
        this.loadedFromDisk = loadedFromDisk;
    }

    /** Whether the entity comes from a saved chunk rather than being newly added. */
    public boolean loadedFromDisk() { return loadedFromDisk; }

    public Entity getEntity() { return entity; }
    public Level getLevel() { return level; }
}
