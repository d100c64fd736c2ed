/*
 * A layered cauldron of holy water that weather never fills: each glass bottle used on it takes
 * one level for one holy water item, and on the client it gives off glow particles.
 */
package com.welrera.blessing;

import com.welrera.ModContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Blessed water in a cauldron: each glass bottle draws one level as holy water. */
public final class HolyWaterCauldronBlock extends LayeredCauldronBlock {
    /**
     * Shared by all instances and filled at class load; unmapped items get the map's default
     * result.
     */
    private static final CauldronInteraction.InteractionMap INTERACTIONS =
            CauldronInteraction.newInteractionMap("holy_water");

    static {
        INTERACTIONS.map().put(Items.GLASS_BOTTLE, (state, level, pos, player, hand, stack) -> {
            if (!level.isClientSide) {
                // Takes one bottle from the held stack; the holy water replaces the stack if it
                // was the last bottle, else it goes to the inventory.
                player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, ModContent.HOLY_WATER.toStack()));
                player.awardStat(Stats.USE_CAULDRON);
                // At the last level this turns the block into a plain empty cauldron.
                LayeredCauldronBlock.lowerFillLevel(state, level, pos);
                level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        });
    }

    public HolyWaterCauldronBlock(BlockBehaviour.Properties properties) {
        super(Biome.Precipitation.NONE, INTERACTIONS, properties);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        for (int i = 0; i < 2; i++) {
            // Two particles a tick, placed in the middle half of the block at the fill height,
            // with an upward speed of 0.01 to 0.02.
            level.addParticle(HolyWaterParticles.GLOW.get(),
                    pos.getX() + 0.25D + random.nextDouble() * 0.5D, pos.getY() + getContentHeight(state),
                    pos.getZ() + 0.25D + random.nextDouble() * 0.5D,
                    0.0D, 0.01D + random.nextDouble() * 0.01D, 0.0D);
        }
    }
}
