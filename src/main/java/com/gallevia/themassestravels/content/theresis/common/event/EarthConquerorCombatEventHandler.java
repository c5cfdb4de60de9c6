/*
 * Forge-bus listener that replaces the amount of each LivingHurtEvent whose source's m_7639_() is
 * a LivingEntity with the value EarthConquerorCombatService.modifyDirectAttackDamage returns for
 * that attacker, target, source and amount.
 */
package com.gallevia.themassestravels.content.theresis.common.event;

import com.gallevia.themassestravels.content.theresis.common.service.EarthConquerorCombatService;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EarthConquerorCombatEventHandler {
    private EarthConquerorCombatEventHandler() {
    }

    /**
     * HIGHEST priority makes this run before lower-priority listeners, so they see the adjusted
     * amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // When the hurt entity's level has f_46443_ set, the amount is left as it is.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        // The service, not this handler, decides whether the attacker's weapon qualifies.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            event.setAmount(EarthConquerorCombatService.modifyDirectAttackDamage(
                    attacker,
                    event.getEntity(),
                    event.getSource(),
                    event.getAmount()
            ));
        }
    }
}
