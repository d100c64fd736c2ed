// Stand-in for Minecraft 1.21.1 (not served here): the saved data of a server level.
package net.minecraft.world.level.storage;

public interface ServerLevelData {
    boolean isInitialized();

    void setInitialized(boolean initialized);
}
