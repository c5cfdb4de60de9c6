/*
 * Routes Forge entity events to FinaleArmorService, which holds the armor rules, while this class
 * handles event order, filtering and a per-thread stack of armor snapshots. For one hit, the hurt
 * handler first rewrites the damage and then pushes a snapshot of the armor stacks. The later
 * damage handler caps the amount, pops that snapshot, and then either records the damage and
 * limits armor wear or hands the snapshot back to restore the armor when nothing lands. Kills,
 * logout and leaving the level clear service state, while ticks, login, respawn and armor swaps
 * refresh the player. Item entities carrying the armor get true passed through m_20331_.
 */
package com.gallevia.themassestravels.content.armor.common.event;

import com.gallevia.themassestravels.content.armor.common.item.FinaleArmorItem;
import com.gallevia.themassestravels.content.armor.common.service.FinaleArmorService;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class FinaleArmorEventHandler {
    // 每个实体的护甲耐久快照栈：受伤时压入，伤害结算时弹出，用于恢复或限制护甲耐久损耗
    private static final ThreadLocal<Map<UUID, Deque<Map<EquipmentSlot, ItemStack>>>> ARMOR_DAMAGE_SNAPSHOTS =
            ThreadLocal.withInitial(HashMap::new);

    private FinaleArmorEventHandler() {
    }

    /**
     * Highest priority lets the service cancel the attack before listeners of lower priority act
     * on it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (FinaleArmorService.cancelsDamage(event.getEntity(), event.getSource())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Returning here skips both the damage change and the snapshot, so the matching damage
        // handler finds no snapshot and leaves the armor as it is.
        if (target.m_9236_().f_46443_) {
            return;
        }

        float rawAmount = event.getAmount();
        event.setAmount(FinaleArmorService.modifyIncomingDamage(target, event.getSource(), rawAmount));
        // A zero or negative result skips both the snapshot and the attack effects, so a fully
        // negated hit never reaches the armor-wear logic.
        if (event.getAmount() <= 0.0F) {
            return;
        }

        // 在最低优先级处理器中拍下护甲耐久快照，供伤害结算时使用
        pushArmorSnapshot(target);

        // Attack effects receive the already modified amount and are skipped for self-inflicted
        // damage or when the source entity is not living.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker != target) {
            FinaleArmorService.applyAttackEffects(attacker, target, event.getSource(), event.getAmount());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        // The accumulated cap is applied before death prevention, so tryPreventDeath judges the
        // capped value rather than the raw one.
        float finalDamage = FinaleArmorService.limitAccumulatedDamage(target, event.getSource(), event.getAmount());
        if (FinaleArmorService.tryPreventDeath(target, event.getSource(), finalDamage)) {
            finalDamage = 0.0F;
        }
        event.setAmount(finalDamage);

        // Pairs with the snapshot that onLivingHurt pushed for this entity; an empty map means no
        // snapshot is pending, and armor handling is skipped.
        Map<EquipmentSlot, ItemStack> snapshot = popArmorSnapshot(target);
        if (snapshot.isEmpty()) {
            return;
        }

        // A positive amount is added to the running total and armor wear is limited against the
        // snapshot, while a zeroed hit sends the snapshot to restoreArmorDamage so a blocked hit
        // costs no durability.
        if (event.getAmount() > 0.0F) {
            FinaleArmorService.recordAccumulatedDamage(target, event.getAmount());
            FinaleArmorService.limitArmorDamage(target, snapshot);
        } else {
            FinaleArmorService.restoreArmorDamage(target, snapshot);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        // The attacker's repair and the victim's state clearing happen only for deaths caused by
        // another living entity; other deaths are left to the leave-level handler.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && event.getEntity() != attacker) {
            FinaleArmorService.repairArmorAfterKill(attacker);
            FinaleArmorService.clearEntityState(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            FinaleArmorService.clearEntityState(player);
        }
    }

    @SubscribeEvent
    public static void onLivingEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only changes in armor slots reset damage tracking, and players also get an immediate
        // refresh instead of waiting for their next tick.
        if (event.getSlot().m_20743_() == EquipmentSlot.Type.ARMOR) {
            FinaleArmorService.clearDamageTracking(event.getEntity());
            if (event.getEntity() instanceof ServerPlayer player) {
                FinaleArmorService.tickPlayer(player);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        FinaleArmorService.tick(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Limiting the refresh to the END phase makes it run once per player tick instead of
        // twice.
        if (event.phase == TickEvent.Phase.END
                && !event.player.m_9236_().f_46443_
                && event.player instanceof ServerPlayer player) {
            FinaleArmorService.tickPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            FinaleArmorService.tickPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            FinaleArmorService.tickPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // Armor that a player throws is flagged the moment it is tossed.
        if (event.getEntity().m_32055_().m_41720_() instanceof FinaleArmorItem) {
            event.getEntity().m_20331_(true);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // This covers armor item entities that enter the level by any route, not only by tossing.
        if (event.getEntity() instanceof ItemEntity itemEntity
                && itemEntity.m_32055_().m_41720_() instanceof FinaleArmorItem) {
            itemEntity.m_20331_(true);
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof LivingEntity livingEntity) {
            FinaleArmorService.clearEntityState(livingEntity);
        }
    }

    private static void pushArmorSnapshot(LivingEntity livingEntity) {
        Map<EquipmentSlot, ItemStack> snapshot = FinaleArmorService.snapshotArmorDamage(livingEntity);
        if (snapshot.isEmpty()) {
            return;
        }
        // Snapshots are keyed by UUID and stacked, so nested hurt events on one entity are matched
        // to their damage events last-in first-out, and an empty snapshot is never pushed, which
        // is why an empty pop means nothing is pending.
        ARMOR_DAMAGE_SNAPSHOTS.get()
                .computeIfAbsent(livingEntity.m_20148_(), ignored -> new ArrayDeque<>())
                .push(snapshot);
    }

    private static Map<EquipmentSlot, ItemStack> popArmorSnapshot(LivingEntity livingEntity) {
        Map<UUID, Deque<Map<EquipmentSlot, ItemStack>>> snapshots = ARMOR_DAMAGE_SNAPSHOTS.get();
        Deque<Map<EquipmentSlot, ItemStack>> stack = snapshots.get(livingEntity.m_20148_());
        if (stack == null || stack.isEmpty()) {
            return Map.of();
        }
        Map<EquipmentSlot, ItemStack> snapshot = stack.pop();
        // Dropping the emptied deque keeps the per-thread map from holding one entry for every
        // entity that was ever hurt.
        if (stack.isEmpty()) {
            snapshots.remove(livingEntity.m_20148_());
        }
        return snapshot;
    }
}
