// Stand-in for Apotheosis: dev.shadowsoffire.apotheosis.affix.ItemAffixes, written from the calls of this project; not the real class.
package dev.shadowsoffire.apotheosis.affix;

import java.util.LinkedHashMap;
import java.util.Map;

import dev.shadowsoffire.apotheosis.RegistryHolder;

/** The affixes on an item, each with its level; an unchangeable value edited through a builder. */
public final class ItemAffixes {
    public static final ItemAffixes EMPTY = new ItemAffixes(Map.of());

    private final Map<RegistryHolder<Affix>, Float> levels;

    private ItemAffixes(Map<RegistryHolder<Affix>, Float> levels) {
        this.levels = Map.copyOf(levels);
    }

    /** The affix's level on the item, 0 when absent. */
    public float getLevel(RegistryHolder<Affix> affix) { return levels.getOrDefault(affix, 0.0F); }

    Map<RegistryHolder<Affix>, Float> levels() { return levels; }

    public Builder toBuilder() { return new Builder(levels); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemAffixes other && other.levels.equals(levels); }

    @Override
    public int hashCode() { return levels.hashCode(); }

    @Override
    public String toString() { return levels.toString(); }

    public static final class Builder {
        private final Map<RegistryHolder<Affix>, Float> values;

        private Builder(Map<RegistryHolder<Affix>, Float> levels) {
            this.values = new LinkedHashMap<>(levels);
        }

        /** Sets the level, kept within 0..Affix.MAX_LEVEL. */
        public Builder put(RegistryHolder<Affix> affix, float level) {
            values.put(affix, Math.max(0.0F, Math.min(Affix.MAX_LEVEL, level)));
            return this;
        }

        public Builder remove(RegistryHolder<Affix> affix) {
            values.remove(affix);
            return this;
        }

        public ItemAffixes build() { return values.isEmpty() ? EMPTY : new ItemAffixes(values); }
    }
}
