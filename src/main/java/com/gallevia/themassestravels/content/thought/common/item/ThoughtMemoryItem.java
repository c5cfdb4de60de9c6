/*
 * Declares a plain thought item with no special use behaviour: stacks of up to 64, with its type,
 * rarity level, load and displayed rarity chosen by the caller.
 */
package com.gallevia.themassestravels.content.thought.common.item;

import com.gallevia.themassestravels.content.thought.common.ThoughtType;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public final class ThoughtMemoryItem extends AbstractThoughtItem {
    public ThoughtMemoryItem(ThoughtType thoughtType, int rarityLevel, int load, Rarity rarity) {
        super(new Item.Properties().m_41487_(64).m_41497_(rarity), thoughtType, rarityLevel, load);
    }
}
