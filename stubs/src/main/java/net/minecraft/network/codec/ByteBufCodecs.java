// Stand-in for Minecraft: net.minecraft.network.codec.ByteBufCodecs, written from the calls of this project; not the real class.
package net.minecraft.network.codec;

import java.util.Optional;

import io.netty.handler.codec.DecoderException;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Codecs for plain values, optional values and registry entries. */
public class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

    /** A presence flag, then the value if present. */
    public static <B extends FriendlyByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** An entry of a BuiltInRegistries registry, sent as its id. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        return StreamCodec.of((buf, value) -> {
            ResourceLocation id = BuiltInRegistries.registry(key).getKey(value);
            if (id == null) throw new IllegalArgumentException("Unregistered value in " + key.location() + ": " + value);
            buf.writeResourceLocation(id);
        }, buf -> {
            ResourceLocation id = buf.readResourceLocation();
            T value = BuiltInRegistries.registry(key).get(id);
            if (value == null) throw new DecoderException("Unknown " + key.location() + " entry: " + id);
            return value;
        });
    }
}
