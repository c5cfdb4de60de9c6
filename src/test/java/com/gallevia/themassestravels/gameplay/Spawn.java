/*
 * A spawn helper for tests: it creates a mob of the given type in the test player's level, sets
 * its maximum and current health to the requested value, and adds it three blocks along +x from
 * the player.
 */
package com.gallevia.themassestravels.gameplay;

import com.gallevia.themassestravels.TestGame;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Puts a mob into the test player's level, three blocks east of the player. */
final class Spawn {
    private Spawn() {
    }

    /**
     * The max-health attribute is set before the current health, so a value above the type's
     * default maximum, such as 100, is not cut down. The mob is added to the level only after both
     * are set, so it enters the world at full health.
     */
    static <T extends LivingEntity> T near(EntityType<T> type, double maxHealth) {
        ServerPlayer player = TestGame.player();
        T mob = type.m_20615_(player.m_9236_());
        mob.m_6034_(player.m_20185_() + 3.0D, player.m_20186_(), player.m_20189_());
        mob.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        mob.m_21153_((float) maxHealth);
        player.m_9236_().m_7967_(mob);
        return mob;
    }
}
