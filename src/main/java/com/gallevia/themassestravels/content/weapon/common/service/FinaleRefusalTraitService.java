/*
 * Builds a stacking cut on a hit target's f_22276_ attribute. Each qualifying hit has a 12% chance
 * to add one stack, up to 23, and the count is kept as an int in the target's persistent data.
 * Each new count rebuilds one multiplicative modifier and caps the current value at the new
 * maximum.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class FinaleRefusalTraitService {
    private static final double TRIGGER_CHANCE = 0.12D;
    private static final double REDUCTION_PER_STACK = 0.1223D;
    private static final int MAX_STACKS = 23;
    private static final UUID REDUCTION_MODIFIER_ID = UUID.fromString("7a1e5c94-3f28-4d61-9b0a-2c5e8f4d1703");

    private FinaleRefusalTraitService() {}

    public static void tryApplyOnHit(LivingEntity target) {
        // Runs only for live targets on a level whose f_46443_ is clear. The random draw must fall
        // under 0.12 to add a stack.
        if (target == null || target.m_9236_().f_46443_ || !target.m_6084_() || target.m_217043_().m_188500_() >= TRIGGER_CHANCE) {
            return;
        }
        addStack(target);
    }

    public static int stacks(LivingEntity target) {
        return target == null ? 0 : target.getPersistentData().m_128451_("TheMassesTravelsFinaleRefusalStacks");
    }

    private static void addStack(LivingEntity target) {
        int current = stacks(target);
        // At 23 stacks, further triggers change nothing.
        if (current >= MAX_STACKS) {
            return;
        }
        applyStacks(target, current + 1);
    }

    private static void applyStacks(LivingEntity target, int stackCount) {
        CompoundTag data = target.getPersistentData();
        // The count is saved before the attribute check, so it still rises on entities that lack
        // this attribute.
        data.m_128405_("TheMassesTravelsFinaleRefusalStacks", stackCount);
        AttributeInstance health = target.m_21051_(Attributes.f_22276_);
        if (health == null) {
            return;
        }
        // The old modifier with this UUID is removed first, so only one modifier, reflecting the
        // full count, is attached at a time.
        health.m_22120_(REDUCTION_MODIFIER_ID);

        // 每层将最大生命值乘以 (1 - 0.1223)，按乘法叠加，不会线性削减到 0。
        double multiplier = Math.pow(1.0D - REDUCTION_PER_STACK, stackCount);
        // Worked example: 1 stack gives 0.8777 and an amount of -0.1223. 23 stacks give about
        // 0.0498, an amount near -0.95, leaving roughly 5% of the base under MULTIPLY_TOTAL. A
        // count of 0 gives 0 and only removes the modifier.
        double amount = multiplier - 1.0D;
        if (amount < 0.0D) {
            health.m_22118_(new AttributeModifier(REDUCTION_MODIFIER_ID, "finale_refusal_max_health", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        // The value from m_21223_ is capped at the reduced m_21233_.
        target.m_21153_(Math.min(target.m_21223_(), target.m_21233_()));
    }
}
