// Stand-in for NeoForge: net.neoforged.neoforge.registries.DeferredHolder, written from the calls of this project; not the real class.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> implements java.util.function.Supplier<T>, net.minecraft.core.Holder<R> {
    private final net.minecraft.resources.ResourceKey<R> key;
    private T value;

    public DeferredHolder(net.minecraft.resources.ResourceKey<R> key) { this.key = key; }

    public net.minecraft.resources.ResourceLocation getId() { return key.location(); }

    public void bind(T value) { this.value = value; }

    @Override
    public T get() { return value; }

    @Override
    public R value() { return value; }
}
