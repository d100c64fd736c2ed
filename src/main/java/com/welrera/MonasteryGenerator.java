/*
 * Finds and builds a single monastery in the overworld. tryCandidate turns the seed, spawn and an
 * attempt number into a reproducible center 5,000–10,000 blocks from spawn on each axis. It then
 * rejects the center with checks ordered from cheapest to costliest: coordinate bands, predicted
 * plains biome, predicted surface spread, and finally real block checks across the whole
 * footprint. place raises supporting terrain, stamps the template, turns six spots into loot
 * containers, spawns hanging entities from a bundled NBT file, and only then records the site in
 * MonasteryWorldData. Both public entry points return true at once when the saved data already
 * reports a placement.
 */
package com.welrera;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModList;

public final class MonasteryGenerator {
    private static final ResourceLocation TEMPLATE = ResourceLocation.fromNamespaceAndPath("sacred_relics", "monastery");
    /**
     * Used as the template extent along X; tryCandidate, the footprint checks and supportTerrain
     * all rely on it.
     */
    private static final int W = 48;
    /**
     * Used only in the build-height check, as the template's vertical extent above the origin.
     */
    private static final int H = 28;
    /**
     * Used as the template extent along Z.
     */
    private static final int L = 45;
    /**
     * Inclusive per-axis distance range from spawn, applied to every block of the footprint, not
     * just the center.
     */
    private static final int MIN_OFFSET = 5_000;
    private static final int MAX_OFFSET = 10_000;

    private MonasteryGenerator() {}

    public static boolean tryCandidate(ServerLevel overworld, int attempt) {
        MonasteryWorldData data = MonasteryWorldData.get(overworld);
        if (data.generated()) return true;
        Optional<StructureTemplate> template = overworld.getStructureManager().get(TEMPLATE);
        // A missing template is logged on every attempt and counts as a failure, so the search
        // keeps going.
        if (template.isEmpty()) {
            WelreRa.LOGGER.error("Missing monastery structure: {}", TEMPLATE);
            return false;
        }

        BlockPos spawn = overworld.getSharedSpawnPos();
        // Mixing in the spawn coordinates means two worlds with the same seed but different spawns
        // get different candidate sequences.
        long seed = overworld.getSeed() ^ (long) spawn.getX() * 341_873_128_712L
                ^ (long) spawn.getZ() * 132_897_987_541L
                ^ 0x5341_4352_4544_4CL;
        // Each attempt shifts the seed by 8,191 per step (attempt 2 uses seed + 16,382), so an
        // attempt number always maps to the same candidate.
        Random random = new Random(seed + 8_191L * attempt);
        BlockPos center = candidateCenter(spawn, random);
        int cx = center.getX();
        int cz = center.getZ();
        // The center alone may fall in the band while the footprint does not. With spawn X 0 and
        // cx 5,010, minX is 5,010 − 24 = 4,986 < 5,000, so this returns false.
        if (!footprintInCoordinateBands(spawn, cx, cz)) return false;

        ServerChunkCache cache = overworld.getChunkSource();
        // The Y argument 16 is already in quart units, which is block Y 64; only the center's
        // biome is checked here.
        if (!cache.getGenerator().getBiomeSource()
                .getNoiseBiome(QuartPos.fromBlock(cx), 16, QuartPos.fromBlock(cz),
                        cache.randomState().sampler())
                .is(Biomes.PLAINS)) {
            return false;
        }

        // Predict the surface from the chunk generator before reading any
        // loaded chunk; final placement then checks the actual blocks.
        int minimum = Integer.MAX_VALUE;
        int maximum = Integer.MIN_VALUE;
        for (int ox : new int[] {-22, 0, 22}) {
            for (int oz : new int[] {-20, 0, 20}) {
                int x = cx + ox;
                int z = cz + oz;
                int surface = cache.getGenerator()
                        .getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                                overworld, cache.randomState());
                // Ground at or below sea level rejects the candidate, which keeps sites off water
                // and shorelines.
                if (surface <= overworld.getSeaLevel()) return false;
                if (!cache.getGenerator().getBiomeSource()
                        .getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(surface - 1),
                                QuartPos.fromBlock(z), cache.randomState().sampler())
                        .is(Biomes.PLAINS)) {
                    return false;
                }
                minimum = Math.min(minimum, surface);
                maximum = Math.max(maximum, surface);
                if (maximum - minimum > 5) return false;
            }
        }

        // This is the first step that reads real terrain, so chunks are loaded only for candidates
        // that passed every prediction.
        BlockPos chosen = findFlatPlainsOrigin(overworld, cx, cz);
        if (chosen == null) return false;
        return place(overworld, chosen);
    }

    /**
     * The order matters. Terrain is filled before the template so the structure rests on it, and
     * containers and entities come after placement because the template's own blocks would
     * overwrite them. Any false return leaves the saved data uncommitted, so the search continues.
     */
    static boolean place(ServerLevel overworld, BlockPos chosen) {
        MonasteryWorldData data = MonasteryWorldData.get(overworld);
        if (data.generated()) return true;
        Optional<StructureTemplate> template = overworld.getStructureManager().get(TEMPLATE);
        if (template.isEmpty()) return false;

        supportTerrain(overworld, chosen);
        // Template entities are skipped; hanging decorations come from a separate file in
        // spawnDecorations.
        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(true);
        boolean placed = template.get().placeInWorld(overworld, chosen, chosen, settings,
                RandomSource.create(overworld.getSeed() ^ chosen.asLong()), Block.UPDATE_CLIENTS);
        if (!placed) {
            WelreRa.LOGGER.error("Monastery template placement failed at {}", chosen);
            return false;
        }

        for (ContainerSpot spot : CONTAINERS) {
            initializeContainer(overworld, chosen.offset(spot.local()), spot);
        }
        int spawned = spawnDecorations(overworld, chosen);
        // A short decoration count only logs a warning; the site is still committed.
        if (spawned != 9) {
            WelreRa.LOGGER.warn("Monastery has {}/9 expected decoration entities; verify item frames and Last Supper painting", spawned);
        }

        // Committed last, so the site is saved only after the template was placed.
        data.commit(chosen);
        WelreRa.LOGGER.info("Sacred Relics monastery generated at {} (plains, Lootr installed: {})",
                chosen, ModList.get().isLoaded("lootr"));
        return true;
    }

    /**
     * Returns the template's minimum corner (min X, min Z), with Y three below the highest surface
     * found, or null if any check fails.
     */
    private static BlockPos findFlatPlainsOrigin(
            ServerLevel overworld, int centerX, int centerZ) {
        // First require plains and solid ground on a 3x3 sample grid around the center.
        int minimum = Integer.MAX_VALUE;
        int maximum = Integer.MIN_VALUE;
        for (int ox : new int[] {-22, 0, 22}) {
            for (int oz : new int[] {-20, 0, 20}) {
                int x = centerX + ox;
                int z = centerZ + oz;
                int surface = surfaceHeight(overworld, x, z);
                BlockPos floor = new BlockPos(x, surface - 1, z);
                if (!overworld.getBiome(floor).is(Biomes.PLAINS)) return null;
                BlockState below = overworld.getBlockState(floor);
                // This coarse pass rejects only fluid sources; the full scan below rejects any
                // fluid.
                if (below.getFluidState().isSource() || !below.isSolid()) return null;
                minimum = Math.min(minimum, surface);
                maximum = Math.max(maximum, surface);
            }
        }
        if (maximum - minimum > 5) return null;

        // With centerX 5,100, originX is 5,076 and the template covers X 5,076 to 5,123.
        int originX = centerX - W / 2;
        int originZ = centerZ - L / 2;
        for (int x = originX; x < originX + W; x++) {
            for (int z = originZ; z < originZ + L; z++) {
                int surface = surfaceHeight(overworld, x, z);
                BlockPos floor = new BlockPos(x, surface - 1, z);
                BlockState floorState = overworld.getBlockState(floor);
                if (!overworld.getBiome(floor).is(Biomes.PLAINS)) return null;
                if (!floorState.getFluidState().isEmpty() || !floorState.isSolid()) return null;
                minimum = Math.min(minimum, surface);
                maximum = Math.max(maximum, surface);
                // The check runs per column, so the scan stops at the first column that pushes the
                // spread past 5.
                if (maximum - minimum > 5) return null;

                if (overworld.getBlockEntity(floor) != null) return null;
                // Only tree blocks and block entities block a column; other blocks above the floor
                // are allowed.
                for (int height = 0; height < 12; height++) {
                    // Reject trees and block entities in the twelve blocks above the ground.
                    BlockPos above = floor.above(height + 1);
                    BlockState blocking = overworld.getBlockState(above);
                    if (blocking.is(BlockTags.LOGS) || blocking.is(BlockTags.LEAVES)
                            || overworld.getBlockEntity(above) != null) {
                        return null;
                    }
                }
            }
        }
        // The structure anchor is 3 blocks under the highest ground; keep the
        // whole template within the world's build height.
        if (maximum - 3 <= overworld.getMinBuildHeight() + 8
                || maximum - 3 + H >= overworld.getMaxBuildHeight()) {
            return null;
        }
        return new BlockPos(originX, maximum - 3, originZ);
    }

    /**
     * nextInt(5,001) gives 0–5,000, so each offset is 5,000–10,000 inclusive, and the signs are
     * chosen independently. The order of draws (X offset, Z offset, X sign, Z sign) fixes which
     * center each attempt number yields. Y is 0 because callers use only X and Z.
     */
    static BlockPos candidateCenter(BlockPos spawn, Random random) {
        int ox = MIN_OFFSET + random.nextInt(MAX_OFFSET - MIN_OFFSET + 1);
        int oz = MIN_OFFSET + random.nextInt(MAX_OFFSET - MIN_OFFSET + 1);
        return new BlockPos(
                spawn.getX() + (random.nextBoolean() ? ox : -ox),
                0,
                spawn.getZ() + (random.nextBoolean() ? oz : -oz));
    }

    /**
     * Each axis must keep its whole footprint, from min to max, inside one band on a single side
     * of spawn.
     */
    static boolean footprintInCoordinateBands(BlockPos spawn, int cx, int cz) {
        int minX = cx - W / 2;
        int maxX = minX + W - 1;
        int minZ = cz - L / 2;
        int maxZ = minZ + L - 1;
        return axisInBand(minX - spawn.getX(), maxX - spawn.getX())
                && axisInBand(minZ - spawn.getZ(), maxZ - spawn.getZ());
    }

    /**
     * Both ends must lie on the same side: from 5,000 to 10,000, or from −10,000 to −5,000.
     */
    private static boolean axisInBand(int minimum, int maximum) {
        return (minimum >= MIN_OFFSET && maximum <= MAX_OFFSET)
                || (minimum >= -MAX_OFFSET && maximum <= -MIN_OFFSET);
    }

    /**
     * Returns one above the highest motion-blocking, non-leaf block, so trees do not raise the
     * surface; callers read the floor at the returned value minus 1.
     */
    private static int surfaceHeight(ServerLevel overworld, int x, int z) {
        return overworld.getChunk(x >> 4, z >> 4)
                .getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1;
    }

    /**
     * Works in two passes: it fills under the footprint, then builds a sloped apron up to 10
     * blocks around it.
     */
    private static void supportTerrain(ServerLevel overworld, BlockPos origin) {
        for (int x = 0; x < W; x++) {
            for (int z = 0; z < L; z++) {
                // Fill non-solid or fluid blocks below the footprint with dirt,
                // down to eight blocks or the first solid dry block.
                for (int y = -1; y >= -8; y--) {
                    BlockPos current = origin.offset(x, y, z);
                    if (overworld.getBlockState(current).isSolid()
                            && overworld.getFluidState(current).isEmpty()) break;
                    overworld.setBlock(current, Blocks.DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }

        // Footprint columns have distance 0 and are skipped. Target heights fall one block every
        // two steps outward: distance 1 and 2 give origin Y + 1, 3 gives origin Y, and 10 gives
        // origin Y − 3.
        for (int x = -10; x < W + 10; x++) {
            for (int z = -10; z < L + 10; z++) {
                // Distance outside the footprint on X: x = −3 gives 3, x = W + 1 gives 2, and any
                // x inside gives 0.
                int dx = Math.max(Math.max(-x, x - W + 1), 0);
                int dz = Math.max(Math.max(-z, z - L + 1), 0);
                int distance = Math.max(dx, dz);
                if (distance == 0) continue;

                int wx = origin.getX() + x;
                int wz = origin.getZ() + z;
                int surface = surfaceHeight(overworld, wx, wz) - 1;
                int target = origin.getY() + 2 - ((distance + 1) / 2);
                // Columns already at or above the target are left alone, as are those more than
                // seven blocks below it, so the apron never builds tall pillars.
                if (surface >= target || target - surface > 7) continue;
                BlockPos cursor = new BlockPos(wx, surface, wz);
                // Only columns topped with dirt-tagged blocks are raised, so stone or sand
                // surfaces get no apron.
                if (!overworld.getBlockState(cursor).is(BlockTags.DIRT)) continue;
                for (int y = surface + 1; y <= target; y++) {
                    BlockPos current = new BlockPos(wx, y, wz);
                    BlockState state = overworld.getBlockState(current);
                    // The fill stops at the first solid, non-replaceable block, so existing
                    // structures are not overwritten; only a fill that reaches the target gets
                    // grass on top.
                    if (!state.isAir() && !state.canBeReplaced()) {
                        break;
                    }
                    overworld.setBlock(current,
                            y == target ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.DIRT.defaultBlockState(),
                            Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Offsets are relative to the placement origin. The flag picks a chest (true) or a barrel
     * (false), and the string is the path under chests/ in the loot table ID.
     */
    private static final List<ContainerSpot> CONTAINERS = List.of(
            new ContainerSpot(new BlockPos(16, 5, 22), "holy_grail", false),
            new ContainerSpot(new BlockPos(7, 3, 37), "ring_of_the_fisherman", true),
            new ContainerSpot(new BlockPos(31, 5, 6), "monastery_supplies", false),
            new ContainerSpot(new BlockPos(35, 4, 7), "monastery_supplies", false),
            new ContainerSpot(new BlockPos(39, 3, 8), "monastery_supplies", false),
            new ContainerSpot(new BlockPos(39, 5, 23), "monastery_supplies", false)
    );

    /**
     * When Lootr is loaded and its block is registered, that block replaces the template's
     * container with the facing copied over. If the loot table cannot be set, it falls through and
     * places a vanilla chest or barrel instead.
     */
    private static void initializeContainer(ServerLevel overworld, BlockPos pos, ContainerSpot spot) {
        if (ModList.get().isLoaded("lootr")) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("lootr",
                    spot.chest() ? "lootr_chest" : "lootr_barrel");
            Optional<Block> block = BuiltInRegistries.BLOCK.getOptional(id);
            if (block.isPresent()) {
                BlockState previous = overworld.getBlockState(pos);
                BlockState next = block.get().defaultBlockState();
                next = spot.chest() ? copyProperty(next, previous, ChestBlock.FACING)
                        : copyProperty(next, previous, BarrelBlock.FACING);
                overworld.setBlock(pos, next, Block.UPDATE_ALL);
                if (assignLootTable(overworld.getBlockEntity(pos), spot.loot())) return;
                WelreRa.LOGGER.warn("Could not initialize Lootr container at {}; reverting to vanilla", pos);
            }
        }

        // Reads the state again, because the Lootr branch above may already have replaced the
        // block.
        BlockState previous = overworld.getBlockState(pos);
        BlockState vanilla = spot.chest() ? Blocks.CHEST.defaultBlockState() : Blocks.BARREL.defaultBlockState();
        vanilla = spot.chest() ? copyProperty(vanilla, previous, ChestBlock.FACING)
                : copyProperty(vanilla, previous, BarrelBlock.FACING);
        overworld.setBlock(pos, vanilla, Block.UPDATE_ALL);
        if (!assignLootTable(overworld.getBlockEntity(pos), spot.loot())) {
            WelreRa.LOGGER.error("Cannot assign monastery loot table {} at {}", spot.loot(), pos);
        }
    }

    /**
     * Leaves the target unchanged when either state lacks the property, for example a template
     * block that is not a container.
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState target, BlockState source, Property<T> property) {
        if (!target.hasProperty(property) || !source.hasProperty(property)) return target;
        return target.setValue(property, source.getValue(property));
    }

    /**
     * Vanilla containers are handled directly. Other block entities succeed only if they have a
     * public setLootTable(ResourceKey) method, and any reflection failure reports false.
     */
    private static boolean assignLootTable(BlockEntity entity, String path) {
        if (entity == null) return false;
        ResourceKey<LootTable> table = ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("sacred_relics", "chests/" + path));
        if (entity instanceof RandomizableContainerBlockEntity vanilla) {
            vanilla.setLootTable(table);
            vanilla.setChanged();
            return true;
        }
        try {
            Method method = entity.getClass().getMethod("setLootTable", ResourceKey.class);
            method.invoke(entity, table);
            entity.setChanged();
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Reads a gzip-compressed NBT list from the classpath and spawns each entry at the origin plus
     * its offsets. It returns the number of entities that were created; a read or runtime error
     * logs and returns 0.
     */
    private static int spawnDecorations(ServerLevel overworld, BlockPos origin) {
        String resource = "data/sacred_relics/structure/monastery_entity_placements.nbt";
        try (InputStream input = MonasteryGenerator.class.getClassLoader().getResourceAsStream(resource)) {
            if (input == null) {
                WelreRa.LOGGER.error("Missing entity placement resource {}", resource);
                return 0;
            }
            CompoundTag root = NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap());
            ListTag entities = root.getList("entities", Tag.TAG_COMPOUND);
            int spawned = 0;
            for (int i = 0; i < entities.size(); i++) {
                CompoundTag placement = entities.getCompound(i);
                // The entry is copied so the position keys written below do not change the parsed
                // list.
                CompoundTag entityData = placement.getCompound("nbt").copy();
                int[] local = placement.getIntArray("blockPos");
                BlockPos hanging = origin.offset(local[0], local[1], local[2]);
                // TileX/Y/Z set the block the hanging entity attaches to; they are rewritten from
                // template-relative to world coordinates.
                entityData.putInt("TileX", hanging.getX());
                entityData.putInt("TileY", hanging.getY());
                entityData.putInt("TileZ", hanging.getZ());

                ListTag localPos = placement.getList("localPos", Tag.TAG_DOUBLE);
                ListTag exactPos = new ListTag();
                exactPos.add(DoubleTag.valueOf(origin.getX() + localPos.getDouble(0)));
                exactPos.add(DoubleTag.valueOf(origin.getY() + localPos.getDouble(1)));
                exactPos.add(DoubleTag.valueOf(origin.getZ() + localPos.getDouble(2)));
                // Pos holds the exact world position, built from the origin plus the fractional
                // local offset.
                entityData.put("Pos", exactPos);

                Entity entity = EntityType.loadEntityRecursive(entityData, overworld,
                        loaded -> {
                            overworld.addFreshEntityWithPassengers(loaded);
                            return loaded;
                        });
                // loadEntityRecursive gives null when the data cannot be turned into an entity,
                // and such entries are not counted.
                if (entity != null) spawned++;
            }
            return spawned;
        } catch (IOException | RuntimeException exception) {
            WelreRa.LOGGER.error("Failed to place monastery hanging entities", exception);
            return 0;
        }
    }

    private record ContainerSpot(BlockPos local, String loot, boolean chest) {}
}
