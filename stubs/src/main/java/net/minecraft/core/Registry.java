// Stand-in for Minecraft: net.minecraft.core.Registry, written from the calls of this project; not the real class.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry: entries by id, in registration order. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Numeric ids: the order in which entries were first registered, from 0. */
    private final Map<T, Integer> numericIds = new LinkedHashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        numericIds.putIfAbsent(value, numericIds.size());
        return value;
    }

    public int size() { return byId.size(); }

    /** The entry's numeric id, or -1 when it is not registered here. */
    public int getId(T value) { return numericIds.getOrDefault(value, -1); }

    public T get(ResourceLocation id) { return byId.get(id); }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    /** One holder per entry, made when the entry is registered, so holders compare by identity. */
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private Holder.Reference<T> holderOf(ResourceLocation id) {
        T value = byId.get(id);
        if (value == null) return null;
        Holder.Reference<T> holder = holders.get(id);
        if (holder == null || holder.value() != value) {
            holder = new Holder.Reference<>(ResourceKey.create((ResourceKey<? extends Registry<T>>) key, id), value);
            holders.put(id, holder);
        }
        return holder;
    }

    public java.util.stream.Stream<Holder.Reference<T>> holders() {
        return byId.keySet().stream().map(this::holderOf);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        return Optional.ofNullable(holderOf(entryKey.location()));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(holderOf(id));
    }

    /** The entry's registered holder, or a holder of the bare value when it is not registered here. */
    public Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = byValue.get(value);
        if (id != null) return holderOf(id);
        return () -> value;
    }

    @Override
    public java.util.Iterator<T> iterator() { return byId.values().iterator(); }

    /** The entries, in registration order. */
    public java.util.stream.Stream<T> stream() { return byId.values().stream(); }
}
