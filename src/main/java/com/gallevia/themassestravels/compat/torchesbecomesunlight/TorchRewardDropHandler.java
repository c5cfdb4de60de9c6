/*
 * Applies boss reward rules on the server. A marked boss's normal drops are removed. When any
 * entity leaves a server level because it was KILLED, its role string decides whether a reward
 * item is spawned at its position.
 */
package com.gallevia.themassestravels.compat.torchesbecomesunlight;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class TorchRewardDropHandler {
    private TorchRewardDropHandler() {
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel)
                || entity.getPersistentData().m_128461_(TorchRewardCompat.BOSS_DATA_TAG).isEmpty()) {
            return;
        }
        // Clears the whole drop list, so the boss's own loot never lands; the reward is spawned
        // separately in onEntityLeaveLevel, not through this list.
        event.getDrops().clear();
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        Entity entity = event.getEntity();
        // No boss check is made here: every entity killed on a server is passed to battleDropFor,
        // and only a stack for which m_41619_ is false gets spawned.
        if (!(entity.m_9236_() instanceof ServerLevel level)
                || entity.m_146911_() != Entity.RemovalReason.KILLED) {
            return;
        }
        String role = entity.getPersistentData().m_128461_(TorchRewardCompat.BOSS_DATA_TAG);
        ItemStack drop = TorchRewardCompat.battleDropFor(role);
        if (!drop.m_41619_()) {
            // The item is spawned at half the entity's height: an m_20186_ of 64.0 with an
            // m_20206_ of 2.0 gives y 65.0.
            level.m_7967_(new ItemEntity(level, entity.m_20185_(),
                    entity.m_20186_() + entity.m_20206_() * 0.5D, entity.m_20189_(), drop));
        }
    }
}
