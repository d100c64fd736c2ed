/*
 * Checks the True Cross shrine: its default config file, generation at the fixed target, the
 * rebuild command, the SPAWN and FIXED placement modes, and the locate, rebuild and cooldown
 * commands with their permission levels. Tests that change generation start their own servers on
 * temporary folders, writing a config file first when one is given; the others use the shared
 * host, whose target is 3177, 64, -3522. After each test a game test server is started and stopped
 * on a fresh folder.
 */
package com.welrera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShrineAndCommandsTest {
    private static final MinecraftServer HOST = TestHost.SERVER;
    /**
     * The default fixed target, as checked in the generated config and the locate replies.
     */
    private static final BlockPos FIXED = new BlockPos(3177, 64, -3522);

    // A plain server on its own folder: the church is generated at its start.
    private static MinecraftServer start(Path folder, String config) throws Exception {
        // Written before the server starts so it reads this config; the text is placed under a
        // [generation] header.
        if (config != null) Files.writeString(Files.createDirectories(folder.resolve("config"))
                .resolve("sacred_relics-common.toml"), "[generation]\n" + config);
        MinecraftServer server = new MinecraftServer(folder.resolve("world").toFile());
        server.start();
        return server;
    }

    private static String run(MinecraftServer server, ServerPlayer player, String command) {
        // The count is taken before the command so only its replies are returned, joined by
        // newlines.
        List<Component> got = player.getReceivedMessages();
        int seen = got.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return got.subList(seen, got.size()).stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    private static ServerPlayer player(int permission) {
        ServerPlayer player = new ServerPlayer(HOST, HOST.overworld());
        player.setPermissionLevel(permission);
        // 300 blocks west and 400 south of the target, which is why locate reports 500 blocks: the
        // square root of 300 squared plus 400 squared.
        player.setPos(FIXED.getX() - 300, 70, FIXED.getZ() + 400);
        return player;
    }

    // A game test server's start turns the mod's own searches off again and reloads the default config.
    @AfterEach
    void restore(@TempDir Path folder) {
        MinecraftServer server = new GameTestServer(folder.resolve("world").toFile());
        server.start();
        server.stop();
    }

    @Test
    void generatesOnceAtTheFixedTargetAndRebuilds(@TempDir Path folder) throws Exception {
        MinecraftServer server = start(folder, null);
        Path config = folder.resolve("config/sacred_relics-common.toml");
        String toml = Files.readString(config);
        // With no config given, the server writes the default file, which must name FIXED mode and
        // document fixed_y.
        assertTrue(toml.contains("placement_mode = \"FIXED\"") && toml.contains("# Y coordinate for FIXED mode."), toml);
        ServerLevel level = server.overworld();
        assertTrue(level.getBlockState(FIXED).is(Blocks.STONE_BRICKS) && level.getBlockState(FIXED.below()).is(Blocks.GRASS_BLOCK));
        RandomizableContainerBlockEntity chest = (RandomizableContainerBlockEntity) level.getBlockEntity(FIXED.offset(17, 1, 3));
        assertEquals("sacred_relics:chests/true_cross", chest.getLootTable().location().toString());
        assertEquals(List.of("1 sacred_relics:true_cross", "1 sacred_relics:holy_water"), PlayerActions.open(server.joinPlayer(0), FIXED.offset(17, 1, 3)));
        server.stop();

        // Moving fixed_x to 100 and restarting builds at neither place, so the shrine is generated
        // only once per world.
        Files.writeString(config, toml.replace("fixed_x = 3177", "fixed_x = 100"));
        server = start(folder, null);
        level = server.overworld();
        assertTrue(level.getBlockState(FIXED).isAir() && level.getBlockState(new BlockPos(100, 64, -3522)).isAir());
        // A former-garden fill (grass over three dirt over air) and a stray block in front of the church.
        BlockPos fill = FIXED.offset(12, 0, 24), stray = FIXED.offset(13, 1, 24);
        level.setBlock(fill, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        for (int y = 1; y <= 3; y++) level.setBlock(fill.below(y), Blocks.DIRT.defaultBlockState(), 3);
        level.setBlock(fill.below(4), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(stray, Blocks.SANDSTONE.defaultBlockState(), 3);
        assertEquals("True Cross shrine rebuilt.", run(server, server.joinPlayer(4), "welrera shrine rebuild"));
        assertTrue(level.getBlockState(FIXED).is(Blocks.STONE_BRICKS));
        // Rebuilding clears the grass and all three dirt blocks of the fill, removes the stray
        // block and keeps the grass two below it.
        for (int y = 0; y <= 3; y++) assertTrue(level.getBlockState(fill.below(y)).isAir());
        assertTrue(level.getBlockState(stray).isAir() && level.getBlockState(stray.below(2)).is(Blocks.GRASS_BLOCK));
        server.stop();
    }

    @Test
    void placementModes(@TempDir Path folder) throws Exception {
        // SPAWN mode places at spawn plus the offsets, giving -20, 64, 30; fixed_y 90 is not used
        // in this mode.
        MinecraftServer server = start(folder.resolve("spawn"), "placement_mode = \"SPAWN\"\nspawn_offset_x = -20\nspawn_offset_z = 30\nfixed_y = 90\n");
        assertEquals(new BlockPos(-20, 64, 30), RelicShrineGenerator.getLocatedPosition(server.overworld()));
        assertTrue(server.overworld().getBlockState(new BlockPos(-20, 64, 30)).is(Blocks.STONE_BRICKS));
        server.stop();
        // fixed_y 71: the ring next to the church would need 8 blocks (more than 7) and stays; the next rings step down.
        server = start(folder.resolve("fixed"), "fixed_x = 500\nfixed_z = 700\nfixed_y = 71\n");
        ServerLevel level = server.overworld();
        assertTrue(level.getBlockState(new BlockPos(500, 71, 700)).is(Blocks.STONE_BRICKS));
        // Top block heights west of x 500 at z 710 for distances 1 to 4 and then 10: the first
        // ring stays at 63 since 71 minus 63 is 8, then 70, 70, 69, and 63 again further out.
        int[] tops = {63, 70, 70, 69, 63};
        for (int d = 1; d <= 5; d++)
            assertEquals(tops[d - 1], level.getHeight(Heightmap.Types.WORLD_SURFACE, 500 - (d == 5 ? 10 : d), 710) - 1, "distance " + d);
        assertTrue(level.getBlockState(new BlockPos(498, 70, 710)).is(Blocks.GRASS_BLOCK)
                && level.getBlockState(new BlockPos(498, 64, 710)).is(Blocks.DIRT));
        server.stop();
    }

    @Test
    void locateCommandsGiveTheTarget() {
        assertEquals("True Cross shrine target: 3177, 64, -3522", run(HOST, player(0), "welrera locate"));
        assertEquals("The nearest sacred_relics:church is at [3177, ~, -3522] (500 blocks away)",
                run(HOST, player(2), "/locate structure sacred_relics:church"));
    }

    @Test
    void cooldownClearForOperatorsOnly() {
        MinecraftServer server = HOST;
        ServerPlayer player = player(0), op = player(2);
        // Level 2 can clear the cooldown; level 0 gets an argument error for both operator
        // subcommands, "Unknown command" for locate, and keeps its cooldown value.
        op.getPersistentData().putLong(RosaryItem.COOLDOWN_TAG, 99_999L);
        assertEquals("Rosary cooldown cleared.", run(server, op, "welrera cooldown clear"));
        assertEquals(0L, op.getPersistentData().getLong(RosaryItem.COOLDOWN_TAG));
        player.getPersistentData().putLong(RosaryItem.COOLDOWN_TAG, 99_999L);
        assertEquals("Incorrect argument for command", run(server, player, "welrera cooldown clear"));
        assertEquals("Incorrect argument for command", run(server, player, "welrera shrine rebuild"));
        assertEquals("Unknown command", run(server, player, "locate structure sacred_relics:church"));
        assertEquals(99_999L, player.getPersistentData().getLong(RosaryItem.COOLDOWN_TAG));
    }
}
