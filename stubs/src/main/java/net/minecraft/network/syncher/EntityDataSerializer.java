// Stand-in for Minecraft: net.minecraft.network.syncher.EntityDataSerializer, written from the calls of this project; not the real class.
package net.minecraft.network.syncher;

/** A kind of synched value; the copy function keeps stored values apart from the caller's. */
public interface EntityDataSerializer<T> {
    default T copy(T value) { return value; }
}
