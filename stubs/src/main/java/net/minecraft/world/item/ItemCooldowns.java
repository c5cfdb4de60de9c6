// Stand-in for net.minecraft.world.item.ItemCooldowns: per-item cooldowns counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { // isOnCooldown
        return m_41521_(item, 0.0F) > 0.0F;
    }

    public float m_41521_(Item item, float partialTick) { // getCooldownPercent
        int[] span = cooldowns.get(item);
        if (span == null) {
            return 0.0F;
        }
        float total = span[1] - span[0];
        float left = span[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void m_41518_() { // tick
        tickCount++;
        // Expired cooldowns are dropped without calling onCooldownEnded here, unlike Minecraft,
        // which calls it for each item it removes.
        cooldowns.values().removeIf(span -> span[1] <= tickCount);
    }

    public void m_41524_(Item item, int ticks) { // addCooldown
        cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
        onCooldownStarted(item, ticks);
    }

    public void m_41527_(Item item) { // removeCooldown
        cooldowns.remove(item);
        onCooldownEnded(item);
    }

    protected void onCooldownStarted(Item item, int ticks) {
    }

    protected void onCooldownEnded(Item item) {
    }
}
