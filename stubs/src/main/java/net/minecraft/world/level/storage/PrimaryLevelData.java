// Stand-in for Minecraft 1.21.1 (not served here): the world data of a world folder.
package net.minecraft.world.level.storage;

public class PrimaryLevelData implements ServerLevelData, WorldData {
    private boolean initialized;

    @Override
    public ServerLevelData overworldData() {
        return this;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
