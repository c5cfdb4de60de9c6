/*
 * Sets furnace burn times for three soul spirit items on each FurnaceFuelBurnTimeEvent by
 * comparing the stack's item with registry entries. Stacks that match none of them are left
 * untouched, so their burn time stays whatever the event already carried.
 */
package com.gallevia.themassestravels.content.soulspirit.common.event;

import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.world.item.Item;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class SoulSpiritFuelEventHandler {
    /**
     * Burn durations in ticks. The block value is nine times the matter value: 9 × 1,800 = 16,200.
     */
    private static final int MATTER_BURN_TICKS = 1_800;
    private static final int BLOCK_BURN_TICKS = 16_200;
    private static final int ROD_BURN_TICKS = 500;

    private SoulSpiritFuelEventHandler() {
    }

    @SubscribeEvent
    public static void onFurnaceFuelBurnTime(FurnaceFuelBurnTimeEvent event) {
        Item item = event.getItemStack().m_41720_();
        if (item == ModItems.SOUL_SPIRIT_MATTER.get()) {
            event.setBurnTime(MATTER_BURN_TICKS);
        } else if (item == ModItems.SOUL_SPIRIT_BLOCK.get()) {
            event.setBurnTime(BLOCK_BURN_TICKS);
        } else if (item == ModItems.SOUL_SPIRIT_ROD.get()) {
            event.setBurnTime(ROD_BURN_TICKS);
        }
    }
}
