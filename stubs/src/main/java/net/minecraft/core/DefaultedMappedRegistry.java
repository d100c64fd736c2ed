// Stand-in for Minecraft 1.21.1 (not served here): an in-memory registry answering missing ids with a default (like air).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override public ResourceLocation getKey(T value) {
        ResourceLocation id = super.getKey(value);
        return id == null ? defaultKey : id;
    }

    @Override public T get(ResourceLocation id) {
        T value = super.get(id);
        return value == null ? super.get(defaultKey) : value;
    }

    @Override public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(super.get(id)); }
}
