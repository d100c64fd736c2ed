// Stand-in for Mojang DataFixerUpper (not served here): a decoding result: a value or an error.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    default R getOrThrow() {
        if (this instanceof Error<R> e) throw new IllegalStateException(e.message());
        return ((Success<R>) this).value();
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return this instanceof Success<R> s ? success(f.apply(s.value())) : (DataResult<T>) this;
    }

    record Success<R>(R value) implements DataResult<R> {
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
    }
}
