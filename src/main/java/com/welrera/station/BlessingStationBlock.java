/*
 * Defines a two-block-wide station block that faces horizontally. The clicked position becomes the
 * FOOT. Once placed on the server, a HEAD state is added on the facing's clockwise side. ownerPos
 * and tableAt map either half back to the foot, which is the only half with a
 * BlessingStationEntity, so clicks on either half reach the same three slots. Item and empty-hand
 * clicks go through the entity's insert and take, and both are refused while its prayer lock is
 * held. Removing either half drops the foot's contents and clears the matching other half.
 */
package com.welrera.station;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Two-block blessing station: foot owns a three-slot tile entity, head adds width. */
public final class BlessingStationBlock extends BaseEntityBlock {
    public static final MapCodec<BlessingStationBlock> CODEC = simpleCodec(BlessingStationBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Reuses the vanilla BedPart values: FOOT marks the half holding the entity and inventory, and
     * HEAD marks the half on the facing's clockwise side.
     */
    public static final EnumProperty<BedPart> PART = EnumProperty.create("part", BedPart.class);

    /**
     * Computed once at class load for each horizontal facing; getShape uses LEFT for FOOT states
     * and RIGHT for HEAD states.
     */
    private static final Map<Direction, VoxelShape> LEFT = shapes(false);
    private static final Map<Direction, VoxelShape> RIGHT = shapes(true);

    public BlessingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The FOOT default matters because getStateForPlacement sets only FACING, so the clicked
        // block always becomes the foot.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(PART, BedPart.FOOT));
    }

    /**
     * Builds the north-facing shape of one half in sixteenths of a block, then rotates it for each
     * horizontal facing. Block.box takes pixel units, but the AABBs from toAabbs are already in
     * 0..1 block units, which is what Shapes.box expects.
     */
    private static Map<Direction, VoxelShape> shapes(boolean right) {
        VoxelShape canonical = right ? Shapes.or(
                Block.box(0, 12, 1, 15, 14, 15), Block.box(0, 10, 2, 14, 12, 4),
                Block.box(0, 10, 12, 14, 12, 14), Block.box(11, 0, 2, 14, 12, 5),
                Block.box(11, 0, 11, 14, 12, 14), Block.box(10.5, 0.2, 1.4, 14.5, 1.7, 14.6),
                Block.box(0, 3, 7, 11, 5, 9), Block.box(11, 3, 5, 14, 5, 11)
        ) : Shapes.or(
                Block.box(1, 12, 1, 16, 14, 15), Block.box(2, 10, 2, 16, 12, 4),
                Block.box(2, 10, 12, 16, 12, 14), Block.box(2, 0, 2, 5, 12, 5),
                Block.box(2, 0, 11, 5, 12, 14), Block.box(1.5, 0.2, 1.4, 5.5, 1.7, 14.6),
                Block.box(5, 3, 7, 16, 5, 9), Block.box(2, 3, 5, 5, 5, 11));
        EnumMap<Direction, VoxelShape> result = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            VoxelShape shape = Shapes.empty();
            // Each case maps the box corners around the block centre and leaves heights unchanged.
            // For example, the leg box at x 2..5, z 2..5 px is x 0.125..0.3125, z 0.125..0.3125;
            // for EAST it becomes x 1-0.3125..1-0.125 = 0.6875..0.875 with z 0.125..0.3125.
            for (AABB box : canonical.toAabbs()) {
                double x1 = box.minX, x2 = box.maxX, z1 = box.minZ, z2 = box.maxZ;
                shape = Shapes.or(shape, switch (facing) {
                    case EAST -> Shapes.box(1 - z2, box.minY, x1, 1 - z1, box.maxY, x2);
                    case SOUTH -> Shapes.box(1 - x2, box.minY, 1 - z2, 1 - x1, box.maxY, 1 - z1);
                    case WEST -> Shapes.box(z1, box.minY, 1 - x2, z2, box.maxY, 1 - x1);
                    // NORTH is the orientation the boxes are written in, so they are copied
                    // unchanged.
                    default -> Shapes.create(box);
                });
            }
            result.put(facing, shape);
        }
        return result;
    }

    /**
     * For a HEAD state this steps counterclockwise from the facing, undoing partner's clockwise
     * step from the foot. A FOOT, any other block or air returns pos unchanged.
     */
    public static BlockPos ownerPos(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof BlessingStationBlock && state.getValue(PART) == BedPart.HEAD
                ? pos.relative(state.getValue(FACING).getCounterClockWise()) : pos;
    }

    /**
     * Returns null when the owner position holds no BlessingStationEntity, such as a head whose
     * foot is gone or a spot that is not a station.
     */
    public static BlessingStationEntity tableAt(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(ownerPos(level, pos)) instanceof BlessingStationEntity table ? table : null;
    }

    /**
     * Foot to head is the clockwise side of the facing, and head to foot is the counterclockwise
     * side, matching setPlacedBy and ownerPos. For example, when facing NORTH the clockwise side
     * is EAST, so the head sits one block east of the foot.
     */
    private static BlockPos partner(BlockState state, BlockPos pos) {
        Direction right = state.getValue(FACING).getClockWise();
        return pos.relative(state.getValue(PART) == BedPart.FOOT ? right : right.getOpposite());
    }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The facing is opposite the placing player's horizontal direction, so the station faces
        // that player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        // Returning null cancels placement when the head spot lies outside the world border or
        // holds a block that can't be replaced, so a foot is never placed without room for its
        // head.
        BlockPos other = context.getClickedPos().relative(facing.getClockWise());
        return context.getLevel().getWorldBorder().isWithinBounds(other)
                && context.getLevel().getBlockState(other).canBeReplaced(context)
                ? defaultBlockState().setValue(FACING, facing) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server writes the head. It keeps the foot's FACING and flips PART, and
        // UPDATE_ALL notifies neighbours and syncs the change to clients.
        if (!level.isClientSide) level.setBlock(partner(state, pos),
                state.setValue(PART, BedPart.HEAD), Block.UPDATE_ALL);
    }

    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return (state.getValue(PART) == BedPart.FOOT ? LEFT : RIGHT).get(state.getValue(FACING));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the foot gets an entity; the head returns null, which is why lookups go through
        // ownerPos.
        return state.getValue(PART) == BedPart.FOOT ? new BlessingStationEntity(pos, state) : null;
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                           Player player, InteractionHand hand, BlockHitResult hit) {
        BlessingStationEntity table = tableAt(level, pos);
        // PASS_TO_DEFAULT_BLOCK_INTERACTION lets useWithoutItem handle the click next.
        if (table == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client reports SUCCESS without touching slots; the server makes the change and syncs
        // it back.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        if (table.busy()) {
            player.displayClientMessage(Component.translatable("message.sacred_relics.station_busy"), true);
            return ItemInteractionResult.CONSUME;
        }
        // Sneaking with an item in hand recovers the output, then the inputs, instead of
        // inserting.
        if (player.isShiftKeyDown()) {
            return recover(table, player, true) ? ItemInteractionResult.CONSUME
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // insert also fails while the output slot holds a finished scripture, so a plain click
        // with any item then collects the scripture.
        if (table.insert(stack)) return ItemInteractionResult.CONSUME;
        if (!table.displayed(2).isEmpty() && recover(table, player, false))
            return ItemInteractionResult.CONSUME;
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                            Player player, BlockHitResult hit) {
        // Unlike useItemOn, the client returns SUCCESS before looking up the station, so a missing
        // entity gives PASS only on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        BlessingStationEntity table = tableAt(level, pos);
        if (table == null) return InteractionResult.PASS;
        if (table.busy()) {
            player.displayClientMessage(Component.translatable("message.sacred_relics.station_busy"), true);
            return InteractionResult.CONSUME;
        }
        // Without sneaking only the scripture can be taken. Sneaking also returns the holy water,
        // then the book, one item per click. When nothing comes out, the hint is shown on the
        // action bar.
        if (!recover(table, player, player.isShiftKeyDown()))
            player.displayClientMessage(Component.translatable("message.sacred_relics.station_hint"), true);
        return InteractionResult.CONSUME;
    }

    /**
     * Returns true only when take yielded a stack. If addItem reports failure, the player drops
     * the stack instead.
     */
    private static boolean recover(BlessingStationEntity table, Player player, boolean inputs) {
        ItemStack recovered = table.take(inputs);
        if (recovered.isEmpty()) return false;
        if (!player.addItem(recovered)) player.drop(recovered, false);
        return true;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Only a change to a different block counts as removal; a state-only change keeps the
        // contents. The head has no entity, so only the foot's removal drops items here.
        if (!state.is(replacement.getBlock()) && level.getBlockEntity(pos) instanceof BlessingStationEntity table)
            table.dropContents();
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            BlockPos other = partner(state, pos);
            BlockState paired = level.getBlockState(other);
            // The partner is cleared only when it is the true counterpart: the same block, same
            // facing and opposite part. A neighbouring unrelated block or a separate station is
            // left alone. Clearing a foot this way runs the foot's own onRemove, which drops its
            // items.
            if (paired.is(this) && paired.getValue(FACING) == state.getValue(FACING)
                    && paired.getValue(PART) != state.getValue(PART))
                level.setBlock(other, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        // super runs last because it removes the block entity, which dropContents above still
        // needs.
        super.onRemove(state, level, pos, replacement, moving);
    }
}
