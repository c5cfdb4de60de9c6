// Stand-in for net.minecraft.world.entity.animal.Turtle: turtle with an age and the baby-on-land selector
package net.minecraft.world.entity.animal;

import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Turtle extends PathfinderMob {
    /**
     * Matches only turtles here; the real selector accepts any living entity that is a baby out of
     * water.
     */
    public static final Predicate<LivingEntity> f_30122_ = entity -> entity instanceof Turtle turtle && turtle.m_6162_() && !turtle.m_20069_(); // BABY_ON_LAND_SELECTOR
    private int age;

    public Turtle(EntityType<? extends Turtle> type, Level level) {
        super(type, level);
    }

    public boolean m_6162_() { // isBaby
        return this.age < 0;
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128405_("Age", this.age);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        this.age = tag.m_128451_("Age");
    }
}
