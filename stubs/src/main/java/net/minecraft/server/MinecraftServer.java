// Stand-in for Minecraft 1.21.1 (not served here): the server: its levels, players, registries, structure templates, commands and world folder.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.WorldWorkerManager;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    // The recipes of data/*/recipe/, as the server's recipe manager holds them.
    public static final ResourceKey<Registry<Recipe<?>>> RECIPES = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("recipe"));
    protected final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    protected final WorldData worldData = new PrimaryLevelData();
    private final File worldFolder;
    private RegistryAccess registryAccess;
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final Commands commands = new Commands();

    public MinecraftServer(File worldFolder) {
        this.worldFolder = worldFolder;
    }

    // Loads the configs of the server folder (the world folder's parent), opens or creates the world folder's overworld and posts the start events.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start() {
        ModLoader.loadConfigs(worldFolder.getAbsoluteFile().toPath().resolveSibling("config"));
        MappedRegistry<Registry<?>> registries = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) registries.register((ResourceKey) registry.key(), registry);
        // Each decoder reads only the fields named here. For an enchantment, that means the
        // description, weight, max level and anvil cost, while its effects, supported items, slots
        // and costs are dropped, unlike Minecraft's full codecs.
        Map<ResourceKey, Function<JsonObject, Object>> decoders = Map.of(
                Registries.ENCHANTMENT, o -> new Enchantment(o.get("description") instanceof JsonObject d
                        ? Component.translatable(d.get("translate").getAsString()) : Component.literal(o.get("description").getAsString()),
                        new Enchantment.EnchantmentDefinition(o.get("weight").getAsInt(), o.get("max_level").getAsInt(), o.get("anvil_cost").getAsInt())),
                Registries.PAINTING_VARIANT, o -> new PaintingVariant(o.get("width").getAsInt(), o.get("height").getAsInt(),
                        ResourceLocation.parse(o.get("asset_id").getAsString())),
                Registries.STRUCTURE, o -> BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(o.get("type").getAsString()))
                        .codec().codec().parse(JsonOps.INSTANCE, o).getOrThrow(),
                Registries.LOOT_TABLE, LootTable::new,
                RECIPES, o -> BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(o.get("type").getAsString()))
                        .codec().codec().parse(JsonOps.INSTANCE, o).getOrThrow());
        decoders.keySet().forEach(key -> registries.register(key, new MappedRegistry<>(key)));
        registryAccess = RegistryAccess.fromRegistryOfRegistries(registries);
        Enchantments.bootstrap(registryAccess.registryOrThrow(Registries.ENCHANTMENT));
        // The data-driven entries: data/<namespace>/<registry>/<path>.json on the classpath.
        for (Path data : ModLoader.classpathFolders("data")) {
            // Only these five kinds of entry are loaded, from classpath folders alone, with no
            // tags and no world data packs, unlike Minecraft's data pack loading.
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                    Path path = data.relativize(file);
                    String ns = path.getName(0).toString(), rest = path.subpath(1, path.getNameCount()).toString();
                    decoders.forEach((key, decoder) -> {
                        String folder = key.location().getPath() + "/";
                        if (!rest.startsWith(folder)) return;
                        try (Reader in = Files.newBufferedReader(file)) {
                            Registry.register(registryAccess.registryOrThrow(key), ResourceLocation.fromNamespaceAndPath(ns,
                                    rest.substring(folder.length(), rest.length() - 5)), decoder.apply(JsonParser.parseReader(in).getAsJsonObject()));
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    });
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        registryAccess.registryOrThrow(Registries.LOOT_TABLE).entrySet().forEach(e -> e.getValue().setLootTableId(e.getKey().location()));
        CompoundTag data = new CompoundTag();
        File levelDat = new File(worldFolder, "level.dat");
        if (levelDat.exists()) {
            try (InputStream in = new FileInputStream(levelDat)) {
                data = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()).getCompound("Data");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        worldData.overworldData().setInitialized(data.getBoolean("initialized"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        // The seed is read from Data.Seed here, and stop writes it there, whereas Minecraft keeps
        // it under Data.WorldGenSettings.
        ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD, data.contains("Seed") ? data.getLong("Seed") : new Random().nextLong(),
                new DimensionDataStorage(new File(worldFolder, "data"), registryAccess));
        levels.put(Level.OVERWORLD, overworld);
        overworld.setGameTime(data.getLong("Time"));
        if (data.contains("SpawnY")) overworld.setDefaultSpawnPos(new BlockPos(data.getInt("SpawnX"), data.getInt("SpawnY"), data.getInt("SpawnZ")), 0F);
        LOGGER.info("Preparing level \"{}\" ({})", worldFolder, worldData.overworldData().isInitialized() ? "existing" : "new");
        worldData.overworldData().setInitialized(true);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
        LOGGER.info("Done: server started");
    }

    public ServerPlayer joinPlayer(int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, overworld());
        player.setPermissionLevel(permissionLevel);
        overworld().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    // The player comes back as a new entity at the spawn; restoreFrom copies what survives and posts the clone event.
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData) {
        // Unlike the game, no bed or respawn anchor is looked up and no respawn event is posted.
        // The player returns in the same level, at the position given by getSharedSpawnPos.
        ServerPlayer fresh = new ServerPlayer(this, player.serverLevel());
        fresh.restoreFrom(player, keepAllPlayerData);
        player.serverLevel().players().remove(player);
        player.serverLevel().addNewPlayer(fresh);
        return fresh;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(() -> true, this));
        WorldWorkerManager.tick(true);
        for (ServerLevel level : levels.values()) {
            // Only the game time advances here, whereas Minecraft's level tick also advances the
            // day time and ticks chunks, weather and blocks.
            level.setGameTime(level.getGameTime() + 1);
            List<Entity> entities = new ArrayList<>();
            level.getAllEntities().forEach(entities::add);
            for (Entity entity : entities) {
                if (entity instanceof ServerPlayer player) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
                entity.tick();
                if (entity instanceof ServerPlayer player) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
        }
        WorldWorkerManager.tick(false);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, this));
    }

    // Saves the saved data and level.dat (seed, spawn, time, initialized), then posts the stopped event.
    public void stop() {
        ServerLevel overworld = overworld();
        overworld.getDataStorage().save();
        CompoundTag data = new CompoundTag();
        BlockPos spawn = overworld.getSharedSpawnPos();
        data.putLong("Seed", overworld.getSeed());
        data.putInt("SpawnX", spawn.getX());
        data.putInt("SpawnY", spawn.getY());
        data.putInt("SpawnZ", spawn.getZ());
        data.putLong("Time", overworld.getGameTime());
        data.putBoolean("initialized", worldData.overworldData().isInitialized());
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        worldFolder.mkdirs();
        // The file is overwritten in place here, whereas Minecraft writes a new file first and
        // keeps the previous one as level.dat_old.
        try (OutputStream out = new FileOutputStream(new File(worldFolder, "level.dat"))) {
            NbtIo.writeCompressed(root, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        LOGGER.info("Stopped server, saved \"{}\"", worldFolder);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public WorldData getWorldData() { return worldData; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public StructureTemplateManager getStructureManager() { return structureManager; }
    public Commands getCommands() { return commands; }
}
