// Stand-in for Minecraft 1.21.1 (not served here): read access to blocks, with ray clipping through their shapes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        double[] o = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z}, t = new double[3], dt = new double[3];
        int[] p = new int[3], s = new int[3];
        for (int a = 0; a < 3; a++) {
            p[a] = (int) Math.floor(o[a]);
            s[a] = (int) Math.signum(d[a]);
            dt[a] = s[a] == 0 ? Double.MAX_VALUE : s[a] / d[a];
            double f = o[a] - Math.floor(o[a]);
            t[a] = s[a] == 0 ? Double.MAX_VALUE : dt[a] * (s[a] > 0 ? 1 - f : f);
        }
        for (int i = 0; i < 4096; i++) {
            BlockPos pos = new BlockPos(p[0], p[1], p[2]);
            BlockState state = getBlockState(pos);
            BlockHitResult hit = clipShape(context.getBlockShape(state, this, pos), from, d, pos);
            // Fluid is clipped as a full cube and only when the block shape misses, while
            // Minecraft clips the fluid's own shape and keeps the nearer hit.
            if (hit == null && context.isFluidHit(state.getFluidState())) hit = clipShape(Shapes.block(), from, d, pos);
            if (hit != null) return hit;
            int a = t[0] < t[1] ? (t[0] < t[2] ? 0 : 2) : (t[1] < t[2] ? 1 : 2);
            if (t[a] > 1) break;
            p[a] += s[a];
            t[a] += dt[a];
        }
        return BlockHitResult.miss(to, nearest(-d[0], -d[1], -d[2]), BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x > 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y > 0 ? Direction.UP : Direction.DOWN;
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    private static BlockHitResult clipShape(VoxelShape shape, Vec3 from, double[] d, BlockPos pos) {
        double[] o = {from.x - pos.getX(), from.y - pos.getY(), from.z - pos.getZ()};
        double best = 2;
        Direction face = null;
        for (AABB box : shape.toAabbs()) {
            double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
            double enter = 0, exit = 1;
            int axis = -1;
            for (int a = 0; a < 3; a++) {
                if (d[a] == 0) {
                    if (o[a] < min[a] || o[a] > max[a]) exit = -1;
                    continue;
                }
                double t1 = (min[a] - o[a]) / d[a], t2 = (max[a] - o[a]) / d[a];
                if (Math.min(t1, t2) > enter) { enter = Math.min(t1, t2); axis = a; }
                exit = Math.min(exit, Math.max(t1, t2));
            }
            if (enter <= exit && enter < best) {
                best = enter;
                face = axis < 0 ? nearest(-d[0], -d[1], -d[2])
                        : nearest(axis == 0 ? -d[0] : 0, axis == 1 ? -d[1] : 0, axis == 2 ? -d[2] : 0);
            }
        }
        return face == null ? null : new BlockHitResult(new Vec3(from.x + d[0] * best, from.y + d[1] * best, from.z + d[2] * best), face, pos, best == 0);
    }
}
