/*
 * Picks a world position for the church from the common config and places a structure template
 * there once per world, keeping that position in `RelicWorldData`. `ensureGenerated` places it
 * only while nothing is recorded. `rebuild` places it again at the recorded or predicted spot, and
 * `getLocatedPosition` answers locate requests without placing anything. After the template lands,
 * `place` runs the terrain blend and garden cleanup steps and then hands the chest its loot table.
 * The package-level helpers describe the church's footprint and classify ground, water and
 * vegetation blocks.
 */
package com.welrera;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Places the True Cross church once per world where the common config puts it.
 */
public final class RelicShrineGenerator {
    private static final ResourceLocation TEMPLATE = ResourceLocation.fromNamespaceAndPath(WelreRa.MOD_ID, "church");
    private static final ResourceKey<LootTable> LOOT = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath(WelreRa.MOD_ID, "chests/true_cross"));
    // The nave and towers stand on the first 21 rows; the rows in front are the former garden.
    private static final int CHURCH_X = 36;
    private static final int NAVE_Z = 21;
    /**
     * This is the chest's offset from the church origin.
     */
    private static final BlockPos CHEST = new BlockPos(17, 1, 3);

    private RelicShrineGenerator() {}

    public static void ensureGenerated(ServerLevel level) {
        RelicWorldData data = RelicWorldData.get(level);
        // Once a position is marked, this returns at once. A failed placement leaves nothing
        // marked, so the next call tries again.
        if (data.isShrineGenerated()) return;
        BlockPos origin = target(level);
        if (place(level, origin)) data.markShrineGenerated(origin);
    }

    public static BlockPos getLocatedPosition(ServerLevel level) {
        BlockPos recorded = RelicWorldData.get(level).getShrinePosition();
        return recorded != null ? recorded : target(level);
    }

    /**
     * Unlike `ensureGenerated`, this ignores the generated flag and marks the same origin again.
     */
    public static boolean rebuild(ServerLevel level) {
        BlockPos origin = getLocatedPosition(level);
        if (!place(level, origin)) return false;
        RelicWorldData.get(level).markShrineGenerated(origin);
        return true;
    }

    private static BlockPos target(ServerLevel level) {
        boolean spawn = WelreRaConfig.PLACEMENT_MODE.get() == WelreRaConfig.PlacementMode.SPAWN;
        BlockPos shared = level.getSharedSpawnPos();
        int x = spawn ? shared.getX() + WelreRaConfig.SPAWN_OFFSET_X.get() : WelreRaConfig.FIXED_X.get();
        int z = spawn ? shared.getZ() + WelreRaConfig.SPAWN_OFFSET_Z.get() : WelreRaConfig.FIXED_Z.get();
        // The surface height is predicted in spawn mode, and in fixed mode when `FIXED_Y` is -1. A
        // fixed Y of 70 gives (`FIXED_X`, 70, `FIXED_Z`).
        int y = spawn || WelreRaConfig.FIXED_Y.get() == -1
                ? getPredictedSurfaceHeight(level, x, z) : WelreRaConfig.FIXED_Y.get();
        return new BlockPos(x, y, z);
    }

    private static boolean place(ServerLevel level, BlockPos origin) {
        Optional<StructureTemplate> template = level.getStructureManager().get(TEMPLATE);
        if (template.isEmpty()) {
            WelreRa.LOGGER.error("Missing True Cross church structure: {}", TEMPLATE);
            return false;
        }
        // The origin serves as both the position and the pivot. Default settings apply no rotation
        // or mirror.
        if (!template.get().placeInWorld(level, origin, origin, new StructurePlaceSettings(), level.getRandom(), Block.UPDATE_CLIENTS)) {
            WelreRa.LOGGER.error("True Cross church placement failed at {}", origin);
            return false;
        }
        // These two run on the already placed blocks, before the chest is touched.
        TerrainBlendPatch.apply(level, origin);
        FormerGardenCleanup.apply(level, origin);
        // The loot table is set on the chest block entity, and `setChanged` marks it to be saved.
        // If no such container stands at the offset, only a warning is logged and placement still
        // counts as done.
        if (level.getBlockEntity(origin.offset(CHEST)) instanceof RandomizableContainerBlockEntity chest) {
            chest.setLootTable(LOOT);
            chest.setChanged();
        } else {
            WelreRa.LOGGER.warn("True Cross chest missing at {}", origin.offset(CHEST));
        }
        WelreRa.LOGGER.info("True Cross shrine generated at {}", origin);
        return true;
    }

    static boolean churchOccupiesLowColumn(int x, int z) {
        // Coordinates are relative to the origin, with x in [0, 36) and z in [0, 21). For example,
        // (35, 20) is inside and (36, 0) is outside.
        return x >= 0 && x < CHURCH_X && z >= 0 && z < NAVE_Z;
    }

    /** Chebyshev distance to the nearest low church column; radius + 1 when none is that close. */
    static int distanceToLowChurchColumn(int x, int z, int radius) {
        // The search walks square rings outward and tests only the cells whose max(|dx|, |dz|)
        // equals d. For (-2, 5) with radius 3, rings 0 and 1 miss and ring 2 reaches x = 0, so the
        // result is 2.
        for (int d = 0; d <= radius; d++)
            for (int dx = -d; dx <= d; dx++)
                for (int dz = -d; dz <= d; dz++)
                    if (Math.max(Math.abs(dx), Math.abs(dz)) == d && churchOccupiesLowColumn(x + dx, z + dz)) return d;
        return radius + 1;
    }

    static int getPredictedSurfaceHeight(ServerLevel level, int x, int z) {
        ServerChunkCache cache = level.getChunkSource();
        // The height comes from the chunk generator's world-surface heightmap prediction, not from
        // blocks already in the level.
        return cache.getGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, cache.randomState());
    }

    static BlockState getPredictedSurfaceState(ServerLevel level, int x, int z, int surfaceY) {
        // Unlike the predicted height, this reads the real block one below `surfaceY`.
        return level.getBlockState(new BlockPos(x, surfaceY - 1, z));
    }

    static boolean isNaturalGround(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(Blocks.STONE) || state.is(Blocks.SAND)
                || state.is(Blocks.GRAVEL) || state.is(Blocks.CLAY) || state.is(Blocks.SNOW_BLOCK);
    }

    static boolean isWaterOrIce(BlockState state) {
        return state.getFluidState().is(FluidTags.WATER) || state.is(BlockTags.ICE);
    }

    static boolean isLooseVegetation(BlockState state) {
        // A matching block is not air, holds no fluid (so waterlogged blocks fail) and is either
        // replaceable or a flower.
        return !state.isAir() && state.getFluidState().isEmpty()
                && (state.canBeReplaced() || state.is(BlockTags.FLOWERS));
    }
}
