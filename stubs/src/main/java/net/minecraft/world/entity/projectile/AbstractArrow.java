// Stand-in for net.minecraft.world.entity.projectile.AbstractArrow: arrow with base damage, pickup rule, crit and pierce
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies with drag and gravity and damages the nearest thing hit by speed times base damage, plus
 * any crit bonus. It can pierce entities, and it sticks in blocks, vanishing after 1200 ticks
 * there.
 */
public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED; // pickup
    private double baseDamage = 2.0D;
    private int knockback;
    private boolean critArrow;
    private byte pierceLevel;
    private boolean inGround;
    private int inGroundTime;
    private final Set<Integer> piercedEntities = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) {
            this.f_36705_ = Pickup.ALLOWED;
        }
    }

    protected abstract ItemStack m_7941_(); // getPickupItem

    /**
     * Registers nothing, so flags and pierce level are not synced to clients as they are in
     * Minecraft.
     */
    @Override
    protected void m_8097_() { // defineSynchedData
    }

    public void m_36781_(double baseDamage) { // setBaseDamage
        this.baseDamage = baseDamage;
    }

    public double m_36789_() { // getBaseDamage
        return this.baseDamage;
    }

    public void m_36735_(int knockback) { // setKnockback
        this.knockback = knockback;
    }

    public void m_36762_(boolean critArrow) { // setCritArrow
        this.critArrow = critArrow;
    }

    public void m_36767_(byte pierceLevel) { // setPierceLevel
        this.pierceLevel = pierceLevel;
    }

    @Override
    protected boolean m_5603_(Entity target) { // canHitEntity
        return super.m_5603_(target) && !this.piercedEntities.contains(target.m_19879_());
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (this.inGround) {
            if (!this.m_9236_().f_46443_ && ++this.inGroundTime >= 1200) {
                this.m_146870_();
            }
            return;
        }
        HitResult hit = this.findHitAlongMotion();
        if (hit != null) {
            this.m_6532_(hit);
        }
        if (this.m_213877_() || this.inGround) {
            return;
        }
        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        Vec3 next = motion.m_82490_(this.m_20069_() ? 0.6D : 0.99D);
        if (!this.m_20068_()) {
            next = next.m_82520_(0.0D, -0.05D, 0.0D);
        }
        this.m_20256_(next);
        this.faceMotion(next);
    }

    @Override
    protected void m_5790_(EntityHitResult result) { // onHitEntity
        Entity target = result.m_82443_();
        double speed = this.m_20184_().m_82553_();
        int damage = (int) Math.ceil(Math.max(0.0D, Math.min(speed * this.baseDamage, Integer.MAX_VALUE)));
        if (this.critArrow) {
            damage += this.f_19796_.m_188503_(damage / 2 + 2);
        }
        if (this.pierceLevel > 0) {
            this.piercedEntities.add(target.m_19879_());
        }
        Entity owner = this.m_19749_();
        DamageSource source = new DamageSource(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268739_),
                this, owner == null ? this : owner);
        // Never sets the target on fire, whereas Minecraft ignites targets hit by a burning arrow.
        if (target.m_6469_(source, (float) damage)) {
            if (this.knockback > 0 && target instanceof LivingEntity) {
                Vec3 push = new Vec3(this.m_20184_().f_82479_, 0.0D, this.m_20184_().f_82481_).m_82541_().m_82490_(this.knockback * 0.6D);
                target.m_5997_(push.f_82479_, 0.1D, push.f_82481_);
            }
            if (this.pierceLevel <= 0 || this.piercedEntities.size() > this.pierceLevel) {
                this.m_146870_();
            }
        } else {
            // Only reverses slowly, whereas Minecraft also turns the arrow around and drops or
            // removes it once it is nearly still.
            this.m_20256_(this.m_20184_().m_82490_(-0.1D));
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) { // onHitBlock
        Vec3 at = result.m_82450_();
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        this.inGround = true;
        this.critArrow = false;
        this.pierceLevel = 0;
        this.piercedEntities.clear();
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128347_("damage", this.baseDamage);
        tag.m_128405_("pickup", this.f_36705_.ordinal());
        tag.m_128379_("crit", this.critArrow);
        tag.m_128405_("PierceLevel", this.pierceLevel);
        tag.m_128379_("inGround", this.inGround);
        tag.m_128405_("knockback", this.knockback);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) {
            this.baseDamage = tag.m_128459_("damage");
        }
        this.f_36705_ = Pickup.values()[Math.floorMod(tag.m_128451_("pickup"), Pickup.values().length)];
        this.critArrow = tag.m_128471_("crit");
        this.pierceLevel = (byte) tag.m_128451_("PierceLevel");
        this.inGround = tag.m_128471_("inGround");
        this.knockback = tag.m_128451_("knockback");
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
