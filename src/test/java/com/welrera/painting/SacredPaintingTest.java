/*
 * Exercises the Last Supper artwork's painting item and entity in the server overworld, at
 * coordinates far from the other tests. useOn builds a block hit at a wall's centre and passes it
 * to the item. hang expects that use to succeed and then finds the new entity beside the wall.
 * drops counts item entities of the artwork's item anywhere in the level, so the first test only
 * compares it with a baseline taken in the same test. The second test loads a saved tag that names
 * a variant which is not registered.
 */
package com.welrera.painting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrera.TestHost;

import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SacredPaintingTest {
    private static final ServerLevel LEVEL = TestHost.SERVER.overworld();
    private static final SacredPaintingContent.Artwork ART = SacredPaintingContent.LAST_SUPPER;

    private static InteractionResult useOn(ServerPlayer player, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        return ART.item().get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    private static long drops() {
        return StreamSupport.stream(LEVEL.getAllEntities().spliterator(), false)
                .filter(e -> e instanceof ItemEntity item && item.getItem().is(ART.item().get())).count();
    }

    // Hangs the held painting on the north face of the wall: the one there.
    private static SacredPaintingEntity hang(ServerPlayer player, BlockPos wall) {
        assertEquals(InteractionResult.CONSUME, useOn(player, wall, Direction.NORTH));
        // Finds the painting within 3 blocks of the wall centre, since the squared distance is
        // under 9; orElseThrow fails the test when none was placed.
        return StreamSupport.stream(LEVEL.getAllEntities().spliterator(), false)
                .filter(e -> e instanceof SacredPaintingEntity && e.position().distanceToSqr(Vec3.atCenterOf(wall)) < 9)
                .map(SacredPaintingEntity.class::cast).findFirst().orElseThrow();
    }

    @Test
    void placesOnWallsOnlyAndDropsItsItem() {
        // Stone is set at this spot first, so the painting has a solid block to hang on.
        BlockPos wall = new BlockPos(-7000, 100, 7000);
        LEVEL.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        ServerPlayer player = new ServerPlayer(TestHost.SERVER, LEVEL);
        ItemStack stack = new ItemStack(ART.item().get(), 4);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Floor and ceiling faces are refused, and the count of 4 below shows that refusal uses up
        // no item.
        assertEquals(InteractionResult.FAIL, useOn(player, wall, Direction.UP));
        assertEquals(InteractionResult.FAIL, useOn(player, wall, Direction.DOWN));
        assertEquals(4, stack.getCount());
        SacredPaintingEntity painting = hang(player, wall);
        // Each successful hang uses up exactly one item from the held stack.
        assertEquals(3, stack.getCount());
        assertEquals(Direction.NORTH, painting.getDirection());
        assertTrue(painting.getVariant().is(ART.variant()));
        // The entity is given a different 6×3 variant directly, yet still reports the artwork's
        // variant afterwards, so setVariant cannot change it.
        painting.setVariant(Holder.direct(new PaintingVariant(6, 3, ResourceLocation.withDefaultNamespace("kebab"))));
        assertTrue(painting.getVariant().is(ART.variant()));

        // Baseline for the drop count, taken before the three breaks below.
        long before = drops();
        GameRules.BooleanValue entityDrops = LEVEL.getGameRules().getRule(GameRules.RULE_DOENTITYDROPS);
        // With doEntityDrops off, the first break must give no item; finally turns the rule back
        // on even if the attack throws.
        entityDrops.set(false, TestHost.SERVER);
        try {
            player.attack(painting);
        } finally {
            entityDrops.set(true, TestHost.SERVER);
        }
        // A break by a player who can build instantly also gives nothing, so the count is still
        // the baseline after both breaks.
        player.getAbilities().instabuild = true;
        player.attack(hang(player, wall));
        assertEquals(before, drops());
        player.getAbilities().instabuild = false;
        // In survival with drops on, breaking gives exactly one item and removes the entity.
        painting = hang(player, wall);
        player.attack(painting);
        assertEquals(before + 1, drops());
        assertTrue(painting.isRemoved());
    }

    @Test
    void unknownSavedVariantLoadsAsLastSupper() {
        CompoundTag saved = new CompoundTag();
        // A variant id that is not registered, so load has to fall back to a default.
        saved.putString("variant", "sacred_relics:lost_fresco");
        saved.putInt("TileX", -7000);
        saved.putInt("TileY", 100);
        saved.putInt("TileZ", 7010);
        // Facing byte 2 is north in Minecraft's horizontal data values, which the assertion below
        // checks.
        saved.putByte("facing", (byte) 2);
        SacredPaintingEntity painting = new SacredPaintingEntity(SacredPaintingContent.PAINTING.get(), LEVEL);
        painting.load(saved);
        assertTrue(painting.getVariant().is(ART.variant()));
        assertEquals(Direction.NORTH, painting.getDirection());
    }
}
