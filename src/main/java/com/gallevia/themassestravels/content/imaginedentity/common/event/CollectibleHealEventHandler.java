/*
 * Hooks living-heal events so that server-side healing of players passes through
 * ImaginedEntityStateService, which can change the amount.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.event;

import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class CollectibleHealEventHandler {
    private CollectibleHealEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        // Non-player entities and client-side levels keep vanilla healing. Only the server adjusts
        // the amount, so it is not changed twice.
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        // Whatever value the service returns replaces the event's heal amount.
        event.setAmount(ImaginedEntityStateService.modifyHealingReceived(player, event.getAmount()));
    }
}
