// Stand-in for Minecraft 1.21.1 (not served here): one statistic, a type and its value.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    protected Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }
}
