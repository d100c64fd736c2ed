// Stand-in for Minecraft 1.21.1 (not served here): the server that runs game tests.
package net.minecraft.gametest.framework;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.WorldData;

public class GameTestServer extends MinecraftServer {
    public GameTestServer(WorldData worldData, RegistryAccess registryAccess, StructureTemplateManager structureManager) {
        super(worldData, registryAccess, structureManager);
    }
}
