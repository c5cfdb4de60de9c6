// Stand-in for net.minecraft.world.entity.projectile.Projectile: owned entity that flies and hits things
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps an owner by UUID with a cached entity and aims by adding random spread to a normalized
 * direction. It finds the nearest block or entity crossed in one tick's motion and passes it to
 * onHit.
 */
public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) { // setOwner
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    @Nullable
    public Entity m_19749_() { // getOwner
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel server) {
            this.cachedOwner = server.m_8791_(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) { // shoot
        Vec3 direction = new Vec3(x, y, z).m_82541_();
        double spread = 0.0172275D * inaccuracy;
        direction = direction.m_82520_(
                (this.f_19796_.m_188500_() - this.f_19796_.m_188500_()) * spread,
                (this.f_19796_.m_188500_() - this.f_19796_.m_188500_()) * spread,
                (this.f_19796_.m_188500_() - this.f_19796_.m_188500_()) * spread);
        Vec3 motion = direction.m_82490_(velocity);
        this.m_20256_(motion);
        this.faceMotion(motion);
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) { // shootFromRotation
        double toRad = Math.PI / 180.0D;
        double x = -Math.sin(yRot * toRad) * Math.cos(xRot * toRad);
        double y = -Math.sin((xRot + roll) * toRad);
        double z = Math.cos(yRot * toRad) * Math.cos(xRot * toRad);
        this.m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(shooterMotion.f_82479_, shooter.m_20096_() ? 0.0D : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    protected void faceMotion(Vec3 motion) {
        double horizontal = Math.sqrt(motion.m_165925_());
        this.m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        this.m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    /**
     * Never lets a projectile hit its owner, whereas Minecraft allows that once the projectile has
     * left the owner's box.
     */
    protected boolean m_5603_(Entity target) { // canHitEntity
        return target != this.m_19749_() && target.m_6084_() && target.m_6087_();
    }

    protected void m_6532_(HitResult result) { // onHit
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) { // onHitEntity
    }

    /**
     * Empty here, whereas Minecraft's version passes the hit to the struck block's
     * onProjectileHit.
     */
    protected void m_8060_(BlockHitResult result) { // onHitBlock
    }

    @Nullable
    protected HitResult findHitAlongMotion() {
        Vec3 from = this.m_20182_();
        Vec3 motion = this.m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = null;
        if (!this.f_19794_) {
            BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (blockHit != null && blockHit.m_6662_() != HitResult.Type.MISS) {
                hit = blockHit;
                to = blockHit.m_82450_();
            }
        }
        double best = Double.MAX_VALUE;
        for (Entity entity : this.m_9236_().m_6249_(this, this.m_20191_().m_82369_(motion).m_82400_(1.0D), this::m_5603_)) {
            AABB box = entity.m_20191_().m_82400_(0.3D);
            Optional<Vec3> point = contains(box, from) ? Optional.of(from) : box.m_82371_(from, to);
            if (point.isPresent() && from.m_82554_(point.get()) < best) {
                best = from.m_82554_(point.get());
                hit = new EntityHitResult(entity, point.get());
            }
        }
        return hit;
    }

    private static boolean contains(AABB box, Vec3 p) {
        return p.f_82479_ >= box.f_82288_ && p.f_82479_ <= box.f_82291_ && p.f_82480_ >= box.f_82289_
                && p.f_82480_ <= box.f_82292_ && p.f_82481_ >= box.f_82290_ && p.f_82481_ <= box.f_82293_;
    }

    /**
     * Writes only the owner, whereas Minecraft also saves LeftOwner and HasBeenShot.
     */
    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
    }
}
