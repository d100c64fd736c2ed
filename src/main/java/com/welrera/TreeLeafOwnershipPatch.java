/*
 * Finds the leaf blocks that belong to a given set of log positions. It scans a box reaching 14
 * blocks past the logs' bounding box, splitting what it finds into rival logs (logs not in the
 * set) and candidate leaves. It keeps a leaf only if its squared distance to the nearest own log
 * is at most 49 and strictly below its distance to the nearest rival log. An empty log set returns
 * an empty result without scanning.
 */
package com.welrera;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeLeafOwnershipPatch {
    private TreeLeafOwnershipPatch() {
    }

    public static Set<BlockPos> collectTreeLeaves(ServerLevel level, Set<BlockPos> logs) {
        Set<BlockPos> result = new HashSet<>();
        if (logs.isEmpty()) {
            return result;
        }
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (BlockPos pos : logs) {
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
            maxX = Math.max(maxX, pos.getX());
            maxY = Math.max(maxY, pos.getY());
            maxZ = Math.max(maxZ, pos.getZ());
        }
        List<BlockPos> others = new ArrayList<>();
        List<BlockPos> leaves = new ArrayList<>();
        // The 14-block margin is twice the 7-block leaf reach, so a rival log up to 7 blocks
        // beyond any candidate leaf is still seen.
        for (BlockPos pos : BlockPos.betweenClosed(minX - 14, minY - 14, minZ - 14, maxX + 14, maxY + 14, maxZ + 14)) {
            BlockState state = level.getBlockState(pos);
            if (state.is(BlockTags.LOGS)) {
                if (!logs.contains(pos)) others.add(pos.immutable());
            } else if (state.is(BlockTags.LEAVES)) {
                // betweenClosed reuses one mutable position while iterating, so each kept position
                // is copied with immutable().
                leaves.add(pos.immutable());
            }
        }
        // A leaf belongs to this tree when it is within 7 blocks of its logs and closer to them than to any other log.
        for (BlockPos leaf : leaves) {
            double own = nearest(leaf, logs);
            // Squared distances are compared, so 49 is 7 squared; a tie with a rival log goes to
            // the rival because of the strict less-than.
            if (own <= 49.0 && own < nearest(leaf, others)) {
                result.add(leaf);
            }
        }
        return result;
    }

    private static double nearest(BlockPos pos, Iterable<BlockPos> logs) {
        // Starting at 50 caps the result, so an empty rival list yields 50 and any own distance of
        // at most 49 beats it.
        double nearest = 50.0;
        for (BlockPos log : logs) {
            nearest = Math.min(nearest, pos.distSqr(log));
        }
        return nearest;
    }
}
