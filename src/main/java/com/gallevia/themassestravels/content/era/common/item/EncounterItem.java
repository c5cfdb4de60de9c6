/*
 * Item whose use sends the using player an OpenEncounterChoiceS2CPacket over the mod network
 * channel. Its tooltip shows one grey translated effect line.
 */
package com.gallevia.themassestravels.content.era.common.item;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.era.common.sync.OpenEncounterChoiceS2CPacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class EncounterItem extends Item {
    public EncounterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        // Only a ServerPlayer sends the packet. It goes through PacketDistributor.PLAYER, so it
        // reaches that one player's connection and no one else.
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetworkChannel.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new OpenEncounterChoiceS2CPacket()
            );
        }
        // Returns the held stack as it is. Nothing here shrinks or changes it, so using the item
        // does not consume it in this method.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds the same single line whatever the stack, flag or level; the level may be null.
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.encounter.effect").m_130940_(ChatFormatting.GRAY));
    }
}
