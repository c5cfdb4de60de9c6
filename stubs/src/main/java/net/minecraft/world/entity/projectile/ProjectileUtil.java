// Stand-in for net.minecraft.world.entity.projectile.ProjectileUtil: the nearest entity on a line
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    @Nullable
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, double maxDistanceSqr) { // getEntityHitResult
        // An entity whose box holds the start is taken only when the line meets no other.
        EntityHitResult nearest = null;
        EntityHitResult around = null;
        double best = maxDistanceSqr;
        for (Entity entity : shooter.m_9236_().m_6249_(shooter, area, filter)) {
            // Uses the bare box; Minecraft grows it by the entity's pick radius.
            AABB box = entity.m_20191_();
            Optional<Vec3> point = box.m_82371_(from, to);
            if (box.contains(from)) {
                around = new EntityHitResult(entity, from);
            } else if (point.isPresent() && from.m_82557_(point.get()) < best) {
                best = from.m_82557_(point.get());
                nearest = new EntityHitResult(entity, point.get());
            }
        }
        return nearest != null ? nearest : around;
    }
}
