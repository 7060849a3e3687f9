// Stand-in for Minecraft: net.minecraft.network.syncher.SynchedEntityData, written from the calls of this project; not the real class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/** The synched values of one entity, by accessor id. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Object[] values;

    private SynchedEntityData(Object[] values) {
        this.values = values;
    }

    /** Ids count up along the class chain, so a subclass's ids follow those of its superclasses. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
            if (NEXT_IDS.containsKey(c)) { id = NEXT_IDS.get(c); break; }
        }
        id = Math.max(id, NEXT_IDS.getOrDefault(owner, 0));
        NEXT_IDS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values[accessor.id()];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (accessor.id() >= values.length) throw new IllegalArgumentException("Unknown synched data id " + accessor.id());
        values[accessor.id()] = accessor.serializer().copy(value);
    }

    public static class Builder {
        private final Map<Integer, Object> defined = new HashMap<>();

        /**
         * The owner is ignored; Minecraft's Builder sizes its table from the owner's class.
         */
        public Builder(Object owner) {
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (defined.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            defined.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            // The size is the highest defined id plus one, and gaps stay null, where Minecraft
            // rejects undefined ids.
            int size = defined.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1;
            Object[] values = new Object[size];
            defined.forEach((id, value) -> values[id] = value);
            return new SynchedEntityData(values);
        }
    }
}
