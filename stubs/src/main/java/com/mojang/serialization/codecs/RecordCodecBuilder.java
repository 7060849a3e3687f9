// Stand-in for DataFixerUpper: com.mojang.serialization.codecs.RecordCodecBuilder, written from the calls of this project; not the real class.
package com.mojang.serialization.codecs;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

/** One field of a record codec: the field's codec and how to read it from the record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    /** A codec for O built from its fields. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, Built<O>> builder) {
        Built<O> built = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public DataResult<O> decode(JsonObject json) { return built.decoder.apply(json); }

            @Override
            public void encode(O value, JsonObject json) { built.encoder.accept(value, json); }
        };
    }

    public static final class Instance<O> {
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            return new P2<>(first, second);
        }
    }

    /** Two fields, combined into the record by apply. */
    public static final class P2<O, F1, F2> {
        private final RecordCodecBuilder<O, F1> first;
        private final RecordCodecBuilder<O, F2> second;

        private P2(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            this.first = first;
            this.second = second;
        }

        public Built<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return new Built<>(
                    json -> first.field.decode(json).flatMap(a -> second.field.decode(json).map(b -> constructor.apply(a, b))),
                    (value, json) -> {
                        first.field.encode(first.getter.apply(value), json);
                        second.field.encode(second.getter.apply(value), json);
                    });
        }
    }

    /** A finished record codec. */
    public static final class Built<O> {
        private final Function<JsonObject, DataResult<O>> decoder;
        private final java.util.function.BiConsumer<O, JsonObject> encoder;

        private Built(Function<JsonObject, DataResult<O>> decoder, java.util.function.BiConsumer<O, JsonObject> encoder) {
            this.decoder = decoder;
            this.encoder = encoder;
        }
    }
}
