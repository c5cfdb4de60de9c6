// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: runs goals by priority each tick
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { // addGoal
        this.goals.add(new Entry(priority, goal));
        this.goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /**
     * Has no disabled-flag controls, unlike Minecraft's selector, which can block goals by flag.
     */
    public void m_25373_() { // tick
        for (Entry e : new ArrayList<>(this.goals)) {
            if (e.running && !e.goal.m_8045_()) {
                e.running = false;
                e.goal.m_8041_();
            }
        }
        for (Entry e : new ArrayList<>(this.goals)) {
            if (!e.running && this.canTakeFlags(e) && e.goal.m_8036_()) {
                for (Entry other : this.goals) {
                    if (other.running && other != e && overlaps(other, e)) {
                        other.running = false;
                        other.goal.m_8041_();
                    }
                }
                e.running = true;
                e.goal.m_8056_();
            }
        }
        for (Entry e : new ArrayList<>(this.goals)) {
            if (e.running) {
                // Ticks every running goal whatever m_183429_ says; Minecraft uses that flag to
                // choose which goals tick on in-between ticks.
                e.goal.m_8037_();
            }
        }
    }

    private boolean canTakeFlags(Entry e) {
        for (Entry other : this.goals) {
            if (other.running && overlaps(other, e) && (other.priority <= e.priority || !other.goal.m_6767_())) {
                return false;
            }
        }
        return true;
    }

    private static boolean overlaps(Entry a, Entry b) {
        for (Goal.Flag flag : a.goal.m_7684_()) {
            if (b.goal.m_7684_().contains(flag)) {
                return true;
            }
        }
        return false;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
