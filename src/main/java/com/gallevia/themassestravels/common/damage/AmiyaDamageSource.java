/*
 * A damage source that changes only the death message. Each call to m_6157_ uses a boolean taken
 * from the victim to pick one of two translation keys, then fills that key with a value from the
 * victim, so the same kind of death can read two ways.
 */
package com.gallevia.themassestravels.common.damage;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class AmiyaDamageSource extends DamageSource {

    public AmiyaDamageSource(Holder<DamageType> type, Entity causingEntity) {
        super(type, causingEntity);
    }

    public AmiyaDamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        super(type, directEntity, causingEntity);
    }

    @Override
    public Component m_6157_(LivingEntity victim) {
        // The key is chosen again on every call, so repeated calls for one death can give
        // different keys.
        String message = victim.m_217043_().m_188499_()
                ? STORY_END_MESSAGE
                : ANNIHILATED_MESSAGE;
        return Component.m_237110_(message, victim.m_5446_());
    }

    private static final String STORY_END_MESSAGE = "death.attack.sarkazs_furnace_side_fables.amiya_story_end";
    private static final String ANNIHILATED_MESSAGE = "death.attack.sarkazs_furnace_side_fables.amiya_annihilated";
}
