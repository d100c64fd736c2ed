/*
 * Checks monastery and sanctuary generation on live servers started on temporary world folders.
 * Each test starts a server with start, ticks it until the generator's saved world data holds a
 * position, then inspects blocks, container loot tables, entities and what a joined player finds
 * on opening containers. Tests that check persistence stop the server, start another on the same
 * folder and compare the saved tags, so generation must be kept and not repeated. Tests edit the
 * shared flat-level area list and the lootr loaded flag, and restore resets both after each test.
 */
package com.welrera;

import static org.junit.jupiter.api.Assertions.*;

import com.welrera.painting.SacredPaintingEntity;
import com.welrera.sanctuary.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.FlatLevelSource.Area;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.*;

class LandmarksTest {
    /**
     * This is the flat level source's own static list, so an area added here shapes the terrain of
     * every server started later until it is cleared.
     */
    private static final List<Area> AREAS = FlatLevelSource.AREAS;
    /**
     * Expected output of containers: a TreeMap string with keys "block lootTablePath" in sorted
     * order and their counts, so one comparison covers every table and count.
     */
    private static final String CONTAINERS = "{barrel chests/holy_grail=1, barrel chests/monastery_supplies=4, chest chests/ring_of_the_fisherman=1}";

    @AfterEach
    void restore() {
        // Without this, an area left by a failed test would change the terrain seen by the next
        // test.
        AREAS.clear();
        ModList.get().setLoaded("lootr", false);
    }

    /**
     * A new temporary directory per call, so no two worlds share saved data; the server creates
     * the "world" folder itself.
     */
    static Path world() throws Exception { return Files.createTempDirectory("landmarks").resolve("world"); }

    // Starts a plain server on the world folder and ticks it n times.
    static MinecraftServer start(Path world, int n) {
        // Reading the static field forces TestHost's class initialisation before this second
        // server is built; the returned class is unused.
        TestHost.SERVER.getClass();
        MinecraftServer server = new MinecraftServer(world.toFile());
        server.start();
        // With n at 0 the server comes back just started, and the caller ticks it itself until
        // generation is done.
        for (int i = 0; i < n; i++) server.tick();
        return server;
    }

    // Block and loot table of the container at pos; of all in the monastery.
    private static String loot(ServerLevel level, BlockPos pos) {
        // Gives for example "barrel chests/monastery_supplies": the block id path, a space, then
        // the loot table path, both without namespace; the cast throws unless pos holds a
        // randomizable container.
        return BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getPath() + " "
                + ((RandomizableContainerBlockEntity) level.getBlockEntity(pos)).getLootTable().location().getPath();
    }

    /**
     * Scans the box from origin to origin plus (47, 27, 44) inclusive, 48 by 28 by 45 positions,
     * and returns the counts in the form of CONTAINERS.
     */
    private static String containers(ServerLevel level, BlockPos origin) {
        Map<String, Integer> found = new TreeMap<>();
        for (BlockPos p : BlockPos.betweenClosed(origin, origin.offset(47, 27, 44)))
            if (level.getBlockEntity(p) instanceof RandomizableContainerBlockEntity) found.merge(loot(level, p), 1, Integer::sum);
        return found.toString();
    }

    @Test
    void monasteryIsSearchedPlacedFarOnPlainsAndKept() throws Exception {
        Path world = world();
        MinecraftServer server = start(world, 0);
        ServerLevel level = server.overworld();
        MonasteryWorldData data = MonasteryWorldData.get(level);
        // At most 400 ticks, stopping early once generated is true; if it never is, the assertions
        // below fail.
        for (int i = 0; i < 400 && !data.generated(); i++) server.tick();
        BlockPos o = data.position(), spawn = level.getSharedSpawnPos();
        // Adding 24 and 22, about half of the 47 by 44 footprint, measures from the monastery's
        // middle; each axis must lie 5000 to 10000 blocks from spawn, e.g. origin x 6000 with
        // spawn x 0 gives 6024 and passes.
        for (int d : new int[] {o.getX() + 24 - spawn.getX(), o.getZ() + 22 - spawn.getZ()})
            assertTrue(Math.abs(d) >= 5_000 && Math.abs(d) <= 10_000);
        assertEquals(CONTAINERS, containers(level, o));
        Map<String, Integer> decorations = new TreeMap<>();
        for (Entity e : level.getAllEntities()) // the monastery's only, in a new world
            decorations.merge(e instanceof SacredPaintingEntity p ? p.getVariant().unwrapKey().get().location().getPath()
                    : BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath(), 1, Integer::sum);
        assertEquals("{item_frame=8, last_supper=1}", decorations.toString());
        // Opened: a relic alone, or supplies within their counts; opened again, nothing new.
        ServerPlayer monk = server.joinPlayer(0);
        for (BlockPos p : BlockPos.betweenClosed(o, o.offset(47, 27, 44)))
            if (level.getBlockEntity(p) instanceof RandomizableContainerBlockEntity box) {
                String table = box.getLootTable().location().getPath();
                List<String> seen = PlayerActions.open(monk, p);
                // Relic tables such as "chests/holy_grail" lose their seven-character "chests/"
                // prefix, so the only stack must read "1 sacred_relics:holy_grail".
                if (!table.endsWith("supplies")) assertEquals(List.of("1 sacred_relics:" + table.substring(7)), seen);
                else assertTrue(seen.size() >= 2 && seen.size() <= 5 && seen.stream().allMatch(item ->
                        item.matches("[1-4] minecraft:bread|[1-3] minecraft:(apple|candle)|[1-5] minecraft:paper|[12] minecraft:book")), seen.toString());
                // The second opening must list the same stacks, so loot is rolled once and not
                // again on reopening.
                assertEquals(seen, PlayerActions.open(monk, p));
            }
        // Taken before stopping, so the comparison after restart sees what this run wrote.
        CompoundTag saved = data.save(new CompoundTag(), null);
        server.stop();

        // Twenty ticks on the same folder; equal tags show the position was loaded and not chosen
        // anew.
        server = start(world, 20);
        assertEquals(saved, MonasteryWorldData.get(server.overworld()).save(new CompoundTag(), null));
        server.stop();
    }

    @Test
    void monasteryRefusesCandidatesOffFlatPlains() throws Exception {
        MinecraftServer server = start(world(), 0);
        ServerLevel level = server.overworld();
        BlockPos s = level.getSharedSpawnPos(), c;
        // The world seed is mixed by XOR with scaled spawn coordinates; the position check after
        // tryCandidate only passes if this matches the seed the generator derives for the same
        // world.
        long seed = level.getSeed() ^ s.getX() * 341_873_128_712L ^ s.getZ() * 132_897_987_541L ^ 0x5341_4352_4544_4CL;
        int attempt = -1;
        // Attempt starts at -1, so the first Random is seeded with seed plus 8191 times 0; the
        // loop ends on the first candidate whose footprint lies in the coordinate bands, leaving
        // attempt at that index.
        do c = MonasteryGenerator.candidateCenter(s, new Random(seed + 8_191L * ++attempt));
        while (!MonasteryGenerator.footprintInCoordinateBands(s, c.getX(), c.getZ()));
        int x = c.getX(), z = c.getZ();
        var forest = Registry.registerForHolder(new MappedRegistry<>(Registries.BIOME), ResourceLocation.parse("forest"), new Biome());
        var plains = level.getBiome(c);
        // Three areas around the candidate, each tried alone: forest in place of plains, plains
        // with another height value, and a corner patch with a third height value; tryCandidate
        // must refuse every one.
        for (Area area : List.of(new Area(x - 30, z - 30, x + 30, z + 30, 64, forest),
                new Area(x - 30, z - 30, x + 30, z + 30, 50, plains), new Area(x - 30, z - 30, x - 20, z - 18, 70, plains))) {
            AREAS.add(area);
            assertFalse(MonasteryGenerator.tryCandidate(level, attempt));
            // Cleared before the next area, so each refusal comes from that area alone.
            AREAS.clear();
        }
        // With lootr reported loaded, the generated containers must be lootr blocks, as the
        // containers check below expects.
        ModList.get().setLoaded("lootr", true);
        assertTrue(MonasteryGenerator.tryCandidate(level, attempt));
        BlockPos o = MonasteryWorldData.get(level).position();
        // The origin is the candidate minus (24, 22), the same half footprint the first test adds
        // back, at y 61.
        assertEquals(new BlockPos(x - 24, 61, z - 22), o);
        assertEquals(CONTAINERS.replace("barrel", "lootr_barrel").replace("chest ", "lootr_chest "), containers(level, o));
        // A tree at the sanctuary's edge goes; the leaf nearer the next tree's log stays with that tree.
        Block log = Registry.register(BuiltInRegistries.BLOCK, "oak_log", new Block(BlockBehaviour.Properties.of()));
        Block leaf = Registry.register(BuiltInRegistries.BLOCK, "oak_leaves", new Block(BlockBehaviour.Properties.of()));
        // Logs go at the edge point and 8 blocks west of it, the leaf 6 west: 6 from the edge log
        // but 2 from the far one.
        BlockPos edge = SanctuaryGenerator.chooseOrigin(level, SanctuaryGenerator.SITES.get(1)).offset(-2, 0, 9);
        for (int dx : new int[] {0, -8}) level.setBlockAndUpdate(edge.offset(dx, 0, 0), log.defaultBlockState());
        level.setBlockAndUpdate(edge.offset(-6, 0, 0), leaf.defaultBlockState());
        assertTrue(SanctuaryGenerator.ensureGenerated(level, SanctuaryGenerator.SITES.get(1)));
        // The edge log is gone while the far log and the leaf nearer it remain.
        assertEquals(List.of(Blocks.AIR, log, leaf), List.of(level.getBlockState(edge).getBlock(),
                level.getBlockState(edge.offset(-8, 0, 0)).getBlock(), level.getBlockState(edge.offset(-6, 0, 0)).getBlock()));
        BlockPos chest = SanctuaryWorldData.get(level).position("st_michaels_mount").offset(SanctuaryGenerator.CHEST_OFFSET);
        assertEquals("lootr_chest chests/sanctuaries/st_michaels_mount", loot(level, chest));
        assertEquals(List.of("1 sacred_relics:" + SanctuaryGenerator.SITES.get(1).reward()), PlayerActions.open(server.joinPlayer(0), chest));
        server.tick();
        server.tick();
        server.stop();
    }

    @Test
    void sanctuariesOnlyInNewWorldsAtTheirSites() throws Exception {
        Path world = world();
        MinecraftServer server = start(world, 0);
        ServerLevel level = server.overworld();
        var sea = SanctuaryGenerator.SITES.get(0);
        // A flat area from 40 below to 60 above site 0's x and z, with height value 50 and the
        // biome found at the world origin.
        AREAS.add(new Area(sea.x() - 40, sea.z() - 40, sea.x() + 60, sea.z() + 60, 50, level.getBiome(BlockPos.ZERO)));
        SanctuaryWorldData data = SanctuaryWorldData.get(level);
        for (int i = 0; i < 400 && data.position("stella_maris") == null; i++) server.tick();
        ServerPlayer pilgrim = server.joinPlayer(0);
        for (var site : SanctuaryGenerator.SITES) {
            BlockPos at = data.position(site.id());
            // Each site keeps its configured x and z exactly; only the height is chosen by
            // generation.
            assertEquals(List.of(site.x(), site.z()), List.of(at.getX(), at.getZ()));
            assertEquals("chest chests/sanctuaries/" + site.id(), loot(level, at.offset(SanctuaryGenerator.CHEST_OFFSET)));
            assertEquals(List.of("1 sacred_relics:" + site.reward()), PlayerActions.open(pilgrim, at.offset(SanctuaryGenerator.CHEST_OFFSET)));
        }
        BlockPos island = data.position(sea.id());
        // Site 0 must sit at y 63, with sand under two points of the island and water 20 blocks
        // west.
        assertEquals(63, island.getY());
        assertTrue(level.getBlockState(island.offset(9, -1, 9)).is(Blocks.SAND) && level.getBlockState(island.offset(-4, -1, 9)).is(Blocks.SAND));
        assertTrue(level.getBlockState(island.offset(-20, -1, 9)).is(Blocks.WATER));
        CompoundTag saved = data.save(new CompoundTag(), null);
        server.stop();

        // Eighty ticks on the same folder; equal tags show the sites were not placed again.
        server = start(world, 80);
        assertEquals(saved, SanctuaryWorldData.get(server.overworld()).save(new CompoundTag(), null));
        server.stop();

        // A world older than the mod gets none.
        Files.delete(world.resolve("data/sacred_relics_sanctuaries.dat"));
        // With its data file deleted the world counts as older than the mod, so ensureGenerated
        // must return false and leave Positions empty.
        server = start(world, 80);
        assertFalse(SanctuaryGenerator.ensureGenerated(server.overworld(), sea));
        assertTrue(SanctuaryWorldData.get(server.overworld()).save(new CompoundTag(), null).getCompound("Positions").isEmpty());
        server.stop();
    }
}
