// Stand-in for Minecraft 1.21.1 (not served here): the states a block can take, one canonical state per property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
    }

    public Property<?> getProperty(String name) { return properties.get(name); }

    public S any() {
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (Property<?> p : properties.values()) values.put(p, p.getPossibleValues().iterator().next());
        return state(values);
    }

    public S state(Map<Property<?>, Comparable<?>> values) {
        // States are made lazily and cached on first request here, unlike vanilla, which builds
        // every combination when the definition is created.
        return states.computeIfAbsent(Map.copyOf(values), v -> factory.create(owner, v));
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> p : added) properties.put(p.getName(), p);
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
