// Stand-in for Mojang DataFixerUpper (not served here): a map-shaped value of a data format.
package com.mojang.serialization;

public interface MapLike<T> {
    T get(String key);
}
