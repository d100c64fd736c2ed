// Stand-in for Minecraft 1.21.1 (not served here): a block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Equality is identity here, unlike vanilla, which compares name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;

    protected Property(String name, Class<T> clazz) { this.clazz = clazz; this.name = name; }
    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }

    public abstract Collection<T> getPossibleValues();

    public abstract Optional<T> getValue(String name);

    @Override public String toString() { return name; }
}
