// Stand-in for Minecraft: net.minecraft.core.component.DataComponentType, written from the calls of this project; not the real class.
package net.minecraft.core.component;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** A kind of data an item stack can carry, with the codec that sends it (null: not sent). */
public final class DataComponentType<T> {
    private final String name;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    public DataComponentType(String name, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        this.name = name;
        this.streamCodec = streamCodec;
    }

    public String name() { return name; }
    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
