package com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.registry.ModGameRules;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TuoshengLianzuoEntity extends Mob implements GeoEntity {
    public static final float RENDER_SCALE = 1.0f;
    private static final RawAnimation START = RawAnimation.begin().then("start", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation MOVE = RawAnimation.begin().then("move", Animation.LoopType.LOOP);
    private static final RawAnimation DIE = RawAnimation.begin().then("die", Animation.LoopType.HOLD_ON_LAST_FRAME);

    private static final String DIRECTION_X_KEY = "LotusDirectionX";
    private static final String DIRECTION_Z_KEY = "LotusDirectionZ";
    private static final String DIRECTION_CARDINAL_KEY = "LotusDirectionCardinal";
    private static final String OWNER_KEY = "LotusOwner";

    /**
     * START_ANIMATION_TICKS also sets the fade-in length in getRenderAlpha. DEATH_ANIMATION_TICKS
     * sets both the fade-out and the point where the entity is removed. LIFETIME_TICKS is 20 × 60
     * = 1200.
     */
    private static final int START_ANIMATION_TICKS = 10;
    private static final int DEATH_ANIMATION_TICKS = 10;
    private static final int LIFETIME_TICKS = 20 * 60;
    private static final double MOVE_SPEED = 0.3D;
    private static final double HOVER_HEIGHT = 0.85D;
    /**
     * These widen the kill box beyond the bounding box. A box spanning y 10 to 11 gives a kill box
     * from 9.75 to 12.75, 0.08 wider on each horizontal side.
     */
    private static final double COLLISION_INFLATE = 0.08D;
    private static final double COLLISION_BOTTOM_EXTRA = 0.25D;
    private static final double COLLISION_TOP_EXTRA = 1.75D;
    private static final double PASSENGER_Y_OFFSET = -0.12D;
    private static final double WAKE_REAR_DISTANCE = 1.18D;
    private static final double WAKE_SIDE_DISTANCE = 0.72D;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * A unit vector kept in step with directionCardinal by syncDirectionFromCardinal. Both
     * components being zero means no direction has been chosen yet, which
     * initializeDirectionIfNeeded and snapRotationToCardinal check for.
     */
    private double directionX;
    private double directionZ;
    private int directionCardinal;
    private boolean deathAnimationTriggered;
    /**
     * Null lets any player ride; otherwise only the player with this UUID may.
     */
    @Nullable
    private UUID ownerUUID;

    public TuoshengLianzuoEntity(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
        m_21557_(true);
        m_21530_();
        f_19794_ = true;
        f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 50.0D)
                .m_22268_(Attributes.f_22284_, 5.0D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 0.0D);
    }

    @Override
    public void m_8119_() {
        // The flags set in the constructor are set again after super runs, so they hold on every
        // update whatever the parent logic did.
        super.m_8119_();
        m_21557_(true);
        f_19794_ = true;
        f_19812_ = false;
        f_19789_ = 0.0F;
        if (lockFacingToCardinal()) {
            snapRotationToCardinal();
        }
        if (f_20919_ > 0) {
            m_20256_(Vec3.f_82478_);
            return;
        }
        if (!m_9236_().f_46443_) {
            // Once f_19797_ reaches 1200, health goes to zero and m_6667_ is called, and the
            // method returns before the entity moves.
            if (expireByLifetime() && f_19797_ >= LIFETIME_TICKS) {
                m_21153_(0.0F);
                m_6667_(m_269291_().m_269264_());
                return;
            }
            // The direction is initialized from the current yaw before syncing, so a fresh entity
            // starts moving the way it faces rather than along a zero vector.
            if (autoMoveForward()) {
                initializeDirectionIfNeeded();
                syncDirectionFromCardinal();
                tickForwardMovement();
            }
            adjustHoverHeight();
            tickWakeParticles();
            tickCollisionKill();
        }
    }

    protected boolean autoMoveForward() {
        return true;
    }

    protected boolean expireByLifetime() {
        return true;
    }

    protected boolean lockFacingToCardinal() {
        return true;
    }

    /**
     * Default spares no one; subclasses return true to exempt a candidate from the kill sweep.
     */
    protected boolean isProtectedFromKill(LivingEntity candidate) {
        return false;
    }

    protected boolean canBeRiddenBy(Player player) {
        return ownerUUID == null || ownerUUID.equals(player.m_20148_());
    }

    private void tickForwardMovement() {
        snapRotationToCardinal();
        Vec3 step = getForwardStep();
        m_6034_(m_20185_() + step.f_82479_, m_20186_(), m_20189_() + step.f_82481_);
        m_146922_(cardinalYaw());
        f_20883_ = m_146908_();
        f_20885_ = m_146908_();
    }

    private void tickCollisionKill() {
        AABB baseBox = m_20191_();
        AABB killBox = new AABB(
                baseBox.f_82288_ - COLLISION_INFLATE,
                baseBox.f_82289_ - COLLISION_BOTTOM_EXTRA,
                baseBox.f_82290_ - COLLISION_INFLATE,
                baseBox.f_82291_ + COLLISION_INFLATE,
                baseBox.f_82292_ + COLLISION_TOP_EXTRA,
                baseBox.f_82293_ + COLLISION_INFLATE
        );
        // The filter leaves out this entity, any other lotus entity, candidates for which
        // m_20365_(this) is true, and anything isProtectedFromKill spares. forceKill's result is
        // ignored.
        List<LivingEntity> contacts = m_9236_().m_6443_(
                LivingEntity.class,
                killBox,
                candidate -> candidate.m_6084_()
                        && candidate != this
                        && !candidate.m_20365_(this)
                        && !(candidate instanceof TuoshengLianzuoEntity)
                        && !isProtectedFromKill(candidate)
        );
        if (contacts.isEmpty()) {
            return;
        }
        for (LivingEntity contact : contacts) {
            forceKill(contact);
        }
    }

    private void tickWakeParticles() {
        // Particles are emitted only on even f_19797_ values, so every second update.
        if (!(m_9236_() instanceof ServerLevel serverLevel) || f_19797_ % 2 != 0) {
            return;
        }
        Vec3 forward = wakeForward();
        Vec3 rear = forward.m_82490_(-WAKE_REAR_DISTANCE);
        // side is forward turned 90 degrees. Moving +Z gives forward (0,0,1), rear (0,0,-1.18) and
        // side (-1,0,0), so the three puffs land at x+0.72, x and x-0.72, each 1.18 blocks behind.
        Vec3 side = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        double baseX = m_20185_() + rear.f_82479_;
        double baseY = m_20186_() + 0.16D;
        double baseZ = m_20189_() + rear.f_82481_;

        for (int i = -1; i <= 1; i++) {
            double sideScale = i * WAKE_SIDE_DISTANCE;
            serverLevel.m_8767_(
                    ParticleTypes.f_123769_,
                    baseX + side.f_82479_ * sideScale,
                    baseY,
                    baseZ + side.f_82481_ * sideScale,
                    2,
                    0.14D,
                    0.05D,
                    0.14D,
                    0.035D
            );
        }

        // One extra puff under the centre, spread by 0.32 of m_20205_ on each horizontal axis.
        serverLevel.m_8767_(
                ParticleTypes.f_123769_,
                m_20185_(),
                m_20186_() + 0.08D,
                m_20189_(),
                1,
                m_20205_() * 0.32D,
                0.035D,
                m_20205_() * 0.32D,
                0.018D
        );
    }

    /**
     * Returns false only for a player spared by canKillPlayer. For others it returns true if the
     * huge damage was accepted or the target no longer passes m_6084_.
     */
    private boolean forceKill(LivingEntity target) {
        DamageSource source = lotusDamageSource();
        // Both resets happen before any damage, even for players that end up spared.
        target.f_19802_ = 0;
        target.m_7911_(0.0F);
        if (target instanceof ServerPlayer serverPlayer) {
            if (!canKillPlayer(serverPlayer)) {
                return false;
            }
            forceKillPlayer(serverPlayer, source);
            return true;
        }

        boolean damaged = target.m_6469_(source, Float.MAX_VALUE);
        // If the damage left the target alive, health is zeroed and m_6667_ is called directly.
        if (target.m_6084_()) {
            target.m_21153_(0.0F);
            target.m_6667_(source);
        }
        return damaged || !target.m_6084_();
    }

    private boolean canKillPlayer(ServerPlayer player) {
        // With the LIAN_KILL_CREATIVE rule on, every player can be killed. Otherwise m_7500_ and
        // m_5833_ must both be false.
        if (player.m_284548_().m_46469_().m_46207_(ModGameRules.LIAN_KILL_CREATIVE)) {
            return true;
        }
        return !player.m_7500_() && !player.m_5833_();
    }

    // Broadcasts the lotus death message and suppresses the vanilla one for this death.
    private void forceKillPlayer(ServerPlayer player, DamageSource source) {
        if (player.m_9236_().m_7654_() != null) {
            player.m_9236_().m_7654_().m_6846_().m_240416_(
                    Component.m_237110_("death.attack.sarkazs_furnace_side_fables.lotus_collision", player.m_5446_()),
                    false
            );
        }
        // The rule's value is saved and put back right after m_6667_, so it is off only for this
        // one death call.
        GameRules.BooleanValue showDeathMessages = player.m_284548_().m_46469_().m_46170_(GameRules.f_46142_);
        boolean previousShowDeathMessages = showDeathMessages.m_46223_();
        showDeathMessages.m_46246_(false, player.m_9236_().m_7654_());
        player.m_21153_(0.0F);
        player.m_6667_(source);
        showDeathMessages.m_46246_(previousShowDeathMessages, player.m_9236_().m_7654_());
    }

    /**
     * Built from the LOTUS_COLLISION registry entry, with this entity as the cause.
     */
    private DamageSource lotusDamageSource() {
        Holder<DamageType> holder = m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.LOTUS_COLLISION);
        return new DamageSource(holder, this);
    }

    private void initializeDirectionIfNeeded() {
        // Only acts while both components are zero. After a load this never holds, because m_7378_
        // always calls syncDirectionFromCardinal.
        if (directionX != 0.0D || directionZ != 0.0D) {
            return;
        }
        directionCardinal = resolveNearestCardinal(m_146908_());
        syncDirectionFromCardinal();
    }

    private void setDirection(double x, double z) {
        Vec3 normalized = new Vec3(x, 0.0D, z).m_82541_();
        // If normalizing leaves a near-zero vector, +Z is used instead.
        if (normalized.m_82556_() < 1.0E-6D) {
            normalized = new Vec3(0.0D, 0.0D, 1.0D);
        }
        directionX = normalized.f_82479_;
        directionZ = normalized.f_82481_;
    }

    private void syncDirectionFromCardinal() {
        // Masking with 3 maps any int to 0 to 3: 0 is -Z, 1 is +X, 2 is +Z, 3 is -X. cardinalYaw
        // and getForwardStep use the same mapping.
        switch (directionCardinal & 3) {
            case 0 -> setDirection(0.0D, -1.0D);
            case 1 -> setDirection(1.0D, 0.0D);
            case 2 -> setDirection(0.0D, 1.0D);
            default -> setDirection(-1.0D, 0.0D);
        }
        m_146922_(cardinalYaw());
        f_20883_ = m_146908_();
        f_20885_ = m_146908_();
    }

    private float cardinalYaw() {
        return switch (directionCardinal & 3) {
            case 0 -> 180.0F;
            case 1 -> -90.0F;
            case 2 -> 0.0F;
            default -> 90.0F;
        };
    }

    /**
     * Bins the yaw wrapped by Mth.m_14177_ into four 90-degree sectors. For example, yaw 100 falls
     * in [45,135) and gives 3 (yaw 90), and yaw -170 gives 0 (yaw 180).
     */
    private static int resolveNearestCardinal(float yaw) {
        float normalizedYaw = Mth.m_14177_(yaw);
        if (normalizedYaw < -135.0F || normalizedYaw >= 135.0F) {
            return 0;
        }
        if (normalizedYaw < -45.0F) {
            return 1;
        }
        if (normalizedYaw < 45.0F) {
            return 2;
        }
        return 3;
    }

    private void snapRotationToCardinal() {
        // The nearest cardinal is adopted only while no direction is set. Otherwise the stored
        // cardinal wins and any other yaw is forced back to it.
        int nearestCardinal = resolveNearestCardinal(m_146908_());
        if (directionX == 0.0D && directionZ == 0.0D) {
            directionCardinal = nearestCardinal;
        }
        m_146922_(cardinalYaw());
        m_146926_(0.0F);
        f_20883_ = m_146908_();
        f_20884_ = m_146908_();
        f_20885_ = m_146908_();
        f_20886_ = m_146908_();
    }

    /**
     * One call moves 0.3 blocks along the axis, so 20 updates cover 6 blocks.
     */
    private Vec3 getForwardStep() {
        return switch (directionCardinal & 3) {
            case 0 -> new Vec3(0.0D, 0.0D, -MOVE_SPEED);
            case 1 -> new Vec3(MOVE_SPEED, 0.0D, 0.0D);
            case 2 -> new Vec3(0.0D, 0.0D, MOVE_SPEED);
            default -> new Vec3(-MOVE_SPEED, 0.0D, 0.0D);
        };
    }

    protected Vec3 wakeForward() {
        return getForwardStep().m_82541_();
    }

    /**
     * Checks the entity's own block row and up to four rows below. At the first state passing
     * m_280555_, the target is that block's y plus 1.85 (a block at 63 gives 64.85), reached
     * through Mth.m_14139_ with factor 0.25. If no row matches, height is left unchanged.
     */
    protected void adjustHoverHeight() {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(Mth.m_14107_(m_20185_()), Mth.m_14107_(m_20186_()), Mth.m_14107_(m_20189_()));
        for (int depth = 0; depth <= 4; depth++) {
            mutablePos.m_142448_(Mth.m_14107_(m_20186_()) - depth);
            BlockState state = m_9236_().m_8055_(mutablePos);
            if (state.m_280555_()) {
                double targetY = mutablePos.m_123342_() + 1.0D + HOVER_HEIGHT;
                m_6034_(m_20185_(), Mth.m_14139_(0.25D, m_20186_(), targetY), m_20189_());
                return;
            }
        }
    }

    public float getRenderAlpha(float partialTick) {
        if (f_20919_ > 0) {
            // Fades out over the death count. f_20919_ 5 with partialTick 0.5 gives 1 - 0.55 =
            // 0.45.
            float progress = (f_20919_ + partialTick) / (float) DEATH_ANIMATION_TICKS;
            return 1.0F - Mth.m_14036_(progress, 0.0F, 1.0F);
        }
        // Fades in over the first updates. f_19797_ 5 with partialTick 0.5 gives 0.55, and from 10
        // on it is clamped to 1.
        float progress = (f_19797_ + partialTick) / (float) START_ANIMATION_TICKS;
        return Mth.m_14036_(progress, 0.0F, 1.0F);
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        return false;
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // Allows one passenger at a time. It must be living, not another lotus entity, and a
        // player must also pass canBeRiddenBy.
        return m_20197_().isEmpty() && passenger instanceof LivingEntity && !(passenger instanceof TuoshengLianzuoEntity)
                && (!(passenger instanceof Player player) || canBeRiddenBy(player));
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Mounting happens only when f_46443_ is false, m_6144_ is false, the seat is empty and
        // the owner check passes.
        if (!m_9236_().f_46443_ && !player.m_6144_() && m_20197_().isEmpty() && canBeRiddenBy(player)) {
            player.m_7998_(this, true);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    public LivingEntity m_6688_() {
        return null;
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (m_20363_(passenger)) {
            // The rider is placed at this entity's position, 0.12 lower.
            moveFunction.m_20372_(passenger, m_20185_(), m_20186_() + PASSENGER_Y_OFFSET, m_20189_());
        }
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // Velocity is always zeroed here, so forward motion comes only from the direct position
        // step in tickForwardMovement.
        m_20256_(Vec3.f_82478_);
    }

    @Override
    protected void m_6153_() {
        // The guard fires the die animation only once, but deathAnimationTriggered is not saved to
        // NBT. After 10 counts, when f_46443_ is false, event byte 60 is broadcast and the entity
        // is removed as KILLED.
        this.f_20919_++;
        if (!deathAnimationTriggered) {
            deathAnimationTriggered = true;
            triggerAnim("controller", "die");
        }
        if (f_20919_ >= DEATH_ANIMATION_TICKS && !m_9236_().f_46443_) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_(DIRECTION_X_KEY, directionX);
        tag.m_128347_(DIRECTION_Z_KEY, directionZ);
        tag.m_128405_(DIRECTION_CARDINAL_KEY, directionCardinal);
        // The owner key is written only when set; the reader checks for it before reading.
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_KEY, ownerUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The stored vector is read but then overwritten by syncDirectionFromCardinal, so only the
        // cardinal decides direction after a load.
        directionX = tag.m_128459_(DIRECTION_X_KEY);
        directionZ = tag.m_128459_(DIRECTION_Z_KEY);
        directionCardinal = tag.m_128451_(DIRECTION_CARDINAL_KEY);
        // A cardinal outside 0 to 3 is replaced by the one nearest the loaded yaw.
        if (directionCardinal < 0 || directionCardinal > 3) {
            directionCardinal = resolveNearestCardinal(m_146908_());
        }
        syncDirectionFromCardinal();
        // Without the key, ownerUUID keeps its current value.
        if (tag.m_128403_(OWNER_KEY)) {
            ownerUUID = tag.m_128342_(OWNER_KEY);
        }
    }

    public void setLotusOwner(@Nullable UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    @Nullable
    public UUID getLotusOwner() {
        return ownerUUID;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<TuoshengLianzuoEntity> controller = new AnimationController<>(this, "controller", 0, state -> {
            if (f_20919_ > 0 || m_21224_()) {
                return PlayState.STOP;
            }
            if (f_19797_ < START_ANIMATION_TICKS) {
                return state.setAndContinue(START);
            }
            return state.setAndContinue(MOVE);
        });
        controller.triggerableAnim("die", DIE);
        controllers.add(controller);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
