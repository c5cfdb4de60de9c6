/*
 * A damage source that carries a healing multiplier next to the usual type and entities. It only
 * stores the value and exposes it through healingMultiplier. It does nothing with the value
 * itself.
 */
package com.gallevia.themassestravels.common.damage;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class MercyVisionDamageSource extends DamageSource {

    private final float healingMultiplier;

    public MercyVisionDamageSource(Holder<DamageType> type, Entity causingEntity) {
        super(type, causingEntity);
        // Both shorter constructors default the multiplier to 0.50. Only the four-argument
        // constructor accepts another value, and it does no range check.
        this.healingMultiplier = 0.50F;
    }

    public MercyVisionDamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        super(type, directEntity, causingEntity);
        this.healingMultiplier = 0.50F;
    }

    public MercyVisionDamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, float healingMultiplier) {
        super(type, directEntity, causingEntity);
        this.healingMultiplier = healingMultiplier;
    }

    public float healingMultiplier() {
        return healingMultiplier;
    }
}
