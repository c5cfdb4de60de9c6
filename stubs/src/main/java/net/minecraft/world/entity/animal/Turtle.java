// Stand-in for net.minecraft.world.entity.animal.Turtle: turtle with the baby-on-land selector
package net.minecraft.world.entity.animal;

import java.util.function.Predicate;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Turtle extends PathfinderMob {
    public static final Predicate<LivingEntity> f_30122_ = entity -> entity instanceof Turtle turtle && turtle.m_6162_() && !turtle.m_20069_(); // BABY_ON_LAND_SELECTOR

    public Turtle(EntityType<? extends Turtle> type, Level level) {
        super(type, level);
    }
}
