/*
 * A two-block kneeler that faces horizontally; the item places the lower half, and `setPlacedBy`
 * adds the upper half on the server. Breaking either half clears the other only when that block is
 * the matching half with the same facing. Shapes for both halves are built once per facing by
 * rotating boxes written for north. Using either half with an empty main hand opens
 * `PrayerBlessings` at the lower half. The static helpers `base`, `complete` and
 * `kneelingPosition` let other code find that lower half, check that the pair is whole and get a
 * kneeling spot.
 */
package com.welrera.prayer;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Two-block kneeler: the base below, the rail above; it faces the one who kneels before it. */
public final class PrayerKneelerBlock extends HorizontalDirectionalBlock {
    /**
     * `HorizontalDirectionalBlock` requires a codec; this one builds the block from its properties
     * alone.
     */
    private static final MapCodec<PrayerKneelerBlock> CODEC = simpleCodec(PrayerKneelerBlock::new);
    private static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    // Boxes facing north (front at low z), in pixels
    private static final Map<Direction, VoxelShape> BASE = shapes(new double[][]{
            {2, 0, 7, 14, 2, 15}, {3, 2, 9, 13, 16, 13}});
    private static final Map<Direction, VoxelShape> RAIL = shapes(new double[][]{{1, 0, 6, 15, 3, 14}});

    public PrayerKneelerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(HALF, DoubleBlockHalf.LOWER));
    }

    /**
     * Each box is {x1, y1, z1, x2, y2, z2} for a north-facing kneeler and is remapped for each
     * horizontal facing. Facing east, the base's box {2, 0, 7, 14, 2, 15} becomes x 1..9, z 2..14;
     * south flips both axes, and north keeps the box as written.
     */
    private static Map<Direction, VoxelShape> shapes(double[][] boxes) {
        EnumMap<Direction, VoxelShape> result = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            VoxelShape shape = Shapes.empty();
            for (double[] b : boxes) {
                shape = Shapes.or(shape, switch (facing) {
                    case EAST -> Block.box(16 - b[5], b[1], b[0], 16 - b[2], b[4], b[3]);
                    case SOUTH -> Block.box(16 - b[3], b[1], 16 - b[5], 16 - b[0], b[4], 16 - b[2]);
                    case WEST -> Block.box(b[2], b[1], 16 - b[3], b[5], b[4], 16 - b[0]);
                    default -> Block.box(b[0], b[1], b[2], b[3], b[4], b[5]);
                });
            }
            result.put(facing, shape);
        }
        return result;
    }

    public static BlockPos base(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // An upper half gives the block below it. Any other position, including one holding a
        // different block, is returned unchanged.
        return state.getBlock() instanceof PrayerKneelerBlock && state.getValue(HALF) == DoubleBlockHalf.UPPER
                ? pos.below() : pos;
    }

    /**
     * The result is true only when the lower block is a kneeler marked `LOWER`, the block above is
     * the same block marked `UPPER`, and both share one facing.
     */
    public static boolean complete(Level level, BlockPos base) {
        BlockState lower = level.getBlockState(base);
        BlockState upper = level.getBlockState(base.above());
        return lower.getBlock() instanceof PrayerKneelerBlock && lower.getValue(HALF) == DoubleBlockHalf.LOWER
                && upper.is(lower.getBlock()) && upper.getValue(HALF) == DoubleBlockHalf.UPPER
                && upper.getValue(FACING) == lower.getValue(FACING);
    }

    // Half a block out from the base's centre, clear of its shape
    public static Vec3 kneelingPosition(BlockPos base, Direction facing) {
        // A base at (10, 64, 20) facing south gives (10.5, 64, 21.0).
        return Vec3.atBottomCenterOf(base).add(facing.getStepX() * 0.5D, 0.0D, facing.getStepZ() * 0.5D);
    }

    @Override protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos above = context.getClickedPos().above();
        // Returning null cancels placement when the block above is outside the world or cannot be
        // replaced. The facing is opposite the placer's view, so the kneeler faces them.
        return context.getLevel().isInWorldBounds(above) && context.getLevel().getBlockState(above).canBeReplaced(context)
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // `UPDATE_ALL` notifies neighbours and sends the new upper half to clients.
        if (!level.isClientSide) level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return (state.getValue(HALF) == DoubleBlockHalf.LOWER ? BASE : RAIL).get(state.getValue(FACING));
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                            Player player, BlockHitResult hit) {
        // Anything held in the main hand makes this pass, leaving that item free to be used.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The base position is passed on, so both halves open the same thing. The result is `PASS`
        // when `open` returns false.
        return player instanceof ServerPlayer serverPlayer && PrayerBlessings.open(serverPlayer, base(level, pos))
                ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Nothing is cleared when the block is swapped for another state of itself, or on the
        // client.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            BlockPos other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
            BlockState paired = level.getBlockState(other);
            // Only a block that is the opposite half with the same facing is cleared, so a
            // separate kneeler stacked next to this one stays.
            if (paired.is(this) && paired.getValue(FACING) == state.getValue(FACING)
                    && paired.getValue(HALF) != state.getValue(HALF))
                level.setBlock(other, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        super.onRemove(state, level, pos, replacement, moving);
    }
}
