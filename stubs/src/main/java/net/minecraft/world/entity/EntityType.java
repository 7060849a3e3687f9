// Stand-in for Minecraft: net.minecraft.world.entity.EntityType, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An entity kind: its id and the factory that makes one in a level. */
public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private String id = "unregistered";

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    public T create(Level level) { return factory.create(this, level); }

    public void setId(String id) { this.id = id; }

    public String toShortString() { return id.substring(id.indexOf(':') + 1); }

    @Override
    public String toString() { return id; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
