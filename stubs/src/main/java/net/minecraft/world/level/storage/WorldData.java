// Stand-in for Minecraft 1.21.1 (not served here): the saved data of a world.
package net.minecraft.world.level.storage;

public interface WorldData {
    ServerLevelData overworldData();
}
