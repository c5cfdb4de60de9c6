/*
 * A short-lived slash flies in a straight line at a living target's bounding-box center and
 * strikes it at most once. A player slash spawns 3–4 blocks from the strike point, or 5–6.25
 * blocks for a final hit. It flies for six ticks and deals scaled damage through a YingxiaoService
 * damage source. A boss slash can first hover at a formation offset around the moving target for a
 * launch delay, then either rains slowly for forty ticks or dashes like a combo, and it lets
 * AmiyaBossEntity resolve the strike. Render state lives in synced entity data and is mirrored
 * into NBT, while only the server resolves owner and target, applies hits and calls finish().
 */
package com.gallevia.themassestravels.content.weapon.common.entity;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.weapon.common.service.YingxiaoService;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class YingxiaoSlashEntity extends Entity {
    /**
     * Distance per tick for player and combo slashes: a 6-tick flight covers 6 × 1.65 = 9.9
     * blocks, which is more than the 3–6.25 block spawn distance.
     */
    private static final double SPEED = 1.65;
    /**
     * Used by non-combo boss slashes, which live 40 ticks and so cover 40 × 0.735 = 29.4 blocks.
     */
    private static final double AMIYA_SWORD_RAIN_SPEED = 0.735;
    private static final double SPAWN_RADIUS_MIN = 3.0;
    private static final double SPAWN_RADIUS_MAX = 4.0;
    private static final double FINAL_SPAWN_RADIUS_MIN = 5.0;
    /**
     * Evaluates to 4.0 × 1.5625 = 6.25 blocks.
     */
    private static final double FINAL_SPAWN_RADIUS_MAX = SPAWN_RADIUS_MAX * 1.5625;
    /**
     * Half-width of the cube around the slash's position used for hit tests, so the cube is 3
     * blocks across before it is stretched along the movement.
     */
    private static final double HIT_BOX_RADIUS = 1.5;
    /**
     * Flight ticks counted after the launch delay, for player and combo slashes.
     */
    private static final int LIFETIME_TICKS = 6;
    private static final int AMIYA_SWORD_RAIN_LIFETIME_TICKS = 40;

    /**
     * Owner and target are held as UUIDs and looked up again on the server each tick, instead of
     * keeping entity references.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_ID =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Optional<UUID>> TARGET_ID =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Unit flight direction stored as three float components, which default to +Z.
     */
    private static final EntityDataAccessor<Float> DIRECTION_X =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Y =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Z =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);
    /**
     * For player slashes, this selects the wider spawn radius, the 4.4 multiplier and the
     * YINGXIAO_TRUE damage type.
     */
    private static final EntityDataAccessor<Boolean> FINAL_HIT =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Marks a boss-owned slash; together with AMIYA_COMBO it picks the speed and lifetime, and the
     * boss decides the hit.
     */
    private static final EntityDataAccessor<Boolean> AMIYA_STRIKE =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> AMIYA_COMBO =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Number of ticks the slash stays staged; the boss constructor clamps it to be non-negative.
     */
    private static final EntityDataAccessor<Integer> LAUNCH_DELAY =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Center of the target's bounding box; boss slashes refresh it on each staged tick.
     */
    private static final EntityDataAccessor<Float> STRIKE_X =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> STRIKE_Y =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> STRIKE_Z =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Offset from the strike point at which a boss slash is staged and from which it launches.
     */
    private static final EntityDataAccessor<Float> FORMATION_X =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> FORMATION_Y =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> FORMATION_Z =
            SynchedEntityData.m_135353_(YingxiaoSlashEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Set on the first contact, so a slash strikes at most once even while it keeps flying through
     * the target.
     */
    private boolean hasHit;
    /**
     * Damage multiplier for player slashes; it stays 1.0 unless the four-argument player
     * constructor passes another value.
     */
    private float attackSnapshot = 1.0F;
    /**
     * Guards finish() so that onSlashFinished runs at most once for each slash.
     */
    private boolean completionReported;

    /**
     * Entity-type factory constructor; it sets the noPhysics flag so move() ignores block
     * collisions.
     */
    public YingxiaoSlashEntity(EntityType<? extends YingxiaoSlashEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * Player slash with the default attack multiplier of 1.0.
     */
    public YingxiaoSlashEntity(ServerPlayer owner, LivingEntity target, boolean finalHit) {
        this(owner, target, finalHit, 1.0F);
    }

    /**
     * Aims from a random point on a shell around the target's center toward that center; a player
     * slash is never re-aimed, so a target that moves can leave its path.
     */
    public YingxiaoSlashEntity(ServerPlayer owner, LivingEntity target, boolean finalHit, float attackSnapshot) {
        this(ModEntityTypes.YINGXIAO_SLASH.get(), owner.m_9236_());
        this.attackSnapshot = attackSnapshot;
        this.f_19804_.m_135381_(OWNER_ID, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(TARGET_ID, Optional.of(target.m_20148_()));
        this.f_19804_.m_135381_(FINAL_HIT, finalHit);
        Vec3 strikePoint = target.m_20191_().m_82399_();
        this.f_19804_.m_135381_(STRIKE_X, (float) strikePoint.f_82479_);
        this.f_19804_.m_135381_(STRIKE_Y, (float) strikePoint.f_82480_);
        this.f_19804_.m_135381_(STRIKE_Z, (float) strikePoint.f_82481_);

        // Example: an offset of length 3.5 puts the slash 3.5 blocks from the center, and
        // setDirection receives the reversed offset, so the slash flies back through the strike
        // point.
        Vec3 spawn = strikePoint.m_82549_(randomSpawnOffset(owner, finalHit));
        this.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        setDirection(strikePoint.m_82546_(spawn));
    }

    /**
     * Boss slash staged at a random offset of 3–4 blocks; the final-hit radius is never used here.
     */
    public YingxiaoSlashEntity(AmiyaBossEntity owner, LivingEntity target, int launchDelay) {
        this(owner, target, launchDelay, randomSpawnOffset(owner, false));
    }

    public YingxiaoSlashEntity(AmiyaBossEntity owner, LivingEntity target, int launchDelay, Vec3 formationOffset) {
        this(owner, target, launchDelay, formationOffset, false);
    }

    /**
     * Negative delays become 0, and the launch direction points from strikePoint + formationOffset
     * back to strikePoint.
     */
    public YingxiaoSlashEntity(AmiyaBossEntity owner, LivingEntity target, int launchDelay, Vec3 formationOffset,
            boolean comboSlash) {
        this(ModEntityTypes.YINGXIAO_SLASH.get(), owner.m_9236_());
        this.f_19804_.m_135381_(OWNER_ID, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(TARGET_ID, Optional.of(target.m_20148_()));
        this.f_19804_.m_135381_(AMIYA_STRIKE, true);
        this.f_19804_.m_135381_(AMIYA_COMBO, comboSlash);
        this.f_19804_.m_135381_(LAUNCH_DELAY, Math.max(0, launchDelay));
        this.f_19804_.m_135381_(FORMATION_X, (float) formationOffset.f_82479_);
        this.f_19804_.m_135381_(FORMATION_Y, (float) formationOffset.f_82480_);
        this.f_19804_.m_135381_(FORMATION_Z, (float) formationOffset.f_82481_);

        Vec3 strikePoint = target.m_20191_().m_82399_();
        this.f_19804_.m_135381_(STRIKE_X, (float) strikePoint.f_82479_);
        this.f_19804_.m_135381_(STRIKE_Y, (float) strikePoint.f_82480_);
        this.f_19804_.m_135381_(STRIKE_Z, (float) strikePoint.f_82481_);

        Vec3 spawn = strikePoint.m_82549_(formationOffset);
        this.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        setDirection(strikePoint.m_82546_(spawn));
    }

    /**
     * Registers every synced field with its default; the constructors above overwrite the defaults
     * as soon as the delegated constructor returns.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, Optional.empty());
        this.f_19804_.m_135372_(TARGET_ID, Optional.empty());
        this.f_19804_.m_135372_(DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Y, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Z, 1.0F);
        this.f_19804_.m_135372_(FINAL_HIT, false);
        this.f_19804_.m_135372_(AMIYA_STRIKE, false);
        this.f_19804_.m_135372_(AMIYA_COMBO, false);
        this.f_19804_.m_135372_(LAUNCH_DELAY, 0);
        this.f_19804_.m_135372_(STRIKE_X, 0.0F);
        this.f_19804_.m_135372_(STRIKE_Y, 0.0F);
        this.f_19804_.m_135372_(STRIKE_Z, 0.0F);
        this.f_19804_.m_135372_(FORMATION_X, 0.0F);
        this.f_19804_.m_135372_(FORMATION_Y, 0.0F);
        this.f_19804_.m_135372_(FORMATION_Z, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity target = target();
        LivingEntity owner = owner();
        // On the server, a missing owner or target, or a dead target, ends the slash at once; on
        // clients both lookups return null, so the check is skipped there.
        if (!this.m_9236_().f_46443_ && (owner == null || target == null || !target.m_6084_())) {
            finish();
            return;
        }

        // Until launch, Amiya's staged slashes keep following the target at their formation offset.
        if (this.f_19797_ <= this.f_19804_.m_135370_(LAUNCH_DELAY)) {
            // Only the server re-centers the slash; clients get the new position and the synced
            // direction from it.
            if (!this.m_9236_().f_46443_ && this.f_19804_.m_135370_(AMIYA_STRIKE)) {
                Vec3 strikePoint = target.m_20191_().m_82399_();
                this.f_19804_.m_135381_(STRIKE_X, (float) strikePoint.f_82479_);
                this.f_19804_.m_135381_(STRIKE_Y, (float) strikePoint.f_82480_);
                this.f_19804_.m_135381_(STRIKE_Z, (float) strikePoint.f_82481_);
                Vec3 formation = new Vec3(
                        this.f_19804_.m_135370_(FORMATION_X),
                        this.f_19804_.m_135370_(FORMATION_Y),
                        this.f_19804_.m_135370_(FORMATION_Z));
                Vec3 stagedPosition = strikePoint.m_82549_(formation);
                this.m_6034_(stagedPosition.f_82479_, stagedPosition.f_82480_, stagedPosition.f_82481_);
                setDirection(strikePoint.m_82546_(stagedPosition));
            }
            // Velocity is zeroed on both sides while staged, and all movement and hit checks are
            // skipped.
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        // Non-combo boss slashes move 0.735 blocks per tick; player and combo slashes move 1.65.
        double flightSpeed = this.f_19804_.m_135370_(AMIYA_STRIKE) && !this.f_19804_.m_135370_(AMIYA_COMBO) ? AMIYA_SWORD_RAIN_SPEED : SPEED;
        Vec3 movement = direction().m_82490_(flightSpeed);
        this.m_20256_(movement);

        // The hit cube is stretched along this tick's movement before the slash moves, so a fast
        // slash cannot pass a target between ticks; at 1.65 per tick along +X the tested box spans
        // from x − 1.5 to x + 3.15.
        if (!this.m_9236_().f_46443_ && !hasHit && target.m_20191_().m_82381_(hitBox().m_82369_(movement))) {
            hasHit = true;

            boolean connected;
            // For boss slashes the boss computes the effect and reports whether the strike
            // connected; any owner that is neither a boss here nor a player never connects.
            if (this.f_19804_.m_135370_(AMIYA_STRIKE) && owner instanceof AmiyaBossEntity amiya) {
                connected = this.f_19804_.m_135370_(AMIYA_COMBO)
                        ? amiya.applyYingxiaoComboStrike(target)
                        : amiya.applyYingxiaoStrike(target);
            } else if (owner instanceof ServerPlayer player) {
                // Example: an attack snapshot of 10 gives 22 damage for a normal slash and 44 for
                // a final hit.
                float damage = attackSnapshot * (this.f_19804_.m_135370_(FINAL_HIT) ? 4.4F : 2.2F);
                connected = target.m_6469_(YingxiaoService.createSlashDamageSource(
                        player,
                        this,
                        this.f_19804_.m_135370_(FINAL_HIT) ? ModDamageTypes.YINGXIAO_TRUE : ModDamageTypes.YINGXIAO_MAGIC), damage);
            } else {
                connected = false;
            }

            // The sound plays from the owner only when the strike connected; a rejected hit stays
            // silent but still uses up hasHit.
            if (connected) {
                owner.m_5496_(SoundEvents.f_12313_, 0.85F, 1.0F);
            }
        }

        // Movement runs on both sides with the synced direction, so clients animate the flight as
        // well.
        this.m_6478_(MoverType.SELF, movement);
        int lifetime = this.f_19804_.m_135370_(AMIYA_STRIKE) && !this.f_19804_.m_135370_(AMIYA_COMBO)
                ? AMIYA_SWORD_RAIN_LIFETIME_TICKS
                : LIFETIME_TICKS;
        // Lifetime counts from launch: with a delay of 10 and the 40-tick rain lifetime, the slash
        // is removed once tickCount reaches 50.
        if (!this.m_9236_().f_46443_ && this.f_19797_ - this.f_19804_.m_135370_(LAUNCH_DELAY) >= lifetime) {
            finish();
        }
    }

    /**
     * Axis-aligned cube centered on the current position.
     */
    private AABB hitBox() {
        return new AABB(
                this.m_20185_() - HIT_BOX_RADIUS,
                this.m_20186_() - HIT_BOX_RADIUS,
                this.m_20189_() - HIT_BOX_RADIUS,
                this.m_20185_() + HIT_BOX_RADIUS,
                this.m_20186_() + HIT_BOX_RADIUS,
                this.m_20189_() + HIT_BOX_RADIUS);
    }

    /**
     * Null when no owner has been set.
     */
    public UUID ownerId() {
        return this.f_19804_.m_135370_(OWNER_ID).orElse(null);
    }

    /**
     * Rebuilds the unit vector from the synced floats and normalizes it again to absorb float
     * rounding; a near-zero vector, such as after loading a tag without direction keys, falls back
     * to +Z.
     */
    public Vec3 direction() {
        Vec3 direction = new Vec3(this.f_19804_.m_135370_(DIRECTION_X), this.f_19804_.m_135370_(DIRECTION_Y), this.f_19804_.m_135370_(DIRECTION_Z));
        return direction.m_82556_() < 1.0E-6 ? new Vec3(0.0, 0.0, 1.0) : direction.m_82541_();
    }

    public boolean isFinalHit() {
        return this.f_19804_.m_135370_(FINAL_HIT);
    }

    public boolean isAmiyaStrike() {
        return this.f_19804_.m_135370_(AMIYA_STRIKE);
    }

    public boolean isAmiyaCombo() {
        return this.f_19804_.m_135370_(AMIYA_COMBO);
    }

    /**
     * Same test as in tick(): true while the tick count has not passed the launch delay.
     */
    public boolean isStaged() {
        return this.f_19797_ <= this.f_19804_.m_135370_(LAUNCH_DELAY);
    }

    public int launchDelay() {
        return this.f_19804_.m_135370_(LAUNCH_DELAY);
    }

    /**
     * Mirrors the lifetime choice made in tick(), so callers see the same 6 or 40 ticks.
     */
    public int flightLifetimeTicks() {
        return this.f_19804_.m_135370_(AMIYA_STRIKE) && !this.f_19804_.m_135370_(AMIYA_COMBO)
                ? AMIYA_SWORD_RAIN_LIFETIME_TICKS
                : LIFETIME_TICKS;
    }

    public Vec3 strikePoint() {
        return new Vec3(this.f_19804_.m_135370_(STRIKE_X), this.f_19804_.m_135370_(STRIKE_Y), this.f_19804_.m_135370_(STRIKE_Z));
    }

    /**
     * Server-only lookup; it returns null on clients, when the UUID is unset, when no entity with
     * that UUID is found in this level, or when the entity is not living.
     */
    private LivingEntity owner() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            UUID ownerId = ownerId();
            Entity entity = ownerId == null ? null : serverLevel.m_8791_(ownerId);
            return entity instanceof LivingEntity livingEntity ? livingEntity : null;
        }
        return null;
    }

    private LivingEntity target() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            UUID targetId = this.f_19804_.m_135370_(TARGET_ID).orElse(null);
            Entity entity = targetId == null ? null : serverLevel.m_8791_(targetId);
            return entity instanceof LivingEntity livingEntity ? livingEntity : null;
        }
        return null;
    }

    /**
     * Draws x and z in [-1, 1) but y only in [-0.18, 0.18), so slashes come in mostly level;
     * near-zero draws are retried. The radius is interpolated linearly between the minimum and
     * maximum: a draw of 0.5 gives 3.5 blocks, or 5.625 for a final hit.
     */
    private static Vec3 randomSpawnOffset(LivingEntity owner, boolean finalHit) {
        Vec3 direction;
        do {
            direction = new Vec3(
                    owner.m_217043_().m_188500_() * 2.0 - 1.0,
                    owner.m_217043_().m_188500_() * 0.36 - 0.18,
                    owner.m_217043_().m_188500_() * 2.0 - 1.0);
        } while (direction.m_82556_() < 1.0E-6);
        double radius = finalHit
                ? Mth.m_14139_(owner.m_217043_().m_188500_(), FINAL_SPAWN_RADIUS_MIN, FINAL_SPAWN_RADIUS_MAX)
                : Mth.m_14139_(owner.m_217043_().m_188500_(), SPAWN_RADIUS_MIN, SPAWN_RADIUS_MAX);
        return direction.m_82541_().m_82490_(radius);
    }

    /**
     * Stores the unit direction and turns the entity to face it. Yaw is atan2(z, x) in degrees
     * minus 90, so +Z gives 0 and +X gives −90; pitch is the negated elevation, so a slash heading
     * straight down gets 90. Setting the previous rotations too means the entity does not turn
     * from a stale angle when it is first drawn.
     */
    private void setDirection(Vec3 direction) {
        Vec3 normalized = direction.m_82556_() < 1.0E-6 ? new Vec3(0.0, 0.0, 1.0) : direction.m_82541_();
        this.f_19804_.m_135381_(DIRECTION_X, (float) normalized.f_82479_);
        this.f_19804_.m_135381_(DIRECTION_Y, (float) normalized.f_82480_);
        this.f_19804_.m_135381_(DIRECTION_Z, (float) normalized.f_82481_);
        double horizontal = Math.sqrt(normalized.f_82479_ * normalized.f_82479_ + normalized.f_82481_ * normalized.f_82481_);
        this.m_146922_((float) (Mth.m_14136_(normalized.f_82481_, normalized.f_82479_) * 57.2957763671875) - 90.0F);
        this.m_146926_((float) -(Mth.m_14136_(normalized.f_82480_, horizontal) * 57.2957763671875));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    /**
     * Completion is reported only when the owner still resolves to a ServerPlayer; otherwise the
     * flag stays false and the slash is removed anyway.
     */
    private void finish() {
        if (!this.completionReported) {
            LivingEntity owner = owner();
            if (owner instanceof ServerPlayer player) {
                this.completionReported = true;
                YingxiaoService.onSlashFinished(player);
            }
        }
        this.m_146870_();
    }

    /**
     * Writes each synced field plus hasHit; the owner and target keys are left out when unset.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        this.f_19804_.m_135370_(OWNER_ID).ifPresent(owner -> tag.m_128362_("Owner", owner));
        this.f_19804_.m_135370_(TARGET_ID).ifPresent(target -> tag.m_128362_("Target", target));
        tag.m_128350_("DirectionX", this.f_19804_.m_135370_(DIRECTION_X));
        tag.m_128350_("DirectionY", this.f_19804_.m_135370_(DIRECTION_Y));
        tag.m_128350_("DirectionZ", this.f_19804_.m_135370_(DIRECTION_Z));
        tag.m_128379_("FinalHit", this.f_19804_.m_135370_(FINAL_HIT));
        tag.m_128379_("AmiyaStrike", this.f_19804_.m_135370_(AMIYA_STRIKE));
        tag.m_128379_("AmiyaCombo", this.f_19804_.m_135370_(AMIYA_COMBO));
        tag.m_128405_("LaunchDelay", this.f_19804_.m_135370_(LAUNCH_DELAY));
        tag.m_128350_("StrikeX", this.f_19804_.m_135370_(STRIKE_X));
        tag.m_128350_("StrikeY", this.f_19804_.m_135370_(STRIKE_Y));
        tag.m_128350_("StrikeZ", this.f_19804_.m_135370_(STRIKE_Z));
        tag.m_128350_("FormationX", this.f_19804_.m_135370_(FORMATION_X));
        tag.m_128350_("FormationY", this.f_19804_.m_135370_(FORMATION_Y));
        tag.m_128350_("FormationZ", this.f_19804_.m_135370_(FORMATION_Z));
        tag.m_128379_("HasHit", hasHit);
    }

    /**
     * Missing owner or target keys leave those fields at their empty defaults; other missing keys
     * read as 0 or false.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(OWNER_ID, Optional.of(tag.m_128342_("Owner")));
        }
        if (tag.m_128403_("Target")) {
            this.f_19804_.m_135381_(TARGET_ID, Optional.of(tag.m_128342_("Target")));
        }
        this.f_19804_.m_135381_(DIRECTION_X, tag.m_128457_("DirectionX"));
        this.f_19804_.m_135381_(DIRECTION_Y, tag.m_128457_("DirectionY"));
        this.f_19804_.m_135381_(DIRECTION_Z, tag.m_128457_("DirectionZ"));
        this.f_19804_.m_135381_(FINAL_HIT, tag.m_128471_("FinalHit"));
        this.f_19804_.m_135381_(AMIYA_STRIKE, tag.m_128471_("AmiyaStrike"));
        this.f_19804_.m_135381_(AMIYA_COMBO, tag.m_128471_("AmiyaCombo"));
        this.f_19804_.m_135381_(LAUNCH_DELAY, tag.m_128451_("LaunchDelay"));
        this.f_19804_.m_135381_(STRIKE_X, tag.m_128457_("StrikeX"));
        this.f_19804_.m_135381_(STRIKE_Y, tag.m_128457_("StrikeY"));
        this.f_19804_.m_135381_(STRIKE_Z, tag.m_128457_("StrikeZ"));
        this.f_19804_.m_135381_(FORMATION_X, tag.m_128457_("FormationX"));
        this.f_19804_.m_135381_(FORMATION_Y, tag.m_128457_("FormationY"));
        this.f_19804_.m_135381_(FORMATION_Z, tag.m_128457_("FormationZ"));
        hasHit = tag.m_128471_("HasHit");
    }

    /**
     * Returns false so the slash is not pickable.
     */
    @Override
    public boolean m_6087_() {
        return false;
    }

    /**
     * Returns false so other entities cannot push the slash.
     */
    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * Left empty so a collision does not push other entities away from the slash.
     */
    @Override
    public void m_7334_(Entity entity) {
    }
}
