/*
 * Tests blessing water cauldrons and running the blessing station by driving server players
 * through the PlayerActions helpers (player, connect, use, send, tick, said, count) against the
 * shared LEVEL. Each test works at its own coordinates, far from the others. leave disconnects
 * after every test, so the client connected in the first test does not carry over. Ceremonies are
 * timed in ticks: the tests expect nothing to change after 119 ticks and the result to appear on
 * the 120th.
 */
package com.welrera.blessing;

import static com.welrera.PlayerActions.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welrera.ModContent;
import com.welrera.client.BlessingPreviewClient;
import com.welrera.network.*;
import com.welrera.station.*;

import net.minecraft.client.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.neoforged.neoforge.client.event.InputEvent;

import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;

class HolyWaterAndStationTest {
    /**
     * A plain water cauldron at full level 3. The assertSame checks below work because Minecraft
     * keeps one shared BlockState instance for each combination of property values.
     */
    private static final BlockState FULL = Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3);

    @AfterEach
    void leave() { disconnect(); }

    /**
     * Holy water cauldron state for fill levels 1 to 3. An emptied cauldron is the vanilla
     * CAULDRON instead, so level 0 is never built here.
     */
    private static BlockState holy(int level) {
        return BlessingStationContent.HOLY_WATER_CAULDRON.get().defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, level);
    }

    /**
     * Puts the stack in the main hand and uses the block from above, which is how items are placed
     * or inserted in these tests.
     */
    private static void put(ServerPlayer p, BlockPos pos, ItemStack stack) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        use(p, pos, Direction.UP);
    }

    @Test
    void inventoryKeyBlessesCauldronThenBottlesHolyWater() {
        BlockPos cauldron = new BlockPos(3000, 65, 3002);
        LEVEL.setBlockAndUpdate(cauldron, FULL);
        // The server player and its client copy are kept in step below: the same position, on the
        // ground, the rosary worn and the same full cauldron in the client's own level.
        ServerPlayer p = player(3000.5, 3000.5, true);
        LocalPlayer local = connect(p);
        local.setPos(p.position());
        local.setOnGround(true);
        wear(local, ModContent.TRUE_CROSS_ROSARY.toStack());
        local.level().setBlock(cauldron, FULL, 3);
        Minecraft mc = Minecraft.getInstance();
        // A pending inventory click followed by an E press through BlessingPreviewClient.key is
        // expected to start the ceremony instead of opening the inventory. It sends an active
        // payload stamped with the current game time and switches the camera to front third
        // person.
        mc.options.keyInventory.click();
        BlessingPreviewClient.key(new InputEvent.Key(GLFW.GLFW_KEY_E, 0, GLFW.GLFW_PRESS, 0));
        long start = LEVEL.getGameTime();
        assertEquals(new BlessingAnimationPayload(p.getUUID(), start, true), lastSentTo(p));
        assertEquals(CameraType.THIRD_PERSON_FRONT, mc.options.getCameraType());
        // After 119 ticks the water is still plain. The 120th tick blesses it, sends one message
        // and an inactive payload with the same start tick, and restores first person.
        tick(119);
        assertSame(FULL, LEVEL.getBlockState(cauldron));
        tick(1);
        assertSame(holy(3), LEVEL.getBlockState(cauldron));
        assertEquals(1, said(p, "message.sacred_relics.water_blessed"));
        assertEquals(new BlessingAnimationPayload(p.getUUID(), start, false), lastSentTo(p));
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());

        // Each of the three bottles drains one level, 3 to 2 to 1 to 0, and level 0 is expected to
        // be an empty vanilla cauldron. That leaves three holy waters and no bottles.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLASS_BOTTLE, 3));
        for (int level = 2; level >= 0; level--) {
            use(p, cauldron, Direction.UP);
            assertSame(level > 0 ? holy(level) : Blocks.CAULDRON.defaultBlockState(), LEVEL.getBlockState(cauldron));
        }
        assertEquals(3, count(p, ModContent.HOLY_WATER.get()));
        assertEquals(0, count(p, Items.GLASS_BOTTLE));
    }

    @Test
    void refusesAndCancelsBlessings() {
        BlockPos cauldron = new BlockPos(3010, 65, 3002);
        // One request payload is reused for every sender.
        BlessingRequestPayload request = new BlessingRequestPayload(cauldron);
        // A level 2 cauldron is refused: a's request leaves no preview active.
        LEVEL.setBlockAndUpdate(cauldron, FULL.setValue(LayeredCauldronBlock.LEVEL, 2));
        ServerPlayer bare = player(3010.5, 3000.5, false), a = player(3010.5, 3000.5, true), b = player(3010.5, 3000.5, true);
        send(a, request);
        assertFalse(BlessingPreview.active(a));
        // Once the cauldron is full, the player without a rosary is refused. a starts first, and b
        // is refused with a single cauldron_busy message.
        LEVEL.setBlockAndUpdate(cauldron, FULL);
        send(bare, request);
        send(a, request);
        send(b, request);
        assertFalse(BlessingPreview.active(bare) || BlessingPreview.active(b));
        assertTrue(BlessingPreview.active(a));
        assertEquals(1, said(b, "message.sacred_relics.cauldron_busy"));

        // Cancelling ends a's ceremony, and the last payload sent to a is inactive.
        send(a, BlessingCancelPayload.INSTANCE);
        assertFalse(BlessingPreview.active(a) || ((BlessingAnimationPayload) lastSentTo(a)).active());
        send(a, request);
        tick(1);
        assertTrue(BlessingPreview.active(a));
        // Moved 0.7 blocks sideways and then ticked a full 120, the ceremony is expected to end
        // without blessing, so the cauldron stays plain FULL.
        a.setPos(a.getX() + 0.7, 64, a.getZ());
        tick(120);
        assertFalse(BlessingPreview.active(a) || ((BlessingAnimationPayload) lastSentTo(a)).active());
        assertSame(FULL, LEVEL.getBlockState(cauldron));
    }

    @Test
    void stationTurnsBookAndHolyWaterIntoScripture() throws Exception {
        // q stands two blocks east of p and is not given what p gets from the third argument.
        ServerPlayer p = player(3030.5, 3000.5, true), q = player(3032.5, 3000.5, false);
        assertSame(BlessingStationContent.TABLE_ITEM.get(), recipeResult("blessing_station"));
        BlockPos foot = new BlockPos(3030, 64, 3002), head = foot.relative(Direction.EAST);
        // Placing the table from the block below foot makes a two-block station facing north. Its
        // head is one block east and equals the foot state with PART set to HEAD, so both halves
        // share FACING.
        put(p, foot.below(), BlessingStationContent.TABLE_ITEM.toStack());
        BlockState placed = LEVEL.getBlockState(foot);
        assertEquals(Direction.NORTH, placed.getValue(BlessingStationBlock.FACING));
        assertSame(placed.setValue(BlessingStationBlock.PART, BedPart.HEAD), LEVEL.getBlockState(head));
        // Books go on the foot and holy water on the head. p's bottle is used up, leaving a count
        // of 0.
        put(p, foot, new ItemStack(Items.BOOK, 2));
        put(p, head, ModContent.HOLY_WATER.toStack());
        assertEquals(0, count(p, ModContent.HOLY_WATER.get()));
        look(p, foot.getX() + 0.5, 64.8, foot.getZ() + 0.5);
        // While p's ceremony runs, q's use of the station only earns station_busy.
        send(p, new BlessingRequestPayload(foot));
        use(q, foot, Direction.UP);
        assertEquals(1, said(q, "message.sacred_relics.station_busy"));
        // After 120 ticks p is told the scripture is ready. q's first use takes one scripture, and
        // a second use with nothing ready gives a hint.
        tick(120);
        assertEquals(1, said(p, "message.sacred_relics.scripture_ready"));
        use(q, foot, Direction.UP);
        assertEquals(1, count(q, BlessingStationContent.SCRIPTURE.get()));
        use(q, foot, Direction.UP);
        assertEquals(1, said(q, "message.sacred_relics.station_hint"));

        // With only holy water on the foot, q gets the hint again. p sneaking takes the holy water
        // back.
        put(p, foot, ModContent.HOLY_WATER.toStack());
        use(q, foot, Direction.UP);
        assertEquals(2, said(q, "message.sacred_relics.station_hint"));
        p.setShiftKeyDown(true);
        use(p, foot, Direction.UP);
        assertEquals(1, count(p, ModContent.HOLY_WATER.get()));
        p.setShiftKeyDown(false);
        // Removing the head is expected to take the foot and its block entity with it. The book
        // left on the foot drops as an item entity at foot, which the loop finds by ORing over
        // every entity.
        put(p, foot, new ItemStack(Items.BOOK));
        LEVEL.removeBlock(head, false);
        assertTrue(LEVEL.getBlockState(foot).isAir() && LEVEL.getBlockEntity(foot) == null);
        boolean dropped = false;
        for (var e : LEVEL.getAllEntities())
            dropped |= e instanceof ItemEntity item && item.getItem().is(Items.BOOK) && item.blockPosition().equals(foot);
        assertTrue(dropped);
    }
}
