// Stand-in for Minecraft 1.21.1 (not served here): the animation shown while an item is used.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    DRINK
}
