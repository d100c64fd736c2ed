// Stand-in for Minecraft 1.21.1 (not served here): sets of registry holders.
package net.minecraft.core;

public interface HolderSet<T> extends Iterable<Holder<T>> {
}
