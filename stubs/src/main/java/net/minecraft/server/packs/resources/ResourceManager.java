// Stand-in for Minecraft 1.21.1 (not served here): access to the loaded resource packs.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    InputStream open(ResourceLocation location) throws IOException;
}
