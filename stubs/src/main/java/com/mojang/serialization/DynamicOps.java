// Stand-in for Mojang DataFixerUpper (not served here): a data format that codecs read (only JsonOps here).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
