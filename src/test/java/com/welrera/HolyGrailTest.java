/*
 * JUnit tests that drive the grail through a real server player in the test host's overworld. They
 * cover filling from a placed water block, a drink run tick by tick, the full heal, all three
 * cooldown records and a respawn with the player-held end time. Other tests check that the
 * renderer's owner map lets an entity be collected, and check the cooldown bar values and its item
 * decoration using a client level and player that are swapped into Minecraft and restored
 * afterwards. The last test checks visual state resolution and the animation file shipped in
 * resources.
 */
package com.welrera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrera.client.HolyGrailCooldownDisplay;
import com.welrera.client.HolyGrailRenderer;
import com.welrera.grail.GrailAnimationData;
import com.welrera.grail.HolyGrailCooldownBar;
import com.welrera.grail.HolyGrailCooldownBar.Bar;
import com.welrera.grail.HolyGrailVisualState;
import com.welrera.grail.HolyGrailVisualState.Type;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;

import org.junit.jupiter.api.Test;

class HolyGrailTest {
    private static final ServerLevel LEVEL = TestHost.SERVER.overworld();
    private static final HolyGrailItem GRAIL = ModContent.HOLY_GRAIL.get();

    // Stands the player over the water pool at x/z 7000, looking straight down, and uses the held stack.
    private static InteractionResult use(ServerPlayer player, float pitch) {
        // A pitch of -90 looks up and 90 looks down at the block at y 99.
        player.setPos(7000.5, 100, 7000.5);
        player.setXRot(pitch);
        return player.gameMode.useItem(player, LEVEL, player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    private static ItemStack filledGrail(ServerPlayer player) {
        ItemStack grail = new ItemStack(GRAIL);
        player.setItemInHand(InteractionHand.MAIN_HAND, grail);
        // Looking up finds no water, so the use passes and the grail stays empty.
        assertEquals(InteractionResult.PASS, use(player, -90));
        assertFalse(HolyGrailItem.hasWater(grail));
        // On the server, `sidedSuccess` gives `CONSUME`, and the grail is now filled.
        assertEquals(InteractionResult.CONSUME, use(player, 90));
        assertTrue(HolyGrailItem.hasWater(grail));
        return grail;
    }

    @Test
    void fillsDrinksHealsAndCoolsDownAcrossRespawn() {
        LEVEL.setBlockAndUpdate(new BlockPos(7000, 99, 7000), Blocks.WATER.defaultBlockState());
        ServerPlayer player = new ServerPlayer(TestHost.SERVER, LEVEL);
        ItemStack grail = filledGrail(player);
        // Health is set to 4 so that the full heal shows.
        player.setHealth(4);
        assertEquals(InteractionResult.CONSUME, use(player, 90));
        // 31 ticks is one short of the 32-tick use duration, so the player is still drinking and
        // health is unchanged.
        for (int tick = 0; tick < 31; tick++) player.tick();
        assertTrue(HolyGrailRenderer.isDrinking(player, grail, HumanoidArm.RIGHT));
        assertFalse(HolyGrailRenderer.isDrinking(player, grail, HumanoidArm.LEFT));
        assertFalse(HolyGrailRenderer.isDrinking(player, grail.copy(), HumanoidArm.RIGHT));
        // 31 ticks of use plus 0.5 partial.
        assertEquals(31.5F, HolyGrailRenderer.elapsedTicks(player, grail, 0.5F));
        assertEquals(4, player.getHealth());
        // The 32nd tick finishes the drink.
        player.tick();
        assertFalse(HolyGrailRenderer.isDrinking(player, grail, HumanoidArm.RIGHT));
        assertEquals(0F, HolyGrailRenderer.elapsedTicks(player, grail, 0.5F));
        assertEquals(player.getMaxHealth(), player.getHealth());
        // The stamps were written on the drink tick, so this equality holds only while the level
        // clock stays where it was then.
        long until = LEVEL.getGameTime() + 2400;
        assertTrue(player.getCooldowns().isOnCooldown(GRAIL));
        assertEquals(until, HolyGrailItem.savedCooldownUntil(grail));
        assertEquals(until, HolyGrailItem.playerCooldownUntil(player));
        assertTrue(HolyGrailItem.hasWater(grail));
        // The vanilla cooldown makes the server game mode pass before the item's own `use` is
        // called.
        assertEquals(InteractionResult.PASS, use(player, 90));

        // Respawned: no item cooldown, a fresh grail, yet the player's cooldown holds until it ends.
        ServerPlayer respawned = TestHost.SERVER.respawn(player, false);
        // The end time is still on the respawned player.
        assertEquals(until, HolyGrailItem.playerCooldownUntil(respawned));
        // The player's stored end time does not stop filling a fresh grail, only drinking from it.
        filledGrail(respawned);
        // No vanilla cooldown here, so `use` runs and fails on the stored end time.
        assertEquals(InteractionResult.FAIL, use(respawned, 90));
        // At exactly `until`, `until > now` is false, so drinking is allowed again.
        LEVEL.setGameTime(until);
        assertEquals(InteractionResult.CONSUME, use(respawned, 90));
        // Ticking the first player 2400 times wears out its vanilla cooldown; its stack's stored
        // end time has already passed on the level clock.
        for (int tick = 0; tick < 2400; tick++) player.tick();
        assertEquals(InteractionResult.CONSUME, use(player, 90));
        LEVEL.players().remove(respawned);
    }

    @Test
    void rendererLetsGoOfOwnersGoneFromTheWorld() {
        WeakReference<ServerPlayer> owner = holding();
        // `System.gc` is only a request, so it is repeated up to 20 times.
        for (int i = 0; i < 20 && owner.get() != null; i++) System.gc();
        assertNull(owner.get());
    }

    // A player, in no level, that the grail's renderer saw holding a grail.
    private static WeakReference<ServerPlayer> holding() {
        ServerPlayer player = new ServerPlayer(TestHost.SERVER, LEVEL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(GRAIL));
        // Only this method holds the player strongly; the caller gets back a weak reference alone.
        HolyGrailRenderer.captureOwner(player.getMainHandItem(), player);
        return new WeakReference<>(player);
    }

    @Test
    void cooldownBarAndDecoration() {
        // The expected values are 1000 and, with 0 as the second argument, 0.
        assertEquals(1000, HolyGrailCooldownBar.remaining(900, 2000, 1000.0));
        assertEquals(0, HolyGrailCooldownBar.remaining(900, 0, 1000.0));
        assertFalse(HolyGrailCooldownBar.fromRemaining(0).visible());
        // A remaining time of 2400 or more gives a visible red bar of width 0; half of that, 1200,
        // gives width 7.
        assertEquals(new Bar(true, 0, 0xFF0000), HolyGrailCooldownBar.fromRemaining(2400));
        assertEquals(new Bar(true, 0, 0xFF0000), HolyGrailCooldownBar.fromRemaining(1e6));
        assertEquals(7, HolyGrailCooldownBar.fromRemaining(1200).width());

        Map<Item, List<IItemDecorator>> decorators = new HashMap<>();
        // Registering into a plain map captures the grail's decorator.
        HolyGrailCooldownDisplay.decorations(new RegisterItemDecorationsEvent(decorators));
        IItemDecorator decorator = decorators.get(GRAIL).getFirst();
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = new ClientLevel(Level.OVERWORLD, TestHost.SERVER.registryAccess());
        ClientPacketListener connection = new ClientPacketListener(minecraft, null);
        LocalPlayer player = new LocalPlayer(level, connection);
        level.setGameTime(1000);
        ClientLevel oldLevel = minecraft.level;
        LocalPlayer oldPlayer = minecraft.player;
        // Both fields are put back in `finally`, so other tests see the original client state.
        minecraft.level = level;
        minecraft.player = player;
        try {
            ItemStack grail = new ItemStack(GRAIL);
            GuiGraphics graphics = new GuiGraphics(minecraft);
            decorator.render(graphics, minecraft.font, grail, 10, 20);
            // With no cooldown, the decorator draws nothing.
            assertTrue(graphics.fills.isEmpty());
            connection.handleItemCooldown(new ClientboundCooldownPacket(GRAIL, 1200));
            decorator.render(graphics, minecraft.font, grail, 10, 20);
            int color = 0xFF000000 | HolyGrailCooldownBar.fromRemaining(1200).color();
            // At item position (10, 20), a black background fills (12, 33) to (25, 35), then the
            // bar fills (12, 33) to (19, 34), that is 7 wide and 1 tall.
            assertEquals(List.of(List.of(12, 33, 25, 35, 0xFF000000), List.of(12, 33, 19, 34, color)),
                    graphics.fills.stream().map(f -> List.of(f[0], f[1], f[2], f[3], f[4])).toList());
            connection.handleItemCooldown(new ClientboundCooldownPacket(GRAIL, 0));
            player.getCooldowns().addCooldown(GRAIL, 2400);
            graphics.fills.clear();
            decorator.render(graphics, minecraft.font, grail, 10, 20);
            // After the packet clears the cooldown, the player's 2400-tick cooldown leaves a
            // single fill, against two above.
            assertEquals(1, graphics.fills.size());
        } finally {
            minecraft.level = oldLevel;
            minecraft.player = oldPlayer;
        }
    }

    @Test
    void visualStatesAndShippedAnimation() throws IOException {
        // An empty grail wins over drinking, a later cooldown end wins over drinking, and the
        // vanilla cooldown flag alone also gives `COOLDOWN`.
        assertEquals(Type.EMPTY, HolyGrailVisualState.resolve(false, 100, 0, false, true, 5).type());
        assertEquals(Type.COOLDOWN, HolyGrailVisualState.resolve(true, 100, 200, false, true, 5).type());
        assertEquals(Type.COOLDOWN, HolyGrailVisualState.resolve(true, 100, 0, true, false, 0).type());
        assertEquals(new HolyGrailVisualState.State(Type.DRINKING, 1.6F), HolyGrailVisualState.resolve(true, 100, 0, false, true, 40));
        assertEquals(new HolyGrailVisualState.State(Type.REFILLING, 0.25F), HolyGrailVisualState.resolve(true, 105, 100, false, false, 0));
        assertEquals(new HolyGrailVisualState.State(Type.READY, 0.5F), HolyGrailVisualState.resolve(true, 130, 100, false, false, 0));

        // The resource manager reads from the test classpath under assets/<namespace>/<path>.
        ResourceManager resources = id -> getClass().getResourceAsStream("/assets/" + id.getNamespace() + "/" + id.getPath());
        GrailAnimationData data = GrailAnimationData.read(resources.open(
                ResourceLocation.fromNamespaceAndPath(WelreRa.MOD_ID, "grail/holy_grail.json")));
        assertTrue(data.body >= 0 && data.body < data.bones.size());
        // Every clip yields one matrix per bone, and an unknown clip name throws.
        for (Type type : Type.values()) assertEquals(data.bones.size(), data.matrices(type.clip, 0.8F).length);
        assertThrows(IllegalArgumentException.class, () -> data.matrices("dance", 0F));
    }
}
