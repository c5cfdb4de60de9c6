// Stand-in for net.minecraft.tags.ItemTags: vanilla item tags
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> f_13161_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", "arrows")); // ARROWS
}
