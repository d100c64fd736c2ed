// Stand-in for Minecraft 1.21.1 (not served here): registries that answer missing ids with a default value.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
