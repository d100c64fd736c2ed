// Stand-in for Mojang DataFixerUpper (not served here): a decoder of values from a data format (JSON only here).
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
