/*
 * Drives a hostile mob that charges a beam at its target and then fires it along a locked
 * horizontal line, dealing damage that grows over time and halving movement speed inside the beam.
 * On the server, the per-tick handler moves a state machine through IDLE, CHARGING, FIRING and
 * back to IDLE with a cooldown. Every tick of firing, tickBeam rebuilds the beam segment, finds
 * the entities inside it, applies or removes the slow modifier, deals damage every few ticks and
 * spawns particles. Skill state, locked angles, beam root and beam length are written to synced
 * entity data, so clients and the animation controller read the same values the server uses. The
 * save and load methods persist these values so a skill in progress survives a reload.
 */
package com.gallevia.themassestravels.content.soulspirit.common.entity;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.dark.common.service.DarkAbundanceModifierService;
import com.gallevia.themassestravels.content.narrator.common.service.NarratorFactionService;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

// 魂灵残响：蓄力后沿锁定的水平方向发射能量束，对束内目标造成递增伤害并减速。
public final class FocusedSoulRemnantEntity extends Monster implements GeoEntity {

    /**
     * The ordinal of each constant is what gets synced and saved, so reordering the constants
     * changes how stored values are read back.
     */
    public enum SkillState {
        IDLE,
        CHARGING,
        FIRING
    }

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation SKILL = RawAnimation.begin().then("skill", Animation.LoopType.HOLD_ON_LAST_FRAME);
    private static final RawAnimation SKILL_LOOP = RawAnimation.begin().thenPlay("skill_loop");
    /**
     * One full cycle is 100 ticks of charging, 166 ticks of firing with damage starting at firing
     * tick 10, then 300 ticks of cooldown before the next charge can begin.
     */
    private static final int CHARGE_TICKS = 100;
    private static final int FIRE_TICKS = 166;
    private static final int BEAM_START_TICKS = 10;
    private static final int DAMAGE_INTERVAL_TICKS = 5;
    private static final int COOLDOWN_TICKS = 300;
    /**
     * BEAM_LENGTH caps the block raycast. BEAM_WIDTH pads both the search box and each victim's
     * box, so the beam hits anything within roughly 0.34 blocks of its line.
     */
    private static final double BEAM_LENGTH = 32.0D;
    private static final double BEAM_WIDTH = 0.34D;
    /**
     * With the default attack damage of 10, each hit deals 10 * 0.40 / 4 = 1.0 before the ramp,
     * and a hit lands every 5 ticks, so that is 4 damage per second. Each whole second of beam
     * adds 40% of the base.
     */
    private static final double DAMAGE_PER_SECOND = 0.40D;
    private static final double DAMAGE_RAMP_PER_SECOND = 0.40D;
    private static final double BEAM_EMITTER_OFFSET = 0.38D;
    // 带有此标签的灵体不会被光束命中。
    private static final TagKey<EntityType<?>> SOUL_SPIRITS = TagKey.m_203882_(Registries.f_256939_,
            TheMassesTravelsMod.id("soul_spirits"));
    /**
     * A fixed UUID lets the slow modifier be found and removed later. It is static, so every
     * remnant uses the same modifier on a shared victim, and any one of them clearing it also
     * removes the slow another applied.
     */
    private static final UUID BEAM_SLOW_UUID = UUID.fromString("5f31a0e5-7d75-4e72-9f36-8b11d2f6e4b1");

    // SynchedEntityData 让客户端无需读取 NBT 就能还原技能状态、发射锁定方向和光束根部位置。
    private static final EntityDataAccessor<Integer> SYNC_SKILL_STATE = SynchedEntityData
            .m_135353_(FocusedSoulRemnantEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Mirrors stateTicks for clients, because the client never advances the local counter.
     */
    private static final EntityDataAccessor<Integer> SYNC_STATE_TICKS = SynchedEntityData
            .m_135353_(FocusedSoulRemnantEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SYNC_BEAM_YAW = SynchedEntityData
            .m_135353_(FocusedSoulRemnantEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SYNC_BEAM_PITCH = SynchedEntityData
            .m_135353_(FocusedSoulRemnantEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SYNC_BEAM_ORIGIN_X = SynchedEntityData
            .m_135353_(FocusedSoulRemnantEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SYNC_BEAM_ORIGIN_Y = SynchedEntityData
            .m_135353_(FocusedSoulRemnantEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SYNC_BEAM_ORIGIN_Z = SynchedEntityData
            .m_135353_(FocusedSoulRemnantEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Set once when firing starts, then refreshed on every beam tick, because blocks can change
     * what the raycast hits.
     */
    private static final EntityDataAccessor<Float> SYNC_BEAM_LENGTH = SynchedEntityData
            .m_135353_(FocusedSoulRemnantEntity.class, EntityDataSerializers.f_135029_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * These fields are advanced only on the server. Clients read the synced accessors instead.
     */
    private SkillState skillState = SkillState.IDLE;
    private int stateTicks;
    private int cooldownTicks;
    private int beamDamageTicks;

    /**
     * Captured once in beginFiring and re-applied every firing tick, so the beam cannot turn to
     * follow the target.
     */
    private float lockedYaw;
    private float lockedPitch;
    /**
     * Holds every entity currently carrying the slow modifier, so it can be removed when they
     * leave the beam, when the skill ends, or when this mob dies.
     */
    private final Set<LivingEntity> slowedVictims = new HashSet<>();
    /**
     * Starts as null, so the first animation pass always counts as a state change and resets the
     * controller.
     */
    private SkillState lastAnimationState;

    public FocusedSoulRemnantEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        m_21530_();
        // Experience reward given to the killer.
        this.f_21364_ = 8;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Each accessor needs a default registered here before it can be read or set. IDLE's
        // ordinal and zeros mean no active beam.
        this.f_19804_.m_135372_(SYNC_SKILL_STATE, SkillState.IDLE.ordinal());
        this.f_19804_.m_135372_(SYNC_STATE_TICKS, 0);
        this.f_19804_.m_135372_(SYNC_BEAM_YAW, 0.0F);
        this.f_19804_.m_135372_(SYNC_BEAM_PITCH, 0.0F);
        this.f_19804_.m_135372_(SYNC_BEAM_ORIGIN_X, 0.0F);
        this.f_19804_.m_135372_(SYNC_BEAM_ORIGIN_Y, 0.0F);
        this.f_19804_.m_135372_(SYNC_BEAM_ORIGIN_Z, 0.0F);
        this.f_19804_.m_135372_(SYNC_BEAM_LENGTH, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The attack damage value set here is what the beam damage formula reads. This mob has no
        // melee attack.
        return Monster.m_21552_().m_22268_(Attributes.f_22276_, 50.0D)
                .m_22268_(Attributes.f_22281_, 10.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(ModAttributes.MAGIC_RESISTANCE.get(), 50.0D)
                .m_22268_(Attributes.f_22279_, 0.16D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.65D));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Player targets are tried before other living entities. Both use the same faction and
        // mode filters, run every 10 ticks, and require line of sight.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                this::isActivePlayerTarget));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                this::isActiveTarget));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All skill logic runs on the server only. Clients learn the results through synced data.
        if (this.m_9236_().f_46443_)
            return;
        if (this.cooldownTicks > 0)
            this.cooldownTicks--;
        LivingEntity target = this.m_5448_();
        // A charge can start in the same tick the cooldown reaches zero, and the CHARGING branch
        // below then runs in that same tick too.
        if (this.skillState == SkillState.IDLE && this.cooldownTicks <= 0 && isTargetAllowed(target)) {
            this.beginCharge(target);
        }

        if (this.skillState == SkillState.CHARGING) {
            // If the target is lost during the charge, the skill aborts, and endSkill still
            // applies the full cooldown.
            if (!isTargetAllowed(target)) {
                this.endSkill();
                return;
            }
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            this.stateTicks++;
            // Navigation is stopped each tick so the mob stands still while charging and firing.
            this.m_21573_().m_26573_();
            if (this.stateTicks >= CHARGE_TICKS)
                this.beginFiring(target);
        } else if (this.skillState == SkillState.FIRING) {
            this.stateTicks++;
            this.m_21573_().m_26573_();
            // The previous-rotation fields are overwritten as well, so clients do not interpolate
            // the body away from the locked angles. Firing never checks the target, so the beam
            // runs its full length even if the target dies.
            this.m_146922_(this.lockedYaw);
            this.m_146926_(this.lockedPitch);
            this.f_19859_ = this.lockedYaw;
            this.f_19860_ = this.lockedPitch;
            if (this.stateTicks >= BEAM_START_TICKS)
                this.tickBeam();
            if (this.stateTicks >= FIRE_TICKS)
                this.endSkill();
        }
        // Synced every tick so client animation and rendering can follow progress within the
        // current state.
        this.f_19804_.m_135381_(SYNC_STATE_TICKS, this.stateTicks);
    }

    private void beginCharge(LivingEntity target) {
        this.skillState = SkillState.CHARGING;
        this.f_19804_.m_135381_(SYNC_SKILL_STATE, this.skillState.ordinal());
        this.stateTicks = 0;
        this.f_19804_.m_135381_(SYNC_STATE_TICKS, 0);
        this.beamDamageTicks = 0;
        // Faces the target at the start of the charge. The CHARGING branch keeps it looking at the
        // target afterwards.
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    private void beginFiring(LivingEntity target) {
        this.skillState = SkillState.FIRING;
        this.f_19804_.m_135381_(SYNC_SKILL_STATE, this.skillState.ordinal());
        this.stateTicks = 0;
        this.f_19804_.m_135381_(SYNC_STATE_TICKS, 0);
        this.beamDamageTicks = 0;
        // 只按目标方向锁定水平朝向，俯仰固定为 0。
        Vec3 emitter = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.55D - 1.0D / 3.0D, 0.0D);
        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        Vec3 horizontalAim = targetCenter.m_82546_(emitter);
        // If the aim is almost purely vertical, or both points coincide, there is no horizontal
        // direction to use, so the current body yaw is kept.
        if (horizontalAim.m_165925_() > 1.0E-6D) {
            // atan2(z, x) converted to degrees, minus 90, gives the game's yaw. For example, a
            // target straight along +Z gives atan2(1, 0) = 90 degrees, which becomes yaw 0, and
            // direction-from-rotation with yaw 0 points along +Z.
            this.lockedYaw = Mth
                    .m_14177_((float) (Mth.m_14136_(horizontalAim.f_82481_, horizontalAim.f_82479_) * 57.2957763671875D)
                    - 90.0F);
        } else {
            this.lockedYaw = Mth.m_14177_(this.m_146908_());
        }
        this.lockedPitch = 0.0F;
        this.m_146926_(this.lockedPitch);
        // With pitch at 0 this is a horizontal unit vector. The origin is pushed 0.38 blocks along
        // it so the beam starts in front of the body.
        Vec3 direction = Vec3.m_82498_(this.lockedPitch, this.lockedYaw).m_82541_();
        Vec3 origin = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.55D - 1.0D / 3.0D, 0.0D)
                .m_82549_(direction.m_82490_(BEAM_EMITTER_OFFSET));
        this.f_19804_.m_135381_(SYNC_BEAM_YAW, this.lockedYaw);
        this.f_19804_.m_135381_(SYNC_BEAM_PITCH, this.lockedPitch);
        this.f_19804_.m_135381_(SYNC_BEAM_ORIGIN_X, (float) origin.f_82479_);
        this.f_19804_.m_135381_(SYNC_BEAM_ORIGIN_Y, (float) origin.f_82480_);
        this.f_19804_.m_135381_(SYNC_BEAM_ORIGIN_Z, (float) origin.f_82481_);
        // The length is written here so clients can draw the beam before tickBeam first runs at
        // firing tick 10.
        this.f_19804_.m_135381_(SYNC_BEAM_LENGTH, (float) clippedBeamLength(origin, direction));
    }

    private void endSkill() {
        // The slow is removed before the state resets, so no victim keeps the modifier after the
        // beam stops.
        this.clearBeamSlow();
        this.skillState = SkillState.IDLE;
        this.f_19804_.m_135381_(SYNC_SKILL_STATE, this.skillState.ordinal());
        this.stateTicks = 0;
        this.f_19804_.m_135381_(SYNC_STATE_TICKS, 0);
        this.cooldownTicks = COOLDOWN_TICKS;
        this.beamDamageTicks = 0;
    }

    private void tickBeam() {
        // The origin is read from synced data rather than the current position, so the beam stays
        // rooted where firing began even if the mob is moved.
        Vec3 start = beamOrigin();
        Vec3 direction = Vec3.m_82498_(this.lockedPitch, this.lockedYaw).m_82541_();
        double length = clippedBeamLength(start, direction);
        this.f_19804_.m_135381_(SYNC_BEAM_LENGTH, (float) length);
        Vec3 end = start.m_82549_(direction.m_82490_(length));
        // A broad axis-aligned box around the whole segment cheaply narrows the candidates before
        // the precise per-entity test below.
        AABB box = new AABB(start, end).m_82400_(BEAM_WIDTH);
        Set<LivingEntity> currentVictims = new HashSet<>();
        List<LivingEntity> victims = this.m_9236_().m_6443_(LivingEntity.class, box, this::isBeamTarget);
        for (LivingEntity victim : victims) {
            // An entity counts as hit only if the segment passes through its bounding box padded
            // by BEAM_WIDTH.
            if (boxForBeam(victim).m_82371_(start, end).isPresent()) {
                currentVictims.add(victim);
                applyBeamSlow(victim);
            }
        }
        // Anyone slowed on an earlier tick but not hit now gets the modifier removed, so the slow
        // lasts only while the victim stays inside the beam.
        clearBeamSlowOutside(currentVictims);

        // Slow and particles happen every beam tick, but damage only on every 5th. The counter
        // starts at firing tick 10, so hits land at state ticks 14, 19, and so on up to 164, for
        // 31 hits in total.
        if (++this.beamDamageTicks < DAMAGE_INTERVAL_TICKS) {
            this.emitBeamParticles(start, direction);
            return;
        }
        this.beamDamageTicks = 0;
        // Integer division truncates. At tick 14 the result is (14 - 11) / 20 = 0, and at tick 31
        // it is 1. At the last hit, tick 164, it is 7, so the multiplier is 1 + 7 * 0.4 = 3.8 and
        // one hit deals 3.8 at default attack damage.
        int elapsedSeconds = Math.max(0, (this.stateTicks - BEAM_START_TICKS - 1) / 20);
        float damage = (float) ((this.m_21133_(Attributes.f_22281_) * DAMAGE_PER_SECOND) / 4.0D
                * (1.0D + elapsedSeconds * DAMAGE_RAMP_PER_SECOND));
        // The damage type is looked up from the level's registry each time damage is dealt. This
        // mob is both the direct and the causing entity.
        Holder<DamageType> damageType = this.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.SOUL_SPIRIT_MAGIC);
        DamageSource source = new DamageSource(damageType, this, this);
        for (LivingEntity victim : currentVictims) {
            // Only entities that passed the precise segment test this tick take damage.
            victim.m_6469_(source, damage);
        }
        this.emitBeamParticles(start, direction);
    }

    private double clippedBeamLength(Vec3 start, Vec3 direction) {
        Vec3 maxEnd = start.m_82549_(direction.m_82490_(BEAM_LENGTH));
        BlockHitResult hit = this.m_9236_().m_45547_(
                new ClipContext(start, maxEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // Blocks stop the beam but fluids do not. A hit closer than 0.5 blocks still yields 0.5,
        // so the beam never collapses to zero length.
        return hit.m_6662_() == HitResult.Type.MISS ? BEAM_LENGTH : Math.max(0.5D, start.m_82554_(hit.m_82450_()));
    }

    private AABB boxForBeam(LivingEntity victim) {
        return victim.m_20191_().m_82400_(BEAM_WIDTH);
    }

    private void emitBeamParticles(Vec3 start, Vec3 direction) {
        // Spawning particles from the server needs a ServerLevel. Any other level produces no
        // particles.
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }

        DustParticleOptions[] centerColors = new DustParticleOptions[] {
                new DustParticleOptions(new Vector3f(0.376F, 0.204F, 0.086F), 1.18F),
                new DustParticleOptions(new Vector3f(0.808F, 0.557F, 0.322F), 1.02F),
                new DustParticleOptions(new Vector3f(0.353F, 0.169F, 0.047F), 1.10F),
                new DustParticleOptions(new Vector3f(0.820F, 0.659F, 0.537F), 0.92F) };
        // Two axes perpendicular to the beam are built from cross products. A near-vertical beam
        // uses the X axis as the helper instead, so the first cross product does not degenerate.
        Vec3 up = Math.abs(direction.f_82480_) > 0.92D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 side = direction.m_82537_(up).m_82541_();
        up = side.m_82537_(direction).m_82541_();
        // 发射初期粒子沿固定路径螺旋静止，之后沿光束轴向流动。
        int centerSamples = 96;
        // The phase decreases by 0.21 radians per tick, which spins the whole spiral around the
        // beam axis over time.
        double phase = -this.stateTicks * 0.21D;
        // Beam ticks 10 to 15 draw a fixed spiral with zero velocity. From tick 16 on, the flowing
        // branch takes over.
        if (this.stateTicks < 16) {
            for (int i = 0; i < centerSamples * 2; i++) {
                // The 192 points are spread evenly from 0.35 to 31.65 blocks along the beam. For
                // example, i = 0 sits at 0.35 + 0.5 / 192 * 31.3, which is about 0.43.
                double along = 0.35D + ((i + 0.5D) / (centerSamples * 2.0D)) * 31.3D;
                Vec3 point = start.m_82549_(direction.m_82490_(along));
                // Each successive point is rotated by a constant angle around the axis, so
                // neighbouring points land on different sides and the helix looks evenly filled.
                // The radius is randomised between 45% and 100% of 0.13.
                double angle = phase + i * 2.399963D;
                double radius = 0.13D * (0.45D + this.f_19796_.m_188500_() * 0.55D);
                point = point.m_82549_(side.m_82490_(Math.cos(angle) * radius))
                        .m_82549_(up.m_82490_(Math.sin(angle) * radius));
                // With a count of 0, sendParticles treats the three offset values as a motion
                // vector scaled by speed, so a zero vector leaves the particle in place.
                Vec3 velocity = Vec3.f_82478_;
                server.m_8767_(centerColors[i & 3], point.f_82479_, point.f_82480_, point.f_82481_, 0,
                        velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 1.0D);
            }
            return;
        }

        // 粒子沿光束方向循环推进，并带有向外的速度。
        double flowDistance = (this.stateTicks - BEAM_START_TICKS - 6) * 1.15D;
        // The flow distance is 0 at tick 16, so the first flowing frame matches the last static
        // one. After that, points advance 1.15 blocks per tick.
        double travelLength = 31.3D;
        for (int i = 0; i < centerSamples * 2; i++) {
            // The modulo wraps points that run past 31.3 back to the start. For example, at tick
            // 26 the flow distance is 11.5, and a point whose base offset is 25.0 reaches 36.5 %
            // 31.3 = 5.2.
            double along = 0.35D + ((i + 0.5D) / (centerSamples * 2.0D) * travelLength + flowDistance) % travelLength;
            Vec3 point = start.m_82549_(direction.m_82490_(along));
            double angle = phase + i * 2.399963D;
            double radius = 0.13D * (0.45D + this.f_19796_.m_188500_() * 0.55D);
            point = point.m_82549_(side.m_82490_(Math.cos(angle) * radius))
                    .m_82549_(up.m_82490_(Math.sin(angle) * radius));
            // Each particle gets a speed along the beam direction of 48 to 64, which with count 0
            // becomes its launch motion.
            Vec3 outwardVelocity = direction.m_82490_(48.0D + this.f_19796_.m_188500_() * 16.0D);
            server.m_8767_(centerColors[i & 3], point.f_82479_, point.f_82480_, point.f_82481_, 0,
                    outwardVelocity.f_82479_, outwardVelocity.f_82480_, outwardVelocity.f_82481_, 1.0D);
        }
    }

    private void applyBeamSlow(LivingEntity victim) {
        AttributeInstance movement = victim.m_21051_(Attributes.f_22279_);
        // Entities without a movement speed attribute cannot be slowed, and they are not tracked
        // either.
        if (movement == null)
            return;
        AttributeModifier existing = movement.m_22111_(BEAM_SLOW_UUID);
        // The modifier is added only when absent, so the slow never stacks. MULTIPLY_TOTAL by -0.5
        // halves the final speed.
        if (existing == null) {
            movement.m_22118_(new AttributeModifier(BEAM_SLOW_UUID, "focused_soul_beam_slow", -0.50D,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        // The victim is tracked even when the modifier was already present, so this remnant will
        // also remove it later.
        this.slowedVictims.add(victim);
    }

    private void clearBeamSlow() {
        // Removes the modifier from every tracked victim, then forgets them all. This is used when
        // the skill ends and when this mob dies.
        for (LivingEntity victim : this.slowedVictims) {
            AttributeInstance movement = victim.m_21051_(Attributes.f_22279_);
            if (movement != null)
                movement.m_22120_(BEAM_SLOW_UUID);
        }
        this.slowedVictims.clear();
    }

    private void clearBeamSlowOutside(Set<LivingEntity> currentVictims) {
        // The iterator's remove is used so the set can be pruned safely while it is being
        // traversed.
        Iterator<LivingEntity> iterator = this.slowedVictims.iterator();
        while (iterator.hasNext()) {
            LivingEntity victim = iterator.next();
            if (currentVictims.contains(victim))
                continue;
            AttributeInstance movement = victim.m_21051_(Attributes.f_22279_);
            if (movement != null)
                movement.m_22120_(BEAM_SLOW_UUID);
            iterator.remove();
        }
    }

    private boolean validTarget(LivingEntity entity) {
        // Excludes null, dead, and self, and among players excludes spectators and those with the
        // instant-build ability.
        return entity != null && entity.m_6084_() && entity != this
                && (!(entity instanceof Player p) || (!p.m_5833_() && !p.m_150110_().f_35934_));
    }

    private boolean isActiveTarget(LivingEntity entity) {
        // Adds the two faction filters on top of validTarget. Entities matching either service are
        // never picked as targets by the targeting goals.
        return validTarget(entity) && !DarkAbundanceModifierService.isSarkaz(entity)
                && !NarratorFactionService.isNarrator(entity);
    }

    private boolean isActivePlayerTarget(LivingEntity entity) {
        return entity instanceof Player && isActiveTarget(entity);
    }

    private boolean isTargetAllowed(LivingEntity entity) {
        // The entity that last hurt this mob is also accepted even if the faction filters exclude
        // it. The beam still uses isBeamTarget, so such an attacker is charged at but not hit.
        return isActiveTarget(entity) || validTarget(entity) && entity == this.m_21188_();
    }

    private boolean isBeamTarget(LivingEntity entity) {
        // Beam victims must be active targets and must not be soul spirits, so the beam can strike
        // bystanders that are not the current target.
        return isActiveTarget(entity) && !isSoulSpirit(entity);
    }

    private boolean isSoulSpirit(LivingEntity entity) {
        // Checks the entity type against the soul_spirits tag.
        return entity != null && entity.m_6095_().m_204039_(SOUL_SPIRITS);
    }

    private Vec3 beamOrigin() {
        // Reads the root from synced floats, so the server and clients compute the beam from the
        // same point.
        return new Vec3(this.f_19804_.m_135370_(SYNC_BEAM_ORIGIN_X), this.f_19804_.m_135370_(SYNC_BEAM_ORIGIN_Y),
                this.f_19804_.m_135370_(SYNC_BEAM_ORIGIN_Z));
    }

    public SkillState getSkillState() {
        // Out-of-range synced values fall back to IDLE instead of throwing.
        int id = this.f_19804_.m_135370_(SYNC_SKILL_STATE);
        return id >= 0 && id < SkillState.values().length ? SkillState.values()[id] : SkillState.IDLE;
    }
    public int getStateTicks() {
        // This is the local counter, which only the server advances. On a client it stays 0, and
        // getSyncedStateTicks should be used there.
        return this.stateTicks;
    }
    public int getSyncedStateTicks() {
        return this.f_19804_.m_135370_(SYNC_STATE_TICKS);
    }
    public float getLockedYaw() {
        return this.f_19804_.m_135370_(SYNC_BEAM_YAW);
    }
    public float getLockedPitch() {
        return this.f_19804_.m_135370_(SYNC_BEAM_PITCH);
    }

    public Vec3 getBeamOrigin() {
        return beamOrigin();
    }
    public double getBeamLength() {
        // This is the clipped length from the most recent beam tick or firing start, not the
        // BEAM_LENGTH maximum.
        return this.f_19804_.m_135370_(SYNC_BEAM_LENGTH);
    }
    /**
     * Exposed so client code can tell when the beam becomes visible inside the FIRING state.
     */
    public static int getBeamStartTicks() {
        return BEAM_START_TICKS;
    }

    // 不进行近战攻击，伤害只来自光束。
    @Override
    public boolean m_7327_(Entity target) {
        return false;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The slow is cleared before normal death handling, so no victim stays slowed by a dead
        // remnant.
        this.clearBeamSlow();
        super.m_6667_(source);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // There is a 70% chance to drop 1 or 2 matter items, because nextInt(2) adds 0 or 1.
        if (this.f_19796_.m_188501_() < 0.70F)
            this.m_19983_(
                    new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get(), 1 + this.f_19796_.m_188503_(2)));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The ordinal is stored for the skill state, and the beam origin and length are read from
        // synced data because no separate field holds them.
        tag.m_128405_("SkillState", this.skillState.ordinal());
        tag.m_128405_("StateTicks", this.stateTicks);
        tag.m_128405_("CooldownTicks", this.cooldownTicks);
        tag.m_128405_("BeamDamageTicks", this.beamDamageTicks);
        tag.m_128350_("LockedYaw", this.lockedYaw);
        tag.m_128350_("LockedPitch", this.lockedPitch);
        Vec3 origin = beamOrigin();
        tag.m_128347_("BeamOriginX", origin.f_82479_);
        tag.m_128347_("BeamOriginY", origin.f_82480_);
        tag.m_128347_("BeamOriginZ", origin.f_82481_);
        tag.m_128350_("BeamLength", this.f_19804_.m_135370_(SYNC_BEAM_LENGTH));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        int id = tag.m_128451_("SkillState");
        // Unknown ordinals load as IDLE. Pitch is always reset to 0 regardless of the saved value,
        // which keeps the beam horizontal.
        this.skillState = id >= 0 && id < SkillState.values().length ? SkillState.values()[id] : SkillState.IDLE;
        this.f_19804_.m_135381_(SYNC_SKILL_STATE, this.skillState.ordinal());
        this.stateTicks = tag.m_128451_("StateTicks");
        this.f_19804_.m_135381_(SYNC_STATE_TICKS, this.stateTicks);
        this.cooldownTicks = tag.m_128451_("CooldownTicks");
        this.beamDamageTicks = tag.m_128451_("BeamDamageTicks");
        this.lockedYaw = tag.m_128457_("LockedYaw");
        this.lockedPitch = 0.0F;
        this.f_19804_.m_135381_(SYNC_BEAM_YAW, this.lockedYaw);
        this.f_19804_.m_135381_(SYNC_BEAM_PITCH, this.lockedPitch);
        this.f_19804_.m_135381_(SYNC_BEAM_ORIGIN_X, (float) tag.m_128459_("BeamOriginX"));
        this.f_19804_.m_135381_(SYNC_BEAM_ORIGIN_Y, (float) tag.m_128459_("BeamOriginY"));
        this.f_19804_.m_135381_(SYNC_BEAM_ORIGIN_Z, (float) tag.m_128459_("BeamOriginZ"));
        this.f_19804_.m_135381_(SYNC_BEAM_LENGTH, tag.m_128457_("BeamLength"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "focused_soul_controller", 0, state -> {
            SkillState currentState = getSkillState();
            // Whenever the synced state changes, the controller is reset so the new state's
            // animation starts from its first frame.
            if (currentState != this.lastAnimationState) {
                state.getController().forceAnimationReset();
                this.lastAnimationState = currentState;
            }
            // Charging plays the skill animation once and holds its last frame. Firing plays the
            // skill loop animation, and any other state falls back to the idle loop.
            if (currentState == SkillState.CHARGING)
                return state.setAndContinue(SKILL);
            if (currentState == SkillState.FIRING)
                return state.setAndContinue(SKILL_LOOP);
            return state.setAndContinue(IDLE);
        }));
    }
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
