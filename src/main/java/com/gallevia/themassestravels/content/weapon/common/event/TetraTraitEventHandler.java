/*
 * Applies two Tetra trait effects based on the attacker's held weapon. The Wuchou trait scales a
 * player's direct hit by a multiplier taken from WuchouThoughtCorrectionService. The Finale
 * Refusal trait asks FinaleRefusalTraitService to act on the target. On every living tick, players
 * whose level is not m_5776_ are also passed to tickHeld.
 */
package com.gallevia.themassestravels.content.weapon.common.event;

import com.gallevia.themassestravels.compat.tetra.TetraCompat;
import com.gallevia.themassestravels.content.weapon.common.service.FinaleRefusalTraitService;
import com.gallevia.themassestravels.content.weapon.common.service.WuchouThoughtCorrectionService;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class TetraTraitEventHandler {
    private TetraTraitEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) {
            return;
        }

        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            ItemStack weapon = attacker.m_21205_();
            // The Wuchou boost needs a Player who is also the direct entity, so damage relayed
            // through another entity never consumes it.
            if (attacker instanceof Player player
                    && TetraCompat.hasWuchouTrait(weapon)
                    && event.getSource().m_7640_() == attacker) {
                double multiplier = WuchouThoughtCorrectionService.consumeForAttack(player, weapon);
                // consumeForAttack is called even when it returns 1.0 or less, but only values
                // above 1.0 change the amount; for example, 6.0 damage with a multiplier of 1.5
                // becomes 9.0.
                if (multiplier > 1.0) {
                    event.setAmount((float) (event.getAmount() * multiplier));
                }
            }

            // Finale Refusal needs only a living causing entity, so unlike Wuchou it also applies
            // to non-player attackers and to hits delivered through another entity.
            if (TetraCompat.hasFinaleRefusalTrait(weapon)) {
                FinaleRefusalTraitService.tryApplyOnHit(target);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().m_5776_()) {
            WuchouThoughtCorrectionService.tickHeld(player);
        }
    }
}
