// Stand-in for Minecraft 1.21.1 (not served here): an integer block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    /**
     * No bounds are checked here; vanilla rejects a min below 0 or a max not above min.
     */
    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        this.values = IntStream.rangeClosed(min, max).boxed().toList();
    }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    @Override public Collection<Integer> getPossibleValues() { return values; }

    @Override
    public Optional<Integer> getValue(String name) {
        return values.stream().filter(v -> v.toString().equals(name)).findFirst();
    }
}
