// Stand-in for Minecraft 1.21.1 (not served here): a kind of statistic, one stat per value.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> map = new HashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    public Stat<T> get(T value) { return map.computeIfAbsent(value, v -> new Stat<>(this, v)); }

    @Override public String toString() { return name; }
}
