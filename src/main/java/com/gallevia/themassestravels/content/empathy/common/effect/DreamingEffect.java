/*
 * A harmful mob effect that registers a MULTIPLY_TOTAL modifier of -0.5 on Attributes.f_22279_
 * when it is constructed. Its two -1.5 ADDITION modifiers on Forge block and entity reach are
 * registered later, from inside both attribute hooks.
 */
package com.gallevia.themassestravels.content.empathy.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;

public final class DreamingEffect extends MobEffect {
    // Forge's reach attributes register after mob effects, so their modifiers are added on first use.
    private boolean reachModifiersAdded;

    public DreamingEffect() {
        super(MobEffectCategory.HARMFUL, 0xEAEAF2);
        this.m_19472_(Attributes.f_22279_, "2f4e0f7a-3c3f-4b55-89a3-8e44d89277c4", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    private void addReachModifiers() {
        if (this.reachModifiersAdded) {
            return;
        }
        // The flag is set before registering, so repeat calls from either hook return at once and
        // each reach modifier is registered only once.
        this.reachModifiersAdded = true;
        this.m_19472_(ForgeMod.BLOCK_REACH.get(), "69dd26ba-6f3e-469a-a5e2-6e7c4f1ce6fe", -1.5, AttributeModifier.Operation.ADDITION);
        this.m_19472_(ForgeMod.ENTITY_REACH.get(), "0b71ef48-2f54-4dd4-b7ff-30baf3e92efc", -1.5, AttributeModifier.Operation.ADDITION);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        // Registering before the super call lets the inherited handling see the reach modifiers on
        // the very first use.
        this.addReachModifiers();
        super.m_6385_(entity, attributes, amplifier);
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        this.addReachModifiers();
        super.m_6386_(entity, attributes, amplifier);
    }
}
