/*
 * Keeps two Empathy flags as keys in an entity's persistent data, and derives visibility and a
 * max-health modifier from them. Server-side changes go through setForcedEmpathy or purgeEmpathy.
 * These write the data first and then call EmpathySyncCoordinator.syncFlags, so the packet carries
 * the new values. The client path writes the same keys through setEmpathyFlagsClient and sends
 * nothing. updateEmpathyHealthState reconciles the health attribute with the forced flag and with
 * whether the curio is equipped.
 */
package com.gallevia.themassestravels.content.empathy.common.service;

import com.gallevia.themassestravels.compat.curios.CuriosCompat;
import com.gallevia.themassestravels.content.empathy.common.item.EmpathyCurioItem;
import com.gallevia.themassestravels.content.laterano.common.service.LateranoFactionService;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Owns the persistent data flags for forced Empathy and its derived visual/runtime state.
 */
public final class EmpathyStateService {
    private EmpathyStateService() {
    }

    public static boolean hasForcedEmpathy(LivingEntity entity) {
        return entity.getPersistentData().m_128471_("TheMassesTravelsForcedEmpathy");
    }

    public static boolean hasSaintForcedEmpathy(LivingEntity entity) {
        return entity.getPersistentData().m_128471_("TheMassesTravelsSaintConverted");
    }

    public static boolean hasVisualEmpathy(LivingEntity entity) {
        // True if any of three sources applies: the curio is equipped, or either persistent flag
        // is set. Clearing one flag alone may therefore leave the entity visually affected.
        return EmpathyCurioItem.isEquipped(entity) || hasForcedEmpathy(entity) || hasSaintForcedEmpathy(entity);
    }

    public static void setForcedEmpathy(LivingEntity entity, boolean value) {
        // Granting is gated by EmpathyTargetRules, while clearing always goes through; a rejected
        // grant returns before any data, aggro or sync change.
        if (value && !EmpathyTargetRules.canReceiveForcedEmpathy(entity)) {
            return;
        }
        setForcedEmpathyData(entity, value);
        // Faction aggro is cleared only on a grant, never on removal.
        if (value) {
            LateranoFactionService.clearFactionAggro(entity);
        }
        // The sync runs after the write so the packet reads the updated flags.
        EmpathySyncCoordinator.syncFlags(entity);
    }

    /**
     * Writes both flags exactly as received, with no target check, aggro change or sync, so
     * applying a server snapshot cannot echo a packet back.
     */
    public static void setEmpathyFlagsClient(LivingEntity entity, boolean forcedEmpathy, boolean saintConverted) {
        setForcedEmpathyData(entity, forcedEmpathy);
        setSaintConvertedData(entity, saintConverted);
    }

    /**
     * Clears both flags and syncs them before removing any items. It then removes the EMPATHY item
     * from curio slots and both hands, and for players from every slot of the m_150109_ container.
     * Non-player entities only lose the curio and hand copies.
     */
    public static void purgeEmpathy(LivingEntity entity) {
        setForcedEmpathyData(entity, false);
        setSaintConvertedData(entity, false);
        EmpathySyncCoordinator.syncFlags(entity);
        CuriosCompat.clearEquipped(entity, ModItems.EMPATHY.get());

        if (entity.m_21205_().m_150930_(ModItems.EMPATHY.get())) {
            entity.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        if (entity.m_21206_().m_150930_(ModItems.EMPATHY.get())) {
            entity.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }

        if (entity instanceof Player player) {
            // Scans the whole container by index and replaces each matching stack with
            // ItemStack.f_41583_, so copies in several slots are all removed.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(ModItems.EMPATHY.get())) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /**
     * With the forced flag, keeps one copy of the curio's modifier at its current amount. Without
     * the flag, it removes the modifier only when the curio is not equipped either. Entities
     * lacking the attribute are skipped.
     */
    public static void updateEmpathyHealthState(LivingEntity entity) {
        AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
        if (health == null) {
            return;
        }

        if (hasForcedEmpathy(entity)) {
            AttributeModifier bonus = EmpathyCurioItem.getMaxHealthModifier();
            AttributeModifier existing = health.m_22111_(bonus.m_22209_());
            // Example: a stored modifier of 2 against a current bonus of 4 is removed here, then
            // the branch below adds the 4 and raises m_21223_ by 4, capped at m_21233_.
            if (existing != null && existing.m_22218_() != bonus.m_22218_()) {
                // Drop a modifier whose amount no longer matches the current one.
                health.m_22120_(bonus.m_22209_());
                existing = null;
            }

            if (bonus.m_22218_() != 0.0D && existing == null) {
                health.m_22125_(bonus);
                entity.m_21153_(Math.min(entity.m_21223_() + (float) bonus.m_22218_(), entity.m_21233_()));
            } else if (bonus.m_22218_() == 0.0D && existing != null) {
                health.m_22120_(bonus.m_22209_());
                trimHealthToMax(entity);
            }
            // Returning here keeps the non-forced cleanup below from removing the modifier a
            // forced entity needs.
            return;
        }

        if (!EmpathyCurioItem.isEquipped(entity) && health.m_22109_(EmpathyCurioItem.getMaxHealthModifier())) {
            // Only remove the Empathy-specific modifier; preserve unrelated max-health sources.
            health.m_22120_(EmpathyCurioItem.getMaxHealthModifier().m_22209_());
            trimHealthToMax(entity);
        }
    }

    /**
     * True is stored under the key, while false removes the key rather than storing false, so
     * cleared entities carry no leftover entry.
     */
    private static void setForcedEmpathyData(LivingEntity entity, boolean value) {
        CompoundTag data = entity.getPersistentData();
        if (value) {
            data.m_128379_("TheMassesTravelsForcedEmpathy", true);
        } else {
            data.m_128473_("TheMassesTravelsForcedEmpathy");
        }
    }

    private static void setSaintConvertedData(LivingEntity entity, boolean value) {
        CompoundTag data = entity.getPersistentData();
        if (value) {
            data.m_128379_("TheMassesTravelsSaintConverted", true);
        } else {
            data.m_128473_("TheMassesTravelsSaintConverted");
        }
    }

    /**
     * Only lowers the value when it exceeds the maximum; it never raises it.
     */
    private static void trimHealthToMax(LivingEntity entity) {
        if (entity.m_21223_() > entity.m_21233_()) {
            entity.m_21153_(entity.m_21233_());
        }
    }
}
