/*
 * Applies faction rules to damage and targeting. The narrator faction service decides whether an
 * attacker may damage a victim, and both the narrator and Laterano services can veto a mob's new
 * target. A refused attack has its event canceled, and a refused target is replaced with no target
 * at all.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.laterano.common.service.LateranoFactionService;
import com.gallevia.themassestravels.content.narrator.common.service.NarratorFactionService;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class TargetingEventHandler {
    private TargetingEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Narrators never hurt each other.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker
                && !NarratorFactionService.canDamage(attacker, event.getEntity())) {
            // Damage sources that yield no LivingEntity skip the check and proceed normally.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }

        LivingEntity target = event.getNewTarget();
        // A null new target means the mob is dropping its target, so there is nothing to veto.
        if (target == null) {
            return;
        }

        // The Amiya boss keeps whatever target it chooses; neither faction rule applies to it.
        if (mob instanceof AmiyaBossEntity) {
            return;
        }

        // The narrator check runs first and returns when it vetoes, so the Laterano check only
        // sees targets the narrator rule allowed.
        if (NarratorFactionService.shouldRejectTarget(mob, target)) {
            event.setNewTarget(null);
            return;
        }

        if (LateranoFactionService.shouldRejectTarget(mob, target)) {
            event.setNewTarget(null);
        }
    }
}
