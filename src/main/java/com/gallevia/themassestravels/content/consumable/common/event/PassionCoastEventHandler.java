/*
 * Scales the damage in each hurt event by whether the TIPSY effect is on the attacking player, the
 * hurt player, or both. The two checks run one after the other on the same event amount, so their
 * multipliers compound: a tipsy player hitting another tipsy player for 10 turns it into 8.5 and
 * then 6.8.
 */
package com.gallevia.themassestravels.content.consumable.common.event;

import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class PassionCoastEventHandler {
    private static final float OUTGOING_DAMAGE_MULTIPLIER = 0.85F;
    private static final float INCOMING_DAMAGE_MULTIPLIER = 0.80F;

    private PassionCoastEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only events whose entity level has f_46443_ false are scaled; all others pass through
        // unchanged.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        // The attacker comes from the source's m_7639_() and may be null or not a player, and in
        // either case the outgoing cut is skipped.
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof Player player && player.m_21023_(ModMobEffects.TIPSY.get())) {
            event.setAmount(event.getAmount() * OUTGOING_DAMAGE_MULTIPLIER);
        }

        if (event.getEntity() instanceof Player hurtPlayer && hurtPlayer.m_21023_(ModMobEffects.TIPSY.get())) {
            event.setAmount(event.getAmount() * INCOMING_DAMAGE_MULTIPLIER);
        }
    }
}
