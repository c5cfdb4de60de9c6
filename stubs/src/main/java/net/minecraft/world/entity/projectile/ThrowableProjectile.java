// Stand-in for net.minecraft.world.entity.projectile.ThrowableProjectile: projectile with drag and gravity
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's tick, this stub only moves the projectile, with no rotation update, no check
 * of blocks it passes through and no bubble particles in water.
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        this.m_5602_(shooter);
    }

    protected float m_7139_() { // getGravity
        return 0.03F;
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        HitResult hit = this.findHitAlongMotion();
        if (hit != null) {
            this.m_6532_(hit);
        }
        if (this.m_213877_()) {
            return;
        }
        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        Vec3 next = motion.m_82490_(this.m_20069_() ? 0.8D : 0.99D);
        if (!this.m_20068_()) {
            next = next.m_82520_(0.0D, -this.m_7139_(), 0.0D);
        }
        this.m_20256_(next);
    }
}
