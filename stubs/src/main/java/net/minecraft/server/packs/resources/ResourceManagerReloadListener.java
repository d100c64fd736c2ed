// Stand-in for Minecraft 1.21.1 (not served here): a reload listener that reads the resource manager directly.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}
