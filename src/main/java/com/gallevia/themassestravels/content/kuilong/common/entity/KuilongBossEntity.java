/*
 * A GeckoLib boss monster that runs its own targeting and melee loop: each tick past the
 * m_9236_().f_46443_ check, it first refreshes its target, then chases it and swings an area
 * attack when close. The target is the nearest valid living entity in a box 48 out sideways and 12
 * up and down, re-chosen every 10 ticks or at once when the current one becomes invalid. The
 * attack hits every valid living entity around it, then waits 40 ticks. A looping idle animation
 * plays throughout.
 */
package com.gallevia.themassestravels.content.kuilong.common.entity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class KuilongBossEntity extends Monster implements GeoEntity {
    private static final double TARGET_SEARCH_RANGE = 48.0D;
    private static final double MOVE_SPEED = 0.12D;
    private static final double ATTACK_RANGE = 4.5D;
    /**
     * Precomputed square compared against m_20280_ in tickCombatBehavior; 4.5 squared is 20.25.
     */
    private static final double ATTACK_RANGE_SQR = ATTACK_RANGE * ATTACK_RANGE;
    private static final int ATTACK_INTERVAL_TICKS = 40;
    private static final int TARGET_REFRESH_INTERVAL = 10;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int attackCooldown;
    /**
     * Counts down once per tick in tickTargetSelection; a new search runs when it reaches 0.
     */
    private int targetRefreshCooldown;

    public KuilongBossEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.f_21364_ = 400;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000.0D)
                .m_22268_(Attributes.f_22284_, 30.0D)
                .m_22268_(Attributes.f_22285_, 12.0D)
                .m_22268_(Attributes.f_22279_, MOVE_SPEED)
                .m_22268_(Attributes.f_22281_, 70.0D)
                .m_22268_(Attributes.f_22277_, TARGET_SEARCH_RANGE)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // Target selection runs before combat so the attack step always sees this tick's chosen
        // target.
        this.tickTargetSelection();
        this.tickCombatBehavior();
    }

    private void tickTargetSelection() {
        if (this.targetRefreshCooldown > 0) this.targetRefreshCooldown--;

        LivingEntity currentTarget = this.m_5448_();
        // The current target is kept only while it is still valid and the cooldown has time left;
        // a target that turns invalid at cooldown 5 forces a search this tick anyway.
        if (currentTarget != null && this.isValidTarget(currentTarget) && this.targetRefreshCooldown > 0) return;

        // With no candidate this sets null, and because the early return above then never fires,
        // the search repeats every tick until someone qualifies.
        this.m_6710_(this.findNearestTarget());
        this.targetRefreshCooldown = TARGET_REFRESH_INTERVAL;
    }

    private void tickCombatBehavior() {
        // The attack cooldown keeps counting down even on ticks with no target.
        if (this.attackCooldown > 0) this.attackCooldown--;

        LivingEntity target = this.m_5448_();
        if (!this.isValidTarget(target)) {
            this.m_6710_(null);
            return;
        }

        this.m_21573_().m_5624_(target, 1.0D);
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // Both tests must pass; the 40 ticks set by a swing count down to 0 before the next swing,
        // so swings come at least 40 ticks apart.
        if (this.m_20280_(target) <= ATTACK_RANGE_SQR && this.attackCooldown <= 0) {
            this.performAreaAttack();
        }
    }

    private void performAreaAttack() {
        // The cooldown is set before dealing damage so the swing cannot repeat on the next tick.
        this.attackCooldown = ATTACK_INTERVAL_TICKS;
        this.m_6674_(InteractionHand.MAIN_HAND);

        float damage = (float) this.m_21133_(Attributes.f_22281_);
        // The hit box extends 4.5 sideways and 2 vertically past the bounding box, so it can reach
        // entities beyond the 4.5 distance that triggered the swing.
        AABB hitBox = this.m_20191_().m_82377_(ATTACK_RANGE, 2.0D, ATTACK_RANGE);
        // The same isValidTarget filter is used here, so every valid living entity in the box is
        // hit, not only the current target.
        List<LivingEntity> victims = this.m_9236_().m_6443_(LivingEntity.class, hitBox, this::isValidTarget);
        for (LivingEntity victim : victims) {
            victim.m_6469_(this.m_269291_().m_269333_(this), damage);
            this.m_19970_(this, victim);
        }
    }

    private LivingEntity findNearestTarget() {
        AABB searchBox = this.m_20191_().m_82377_(TARGET_SEARCH_RANGE, 12.0D, TARGET_SEARCH_RANGE);
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class, searchBox, this::isValidTarget);
        // Picks the smallest m_20280_ value; an empty candidate list gives null.
        return candidates.stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private boolean isValidTarget(LivingEntity target) {
        if (target == null || !target.m_6084_() || target == this) return false;
        // Any living, non-self entity that is not a player is valid, so the boss can target other
        // mobs as well as players.
        if (target instanceof Player player) return !player.m_5833_() && !player.m_150110_().f_35937_;
        return true;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches to the idle loop at once, and setAndContinue keeps it
        // playing every frame.
        controllers.add(new AnimationController<>(this, "idle_controller", 0,
                state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
