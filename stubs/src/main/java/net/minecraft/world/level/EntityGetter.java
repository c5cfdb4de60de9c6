// Stand-in for net.minecraft.world.level.EntityGetter: entity queries by box, class and predicate
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate); // getEntities

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate); // getEntitiesOfClass

    List<? extends Player> m_6907_(); // players

    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { // getEntitiesOfClass
        // Spectators are kept here; vanilla's two-argument form filters them out.
        return m_6443_(type, box, e -> true);
    }

    default Player m_5788_(double x, double y, double z, double maxDistance, Predicate<Entity> predicate) { // getNearestPlayer
        Player best = null;
        double bestDist = -1.0D;
        for (Player p : m_6907_()) {
            if (predicate != null && !predicate.test(p)) continue;
            double d = p.m_20275_(x, y, z);
            if ((maxDistance < 0.0D || d < maxDistance * maxDistance) && (bestDist < 0.0D || d < bestDist)) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    default Player m_46003_(UUID id) { // getPlayerByUUID
        for (Player p : m_6907_()) if (id.equals(p.m_20148_())) return p;
        return null;
    }
}
