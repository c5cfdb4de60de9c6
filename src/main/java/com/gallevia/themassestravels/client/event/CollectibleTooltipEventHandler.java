/*
 * Adds lines to item tooltips on the client. Memento items are handled apart: they show owner
 * lines only when an owner name is bound, and then stop. Any other item counts as used if the
 * client state marks its registry id used, or if the item itself reports an unlock or use for the
 * tooltip's player. Used items get one line, which reads differently for the three ending items. A
 * stack-count line follows whenever the client state holds a positive count for the item id.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.client.state.CollectibleTooltipClientState;
import com.gallevia.themassestravels.content.era.common.item.EraMementoItem;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractPersistentUseCollectibleItem;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class CollectibleTooltipEventHandler {
    private CollectibleTooltipEventHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // 中文说明：在 tooltip 事件中附加收藏品的使用状态与堆叠文案。
        if (event.getItemStack().m_41720_() instanceof EraMementoItem) {
            // A null owner adds nothing. The return below still runs, so mementos never get the
            // used or stack lines below.
            String ownerName = EraMementoBindingService.ownerName(event.getItemStack());
            if (ownerName != null) {
                event.getToolTip().add(Component.m_237115_("tooltip.sarkazs_furnace_side_fables.collectible.used").m_130940_(ChatFormatting.DARK_GRAY));
                // The owner name is passed as the argument of the used_by entry.
                event.getToolTip().add(Component.m_237110_("tooltip.sarkazs_furnace_side_fables.collectible.used_by", ownerName).m_130940_(ChatFormatting.GRAY));
            }
            return;
        }

        // The three checks are joined with OR, so any one source is enough to mark the item used.
        boolean used = CollectibleTooltipClientState.isUsed(ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_()));
        used |= event.getItemStack().m_41720_() instanceof AbstractImaginedEntityItem collectible
                && collectible.isUnlockedBy(event.getEntity());
        used |= event.getItemStack().m_41720_() instanceof AbstractPersistentUseCollectibleItem persistent
                && persistent.isUsedBy(event.getEntity());

        if (used) {
            // The three ending items show the narrative_curio used text; every other item shows
            // the collectible one.
            boolean ending =
                    event.getItemStack().m_150930_(ModItems.ENDING_REALITY.get())
                            || event.getItemStack().m_150930_(ModItems.ENDING_SKELETON.get())
                            || event.getItemStack().m_150930_(ModItems.ENDING_BODY.get());
            event.getToolTip().add(Component.m_237115_(
                    ending ? "tooltip.sarkazs_furnace_side_fables.narrative_curio.used" : "tooltip.sarkazs_furnace_side_fables.collectible.used")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }

        // The count is looked up whether or not the item is used; zero or less adds no line, while
        // 3, for example, passes 3 into the stack entry.
        int stackCount = CollectibleTooltipClientState.stackCount(ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_()));
        if (stackCount > 0) {
            event.getToolTip().add(Component.m_237110_("tooltip.sarkazs_furnace_side_fables.collectible.stack", stackCount).m_130940_(ChatFormatting.GRAY));
        }
    }

}
