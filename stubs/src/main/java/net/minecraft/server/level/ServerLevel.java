// Stand-in for Minecraft 1.21.1 (not served here): a server-side world with its players, entities, saved data and chunk source.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this, Level.TERRAIN);
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private BlockPos spawnPos;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
        this.dataStorage = dataStorage;
    }

    public long getSeed() { return seed; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public List<ServerPlayer> players() { return players; }

    public BlockPos getSharedSpawnPos() {
        // The origin column's height is used here, whereas Minecraft searches for a spawn point
        // when the world is created.
        if (spawnPos == null) spawnPos = new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
        return spawnPos;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        spawnPos = pos.immutable();
    }

    public void setGameTime(long time) {
        gameTime = time;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        entities.put(player.getUUID(), player);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        return entities.putIfAbsent(entity.getUUID(), entity) == null;
    }

    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
    }

    // Discarded entities leave the world.
    public Iterable<Entity> getAllEntities() {
        entities.values().removeIf(Entity::isRemoved);
        return entities.values();
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Always returns 0 and sends nothing, whereas Minecraft sends the particles to nearby
        // players and returns how many received them.
        return 0;
    }
}
