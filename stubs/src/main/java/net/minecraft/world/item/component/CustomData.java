// Stand-in for Minecraft: net.minecraft.world.item.component.CustomData, written from the calls of this project; not the real class.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Free-form tag data carried by an item stack. Unchangeable: writers copy the tag and set a new value. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final StreamCodec<RegistryFriendlyByteBuf, CustomData> STREAM_CODEC =
            StreamCodec.of((buf, data) -> buf.writeNbt(data.tag), buf -> of(buf.readNbt()));

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    /** Holds a copy of the tag; an empty tag gives EMPTY. */
    public static CustomData of(CompoundTag tag) {
        return tag == null || tag.isEmpty() ? EMPTY : new CustomData(tag.copy());
    }

    /** A copy of the held tag, free to change. */
    public CompoundTag copyTag() { return tag.copy(); }

    @Override
    public boolean equals(Object o) { return o instanceof CustomData d && d.tag.equals(tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }

    @Override
    public String toString() { return tag.toString(); }
}
