// Stand-in for NeoForge: net.neoforged.neoforge.registries.RegisterEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod bus once per registry: the DeferredRegisters of that registry add their entries. */
public class RegisterEvent extends net.neoforged.bus.api.Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
}
