// Stand-in for net.minecraft.client.renderer.item.ItemProperties: item model properties by item and name
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static synchronized ClampedItemPropertyFunction register(Item item, ResourceLocation name,
            ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
        return function;
    }

    /**
     * Only per-item properties here, whereas Minecraft first checks its generic properties, such
     * as damage.
     */
    public static synchronized ClampedItemPropertyFunction m_117829_(ItemStack stack, ResourceLocation name) { // getProperty
        Map<ResourceLocation, ClampedItemPropertyFunction> map = PROPERTIES.get(stack.m_41720_());
        return map == null ? null : map.get(name);
    }
}
