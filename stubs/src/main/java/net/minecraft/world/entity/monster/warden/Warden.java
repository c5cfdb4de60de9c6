// Stand-in for net.minecraft.world.entity.monster.warden.Warden: monster that keeps anger per entity
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    private final Map<UUID, Integer> anger = new HashMap<>();

    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public void m_219387_(Entity entity, int amount, boolean listening) { // increaseAngerAt
        // Adds without limit and ignores listening; the real Warden caps anger and checks the
        // entity can be targeted.
        this.anger.merge(entity.m_20148_(), amount, Integer::sum);
    }

    public void m_219428_(Entity entity) { // clearAnger
        this.anger.remove(entity.m_20148_());
    }

    public void m_219459_(LivingEntity target) { // setAttackTarget
        this.m_6710_(target);
    }
}
