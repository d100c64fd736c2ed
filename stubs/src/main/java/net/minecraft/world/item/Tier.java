// Stand-in for Minecraft 1.21.1 (not served here): a tool material tier.
package net.minecraft.world.item;

public interface Tier {
    int getUses();
}
