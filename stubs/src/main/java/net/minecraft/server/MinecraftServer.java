// Stand-in for Minecraft 1.21.1 (not served here): the server: its levels, registries, structure templates and commands.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.WorldData;

public abstract class MinecraftServer {
    protected final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    protected final WorldData worldData;
    private final RegistryAccess registryAccess;
    private final StructureTemplateManager structureManager;
    private final Commands commands = new Commands();

    protected MinecraftServer(WorldData worldData, RegistryAccess registryAccess, StructureTemplateManager structureManager) {
        this.worldData = worldData;
        this.registryAccess = registryAccess;
        this.structureManager = structureManager;
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public WorldData getWorldData() { return worldData; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public StructureTemplateManager getStructureManager() { return structureManager; }
    public Commands getCommands() { return commands; }
}
