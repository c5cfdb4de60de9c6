// Stand-in for net.minecraft.world.entity.ai.goal.Goal: one AI behaviour with control flags
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_(); // canUse

    public boolean m_8045_() { // canContinueToUse
        return this.m_8036_();
    }

    public boolean m_6767_() { // isInterruptable
        return true;
    }

    public void m_8056_() { // start
    }

    public void m_8041_() { // stop
    }

    public boolean m_183429_() { // requiresUpdateEveryTick
        return false;
    }

    public void m_8037_() { // tick
    }

    public void m_7021_(EnumSet<Flag> flags) { // setFlags
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> m_7684_() { // getFlags
        return this.flags;
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
