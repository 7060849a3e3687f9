// Stand-in for Minecraft: net.minecraft.core.Holder, written from the calls of this project; not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Something that holds a registered value. */
public interface Holder<T> {
    T value();

    /** A holder bound to a registry key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override
        public T value() { return value; }
    }
}
