/*
 * Melee hostile mob whose landed hits add extra damage through DarkService. It uses the standard
 * melee goal and target selectors. Its m_7327_ override runs the inherited attack first and only
 * when that reports a hit on a LivingEntity does it apply dark damage and trigger the "attack"
 * animation. The one controller loops WALK or IDLE from the moving state and keeps "attack" as a
 * triggerable animation.
 */
package com.gallevia.themassestravels.content.dark.common.entity;

import com.gallevia.themassestravels.content.dark.common.service.DarkService;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class TestSarkazEntity extends Monster implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final double MAX_HEALTH = 75.0D;
    private static final double ATTACK_DAMAGE = 8.0D;
    /**
     * Scales the f_22281_ attribute for the dark damage: with the base 8.0 unchanged, each hit
     * adds 8.0 * 10 = 80.
     */
    private static final double DARK_DAMAGE_MULTIPLIER = 10.0D;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TestSarkazEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_21552_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        // Melee at priority 2 wins over random and player looking at 7 and 8.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        // Retaliation outranks picking the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The inherited attack runs first so that a swing reported as false gets neither dark
        // damage nor the animation.
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity livingTarget) {
            // The multiplier applies to the value read from the entity's f_22281_ attribute, not
            // to ATTACK_DAMAGE directly.
            DarkService.applyDarkDamage(livingTarget, this.m_21133_(Attributes.f_22281_) * DARK_DAMAGE_MULTIPLIER, this);
            this.triggerAnim("movement_controller", "attack");
        }
        return hit;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller name must match the one passed to triggerAnim in m_7327_, or the attack
        // animation will not play.
        controllers.add(new AnimationController<>(
                this,
                "movement_controller",
                5,
                state -> state.setAndContinue(state.isMoving() ? WALK : IDLE)
        ).triggerableAnim("attack", ATTACK));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
