/*
 * Routes Forge player, block, pickup and drop events into the era service and the empathy, vitals
 * and collectible sync services. The player lifecycle handlers (tick, login, logout, clone,
 * dimension change and respawn) resume timers, rebuild the crowded-inventory state and push state
 * to the client. The block-break, pickup and drop handlers apply the effects of the FINANCIAL and
 * CROWDED era types. The class holds no state of its own and only decides when each service is
 * called and in what order.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.content.empathy.common.service.EmpathySyncCoordinator;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleUsageSyncService;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class EraEventHandler {
    private EraEventHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, and only when the flag read from the player's level is false;
        // the ServerPlayer test below then narrows the work to server-side player objects.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }
        if (event.player instanceof ServerPlayer serverPlayer) {
            // Runs once per server tick for each player, so both calls happen about twenty times a
            // second per player.
            EraService.tickServer(serverPlayer);
            EmpathySyncCoordinator.syncThoughtLoad(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clone fires whether or not the player died, and this handler does not tell the two cases
        // apart. Era data is copied before the crowded inventory is rebuilt, so the rebuild works
        // from the copied state.
        EraService.copyOnClone(event.getOriginal(), event.getEntity());
        EraService.refreshCrowdedInventory(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Timers are resumed and the crowded inventory is rebuilt before anything is synced,
            // so the client receives the refreshed values. Vitals are likewise initialized before
            // they are sent.
            EraService.resumePlayerTimers(serverPlayer);
            EraService.refreshCrowdedInventory(serverPlayer);
            EraService.sync(serverPlayer);
            EmpathySyncCoordinator.syncThoughtLoad(serverPlayer);
            VitalsService.initialize(serverPlayer);
            VitalsService.sync(serverPlayer);
            CollectibleUsageSyncService.sync(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Only the era service is notified here; the other services called at login get no
            // logout call from this handler.
            EraService.markPlayerLogout(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Repeats the login refresh-then-sync order, without the timer resume and the vitals
            // and collectible syncs.
            EraService.refreshCrowdedInventory(serverPlayer);
            EraService.sync(serverPlayer);
            EmpathySyncCoordinator.syncThoughtLoad(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            EraService.refreshCrowdedInventory(serverPlayer);
            EraService.sync(serverPlayer);
            EmpathySyncCoordinator.syncThoughtLoad(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Only server players with the FINANCIAL era effect active are affected; everyone else
        // breaks blocks normally.
        if (!(event.getPlayer() instanceof ServerPlayer player) || !EraService.isEraEffectActive(player, EraType.FINANCIAL)) {
            return;
        }

        EraStage stage = EraService.currentStage(player);
        if (stage == null) {
            return;
        }
        // The intercept chance rises with the stage: 0.15, 0.30 and 0.45. The switch has no
        // default, so adding an EraStage constant stops this from compiling until a case is added.
        double chance = switch (stage) {
            case FORMATION -> 0.15D;
            case EXPANSION -> 0.30D;
            case PEAK -> 0.45D;
        };
        // For example, at EXPANSION a draw of 0.2 is below 0.30 and the break is intercepted,
        // while a draw of 0.5 lets the normal break go ahead.
        if (player.m_217043_().m_188500_() < chance) {
            if (event.getLevel() instanceof Level level) {
                // The level call on the position runs first, then canceling stops Forge's normal
                // break handling. If the level is not a Level, only the cancel happens.
                level.m_7471_(event.getPos(), false);
            }
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        // The stack is never changed here. The pickup is simply refused when the usable inventory
        // cannot take it, and the item entity stays in the world.
        if (!(event.getEntity() instanceof ServerPlayer player) || !EraService.isEraEffectActive(player, EraType.CROWDED)) {
            return;
        }

        ItemEntity itemEntity = event.getItem();
        ItemStack stack = itemEntity.m_32055_();
        if (!EraService.canAcceptIntoUsableInventory(player, stack)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }
        // Drops the era service identifies as crowded placeholders are removed, so they never
        // spawn as item entities. Non-player deaths keep all their drops.
        event.getDrops().removeIf(itemEntity -> EraService.isCrowdedPlaceholderStack(itemEntity.m_32055_()));
    }
}
