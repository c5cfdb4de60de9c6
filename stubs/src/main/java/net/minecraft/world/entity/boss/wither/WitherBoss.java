// Stand-in for net.minecraft.world.entity.boss.wither.WitherBoss: the Wither boss
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Only the mob type is set; the real boss does much more.
 */
public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    @Override
    public MobType m_6336_() { // getMobType
        return MobType.f_21641_;
    }
}
