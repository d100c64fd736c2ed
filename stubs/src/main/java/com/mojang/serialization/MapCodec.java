// Stand-in for Mojang DataFixerUpper (not served here): a decoder of values from the fields of a map.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.success(value.get());
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) {
                return self.decode(ops, input).map(to);
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                // Reads gson JSON only, ops aside; the library asks ops for the map, so a
                // non-object fails there with the format's own message.
                if (!(input instanceof JsonElement e) || !e.isJsonObject()) return DataResult.error(() -> "Not a map: " + input);
                return self.decode(ops, key -> (T) e.getAsJsonObject().get(key));
            }
        };
    }
}
