// Stand-in for NeoForge 21.1 (not served here): a registry entry that is filled in when its registry is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, valueName));
    }

    /**
     * Only DeferredRegister sets the value here, when the supplier runs; NeoForge looks the key up
     * in the registry instead.
     */
    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return value;
    }

    @Override
    public R value() { return get(); }

    public ResourceLocation getId() { return key.location(); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false);
    }

    @Override
    public int hashCode() { return key.hashCode(); }
}
