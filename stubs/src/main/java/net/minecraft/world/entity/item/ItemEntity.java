// Stand-in for net.minecraft.world.entity.item.ItemEntity: dropped item stack in the world
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private int health = 5;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(this.f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, this.f_19796_.m_188500_() * 0.2D - 0.1D);
        this.item = stack;
    }

    public ItemStack m_32055_() { // getItem
        return this.item;
    }

    public void m_32060_() { // setDefaultPickUpDelay
        this.pickupDelay = 10;
    }

    public void m_6123_(Player player) { // playerTouch
        if (this.m_9236_().f_46443_ || this.pickupDelay > 0 || this.item.m_41619_()) {
            return;
        }
        // Treats only a cancelled event as refusal; Forge also lets an allowed result bypass the
        // inventory check.
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this)) || this.m_213877_()) {
            return;
        }
        player.m_150109_().m_36054_(this.item);
        if (this.item.m_41619_()) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt: a dropped item is destroyed once its 5 health are gone
        if (m_6673_(source) || m_9236_().f_46443_ || m_213877_()) return false;
        m_5834_();
        health = (int) (health - amount);
        if (health <= 0) m_146870_();
        return true;
    }

    @Override
    protected void m_8097_() { // defineSynchedData
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (this.item.m_41619_()) {
            this.m_146870_();
            return;
        }
        if (this.pickupDelay > 0) {
            this.pickupDelay--;
        }
        Vec3 motion = this.m_20184_();
        if (!this.m_20068_()) {
            motion = motion.m_82520_(0.0D, -0.04D, 0.0D);
        }
        this.m_20256_(motion);
        this.m_6478_(MoverType.SELF, motion);
        this.m_20256_(this.m_20184_().m_82490_(0.98D));
        // Removes after a fixed 6000 ticks; Forge's ItemEntity uses a per-stack lifespan instead.
        if (!this.m_9236_().f_46443_ && ++this.age >= 6000) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        tag.m_128405_("Age", this.age);
        tag.m_128405_("PickupDelay", this.pickupDelay);
        if (!this.item.m_41619_()) {
            tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        this.age = tag.m_128451_("Age");
        this.pickupDelay = tag.m_128451_("PickupDelay");
        this.item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    }
}
