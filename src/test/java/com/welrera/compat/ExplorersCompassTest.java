/*
 * Tests how the mod answers Explorers Compass searches. start marks the compass mod loaded, starts
 * a second MinecraftServer on a new temporary world, joins one player and ticks 300 times. search
 * then calls searchForStructure and reads whatever is appended to compass.results after one tick.
 * A result is a list headed by "succeed" or "fail". found builds the expected success entry, with
 * visited positions flattened to y 0. All tests share the server and player, and stop shuts the
 * server down and marks the compass mod unloaded again.
 */
package com.welrera.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.chaosthedude.explorerscompass.config.ConfigHandler;
import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import com.welrera.*;
import com.welrera.sanctuary.*;
import com.welrera.structure.*;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.*;

class ExplorersCompassTest {
    private static final ResourceLocation CHURCH = ResourceLocation.parse("sacred_relics:church"),
            MONASTERY = ResourceLocation.parse("sacred_relics:monastery"), VILLAGE = ResourceLocation.parse("village_plains"),
            GROUP = SanctuaryGenerator.STRUCTURE_ID;
    private static MinecraftServer server;
    private static ServerPlayer player;
    private static ExplorersCompassItem compass;

    // A new world, ticked until the mod has recorded all its landmarks.
    @BeforeAll
    static void start() throws Exception {
        // Runs TestHost's static start, which loads the mods, before the compass item is looked up
        // in the registry.
        TestHost.SERVER.getClass();
        ModList.get().setLoaded("explorerscompass", true);
        compass = (ExplorersCompassItem) BuiltInRegistries.ITEM.get(ResourceLocation.parse("explorerscompass:explorerscompass"));
        server = new MinecraftServer(Files.createTempDirectory("compass").resolve("world").toFile());
        server.start();
        player = server.joinPlayer(4);
        for (int i = 0; i < 300; i++) server.tick();
    }

    @AfterAll
    static void stop() {
        server.stop();
        ModList.get().setLoaded("explorerscompass", false);
    }

    // A search with the compass, as its screen starts it, and one tick: what the compass was told, if anything.
    private static List<Object> search(MinecraftServer on, ItemStack stack, ResourceLocation id, BlockPos start, BlockPos... previous) {
        // Only entries added by this search count. The fourth argument is true just for the
        // sanctuary group id.
        int before = compass.results.size();
        compass.searchForStructure(on.overworld(), player, id, id == GROUP, start, List.of(previous), stack);
        on.tick();
        return compass.results.size() > before ? compass.results.get(before) : null;
    }

    private static List<Object> found(ItemStack stack, ResourceLocation id, BlockPos at, BlockPos... previous) {
        // The expected success list: tag, stack, id, group flag, x, z, visited positions, then 1
        // and true.
        return List.of("succeed", stack, id, id == GROUP, at.getX(), at.getZ(), List.of(previous), 1, true);
    }

    /**
     * Visited positions are compared with y set to 0.
     */
    private static BlockPos flat(BlockPos pos) { return new BlockPos(pos.getX(), 0, pos.getZ()); }

    @Test
    void churchSearchAnswersItsRecordedPosition() {
        ItemStack stack = new ItemStack(compass);
        BlockPos church = RelicWorldData.get(server.overworld()).getShrinePosition();
        // Starting 500 blocks east of the church still answers the church's recorded position, and
        // the result's visited list holds that position flattened.
        assertEquals(found(stack, CHURCH, church, flat(church)), search(server, stack, CHURCH, church.offset(500, 0, 0)));
        BlockPos monastery = MonasteryWorldData.get(server.overworld()).position();
        assertEquals(found(stack, MONASTERY, monastery, flat(monastery)), search(server, stack, MONASTERY, monastery));
        // A structure the mod does not record falls through to a plain failure entry.
        assertEquals(List.of("fail", stack, VILLAGE, 10_000, 0), search(server, stack, VILLAGE, church));
    }

    @Test
    void sanctuaryGroupGivesTheNearestSiteNotVisited() {
        ItemStack stack = new ItemStack(compass);
        SanctuaryWorldData data = SanctuaryWorldData.get(server.overworld());
        BlockPos here = data.position("mont_saint_michel"), next = data.position("st_michaels_mount");
        // The first search from Mont Saint Michel returns that site. Passing it as visited returns
        // St Michael's Mount, with both sites flattened in the visited list.
        assertEquals(found(stack, GROUP, here, flat(here)), search(server, stack, GROUP, here));
        assertEquals(found(stack, GROUP, next, flat(here), flat(next)), search(server, stack, GROUP, here, flat(here)));
    }

    @Test
    void stopsOrFailsBeyondTheRadiusOrWithNothingToFind() {
        ItemStack stack = new ItemStack(compass);
        // Neither a glass bottle nor an empty compass stack of count 0 produces any result.
        for (ItemStack other : List.of(new ItemStack(Items.GLASS_BOTTLE), new ItemStack(compass, 0)))
            assertNull(search(server, other, CHURCH, BlockPos.ZERO));
        // With the radius set to 100 the church lies outside it, and the search fails. The finally
        // block restores the default, so later searches use the usual radius.
        ConfigHandler.GENERAL.maxRadius.set(100);
        try {
            assertEquals(List.of("fail", stack, CHURCH, 0, 1), search(server, stack, CHURCH, BlockPos.ZERO));
        } finally {
            ConfigHandler.GENERAL.maxRadius.set(ConfigHandler.GENERAL.maxRadius.getDefault());
        }
        assertTrue(player.getReceivedMessages().getLast().getString().contains("outside the compass's search radius (100 blocks)"));
        // Nothing recorded or due on the game test server.
        assertEquals(List.of("fail", stack, GROUP, 0, 1), search(TestHost.SERVER, stack, GROUP, BlockPos.ZERO));
    }

    @Test
    void landmarkStructuresDecodeAndNeverGenerate() {
        var registry = server.registryAccess().registryOrThrow(Registries.STRUCTURE);
        List<Structure> landmarks = registry.entrySet().stream().filter(e -> e.getKey().location().getNamespace().equals("sacred_relics"))
                .map(e -> e.getValue()).toList();
        assertEquals(10, landmarks.size());
        SanctuaryGenerator.SITES.forEach(site -> assertTrue(registry.containsKey(ResourceLocation.fromNamespaceAndPath("sacred_relics", site.id()))));
        for (Structure landmark : landmarks) {
            assertTrue(landmark instanceof RelicLandmarkStructure && landmark.type() == RelicStructures.LANDMARK.get());
            // Each landmark must be of the LANDMARK type and find no generation point, here for
            // seed 7 at chunk 198, -221.
            var context = new Structure.GenerationContext(Level.TERRAIN, RandomState.create(), 7L, new ChunkPos(198, -221));
            assertTrue(landmark.findValidGenerationPoint(context).isEmpty());
        }
    }
}
