// Stand-in for Minecraft 1.21.1 (not served here): the in-memory registry (keys, holders, aliases).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * There is no frozen check and there are no numeric ids, so registering stays open for good,
     * unlike Minecraft's registry, which refuses entries once it is frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (byLocation.containsKey(key.location()) || byValue.containsKey(value))
            throw new IllegalStateException("Adding duplicate key '" + key + "' or value '" + value + "' to registry");
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        byLocation.put(key.location(), holder);
        byValue.put(value, holder);
        return holder;
    }

    private Holder.Reference<T> holder(ResourceLocation id) {
        for (int i = 0; i < 16 && id != null && !byLocation.containsKey(id); i++) id = aliases.get(id);
        return id == null ? null : byLocation.get(id);
    }

    @Override public void addAlias(ResourceLocation from, ResourceLocation to) { if (!from.equals(to)) aliases.put(from, to); }
    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public ResourceLocation getKey(T value) { return getResourceKey(value).map(ResourceKey::location).orElse(null); }
    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }

    @Override public T get(ResourceLocation id) {
        Holder.Reference<T> holder = holder(id);
        return holder == null ? null : holder.value();
    }

    @Override public boolean containsKey(ResourceLocation id) { return holder(id) != null; }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }

    /**
     * Returns a fresh mutable copy taken at call time; Minecraft returns an unmodifiable view.
     */
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> map = new LinkedHashMap<>();
        for (Holder.Reference<T> holder : byLocation.values()) map.put(holder.key(), holder.value());
        return map.entrySet();
    }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return Optional.ofNullable(holder(key.location())); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byLocation.values()).stream(); }
    @Override public Iterator<T> iterator() { return holders().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
