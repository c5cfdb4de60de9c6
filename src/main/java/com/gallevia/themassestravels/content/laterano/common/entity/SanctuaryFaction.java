/*
 * Decides alliance and targeting, with SakotaUpliftEntity as the only type counted as a sanctuary
 * unit.
 */
package com.gallevia.themassestravels.content.laterano.common.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class SanctuaryFaction {
    private SanctuaryFaction() {
    }

    /**
     * A null on either side, or the same entity passed twice, is never allied; two distinct
     * SakotaUpliftEntity instances always are.
     */
    public static boolean areAlliedEntities(Entity first, Entity second) {
        return first != null
                && second != null
                && first != second
                && isSanctuaryUnit(first)
                && isSanctuaryUnit(second);
    }

    public static boolean isSanctuaryUnit(Entity entity) {
        return entity instanceof SakotaUpliftEntity;
    }

    public static boolean isAttackablePlayer(Player player) {
        return player != null && player.m_6084_() && !player.m_5833_() && !player.m_7500_();
    }

    /**
     * Non-players only need m_6084_ true, m_5833_ false and not being a sanctuary unit; players
     * must also pass isAttackablePlayer.
     */
    public static boolean isAttackableNonSanctuary(LivingEntity entity) {
        return entity != null
                && entity.m_6084_()
                && !entity.m_5833_()
                && !isSanctuaryUnit(entity)
                && (!(entity instanceof Player player) || isAttackablePlayer(player));
    }

    public static Predicate<LivingEntity> hostileTargetPredicate() {
        return SanctuaryFaction::isAttackableNonSanctuary;
    }
}
