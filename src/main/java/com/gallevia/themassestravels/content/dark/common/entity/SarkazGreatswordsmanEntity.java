/*
 * Melee hostile mob whose hits land a few ticks after its attack animation starts. MeleeAttackGoal
 * calls the m_7327_ override. The override only schedules the hit: it stores pendingAttackTarget,
 * arms attackHitDelayTicks and attackCooldownTicks, triggers "attack", and refuses while either
 * timer runs. The m_8107_ override counts the timers down where f_46443_ is false, calls
 * performPendingAttack when the delay reaches zero, and drops a target once isTargetValid fails.
 * performPendingAttack checks the target and its reach again before passing it to the inherited
 * m_7327_, which applies the real hit.
 */
package com.gallevia.themassestravels.content.dark.common.entity;

import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SarkazGreatswordsmanEntity extends Monster implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation MOVE = RawAnimation.begin().thenLoop("move");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final double MAX_HEALTH = 40.0D;
    private static final double ATTACK_DAMAGE = 8.0D;
    /**
     * Serves both as the f_22277_ attribute and, squared to 1024, as the radius a target must stay
     * within in isTargetValid.
     */
    private static final double TARGET_RANGE = 32.0D;
    /**
     * Both counts start on the same tick, so the hit lands 8 ticks into the swing and the next
     * swing can start 32 ticks after that hit.
     */
    private static final int ATTACK_HIT_DELAY_TICKS = 8;
    private static final int ATTACK_INTERVAL_TICKS = 40;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int attackHitDelayTicks;
    private int attackCooldownTicks;
    /**
     * Set only by the m_7327_ override and cleared in performPendingAttack before it is checked.
     */
    private LivingEntity pendingAttackTarget;

    public SarkazGreatswordsmanEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_21552_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(ModAttributes.MAGIC_RESISTANCE.get(), 25.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22278_, 0.6D)
                .m_22268_(Attributes.f_22277_, TARGET_RANGE);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.attackCooldownTicks > 0) {
            this.attackCooldownTicks--;
        }
        // Counting down after the cooldown means that on the tick this hits zero, the cooldown
        // still has 32 ticks left.
        if (this.attackHitDelayTicks > 0) {
            this.attackHitDelayTicks--;
            if (this.attackHitDelayTicks == 0) {
                this.performPendingAttack();
            }
        }

        // A target 33 blocks away (1089 against 1024) is dropped here, even while MeleeAttackGoal
        // still holds it.
        LivingEntity target = this.m_5448_();
        if (target != null && !this.isTargetValid(target)) {
            this.m_6710_(null);
        }
    }

    private boolean isTargetValid(LivingEntity target) {
        // A target must be alive, within TARGET_RANGE and pass m_6779_; any failure makes it
        // invalid.
        return target.m_6084_()
                && this.m_20280_(target) <= TARGET_RANGE * TARGET_RANGE
                && this.m_6779_(target);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Refusing while either timer runs means a swing already in progress cannot be restarted
        // or doubled.
        if (this.attackCooldownTicks > 0 || this.attackHitDelayTicks > 0) {
            return false;
        }
        if (!(target instanceof LivingEntity livingTarget) || !livingTarget.m_6084_()) {
            return false;
        }

        // The hit lands later, in time with the attack animation
        this.pendingAttackTarget = livingTarget;
        this.attackHitDelayTicks = ATTACK_HIT_DELAY_TICKS;
        this.attackCooldownTicks = ATTACK_INTERVAL_TICKS;
        this.triggerAnim("movement_controller", "attack");
        // Returns true on scheduling alone, even though the damage comes later and may never land.
        return true;
    }

    private void performPendingAttack() {
        LivingEntity target = this.pendingAttackTarget;
        this.pendingAttackTarget = null;
        if (target == null
                || !target.m_6084_()
                || !this.isTargetValid(target)
                || this.m_20280_(target) > 3.5D * 3.5D) {
            return;
        }

        // The inherited attack does the real hit, skipping the scheduling in this class's
        // override.
        super.m_7327_(target);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
        // The inherited drops stay. An extra roll below 0.0799 then adds one item, picked by a
        // coin flip between the two.
        super.m_7472_(source, looting, killedByPlayer);
        if (!this.m_9236_().f_46443_ && this.f_19796_.m_188501_() < 0.0799F) {
            this.m_19983_(new ItemStack(this.f_19796_.m_188499_() ? ModItems.PREMIUM_STEAK_CAN.get() : ModItems.SCREAM_CHERRY.get()));
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // "movement_controller" and "attack" must match the names passed to triggerAnim in the
        // m_7327_ override.
        controllers.add(new AnimationController<>(this, "movement_controller", 5, state ->
                state.setAndContinue(state.isMoving() ? MOVE : IDLE))
                .triggerableAnim("attack", ATTACK));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
