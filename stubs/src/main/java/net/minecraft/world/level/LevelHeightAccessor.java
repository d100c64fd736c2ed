// Stand-in for Minecraft 1.21.1 (not served here): a world's build height.
package net.minecraft.world.level;

public interface LevelHeightAccessor {

}
