// Stand-in for Apotheosis: dev.shadowsoffire.apotheosis.affix.AffixRegistry, written from the calls of this project; not the real class.
package dev.shadowsoffire.apotheosis.affix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import dev.shadowsoffire.apotheosis.RegistryHolder;

import net.minecraft.resources.ResourceLocation;

/** The affixes by id (the mod loads them from data packs; this tree ships none). */
public final class AffixRegistry {
    public static final AffixRegistry INSTANCE = new AffixRegistry();

    private final Map<ResourceLocation, Affix> affixes = new LinkedHashMap<>();

    private AffixRegistry() {
    }

    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(affixes.keySet()); }

    public RegistryHolder<Affix> holder(ResourceLocation id) { return new RegistryHolder<>(id, affixes); }
}
