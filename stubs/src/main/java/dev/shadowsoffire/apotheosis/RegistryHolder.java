// Stand-in for Apotheosis: the holder that its registries hand out (its type is not named by the calls of this project); not the real class.
package dev.shadowsoffire.apotheosis;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** An id in one of the mod's registries, bound while the registry holds a value under it. */
public final class RegistryHolder<T> {
    private final ResourceLocation id;
    private final Map<ResourceLocation, T> values;

    public RegistryHolder(ResourceLocation id, Map<ResourceLocation, T> values) {
        this.id = id;
        this.values = values;
    }

    public ResourceLocation getId() { return id; }

    public boolean isBound() { return values.containsKey(id); }

    public T get() {
        T value = values.get(id);
        if (value == null) throw new IllegalStateException("Unbound holder " + id);
        return value;
    }

    @Override
    public boolean equals(Object o) { return o instanceof RegistryHolder<?> other && other.id.equals(id) && other.values == values; }

    @Override
    public int hashCode() { return id.hashCode(); }
}
