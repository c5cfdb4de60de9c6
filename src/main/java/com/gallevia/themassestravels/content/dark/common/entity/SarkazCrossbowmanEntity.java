/*
 * Ranged hostile mob that fires its arrow some ticks after a triggered GeckoLib animation starts,
 * so the shot lines up with it. ShootGoal steers and aims. When it sees the target within
 * TARGET_RANGE and both timers are zero, it stores pendingShotTarget, arms shotDelayTicks and
 * attackCooldownTicks, and triggers "shoot". The m_8107_ override counts both timers down where
 * f_46443_ is false and calls firePendingShot on the tick shotDelayTicks reaches zero.
 * firePendingShot checks the target again before spawning the arrow, so a target that died or left
 * sight during the delay is not shot.
 */
package com.gallevia.themassestravels.content.dark.common.entity;

import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SarkazCrossbowmanEntity extends Monster implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation MOVE = RawAnimation.begin().thenLoop("move");
    private static final RawAnimation SHOOT = RawAnimation.begin().thenPlay("shoot");
    private static final double MAX_HEALTH = 40.0D;
    private static final double ARROW_DAMAGE = 5.0D;
    /**
     * Serves both as the f_22277_ attribute and, squared to 506.25, as the firing distance tested
     * in ShootGoal.
     */
    private static final double TARGET_RANGE = 22.5D;
    /**
     * The delay and ATTACK_INTERVAL_TICKS are set on the same tick, so the arrow leaves 16 ticks
     * after the animation starts and the next shot can arm no sooner than 31 ticks after that.
     */
    private static final int SHOT_DELAY_TICKS = 16;
    private static final int SHOOT_ANIMATION_TICKS = 27;
    private static final int SHOOT_COOLDOWN_TICKS = 20;
    private static final int ATTACK_INTERVAL_TICKS = 47;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int attackCooldownTicks;
    private int shotDelayTicks;
    /**
     * Holds a target only between arming and firing; firePendingShot clears it before any check,
     * so a target never outlives one shot.
     */
    private LivingEntity pendingShotTarget;

    public SarkazCrossbowmanEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.f_21364_ = 10;
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_21552_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(ModAttributes.MAGIC_RESISTANCE.get(), 25.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22278_, 0.6D)
                .m_22268_(Attributes.f_22277_, TARGET_RANGE);
    }

    @Override
    protected void m_8099_() {
        // ShootGoal at priority 2 claims MOVE and LOOK, so while it runs it holds off the stroll
        // and look goals at 7 and 8.
        this.f_21345_.m_25352_(2, new ShootGoal());
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Retaliation comes first, then players, then iron golems and turtles at the same priority
        // 3.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Turtle.class, 10, true, false, Turtle.f_30122_));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Timers advance only where f_46443_ is false, so ShootGoal's arming and the shot both
        // happen on that side.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.attackCooldownTicks > 0) {
            this.attackCooldownTicks--;
        }
        if (this.shotDelayTicks > 0) {
            this.shotDelayTicks--;
            // Fires only on the tick the count turns to zero. It stays at zero until ShootGoal
            // arms it again, so each arming gives one shot.
            if (this.shotDelayTicks == 0) {
                this.firePendingShot();
            }
        }
    }

    private final class ShootGoal extends Goal {
        private ShootGoal() {
            // MOVE and LOOK let this goal own pathing and head rotation while it runs.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = SarkazCrossbowmanEntity.this.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = SarkazCrossbowmanEntity.this.m_5448_();
            if (target == null) {
                return;
            }

            boolean canSee = SarkazCrossbowmanEntity.this.m_21574_().m_148306_(target);
            // Squared distances are compared, so a target 20 blocks off (400) is in range and one
            // 23 blocks off (529) is not.
            boolean inRange = SarkazCrossbowmanEntity.this.m_20280_(target) <= TARGET_RANGE * TARGET_RANGE;
            // Navigation stops while a shot is possible; otherwise it is sent toward the target at
            // speed 1.0, so the mob closes in until it both sees and reaches the target.
            if (inRange && canSee) {
                SarkazCrossbowmanEntity.this.m_21573_().m_26573_();
            } else {
                SarkazCrossbowmanEntity.this.m_21573_().m_5624_(target, 1.0D);
            }
            SarkazCrossbowmanEntity.this.m_21563_().m_24960_(target, 30.0F, 30.0F);

            // Requiring shotDelayTicks to be zero keeps a second shot from arming while one is
            // still pending.
            if (inRange && canSee && SarkazCrossbowmanEntity.this.attackCooldownTicks == 0
                    && SarkazCrossbowmanEntity.this.shotDelayTicks == 0) {
                SarkazCrossbowmanEntity.this.pendingShotTarget = target;
                SarkazCrossbowmanEntity.this.shotDelayTicks = SHOT_DELAY_TICKS;
                SarkazCrossbowmanEntity.this.attackCooldownTicks = ATTACK_INTERVAL_TICKS;
                // The controller and animation names must match those added in
                // registerControllers, or the trigger plays nothing.
                SarkazCrossbowmanEntity.this.triggerAnim("movement_controller", "shoot");
            }
        }
    }

    private void firePendingShot() {
        LivingEntity target = this.pendingShotTarget;
        this.pendingShotTarget = null;
        // The target is checked again at release, since it may have died or moved behind cover
        // during the 16-tick delay.
        if (target == null
                || !target.m_6084_()
                || !this.m_21574_().m_148306_(target)) {
            return;
        }

        Arrow arrow = new Arrow(this.m_9236_(), this);
        arrow.m_36781_(ARROW_DAMAGE);
        double dx = target.m_20185_() - this.m_20185_();
        // Aims at one third of the target's height, measured from the arrow's own spawn height
        // rather than the mob's.
        double dy = target.m_20227_(1.0D / 3.0D) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The vertical aim is raised by a fifth of the horizontal distance: a target 10 blocks
        // away adds 2.0. Spread is 14 less 4 per step of m_19028_, so a value of 2 gives 6.
        arrow.m_6686_(dx, dy + horizontal * 0.2D, dz, 1.6F, 14 - this.m_9236_().m_46791_().m_19028_() * 4);
        // With a random float in [0, 1), the pitch falls between 1.0/1.2 and 1.0/0.8.
        this.m_5496_(SoundEvents.f_11847_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_9236_().m_7967_(arrow);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
        // Drops the crossbow on a random float below 0.05, only where f_46443_ is false.
        if (!this.m_9236_().f_46443_ && this.f_19796_.m_188501_() < 0.05F) {
            this.m_19983_(new ItemStack(ModItems.MERCENARY_CROSSBOW.get()));
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops MOVE or IDLE by the moving state, with a 5-tick transition, and keeps "shoot"
        // ready for triggerAnim.
        controllers.add(new AnimationController<>(this, "movement_controller", 5, state ->
                state.setAndContinue(state.isMoving() ? MOVE : IDLE))
                .triggerableAnim("shoot", SHOOT));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
