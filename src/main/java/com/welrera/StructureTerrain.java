/*
 * Reshapes terrain around a placed structure template in phases that share one Plan. plan surveys
 * the ground under and around an occupied footprint, sets a margin from how far that ground strays
 * from the base height, and records for each nearby column its current height, a smoothed target
 * height and its surface block. apply digs and fills changed columns to their targets, finish adds
 * support under the template's lowest blocks and fixes snow, and clearTrees removes whole trees
 * that touch the structure or the reshaped ground. surface and floor supply the height readings
 * the other methods rely on.
 */
package com.welrera;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class StructureTerrain {
    /**
     * One surveyed column in world coordinates: before is the ground height from surface, after
     * the height to build to, top the block at before, snow whether a snow layer sat on it, and
     * foundation whether the footprint predicate covered it.
     */
    public record Column(int x, int z, int before, int after, BlockState top, boolean snow, boolean foundation) {}
    /**
     * columns is keyed by key(x, z); margin is the survey radius past the footprint; minY is the
     * lowest before height seen, never above the base passed to plan.
     */
    public record Plan(Map<Long, Column> columns, int margin, int minY) {}

    private StructureTerrain() {}

    /**
     * Packs x into the high 32 bits and z into the low 32. Masking z keeps a negative z from
     * sign-extending over x, so finish can recover both halves with a shift and a cast.
     */
    private static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    /**
     * Counts as ground only a solid, non-replaceable block with a full top face, leaving out
     * barriers, logs and leaves so tree trunks and canopies are not read as terrain.
     */
    private static boolean ground(ServerLevel level, BlockPos pos, BlockState state) {
        return !state.canBeReplaced() && !state.is(Blocks.BARRIER) && !state.is(BlockTags.LOGS)
                && !state.is(BlockTags.LEAVES) && Block.isFaceFull(state.getCollisionShape(level, pos), Direction.UP);
    }

    public static int surface(ServerLevel level, int x, int z) {
        // Makes the chunk holding the column available before its heightmap and blocks are read.
        level.getChunk(x >> 4, z >> 4);
        // WORLD_SURFACE gives the height above the topmost non-air block, so subtracting one
        // starts at that block.
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        while (y > level.getMinBuildHeight()) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState s = level.getBlockState(pos);
            // Walks down past barriers, plants, logs, leaves and other non-ground blocks. The
            // first fluid or ground block is the surface, so a lake reports its water level, not
            // its bed.
            if (s.is(Blocks.BARRIER)) y--;
            else if (!s.getFluidState().isEmpty() || ground(level, pos, s)) return y;
            else y--;
        }
        return y;
    }

    /** Highest median of the 3x3 surface heights around every occupied
     *  footprint column. */
    public static int floor(ServerLevel level, int x, int z, int width, int depth, BiPredicate<Integer, Integer> occupied) {
        // Holds one extra ring of columns on every side so each footprint column has a full 3x3
        // neighbourhood; index [dx + 1][dz + 1] is local column (dx, dz).
        int[][] heights = new int[width + 2][depth + 2];
        for (int dx = -1; dx <= width; dx++)
            for (int dz = -1; dz <= depth; dz++)
                heights[dx + 1][dz + 1] = surface(level, x + dx, z + dz);
        // Stays at the minimum build height if the predicate accepts no column.
        int highest = level.getMinBuildHeight();
        int[] neighbourhood = new int[9];
        for (int dx = 0; dx < width; dx++)
            for (int dz = 0; dz < depth; dz++)
                if (occupied.test(dx, dz)) {
                    int n = 0;
                    for (int a = 0; a < 3; a++)
                        for (int b = 0; b < 3; b++) neighbourhood[n++] = heights[dx + a][dz + b];
                    Arrays.sort(neighbourhood);
                    // After sorting, the fifth of nine values is the median, e.g.
                    // {60,60,61,61,62,62,63,70,71} gives 62, so one or two spikes cannot set the
                    // result.
                    highest = Math.max(highest, neighbourhood[4]);
                }
        return highest;
    }

    public static Plan plan(ServerLevel level, BlockPos origin, int width, int depth, int base,
                            BiPredicate<Integer, Integer> occupied, boolean round) {
        List<BlockPos> footprint = new ArrayList<>();
        int variation = 0;
        for (int x = 0; x < width; x++)
            for (int z = 0; z < depth; z++)
                if (occupied.test(x, z)) {
                    footprint.add(new BlockPos(x, 0, z));
                    variation = Math.max(variation, Math.abs(surface(level, origin.getX() + x, origin.getZ() + z) - base));
                }
        // Margin is twice the largest footprint gap from base, kept within 16..40: a gap of 5
        // gives 16, 12 gives 24, 25 gives 40.
        int margin = Math.min(40, Math.max(16, variation * 2));
        int minY = base;
        Map<Long, Column> columns = new HashMap<>();
        // The predicate is also asked about coordinates outside the footprint, including
        // negatives; any it accepts there are levelled to base like footprint columns.
        for (int x = -margin; x < width + margin; x++)
            for (int z = -margin; z < depth + margin; z++) {
                boolean inside = occupied.test(x, z);
                double distance = 0;
                if (!inside) {
                    if (round) {
                        // Round mode measures from the footprint centre and treats everything
                        // within 13 blocks of it as distance 0, so the blend starts at a circle
                        // rather than the footprint outline.
                        distance = Math.max(0, Math.hypot(x - (width - 1) / 2.0, z - (depth - 1) / 2.0) - 13);
                    } else {
                        distance = Double.MAX_VALUE;
                        // Otherwise distance is to the nearest occupied column, less one so direct
                        // neighbours count as touching; this scans the whole footprint for every
                        // fringe column.
                        for (BlockPos p : footprint) distance = Math.min(distance, Math.hypot(x - p.getX(), z - p.getZ()));
                        distance = Math.max(0, distance - 1);
                    }
                    // Low-frequency wobble so the fringe edge is not a perfect outline.
                    distance = Math.max(0, distance + Math.sin(x * 0.19 + z * 0.11) * Math.sin(z * 0.17) * 0.8);
                }
                // Footprint columns have distance 0 and are always kept; fringe columns at or past
                // the margin stay out of the plan.
                if (distance >= margin) continue;
                int wx = origin.getX() + x, wz = origin.getZ() + z;
                int ground = surface(level, wx, wz);
                BlockState top = level.getBlockState(new BlockPos(wx, ground, wz));
                double t = distance / margin;
                // Smoothstep: t is 0 at the footprint, 1 at the margin and 0.5 halfway. With base
                // 64, ground 58, distance 8 and margin 16, t is 0.5 and the target is 61.
                t = t * t * (3 - 2 * t);
                int target = inside ? base : (int) Math.round(base + (ground - base) * t);
                // Fringe ground is only raised: where ground is above base the blended target is
                // at most ground, so ground wins. Footprint columns are set to base even when that
                // cuts them down.
                if (!inside) target = Math.max(target, ground);
                columns.put(key(wx, wz), new Column(wx, wz, ground, target, top,
                        level.getBlockState(new BlockPos(wx, ground + 1, wz)).is(Blocks.SNOW), inside));
                minY = Math.min(minY, ground);
            }
        return new Plan(columns, margin, minY);
    }

    public static void apply(ServerLevel level, BlockPos origin, Plan plan) {
        for (Column c : plan.columns.values()) {
            // Unchanged columns are skipped, except footprint columns over fluid, which still need
            // a solid fill below.
            if (c.before == c.after && (!c.foundation || c.top.getFluidState().isEmpty())) continue;
            // Clears to at least three above the old surface and two above the target. At or below
            // the old surface everything but bedrock goes; above it only replaceable, non-fluid,
            // non-leaf blocks, which spares water and trees.
            for (int y = c.after + 1; y <= Math.max(c.before + 3, c.after + 2); y++) {
                BlockPos pos = new BlockPos(c.x, y, c.z);
                BlockState state = level.getBlockState(pos);
                if ((y <= c.before || (state.canBeReplaced() && state.getFluidState().isEmpty() && !state.is(BlockTags.LEAVES))) && !state.is(Blocks.BEDROCK))
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            BlockState top = fillTop(c.top);
            // Takes the lower of just above the old surface and three below the target, so at
            // least four blocks are laid: before 60 or 62 with after 64 both fill 61..64.
            int bottom = Math.min(c.before + 1, c.after - 3);
            if (c.foundation && !c.top.getFluidState().isEmpty())
                while (bottom > level.getMinBuildHeight() + 1 && !level.getBlockState(new BlockPos(c.x, bottom - 1, c.z)).canOcclude()) bottom--;
            for (int y = bottom; y <= c.after; y++) {
                BlockPos pos = new BlockPos(c.x, y, c.z);
                if (level.getBlockState(pos).is(Blocks.BEDROCK)) continue;
                BlockState fill = top;
                if (y < c.after) {
                    // Below the top, sand keeps two sand then sandstone, red sand likewise, and
                    // dirt-tagged tops get three dirt then stone; other tops repeat all the way
                    // down.
                    if (top.is(Blocks.SAND)) fill = (y >= c.after - 2 ? Blocks.SAND : Blocks.SANDSTONE).defaultBlockState();
                    else if (top.is(Blocks.RED_SAND)) fill = (y >= c.after - 2 ? Blocks.RED_SAND : Blocks.RED_SANDSTONE).defaultBlockState();
                    else if (top.is(BlockTags.DIRT)) fill = (y >= c.after - 3 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
                }
                level.setBlock(pos, fill, Block.UPDATE_CLIENTS);
            }
        }
    }

    private static BlockState fillTop(BlockState top) {
        // Fluid tops become sand, replaceable tops become dirt, and ice becomes packed ice; any
        // other block is reused as is.
        if (!top.getFluidState().isEmpty()) return Blocks.SAND.defaultBlockState();
        if (top.canBeReplaced()) return Blocks.DIRT.defaultBlockState();
        return top.is(Blocks.ICE) || top.is(Blocks.FROSTED_ICE) ? Blocks.PACKED_ICE.defaultBlockState() : top;
    }

    /** Fills support under the template's lowest blocks down to ground, restores
     *  surveyed snow and removes snow layers that can no longer survive. */
    public static void finish(ServerLevel level, BlockPos origin, StructureTemplate template, Plan plan) {
        // Reads the template's serialized palette and block list to find, per local (x, z), the
        // lowest non-air block at y 0 or 1; blocks higher up get no support.
        CompoundTag data = template.save(new CompoundTag());
        ListTag palette = data.getList("palette", Tag.TAG_COMPOUND);
        Map<Long, Integer> lowest = new HashMap<>();
        for (Tag tag : data.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) tag;
            ListTag p = block.getList("pos", Tag.TAG_INT);
            int x = p.getInt(0), y = p.getInt(1), z = p.getInt(2);
            if (y <= 1 && !palette.getCompound(block.getInt("state")).getString("Name").equals("minecraft:air"))
                lowest.merge(key(x, z), y, Math::min);
        }
        for (Map.Entry<Long, Integer> entry : lowest.entrySet()) {
            int x = origin.getX() + (int) (entry.getKey() >> 32);
            int z = origin.getZ() + (int) (long) entry.getKey();
            // Support starts directly under that lowest block and runs down until ground; columns
            // outside the plan get stone.
            int supportTop = origin.getY() + entry.getValue() - 1;
            Column column = plan.columns.get(key(x, z));
            BlockState top = column == null ? Blocks.STONE.defaultBlockState() : fillTop(column.top);
            for (int y = supportTop; y > level.getMinBuildHeight(); y--) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockState state = level.getBlockState(pos);
                // Ice under the support is hardened to packed ice and ends the column.
                if (state.is(Blocks.ICE) || state.is(Blocks.FROSTED_ICE)) {
                    level.setBlock(pos, Blocks.PACKED_ICE.defaultBlockState(), Block.UPDATE_CLIENTS); break;
                }
                if (ground(level, pos, state)) break;
                BlockState fill = top;
                // Dirt tops get the top block, three dirt, then stone; sand and red sand keep
                // three blocks of sand before switching to sandstone.
                if (top.is(BlockTags.DIRT) && y < supportTop) fill = (y >= supportTop - 3 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
                else if (top.is(Blocks.SAND) && y < supportTop - 2) fill = Blocks.SANDSTONE.defaultBlockState();
                else if (top.is(Blocks.RED_SAND) && y < supportTop - 2) fill = Blocks.RED_SANDSTONE.defaultBlockState();
                level.setBlock(pos, fill, Block.UPDATE_CLIENTS);
            }
        }
        BlockState snow = Blocks.SNOW.defaultBlockState();
        for (Column c : plan.columns.values()) {
            // Snow returns only on planned fringe columns that had it, one above the new height.
            if (!c.snow || c.foundation) continue;
            BlockPos pos = new BlockPos(c.x, c.after + 1, c.z);
            if (level.getBlockState(pos).isAir() && snow.canSurvive(level, pos)) level.setBlock(pos, snow, Block.UPDATE_CLIENTS);
        }
        // Sweeps at least 16 blocks around the template, from one below the lowest surveyed ground
        // to the heightmap, deleting snow layers the earlier changes left unable to survive.
        int margin = Math.max(16, plan.margin);
        for (int x = -margin; x < template.getSize().getX() + margin; x++)
            for (int z = -margin; z < template.getSize().getZ() + margin; z++) {
                int wx = origin.getX() + x, wz = origin.getZ() + z;
                int topY = level.getHeight(Heightmap.Types.WORLD_SURFACE, wx, wz);
                for (int y = Math.max(level.getMinBuildHeight(), plan.minY - 1); y <= topY; y++) {
                    BlockPos pos = new BlockPos(wx, y, wz);
                    BlockState state = level.getBlockState(pos);
                    if (state.is(Blocks.SNOW) && !state.canSurvive(level, pos))
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
    }

    public static void clearTrees(ServerLevel level, BlockPos origin, int width, int depth, int height, Plan plan) {
        Set<BlockPos> visited = new HashSet<>();
        List<Set<BlockPos>> trees = new ArrayList<>();
        int margin = Math.max(8, plan.margin);
        // Vertical range runs from the lower of 16 below the origin and plan.minY up to 8 above
        // the structure, clamped to build limits.
        int minY = Math.max(level.getMinBuildHeight(), Math.min(origin.getY() - 16, plan.minY));
        int maxY = Math.min(level.getMaxBuildHeight() - 1, origin.getY() + height + 8);
        for (int x = -margin; x < width + margin; x++)
            for (int z = -margin; z < depth + margin; z++) {
                int wx = origin.getX() + x, wz = origin.getZ() + z;
                int top = Math.min(maxY, level.getHeight(Heightmap.Types.WORLD_SURFACE, wx, wz));
                for (int y = minY; y <= top; y++) {
                    BlockPos pos = new BlockPos(wx, y, wz);
                    // visited holds every log already assigned to a tree, so each tree is
                    // flood-filled once.
                    if (visited.contains(pos) || !level.getBlockState(pos).is(BlockTags.LOGS)) continue;
                    Set<BlockPos> logs = logs(level, pos);
                    visited.addAll(logs);
                    trees.add(logs);
                }
            }
        // All trees are traced before anything is removed, so removing one cannot change how
        // another is traced.
        Set<BlockPos> remove = new HashSet<>();
        for (Set<BlockPos> logs : trees) {
            Set<BlockPos> leaves = TreeLeafOwnershipPatch.collectTreeLeaves(level, logs);
            // Tests every log and leaf against the structure box grown by two blocks on each side,
            // e.g. x from origin-2 to origin+width+1.
            boolean intersects = Stream.concat(logs.stream(), leaves.stream()).anyMatch(p -> p.getX() >= origin.getX() - 2
                    && p.getX() <= origin.getX() + width + 1 && p.getZ() >= origin.getZ() - 2
                    && p.getZ() <= origin.getZ() + depth + 1 && p.getY() >= origin.getY() - 2
                    && p.getY() <= origin.getY() + height + 1);
            if (!intersects) for (BlockPos log : logs) {
                Column c = plan.columns.get(key(log.getX(), log.getZ()));
                // A tree also goes when a log stands in a column whose height changes, at or one
                // above its old surface.
                if (c != null && c.before != c.after && log.getY() <= c.before + 1) { intersects = true; break; }
            }
            if (intersects) { remove.addAll(logs); remove.addAll(leaves); }
        }
        for (BlockPos pos : remove) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    private static Set<BlockPos> logs(ServerLevel level, BlockPos start) {
        Set<BlockPos> found = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        // Breadth-first over all 26 neighbours so diagonal branches join; it stops at 1024 logs
        // and skips logs over 16 blocks sideways or 40 vertically from the start. Repeated queue
        // entries are dropped by the found check.
        while (!queue.isEmpty() && found.size() < 1024) {
            BlockPos pos = queue.removeFirst();
            if (found.contains(pos) || Math.abs(pos.getX() - start.getX()) > 16 || Math.abs(pos.getZ() - start.getZ()) > 16
                    || Math.abs(pos.getY() - start.getY()) > 40 || !level.getBlockState(pos).is(BlockTags.LOGS)) continue;
            found.add(pos);
            for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++)
                if (x != 0 || y != 0 || z != 0) queue.add(pos.offset(x, y, z));
        }
        return found;
    }
}
