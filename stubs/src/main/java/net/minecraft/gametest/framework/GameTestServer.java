// Stand-in for Minecraft 1.21.1 (not served here): the server that runs game tests.
package net.minecraft.gametest.framework;

import java.io.File;
import net.minecraft.server.MinecraftServer;

public class GameTestServer extends MinecraftServer {
    public GameTestServer(File worldFolder) {
        super(worldFolder);
    }
}
