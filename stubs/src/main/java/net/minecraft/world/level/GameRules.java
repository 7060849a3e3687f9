// Stand-in for Minecraft: net.minecraft.world.level.GameRules, written from the calls of this project; not the real class.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

/** The game rules of a world: every registered rule with its current value. */
public class GameRules {
    private static final Map<Key<?>, Type<?>> RULE_TYPES = new LinkedHashMap<>();

    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = register("doMobSpawning", Category.SPAWNING, BooleanValue.create(true));

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    public static synchronized <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (RULE_TYPES.containsKey(key)) throw new IllegalStateException("Duplicate game rule registration for " + name);
        RULE_TYPES.put(key, type);
        return key;
    }

    /** The current value of a rule; a rule registered after this world was made starts at its default. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> {
            Type<?> type = RULE_TYPES.get(k);
            if (type == null) throw new IllegalArgumentException("Tried to access invalid game rule " + k);
            return type.createRule();
        });
    }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public enum Category {
        PLAYER, SPAWNING
    }

    public record Key<T extends Value<T>>(String getId, Category getCategory) {
        @Override
        public String toString() { return getId; }
    }

    /** Makes a fresh value of a rule. */
    public static final class Type<T extends Value<T>> {
        private final java.util.function.Supplier<T> factory;

        Type(java.util.function.Supplier<T> factory) {
            this.factory = factory;
        }

        public T createRule() { return factory.get(); }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        private final java.util.function.BiConsumer<net.minecraft.server.MinecraftServer, BooleanValue> changeListener;

        BooleanValue(boolean value, java.util.function.BiConsumer<net.minecraft.server.MinecraftServer, BooleanValue> changeListener) {
            this.value = value;
            this.changeListener = changeListener;
        }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return create(defaultValue, (server, rule) -> { });
        }

        /** A rule whose listener is told, with the server, each time set changes it. */
        public static Type<BooleanValue> create(boolean defaultValue,
                java.util.function.BiConsumer<net.minecraft.server.MinecraftServer, BooleanValue> changeListener) {
            return new Type<>(() -> new BooleanValue(defaultValue, changeListener));
        }

        public boolean get() { return value; }

        public void set(boolean value, net.minecraft.server.MinecraftServer server) {
            this.value = value;
            if (server != null) changeListener.accept(server, this);
        }
    }
}
