/*
 * Defines a flying mob animated through GeckoLib. Its per-tick server logic lives in
 * SakotaUpliftBehavior and its AI lives in SakotaUpliftGoals, and both reach its counters through
 * the package-private accessors at the end of the class. Three synced data values carry the
 * animation state, an animation serial that grows whenever an animation must restart, and a
 * fade-out alpha counter. Death does not remove the entity at once: it switches to the DIE state,
 * counts down a death timer, then waits for the alpha counter to reach zero before removal. The
 * counters and cruise height survive saving through Pilgrim-prefixed tag keys.
 */
package com.gallevia.themassestravels.content.laterano.common.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SakotaUpliftEntity extends FlyingMob implements GeoEntity {
    /**
     * Synced values registered for this class: ANIMATION_STATE holds a SakotaUpliftAnimationState
     * id that is read back through byId, and ANIMATION_SERIAL only ever grows, by one per reset in
     * setAnimationState.
     */
    private static final EntityDataAccessor<Integer> ANIMATION_STATE = SynchedEntityData.m_135353_(SakotaUpliftEntity.class, EntityDataSerializers.f_135028_);
        private static final EntityDataAccessor<Integer> ANIMATION_SERIAL = SynchedEntityData.m_135353_(SakotaUpliftEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Starts at MAX_VISUAL_ALPHA_TICKS (24) and is clamped to 0..24. getVisualAlpha turns it into
     * a fraction, and m_6153_ holds off removal until it reaches 0.
     */
    private static final EntityDataAccessor<Integer> VISUAL_ALPHA_TICKS = SynchedEntityData.m_135353_(SakotaUpliftEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The last serial this instance has acted on. Starting at -1, below the initial synced serial
     * of 0, makes the first shouldResetAnimation call return true.
     */
    private int observedAnimationSerial = -1;
    /**
     * Starts at 60 rather than 0, so SkillGoal cannot start until this has been lowered to 0 or
     * below.
     */
    private int skillCooldownTicks = 60;
    private int skillTicksRemaining;
    private int moveStartTicks;
    private int moveStopTicks;
    private int deathFadeDelayTicks = 20;
    private int deathAnimationTicksRemaining;
    private int beatAttackedTicksRemaining;
    private boolean skillAppliedThisCast;
    private boolean pursuingPlayer;
    /**
     * Target height for hovering. It is computed in m_6518_ and on a load without a stored value,
     * and HoverGoal uses it as the y of each move request.
     */
    private double cruiseY;

    public SakotaUpliftEntity(EntityType<? extends FlyingMob> entityType, Level level) {
        super(entityType, level);
        f_21342_ = new FlyingMoveControl(this, 16, true);
        m_21530_();
        m_21441_(BlockPathTypes.WATER, -1.0F);
    }

    @Override
    public int m_213860_() {
        return 12;
    }

    /**
     * Base attributes start from Mob.m_21552_ with seven values overridden; m_6518_ later copies
     * m_21233_ into m_21153_.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 300.0)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.18)
                .m_22268_(Attributes.f_22280_, 0.22)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Two SakotaUpliftEntity instances count as allied whatever the inherited check says; in
        // every other case the inherited rule decides.
        return SanctuaryFaction.areAlliedEntities(this, entity) || super.m_7307_(entity);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The defaults are the IDLE state, serial 0 and a full alpha counter, so a new entity has
        // a visual alpha of 1.0 until something lowers the counter.
        this.f_19804_.m_135372_(ANIMATION_STATE, SakotaUpliftAnimationState.IDLE.getId());
        this.f_19804_.m_135372_(ANIMATION_SERIAL, 0);
        this.f_19804_.m_135372_(VISUAL_ALPHA_TICKS, SakotaUpliftTuning.MAX_VISUAL_ALPHA_TICKS);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence, so SkillGoal at 1 can take the MOVE and LOOK flags away
        // from HoverGoal at 2, since both claim them.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SakotaUpliftGoals.SkillGoal(this));
        this.f_21345_.m_25352_(2, new SakotaUpliftGoals.HoverGoal(this));
        // Players filtered by isAttackablePlayer are tried first; the cast pins the lambda to
        // Predicate<LivingEntity>. Any other living entity that passes hostileTargetPredicate is
        // the fallback at priority 2.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (java.util.function.Predicate<LivingEntity>) entity -> entity instanceof Player player && SanctuaryFaction.isAttackablePlayer(player)));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                SanctuaryFaction.hostileTargetPredicate()));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    public void m_8119_() {
        // The super call runs first, so the m_20242_(true) call and the zeroing of f_19789_ after
        // it override whatever it left there. f_19789_ is zeroed again in m_8107_ and m_7840_.
        super.m_8119_();
        this.m_20242_(true);
        this.f_19789_ = 0.0F;
        // The five behaviour steps run only while the level's f_46443_ flag is false, and always
        // in this order.
        if (!this.m_9236_().f_46443_) {
            SakotaUpliftBehavior.tickPursuit(this);
            SakotaUpliftBehavior.tickServerSkillState(this);
            SakotaUpliftBehavior.tickCruiseHeight(this);
            SakotaUpliftBehavior.tickMoveAnimationState(this);
            SakotaUpliftBehavior.tickDeathFade(this);
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        this.f_19789_ = 0.0F;
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // travelVector is ignored. The mob moves by its current motion through m_6478_, then keeps
        // 91% of it; for example, a motion of 0.2 becomes 0.182, then about 0.166 on the next
        // call.
        Vec3 motion = this.m_20184_();
        this.m_6478_(MoverType.SELF, motion);
        this.m_20256_(motion.m_82490_(0.91D));
        this.m_267651_(false);
    }

    @Override
    public boolean m_7327_(Entity entity) {
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        this.f_19789_ = 0.0F;
    }

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        // Guards against running twice: a second call while f_20890_ is set or the death animation
        // is active changes nothing, so the death timers are not restarted.
        if (this.f_20890_ || this.isDeathAnimationActive()) {
            return;
        }

        this.f_20890_ = true;
        // Switching to DIE bumps the serial, so shouldResetAnimation returns true until
        // markAnimationObserved is next called.
        this.setAnimationState(SakotaUpliftAnimationState.DIE, true);
        // Twenty calls of m_6153_ must pass before removal is considered; deathFadeDelayTicks is
        // reset to 40 alongside it.
        this.deathAnimationTicksRemaining = SakotaUpliftTuning.DEATH_ANIMATION_TICKS;
        this.deathFadeDelayTicks = SakotaUpliftTuning.DEATH_FADE_TICKS;
        this.f_20919_ = 0;
        // Motion is zeroed, so m_7023_ moves the body by zero until something sets motion again;
        // navigation is also stopped.
        this.m_20256_(Vec3.f_82478_);
        this.f_21344_.m_26573_();
        this.m_21153_(0.0F);
        this.m_20331_(true);
        this.m_21557_(true);

        // Fires the one-shot "die" animation on the trigger controller, on top of the synced DIE
        // state.
        this.triggerAnim("sakota_trigger_controller", "die");
    }

    @Override
    protected void m_6153_() {
        // Each call only decrements the counter while it is above 0; for example, with 3 left it
        // returns on three more calls before the alpha counter is checked.
        if (this.deathAnimationTicksRemaining > 0) {
            this.deathAnimationTicksRemaining--;
            return;
        }
        // The fade (SakotaUpliftTuning.DEATH_FADE_TICKS, then the alpha ticks) must run out too.
        if (this.getVisualAlphaTicks() > 0) {
            return;
        }

        // Removal with RemovalReason.KILLED happens only while f_46443_ is false.
        if (!this.m_9236_().f_46443_) {
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag dataTag) {
        // The super result is returned unchanged. The two writes after it set m_21153_ from
        // m_21233_ and derive cruiseY through resolveCruiseY.
        SpawnGroupData result = super.m_6518_(level, difficulty, spawnType, spawnGroupData, dataTag);
        this.m_21153_(this.m_21233_());
        this.cruiseY = SakotaUpliftBehavior.resolveCruiseY(this);
        return result;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Eight fields go under Pilgrim-prefixed keys; the synced animation state, serial and
        // alpha counter are not written here.
        super.m_7380_(tag);
        tag.m_128347_("PilgrimCruiseY", this.cruiseY);
        tag.m_128405_("PilgrimSkillCooldown", this.skillCooldownTicks);
        tag.m_128405_("PilgrimSkillTicks", this.skillTicksRemaining);
        tag.m_128405_("PilgrimMoveStartTicks", this.moveStartTicks);
        tag.m_128405_("PilgrimMoveStopTicks", this.moveStopTicks);
        tag.m_128405_("PilgrimDeathAnimationTicks", this.deathAnimationTicksRemaining);
        tag.m_128405_("PilgrimBeatAttackedTicks", this.beatAttackedTicksRemaining);
        tag.m_128379_("PilgrimPursuingPlayer", this.pursuingPlayer);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // cruiseY is the only value with a presence check: a tag without PilgrimCruiseY recomputes
        // it with resolveCruiseY.
        this.cruiseY = tag.m_128441_("PilgrimCruiseY") ? tag.m_128459_("PilgrimCruiseY") : SakotaUpliftBehavior.resolveCruiseY(this);
        this.skillCooldownTicks = tag.m_128451_("PilgrimSkillCooldown");
        this.skillTicksRemaining = tag.m_128451_("PilgrimSkillTicks");
        this.moveStartTicks = tag.m_128451_("PilgrimMoveStartTicks");
        this.moveStopTicks = tag.m_128451_("PilgrimMoveStopTicks");
        this.deathAnimationTicksRemaining = tag.m_128451_("PilgrimDeathAnimationTicks");
        this.beatAttackedTicksRemaining = tag.m_128451_("PilgrimBeatAttackedTicks");
        this.pursuingPlayer = tag.m_128471_("PilgrimPursuingPlayer");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The "sakota_trigger_controller" name that triggerAnim uses in this class has to match a
        // controller registered through this call.
        SakotaUpliftAnimationProfile.registerControllers(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    /**
     * Maps the synced integer back to an enum constant through byId.
     */
    public SakotaUpliftAnimationState getAnimationState() {
        return SakotaUpliftAnimationState.byId(this.f_19804_.m_135370_(ANIMATION_STATE));
    }

    /**
     * A change of state always forces a reset; with the same state, the reset argument decides.
     * For example, setting SKILL while already in SKILL leaves the serial at n with reset false,
     * but bumps it to n+1 with reset true.
     */
    public void setAnimationState(SakotaUpliftAnimationState animationState, boolean reset) {
        if (this.getAnimationState() != animationState) {
            this.f_19804_.m_135381_(ANIMATION_STATE, animationState.getId());
            reset = true;
        }

        if (reset) {
            this.f_19804_.m_135381_(ANIMATION_SERIAL, this.f_19804_.m_135370_(ANIMATION_SERIAL) + 1);
        }
    }

    public int getAnimationSerial() {
        return this.f_19804_.m_135370_(ANIMATION_SERIAL);
    }

    /**
     * Compares the synced serial with this instance's own observedAnimationSerial, which is not
     * synced, so each side tracks separately what it has already acted on.
     */
    public boolean shouldResetAnimation() {
        return this.observedAnimationSerial != this.getAnimationSerial();
    }

    public void markAnimationObserved() {
        this.observedAnimationSerial = this.getAnimationSerial();
    }

    /**
     * Counts as casting either while the skill counter runs or while the synced state is still
     * SKILL, so HoverGoal stays off until both have ended.
     */
    public boolean isCastingSkill() {
        return this.skillTicksRemaining > 0 || this.getAnimationState() == SakotaUpliftAnimationState.SKILL;
    }

    public boolean isBeatAttackedAnimating() {
        return this.beatAttackedTicksRemaining > 0;
    }

    /**
     * Compares the squared horizontal speed with 0.0025, meaning a speed above 0.05 per tick. For
     * example, x 0.03 and z 0.04 give exactly 0.0025, which is not greater, so the result is
     * false.
     */
    public boolean isMovingHorizontally() {
        Vec3 motion = this.m_20184_();
        return motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_
                > SakotaUpliftTuning.MOVE_ANIMATION_THRESHOLD;
    }

    public boolean isPursuingPlayer() {
        return this.pursuingPlayer;
    }

    public boolean isDyingAnimated() {
        return this.getAnimationState() == SakotaUpliftAnimationState.DIE;
    }

    /**
     * Wider than isDyingAnimated: it also holds while the death counter is above zero, for example
     * after loading a tag with PilgrimDeathAnimationTicks set while the synced state is still the
     * default IDLE.
     */
    public boolean isDeathAnimationActive() {
        return this.isDyingAnimated() || this.deathAnimationTicksRemaining > 0;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The hit reaction fires only when the super call returned true, f_46443_ is false and no
        // death animation is active. Each such hit restarts the 10-tick counter.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_ && !this.isDeathAnimationActive()) {
            this.beatAttackedTicksRemaining = SakotaUpliftTuning.BEAT_ATTACKED_TICKS;
            this.triggerAnim("sakota_trigger_controller", "beattacked");
        }
        return hurt;
    }

    public int getVisualAlphaTicks() {
        return this.f_19804_.m_135370_(VISUAL_ALPHA_TICKS);
    }

    public void setVisualAlphaTicks(int ticks) {
        // Clamps to 0..24; for example, 30 stores 24 and -5 stores 0.
        this.f_19804_.m_135381_(VISUAL_ALPHA_TICKS, Math.max(0, Math.min(SakotaUpliftTuning.MAX_VISUAL_ALPHA_TICKS, ticks)));
    }

    public float getVisualAlpha() {
        // Fraction of the maximum: 12 ticks give 12 / 24 = 0.5, and 0 ticks give 0.
        return this.getVisualAlphaTicks() / (float) SakotaUpliftTuning.MAX_VISUAL_ALPHA_TICKS;
    }

    /**
     * These package-private accessors serve the goals and behaviour code. The int setters floor at
     * 0, so a counter pushed below zero stores 0, while setCruiseY and the boolean setters store
     * their argument as given.
     */
    int getSkillCooldownTicks() {
        return this.skillCooldownTicks;
    }

    void setSkillCooldownTicks(int skillCooldownTicks) {
        this.skillCooldownTicks = Math.max(0, skillCooldownTicks);
    }

    int getSkillTicksRemaining() {
        return this.skillTicksRemaining;
    }

    void setSkillTicksRemaining(int skillTicksRemaining) {
        this.skillTicksRemaining = Math.max(0, skillTicksRemaining);
    }

    int getMoveStartTicks() {
        return this.moveStartTicks;
    }

    void setMoveStartTicks(int moveStartTicks) {
        this.moveStartTicks = Math.max(0, moveStartTicks);
    }

    int getMoveStopTicks() {
        return this.moveStopTicks;
    }

    void setMoveStopTicks(int moveStopTicks) {
        this.moveStopTicks = Math.max(0, moveStopTicks);
    }

    int getDeathFadeDelayTicks() {
        return this.deathFadeDelayTicks;
    }

    void setDeathFadeDelayTicks(int deathFadeDelayTicks) {
        this.deathFadeDelayTicks = Math.max(0, deathFadeDelayTicks);
    }

    int getDeathAnimationTicksRemaining() {
        return this.deathAnimationTicksRemaining;
    }

    /**
     * Decrements by one per call and stops at 0; ten calls after a hit bring
     * isBeatAttackedAnimating back to false.
     */
    void tickBeatAttackedAnimation() {
        if (this.beatAttackedTicksRemaining > 0) {
            this.beatAttackedTicksRemaining--;
        }
    }

    void setPursuingPlayer(boolean pursuingPlayer) {
        this.pursuingPlayer = pursuingPlayer;
    }

    boolean isSkillAppliedThisCast() {
        return this.skillAppliedThisCast;
    }

    void setSkillAppliedThisCast(boolean skillAppliedThisCast) {
        this.skillAppliedThisCast = skillAppliedThisCast;
    }

    double getCruiseY() {
        return this.cruiseY;
    }

    void setCruiseY(double cruiseY) {
        this.cruiseY = cruiseY;
    }
}
