// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.init;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

/** The data components of the core mod: only the filter attributes one. */
public class ModCoreDataComponents {
    public static final DeferredHolder<Object, Object> FILTER_ATTRIBUTES = new DeferredHolder<>(ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("data_component_type")),
            ResourceLocation.fromNamespaceAndPath("sophisticatedcore", "filter_attributes")));
}
