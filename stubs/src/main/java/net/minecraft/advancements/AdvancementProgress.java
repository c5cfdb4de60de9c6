// Stand-in for net.minecraft.advancements.AdvancementProgress: which criteria of an advancement are done.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();

    /**
     * Only adds new criteria as not done; vanilla also drops criteria the advancement no longer
     * has.
     */
    public void m_8198_(Advancement advancement) { // update
        for (String name : advancement.getCriteriaNames()) {
            criteria.putIfAbsent(name, false);
        }
    }

    /**
     * Needs every criterion granted; vanilla needs one granted criterion per requirement group.
     */
    public boolean m_8193_() { // isDone
        return !criteria.isEmpty() && !criteria.containsValue(false);
    }

    public boolean m_8196_(String criterion) { // grantProgress
        if (!criteria.containsKey(criterion) || criteria.get(criterion)) {
            return false;
        }
        criteria.put(criterion, true);
        return true;
    }

    public boolean m_8209_(String criterion) { // revokeProgress
        if (!Boolean.TRUE.equals(criteria.get(criterion))) {
            return false;
        }
        criteria.put(criterion, false);
        return true;
    }

    public Iterable<String> m_8219_() { // getRemainingCriteria
        List<String> remaining = new ArrayList<>();
        criteria.forEach((name, done) -> {
            if (!done) {
                remaining.add(name);
            }
        });
        return remaining;
    }

    public Iterable<String> m_8220_() { // getCompletedCriteria
        List<String> done = new ArrayList<>();
        criteria.forEach((name, granted) -> {
            if (granted) {
                done.add(name);
            }
        });
        return done;
    }
}
