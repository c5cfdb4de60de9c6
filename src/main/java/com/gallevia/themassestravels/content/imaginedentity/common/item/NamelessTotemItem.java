/*
 * Advanced-tier instant-use collectible that gives the player three different thoughts, picked at
 * random from a fixed pool of six.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class NamelessTotemItem extends AbstractInstantUseCollectibleItem
{
    /**
     * Each entry is fetched through get() once, when this class initializes.
     */
    private static final List<Item> THOUGHT_POOL = List.of(
        ModItems.THOUGHT_ENEMY_BLOOD.get(),
        ModItems.THOUGHT_MORNING_SUN.get(),
        ModItems.THOUGHT_TAKE_FOOD.get(),
        ModItems.THOUGHT_CONCEPTION.get(),
        ModItems.THOUGHT_STELE_OF_MERIT.get(),
        ModItems.THOUGHT_WILD_GRASS_BEFORE_THE_GATE.get()
    );

    public NamelessTotemItem(final Properties properties)
    {
        super(properties);
    }

    @Override
    protected void applyEffect(final Player player)
    {
        // Works on a mutable copy, because List.of is unmodifiable and each pick is removed as it
        // is made.
        final List<Item> availableThoughts = new ArrayList<>(THOUGHT_POOL);
        final var random = player.m_217043_();
        // Caps the number of picks at the pool size; with six entries this is 3.
        final int rewards = Math.min(3, availableThoughts.size());
        for (int index = 0; index < rewards; index++)
        {
            // Removing each pick means no thought repeats, and the list shrinks from 6 to 5 to 4
            // across the three draws.
            final Item item = availableThoughts.remove(random.m_188503_(availableThoughts.size()));
            final ItemStack stack = new ItemStack(item);
            // Any thought that m_36054_ cannot place in the inventory goes through m_36176_
            // instead.
            if (!player.m_150109_().m_36054_(stack))
            {
                player.m_36176_(stack, false);
            }
        }
    }

    @Override
    public CollectibleTier getCollectibleTier()
    {
        return CollectibleTier.ADVANCED;
    }
}
