// Stand-in for Minecraft 1.21.1 (not served here): spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
