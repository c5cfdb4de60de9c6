/*
 * Speeds up bow and crossbow use on the client when the swiftness collectible is marked used in
 * CollectibleTooltipClientState, by cutting the remaining use duration in the item-use tick event.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.client.state.CollectibleTooltipClientState;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * “离群索居的疾速”收藏品的客户端效果。
 *
 * <p>收藏品已使用时，弓/弩的剩余使用时长在每 10 tick 周期的前 7 tick 内每 tick 额外缩减 1。</p>
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class ShatteredCrossbowSwiftnessClientHandler {
    private ShatteredCrossbowSwiftnessClientHandler() {
    }

    /**
     * 加速弓/弩的使用进度。仅在该收藏品“已使用”时生效。
     *
     * @param event 使用物品 Tick 事件。
     */
    @SubscribeEvent
    public static void onUseItemTick(LivingEntityUseItemEvent.Tick event) {
        // The server side's draw is cut by EffectEventHandler.onUseItemTick.
        if (!(event.getEntity() instanceof Player player) || !player.m_9236_().f_46443_) {
            return;
        }
        // The collectible's registry key is looked up on every use tick and passed to isUsed.
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(ModItems.SHATTERED_CROSSBOW_SWIFTNESS.get());
        if (!CollectibleTooltipClientState.isUsed(itemId)) {
            return;
        }
        // tickCount modulo 10 below 7 selects ticks 0 to 6 of each ten, so over 20 ticks the
        // duration loses 14 extra. Math.max keeps the duration from going below 0.
        if ((event.getItem().m_41720_() instanceof BowItem || event.getItem().m_41720_() instanceof CrossbowItem)
                && player.f_19797_ % 10 < 7) {
            event.setDuration(Math.max(0, event.getDuration() - 1));
        }
    }
}
