/*
 * Treats an entity as a narrator when its type carries the mod's narrators tag or its persistent
 * data holds the summoned flag. That test keeps narrators from damaging each other and limits
 * narrator targets to players.
 */
package com.gallevia.themassestravels.content.narrator.common.service;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public final class NarratorFactionService {
    private static final TagKey<EntityType<?>> NARRATORS = TagKey.m_203882_(
        Registries.f_256939_,
        TheMassesTravelsMod.id("narrators"));

    private NarratorFactionService() {
    }

    public static boolean isNarrator(Entity entity) {
        return entity != null && (entity.m_6095_().m_204039_(NARRATORS)
            || entity.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearSummoned"));
    }

    /**
     * False only when both attacker and target are narrators; a null on either side counts as a
     * non-narrator.
     */
    public static boolean canDamage(LivingEntity attacker, LivingEntity target) {
        return !isNarrator(attacker) || !isNarrator(target);
    }

    /**
     * A narrator rejects every target that is not a Player, null included; mobs that are not
     * narrators reject nothing.
     */
    public static boolean shouldRejectTarget(Mob narrator, LivingEntity target) {
        return isNarrator(narrator) && !(target instanceof Player);
    }
}
