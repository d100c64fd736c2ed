package com.welrera.sanctuary;

import com.welrera.StructureTerrain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;

/**
 * Decides whether a site is treated as water or land and picks its origin height. For water sites
 * it builds a plan with no terrain edits. For land sites it hands planning, tree clearing and
 * terrain shaping to the shared StructureTerrain helpers.
 */
final class SanctuaryTerrain {
    record Plan(boolean water, StructureTerrain.Plan terrain) {}
    private SanctuaryTerrain() {}
    private static boolean water(ServerLevel level, int x, int z) {
        int y = SanctuaryGenerator.surface(level, x, z);
        return level.getBlockState(new BlockPos(x, y, z)).getFluidState().is(FluidTags.WATER);
    }
    /**
     * A site counts as water if its centre surface is water. Otherwise it counts as water if at
     * least 5 of a 3x3 grid of samples at offsets 2, 9 and 16 are water.
     */
    static boolean waterSite(ServerLevel level, int x, int z) {
        if (water(level, x + 9, z + 9)) return true;
        int wet = 0;
        for (int dx : new int[]{2, 9, 16}) for (int dz : new int[]{2, 9, 16})
            if (water(level, x + dx, z + dz)) wet++;
        return wet >= 5;
    }
    static BlockPos chooseOrigin(ServerLevel level, SanctuaryGenerator.Site site) {
        int floor;
        if (waterSite(level, site.x(), site.z())) {
            List<Integer> waterHeights = new ArrayList<>();
            for (int x=-9; x<=27; x++) for (int z=-9; z<=27; z++) {
                if (!SanctuaryGenerator.foundationColumn(x, z)) continue;
                int wx = site.x() + x, wz = site.z() + z, y = SanctuaryGenerator.surface(level, wx, wz);
                if (level.getBlockState(new BlockPos(wx, y, wz)).getFluidState().is(FluidTags.WATER)) waterHeights.add(y);
            }
            waterHeights.sort(Integer::compareTo);
            // Use the median water column height.
            floor = waterHeights.isEmpty() ? level.getSeaLevel() : waterHeights.get(waterHeights.size() / 2);
        } else {
            floor = StructureTerrain.floor(level, site.x(), site.z(), SanctuaryGenerator.SIZE.getX(),
                    SanctuaryGenerator.SIZE.getZ(), (x, z) -> true);
        }
        // The cap keeps the 45-block-tall template inside the world. With a maximum build height
        // of 320, the origin Y is at most 274 and the top block is at 318.
        return new BlockPos(site.x(), Math.min(floor + 1, level.getMaxBuildHeight() - 46), site.z());
    }
    static Plan plan(ServerLevel level, BlockPos origin) {
        // Water status is re-checked at the origin's x and z, which equal the site's, so this
        // matches the choice made in chooseOrigin.
        if (waterSite(level, origin.getX(), origin.getZ()))
            return new Plan(true, new StructureTerrain.Plan(Map.of(), 8, origin.getY() - 16));
        return new Plan(false, StructureTerrain.plan(level, origin, SanctuaryGenerator.SIZE.getX(),
                SanctuaryGenerator.SIZE.getZ(), origin.getY() - 1, (x, z) -> x >= 0 && x < SanctuaryGenerator.SIZE.getX()
                && z >= 0 && z < SanctuaryGenerator.SIZE.getZ(), true));
    }
    static void apply(ServerLevel level, BlockPos origin, Plan plan) { StructureTerrain.apply(level, origin, plan.terrain()); }
    static void clearTrees(ServerLevel level, BlockPos origin, Plan plan) {
        StructureTerrain.clearTrees(level, origin, SanctuaryGenerator.SIZE.getX(), SanctuaryGenerator.SIZE.getZ(),
                SanctuaryGenerator.SIZE.getY(), plan.terrain());
    }
}
