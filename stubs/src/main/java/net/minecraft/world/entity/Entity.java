// Stand-in for net.minecraft.world.entity.Entity: id, UUID, level, position, motion, rotation, passengers, NBT
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public final SynchedEntityData f_19804_; // entityData
    public final RandomSource f_19796_ = RandomSource.m_216327_(); // random
    public int f_19797_; // tickCount
    public float f_19789_; // fallDistance
    public int f_19802_; // invulnerableTime
    public boolean f_19812_; // hasImpulse
    public boolean f_19864_; // hurtMarked
    public boolean f_19794_; // noPhysics
    public boolean f_19811_; // noCulling
    public double f_19854_, f_19855_, f_19856_; // xOld, yOld, zOld
    public double f_19790_, f_19791_, f_19792_; // xo, yo, zo
    public float f_19859_, f_19860_; // yRotO, xRotO

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private RemovalReason removalReason;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean swimming;
    private boolean invisible;
    private boolean customNameVisible;
    private Component customName;
    private int remainingFireTicks;
    private int ticksFrozen;
    private boolean wasTouchingWater;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private Collection<ItemEntity> captureDrops;
    private DamageSources damageSources;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.dimensions = type.m_20680_();
        this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
        // Only the subclass's synced data is defined. Minecraft first defines base values such as
        // shared flags, air, custom name and pose, which are plain fields here, and Forge also
        // gathers capabilities.
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    protected abstract void m_8097_(); // defineSynchedData
    protected abstract void m_7378_(CompoundTag tag); // readAdditionalSaveData
    protected abstract void m_7380_(CompoundTag tag); // addAdditionalSaveData

    public int m_19879_() { return id; } // getId
    public void m_20234_(int id) { this.id = id; } // setId
    public UUID m_20148_() { return uuid; } // getUUID
    public String m_20149_() { return uuid.toString(); } // getStringUUID
    public void m_20084_(UUID uuid) { this.uuid = uuid; } // setUUID
    public EntityType<?> m_6095_() { return type; } // getType
    public Level m_9236_() { return level; } // level
    protected void m_284535_(Level level) { this.level = level; } // setLevel
    public MinecraftServer m_20194_() { return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null; } // getServer
    public RandomSource m_217043_() { return f_19796_; } // getRandom
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // interact

    public DamageSources m_269291_() { // damageSources
        // Builds and caches a separate instance per entity. Minecraft returns the level's shared
        // damage sources.
        if (damageSources == null) damageSources = new DamageSources(level.m_9598_());
        return damageSources;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Always empty in this stub. Forge returns capabilities attached to the entity.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public Collection<ItemEntity> captureDrops() { return captureDrops; }

    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) {
        Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    // position and size
    public double m_20185_() { return position.f_82479_; } // getX
    public double m_20186_() { return position.f_82480_; } // getY
    public double m_20189_() { return position.f_82481_; } // getZ
    public double m_20227_(double scale) { return position.f_82480_ + m_20206_() * scale; } // getY
    public double m_20188_() { return position.f_82480_ + eyeHeight; } // getEyeY
    public float m_20192_() { return eyeHeight; } // getEyeHeight
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); } // getEyePosition
    public Vec3 m_20182_() { return position; } // position
    public BlockPos m_20183_() { return blockPosition; } // blockPosition
    public AABB m_20191_() { return bb; } // getBoundingBox
    public void m_20011_(AABB bb) { this.bb = bb; } // setBoundingBox
    public float m_20205_() { return dimensions.f_20377_; } // getBbWidth
    public float m_20206_() { return dimensions.f_20378_; } // getBbHeight
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); } // getDimensions
    protected float m_6380_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85F; } // getEyeHeight

    public void m_6210_() { // refreshDimensions
        dimensions = m_6972_(pose);
        eyeHeight = m_6380_(pose, dimensions);
        bb = dimensions.m_20393_(m_20185_(), m_20186_(), m_20189_());
    }

    public Pose m_20089_() { return pose; } // getPose

    public void m_20124_(Pose pose) { // setPose
        this.pose = pose;
        m_6210_();
    }

    public void m_20343_(double x, double y, double z) { // setPosRaw
        position = new Vec3(x, y, z);
        // No chunk tracking or level move callback runs here, unlike Minecraft.
        blockPosition = BlockPos.m_274561_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) { // setPos
        m_20343_(x, y, z);
        bb = dimensions.m_20393_(x, y, z);
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); } // setPos

    public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /**
     * Moves on either side. Minecraft's version does nothing unless the level is a server level.
     */
    public void m_6021_(double x, double y, double z) { // teleportTo
        m_7678_(x, y, z, yRot, xRot);
        for (Entity passenger : passengers) m_7332_(passenger);
    }

    // rotation
    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; } // setYRot
    /**
     * Clamps pitch to -90..90. Minecraft's setter keeps any finite value as given.
     */
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); } // setXRot
    public void m_5618_(float yBodyRot) { m_146922_(yBodyRot); } // setYBodyRot
    public void m_5616_(float yHeadRot) { } // setYHeadRot
    public float m_6080_() { return 0.0F; } // getYHeadRot

    protected void m_19915_(float yRot, float xRot) { // setRot
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }

    public Vec3 m_20154_() { return m_20171_(xRot, yRot); } // getLookAngle

    /**
     * Ignores the partial tick, which Minecraft uses to interpolate the eye position and view
     * vector.
     */
    public HitResult m_19907_(double distance, float partialTick, boolean hitFluids) { // pick
        Vec3 from = m_146892_();
        Vec3 to = from.m_82549_(m_20154_().m_82490_(distance));
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.OUTLINE, hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    protected final Vec3 m_20171_(float xRot, float yRot) { // calculateViewVector
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    // motion
    public Vec3 m_20184_() { return deltaMovement; } // getDeltaMovement
    public void m_20256_(Vec3 motion) { deltaMovement = motion; } // setDeltaMovement
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); } // setDeltaMovement

    public void m_5997_(double x, double y, double z) { // push
        m_20256_(deltaMovement.m_82520_(x, y, z));
        f_19812_ = true;
    }

    public void m_7334_(Entity other) { // push
        if (m_20365_(other) || other.f_19794_ || f_19794_) return;
        double dx = other.m_20185_() - m_20185_();
        double dz = other.m_20189_() - m_20189_();
        // Uses the true horizontal distance. Minecraft divides by the square root of the larger of
        // |dx| and |dz|, so with dx 3 and dz 4 this pushes by 0.01 where the game pushes by about
        // 0.06.
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.01D) return;
        double strength = 0.05D * Math.min(1.0D, 1.0D / dist);
        dx = dx / dist * strength;
        dz = dz / dist * strength;
        if (!m_20160_() && m_6094_()) m_5997_(-dx, 0.0D, -dz);
        if (!other.m_20160_() && other.m_6094_()) other.m_5997_(dx, 0.0D, dz);
    }

    public void m_19920_(float speed, Vec3 input) { // moveRelative
        double len = input.m_82556_();
        if (len < 1.0E-7D) return;
        Vec3 in = (len > 1.0D ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(Math.toRadians(yRot));
        double cos = Math.cos(Math.toRadians(yRot));
        m_20256_(deltaMovement.m_82520_(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin));
    }

    public void m_6478_(MoverType moverType, Vec3 motion) { // move
        double x = m_20185_() + motion.f_82479_;
        double y = m_20186_() + motion.f_82480_;
        double z = m_20189_() + motion.f_82481_;
        boolean landed = false;
        // Only downward motion into the block containing the target point is handled. Minecraft
        // collides the bounding box with blocks, entities and the world border on every axis.
        if (!f_19794_ && motion.f_82480_ < 0.0D) {
            BlockPos below = BlockPos.m_274561_(x, y, z);
            BlockState state = level.m_8055_(below);
            if (state != null && state.m_280555_() && below.m_123342_() + 1.0D > y && below.m_123342_() + 1.0D <= m_20186_() + 1.0E-7D) {
                y = below.m_123342_() + 1.0D;
                landed = true;
            }
        }
        m_6034_(x, y, z);
        onGround = landed;
        if (landed) m_20256_(new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_));
        m_7840_(motion.f_82480_, landed, null, m_20183_());
        for (Entity passenger : passengers) m_7332_(passenger);
    }

    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) { // checkFallDamage
        if (onGround) {
            // Calls fall damage directly. Minecraft passes the landing through the block below,
            // whose own landing rule normally applies the damage but may change it.
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0.0F;
        } else if (dy < 0.0D) {
            f_19789_ -= (float) dy;
        }
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { // causeFallDamage
        // Minecraft returns early for entity types tagged as immune to fall damage. This stub has
        // no such check.
        for (Entity passenger : passengers) passenger.m_142535_(distance, multiplier, source);
        return false;
    }

    public boolean m_20096_() { return onGround; } // onGround
    public void m_6853_(boolean onGround) { this.onGround = onGround; } // setOnGround
    public boolean m_20069_() { return wasTouchingWater; } // isInWater

    // ticking
    public void m_8119_() { m_6075_(); } // tick

    public void m_6075_() { // baseTick
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        // Tests only the fluid at the block position. Minecraft checks water across the bounding
        // box and applies its flow.
        wasTouchingWater = !level.m_6425_(m_20183_()).m_76178_();
        // Minecraft clears fire on the client and burns a fire-immune entity off four ticks at a
        // time. Here both sides count down by one.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !level.f_46443_) m_6469_(m_269291_().onFire(), 1.0F);
            remainingFireTicks--;
        }
        if (f_19802_ > 0) f_19802_--;
        // Fixed threshold. Minecraft uses 64 below the level's minimum build height.
        if (m_20186_() < -128.0D) m_6088_();
    }

    protected void m_6088_() { m_146870_(); } // onBelowWorld

    // damage and removal
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (m_6673_(source)) return false;
        m_5834_();
        return false;
    }

    protected void m_5834_() { f_19864_ = true; } // markHurt

    public boolean m_6673_(DamageSource source) { // isInvulnerableTo
        return m_213877_() || invulnerable && !source.m_269533_(DamageTypeTags.f_268738_) && !source.m_7986_()
                || source.m_269533_(DamageTypeTags.f_268745_) && m_5825_();
    }

    public boolean m_5825_() { return type.m_20672_(); } // fireImmune
    public boolean m_20147_() { return invulnerable; } // isInvulnerable
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; } // setInvulnerable
    public boolean m_6084_() { return !m_213877_(); } // isAlive
    public boolean m_213877_() { return removalReason != null; } // isRemoved
    public RemovalReason m_146911_() { return removalReason; } // getRemovalReason
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); } // discard
    public void m_6074_() { m_142687_(RemovalReason.KILLED); } // kill
    public void m_142687_(RemovalReason reason) { m_142467_(reason); } // remove

    public final void m_142467_(RemovalReason reason) { // setRemoved
        if (removalReason == null) removalReason = reason;
        if (removalReason.m_146965_()) m_8127_();
        // Minecraft then notifies the level callback, and Forge invalidates capabilities. This
        // stub does neither.
        new ArrayList<>(passengers).forEach(Entity::m_8127_);
    }

    public void m_19970_(LivingEntity attacker, Entity target) { } // doEnchantDamageEffects

    // flags
    public boolean m_20068_() { return noGravity; } // isNoGravity
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; } // setNoGravity
    public boolean m_6144_() { return shiftKeyDown; } // isShiftKeyDown
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; } // setShiftKeyDown
    public boolean m_20142_() { return sprinting; } // isSprinting
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; } // setSprinting
    public boolean m_6069_() { return swimming; } // isSwimming
    public void m_20282_(boolean swimming) { this.swimming = swimming; } // setSwimming
    public boolean m_20145_() { return invisible; } // isInvisible
    public void m_6842_(boolean invisible) { this.invisible = invisible; } // setInvisible
    public boolean m_20151_() { return customNameVisible; } // isCustomNameVisible
    public void m_20340_(boolean visible) { this.customNameVisible = visible; } // setCustomNameVisible
    public Component m_7770_() { return customName; } // getCustomName
    public boolean m_8077_() { return customName != null; } // hasCustomName
    public void m_6593_(Component name) { this.customName = name; } // setCustomName
    public boolean m_6060_() { return remainingFireTicks > 0 && !m_5825_(); } // isOnFire
    public int m_20094_() { return remainingFireTicks; } // getRemainingFireTicks
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; } // setRemainingFireTicks
    public void m_20254_(int seconds) { if (!m_5825_()) remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); } // setSecondsOnFire
    public void m_20095_() { remainingFireTicks = 0; } // clearFire
    public int m_146888_() { return ticksFrozen; } // getTicksFrozen
    public void m_146917_(int ticks) { this.ticksFrozen = ticks; } // setTicksFrozen
    public int m_146891_() { return 140; } // getTicksRequiredToFreeze
    public boolean m_146890_() { return ticksFrozen >= m_146891_(); } // isFullyFrozen
    /**
     * Always true here. Minecraft returns false for types tagged as freeze-immune.
     */
    public boolean m_142079_() { return true; } // canFreeze

    public boolean m_5829_() { return false; } // canBeCollidedWith
    public boolean m_7337_(Entity other) { return other.m_5829_() && !m_20365_(other); } // canCollideWith
    public boolean m_6087_() { return false; } // isPickable
    public boolean m_6094_() { return false; } // isPushable
    public boolean m_6097_() { return true; } // isAttackable
    public boolean m_5833_() { return false; } // isSpectator
    public boolean m_7307_(Entity other) { return false; } // isAlliedTo
    public boolean m_6109_() { return !level.f_46443_; } // isControlledByLocalInstance

    // distances
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); } // distanceTo
    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); } // distanceToSqr
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); } // distanceToSqr

    public double m_20275_(double x, double y, double z) { // distanceToSqr
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // riding
    public List<Entity> m_20197_() { return List.copyOf(passengers); } // getPassengers
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); } // getFirstPassenger
    public boolean m_20363_(Entity entity) { return passengers.contains(entity); } // hasPassenger
    public boolean m_20160_() { return !passengers.isEmpty(); } // isVehicle
    public boolean m_20159_() { return vehicle != null; } // isPassenger
    public Entity m_20202_() { return vehicle; } // getVehicle
    public LivingEntity m_6688_() { return null; } // getControllingPassenger
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); } // canAddPassenger

    public Entity m_20201_() { // getRootVehicle
        Entity root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }

    public boolean m_20365_(Entity other) { return m_20201_() == other.m_20201_(); } // isPassengerOfSameVehicle

    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); } // startRiding

    public boolean m_7998_(Entity vehicle, boolean force) { // startRiding
        // Only the root vehicle is compared. Minecraft rejects a vehicle whose chain contains this
        // entity anywhere, and also asks Forge and the entity's own riding rules.
        if (vehicle == this.vehicle || vehicle.m_20201_() == this) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (m_20159_()) m_8127_();
        m_20124_(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_7332_(this);
        return true;
    }

    public void m_8127_() { // stopRiding
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void m_7332_(Entity passenger) { m_19956_(passenger, Entity::m_6034_); } // positionRider

    protected void m_19956_(Entity passenger, MoveFunction moveFunction) { // positionRider
        if (m_20363_(passenger)) moveFunction.m_20372_(passenger, m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
    }

    public double m_6048_() { return m_20206_() * 0.75D; } // getPassengersRidingOffset
    public double m_6049_() { return 0.0D; } // getMyRidingOffset

    // misc
    public void m_5496_(SoundEvent sound, float volume, float pitch) { } // playSound
    public void m_6457_(ServerPlayer player) { } // startSeenByPlayer
    public void m_6452_(ServerPlayer player) { } // stopSeenByPlayer
    public void m_7350_(EntityDataAccessor<?> accessor) { } // onSyncedDataUpdated

    public Component m_7755_() { return customName != null ? customName : Component.m_237115_("entity." + String.valueOf(type).replace(':', '.')); } // getName
    /**
     * Returns the bare name. Minecraft adds team formatting, a hover event and the UUID as
     * insertion text.
     */
    public Component m_5446_() { return m_7755_(); } // getDisplayName

    public ItemEntity m_19983_(ItemStack stack) { return m_19984_(stack, 0.0F); } // spawnAtLocation

    public ItemEntity m_19984_(ItemStack stack, float yOffset) { // spawnAtLocation
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        item.m_32060_();
        if (captureDrops != null) captureDrops.add(item);
        else if (level instanceof ServerLevel serverLevel) serverLevel.m_7967_(item);
        return item;
    }

    public Set<String> m_19880_() { return tags; } // getTags
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); } // addTag
    public boolean m_20137_(String tag) { return tags.remove(tag); } // removeTag

    // saving
    public CompoundTag m_20240_(CompoundTag tag) { // saveWithoutId
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        // Stores plain text, and load reads it back as literal text. Minecraft stores component
        // JSON, and also saves fields such as air, silence, portal cooldown, passengers and Forge
        // capabilities.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (ticksFrozen > 0) tag.m_128405_("TicksFrozen", ticksFrozen);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.valueOf(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public boolean m_20223_(CompoundTag tag) { // save
        // Minecraft's save returns false for a passenger, which its vehicle saves instead, and for
        // types without a save id. This stub saves both.
        if (removalReason != null && !removalReason.m_146966_()) return false;
        tag.m_128359_("id", String.valueOf(type));
        m_20240_(tag);
        return true;
    }

    public void m_20258_(CompoundTag tag) { // load
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        // Motion and position are taken as stored. Minecraft zeroes motion components beyond 10 in
        // magnitude, clamps the position to world limits and throws on a non-finite one.
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2), yRot, xRot);
        if (rotation.size() == 2) {
            m_146922_(((NumericTag) rotation.get(0)).getAsNumber().floatValue());
            m_146926_(((NumericTag) rotation.get(1)).getAsNumber().floatValue());
            f_19859_ = yRot;
            f_19860_ = xRot;
        }
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128425_("CustomName", 8)) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        ticksFrozen = tag.m_128451_("TicksFrozen");
        tags.clear();
        ListTag tagList = tag.m_128437_("Tags", 8);
        for (int i = 0; i < Math.min(tagList.size(), 1024); i++) tags.add(tagList.getString(i));
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]";
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z); // accept
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146965_() { return destroy; } // shouldDestroy
        public boolean m_146966_() { return save; } // shouldSave
    }
}
