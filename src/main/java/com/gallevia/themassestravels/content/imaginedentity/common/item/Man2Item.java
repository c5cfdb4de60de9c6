/*
 * Common-tier instant-use collectible. Its effect calls VitalsService.tryGiveShield with 3 and the
 * key "man2", and its own tooltip shows the effect line from effectTranslationKey followed by a
 * flavor line.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class Man2Item extends AbstractInstantUseCollectibleItem
{
    public Man2Item(final Properties properties)
    {
        super(properties);
    }

    @Override
    protected void applyEffect(final Player player)
    {
        VitalsService.tryGiveShield(player, 3, "man2");
    }

    @Override
    protected String effectTranslationKey()
    {
        return "item.sarkazs_furnace_side_fables.man_2.effect";
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltipComponents, final TooltipFlag isAdvanced)
    {
        // The effect line is drawn in aqua from the same key effectTranslationKey returns.
        tooltipComponents.add(Component.m_237115_(effectTranslationKey()).m_130940_(ChatFormatting.AQUA));
        // The flavor key is built from m_5671_. If that returns "item.a.man_2", the line reads
        // "item.a.man_2.flavor", styled white and italic.
        tooltipComponents.add(Component.m_237115_(m_5671_(stack) + ".flavor").m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));
    }

    @Override
    public CollectibleTier getCollectibleTier()
    {
        return CollectibleTier.COMMON;
    }
}
