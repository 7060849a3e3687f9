// Stand-in for NeoForge: net.neoforged.neoforge.registries.DeferredHolder, written from the calls of this project; not the real class.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> implements java.util.function.Supplier<T> {
    private T value;

    public void bind(T value) { this.value = value; }

    @Override
    public T get() { return value; }
}
