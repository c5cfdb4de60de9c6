// Stand-in for net.minecraft.world.level.CollisionGetter: block collision checks
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

public interface CollisionGetter extends BlockGetter {
    default boolean m_45756_(Entity entity, AABB box) { // noCollision
        CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        for (int x = Mth.m_14107_(box.f_82288_); x <= Mth.m_14107_(box.f_82291_); x++)
            for (int y = Mth.m_14107_(box.f_82289_); y <= Mth.m_14107_(box.f_82292_); y++)
                for (int z = Mth.m_14107_(box.f_82290_); z <= Mth.m_14107_(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Only blocks are checked here; vanilla also tests the world border and
                    // collidable entities.
                    for (AABB b : collisionShape(pos, ctx).toAabbs(pos)) if (b.m_82381_(box)) return false;
                }
        return true;
    }
}
