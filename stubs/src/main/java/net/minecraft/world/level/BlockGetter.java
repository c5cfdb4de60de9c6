// Stand-in for net.minecraft.world.level.BlockGetter: read blocks, block entities and fluids; ray clipping
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos); // getBlockEntity

    BlockState m_8055_(BlockPos pos); // getBlockState

    FluidState m_6425_(BlockPos pos); // getFluidState

    default BlockHitResult m_45547_(ClipContext context) { // clip
        Vec3 from = context.getFrom(), to = context.getTo();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dx), tdy = sy == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dy), tdz = sz == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dz);
        double tmx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double tmy = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tmz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        // At most 100000 cells are walked, so a longer ray ends as a miss at its end point;
        // vanilla traversal has no such cap.
        for (int guard = 0; guard < 100000; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = clipBlock(context, pos, from, to);
            if (hit != null) return hit;
            if (tmx > 1.0D && tmy > 1.0D && tmz > 1.0D) break;
            if (tmx <= tmy && tmx <= tmz) {
                x += sx;
                tmx += tdx;
            } else if (tmy <= tmz) {
                y += sy;
                tmy += tdy;
            } else {
                z += sz;
                tmz += tdz;
            }
        }
        Direction dir = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, dir, BlockPos.m_274446_(to));
    }

    private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        VoxelShape shape = context.getBlockShape(state, this, pos);
        FluidState fluid = m_6425_(pos);
        // A fluid only turns an empty block shape into a full cube, whatever the fluid's height,
        // and is ignored where the block has a shape. Vanilla clips the fluid's own shape
        // separately and keeps the nearer hit.
        if (!fluid.m_76178_() && context.isFluidHit(fluid)) shape = shape.isEmpty() ? Shapes.m_83144_() : shape;
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB box : shape.toAabbs(pos)) {
            double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
            double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
            double tMin = 0.0D, tMax = 1.0D;
            int axis = -1;
            boolean ok = true;
            for (int i = 0; i < 3 && ok; i++) {
                if (Math.abs(d[i]) < 1.0E-12D) {
                    ok = o[i] >= lo[i] && o[i] <= hi[i];
                    continue;
                }
                double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                double near = Math.min(t1, t2);
                if (near > tMin) {
                    tMin = near;
                    axis = i;
                }
                tMax = Math.min(tMax, Math.max(t1, t2));
                ok = tMin <= tMax;
            }
            if (ok && tMin < best) {
                best = tMin;
                // A ray starting inside a box gives face UP here; vanilla reports the face
                // opposite the ray's main direction.
                bestFace = axis == 0 ? (d[0] > 0 ? Direction.WEST : Direction.EAST) : axis == 1 ? (d[1] > 0 ? Direction.DOWN : Direction.UP) : axis == 2 ? (d[2] > 0 ? Direction.NORTH : Direction.SOUTH) : Direction.UP;
            }
        }
        if (bestFace == null) return null;
        Vec3 at = new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * best, from.f_82480_ + (to.f_82480_ - from.f_82480_) * best, from.f_82481_ + (to.f_82481_ - from.f_82481_) * best);
        return new BlockHitResult(at, bestFace, pos, best == 0.0D);
    }

    default VoxelShape collisionShape(BlockPos pos, CollisionContext context) {
        return m_8055_(pos).getCollisionShape(this, pos, context);
    }
}
