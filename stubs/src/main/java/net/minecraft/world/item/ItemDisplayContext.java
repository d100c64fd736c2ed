// Stand-in for Minecraft 1.21.1 (not served here): the places an item model is shown.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GUI,
    FIXED
}
