// Stand-in for Minecraft 1.21.1 (not served here): the vanilla blocks the mod names, registered by id.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    /**
     * Blocks here get bare properties with no strength, sound or other settings, unlike vanilla,
     * whose blocks set these.
     */
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of()));
    public static final Block PODZOL = register("podzol", new Block(Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of()));
    /**
     * Water is a plain block with a water fluid state and no shape here, where vanilla uses a
     * liquid block.
     */
    public static final Block WATER = register("water", new Block(Properties.of().noCollission().replaceable()) {
        @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.defaultFluidState(); }
        @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.empty(); }
    });
    public static final Block SAND = register("sand", new Block(Properties.of()));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of()));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of()));
    public static final Block SANDSTONE = register("sandstone", new Block(Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));
    public static final Block SNOW = register("snow", new Block(Properties.of().replaceable().pushReaction(PushReaction.DESTROY)) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.LAYERS);
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return box(0, 0, 0, 16, state.getValue(BlockStateProperties.LAYERS) * 2, 16);
        }

        @Override
        protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return box(0, 0, 0, 16, (state.getValue(BlockStateProperties.LAYERS) - 1) * 2, 16);
        }

        // Snow here lacks vanilla's exception that lets a layer stand on soul sand or a honey
        // block.
        @Override
        protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
            BlockState below = level.getBlockState(pos.below());
            if (below.is(ICE) || below.is(PACKED_ICE) || below.is(BARRIER)) return false;
            return isFaceFull(below.getCollisionShape(level, pos.below()), Direction.UP)
                    || below.is(this) && below.getValue(BlockStateProperties.LAYERS) == 8;
        }
    });
    public static final Block ICE = register("ice", new Block(Properties.of().noOcclusion()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of()));
    public static final Block CLAY = register("clay", new Block(Properties.of()));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of()));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().noOcclusion()));
    public static final Block CAULDRON = register("cauldron", new Block(Properties.of().noOcclusion()));
    /**
     * The interaction map is null here, so every item used on this cauldron passes to the default
     * interaction, unlike vanilla, which gives it the water interactions.
     */
    public static final Block WATER_CAULDRON = register("water_cauldron",
            new LayeredCauldronBlock(Biome.Precipitation.RAIN, null, Properties.ofFullCopy(CAULDRON)));
    public static final Block RED_SANDSTONE = register("red_sandstone", new Block(Properties.of()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of()));
    public static final Block BARREL = register("barrel", new BarrelBlock(Properties.of()));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of().noOcclusion()));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of()));
    public static final Block MUD = register("mud", new Block(Properties.of()));
    public static final Block ANVIL = register("anvil", new Block(Properties.of()) {
        @Override protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return (id, inventory, player) -> new AnvilMenu(id, inventory); }
    });
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Properties.of()) {
        @Override protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return (id, inventory, player) -> new CraftingMenu(id, inventory); }
    });

    private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, id, block); }
}
