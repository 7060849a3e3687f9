// Stand-in for DataFixerUpper: com.mojang.serialization.MapCodec, written from the calls of this project; not the real class.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Reads and writes a value as fields of a JSON object. */
public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject json);

    public abstract void encode(A value, JsonObject json);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<S> decode(JsonObject json) { return self.decode(json).map(to); }

            @Override
            public void encode(S value, JsonObject json) { self.encode(from.apply(value), json); }
        };
    }
}
