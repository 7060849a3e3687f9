// Stand-in for DataFixerUpper: com.mojang.serialization.Codec, written from the calls of this project; not the real class.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** Turns JSON into a value and back. */
public interface Codec<A> {
    /**
     * This stub's parse takes only a JsonElement, and encodeStart gives only JSON, unlike
     * DataFixerUpper, where both take a DynamicOps and work with any data format.
     */
    DataResult<A> parse(JsonElement json);

    DataResult<JsonElement> encodeStart(A value);

    Codec<String> STRING = of(
            json -> json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
                    ? DataResult.success(json.getAsString()) : DataResult.error(() -> "Not a string: " + json),
            JsonPrimitive::new);

    Codec<Boolean> BOOL = of(
            json -> json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
                    ? DataResult.success(json.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + json),
            JsonPrimitive::new);

    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> parse(JsonElement json) { return decoder.apply(json); }

            @Override
            public DataResult<JsonElement> encodeStart(A value) { return DataResult.success(encoder.apply(value)); }
        };
    }

    /** A codec for S made by mapping this one's values; decoding may fail. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public DataResult<S> parse(JsonElement json) {
                return self.parse(json).flatMap(a -> (DataResult<S>) to.apply(a));
            }

            @Override
            public DataResult<JsonElement> encodeStart(S value) { return self.encodeStart(from.apply(value)); }
        };
    }

    /** A field that may be absent; a present field that does not decode is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<Optional<A>> decode(com.google.gson.JsonObject json) {
                return json.has(name) ? self.parse(json.get(name)).map(Optional::of) : DataResult.success(Optional.empty());
            }

            @Override
            public void encode(Optional<A> value, com.google.gson.JsonObject json) {
                value.ifPresent(v -> self.encodeStart(v).result().ifPresent(element -> json.add(name, element)));
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue), Optional::of);
    }
}
