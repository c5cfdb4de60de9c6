/*
 * Runs server-side game-bus listeners that act only inside the time triumph dimension. A player's
 * death or logout resets the battle once no other active player is left in the level. Finalized
 * mob spawns outside the torchesbecomesunlight namespace are cancelled. At the end of each level
 * tick, arena placement is advanced and then the battle.
 */
package com.gallevia.themassestravels.content.timetriumph.common.event;

import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionService;
import com.gallevia.themassestravels.content.dimension.common.world.TimeTriumphArenaPlacementService;
import com.gallevia.themassestravels.content.timetriumph.common.service.TimeTriumphBattleService;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class TimeTriumphBattleEventHandler {
    private TimeTriumphBattleEventHandler() {
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (!TimeTriumphDimensionService.isTimeTriumph(level)) {
            return;
        }

        // Another player counts only if they are not removed, are alive, and are neither in
        // creative nor in spectator mode. For example, if two players are present and one dies
        // while the other is in creative, nobody counts and the battle resets.
        boolean otherEligiblePlayer = level.m_6907_().stream()
                .anyMatch(other -> other != player
                        && !other.m_213877_()
                        && other.m_6084_()
                        && !other.m_7500_()
                        && !other.m_5833_());
        if (!otherEligiblePlayer) {
            // The reset happens as the last eligible player leaves play, before their death or
            // logout completes.
            TimeTriumphBattleService.resetBattle(level);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (!TimeTriumphDimensionService.isTimeTriumph(level)) {
            return;
        }

        // This is the same eligibility check as for death. A disconnecting player is excluded by
        // identity even though they are still listed in the level.
        boolean otherEligiblePlayer = level.m_6907_().stream()
                .anyMatch(other -> other != player
                        && !other.m_213877_()
                        && other.m_6084_()
                        && !other.m_7500_()
                        && !other.m_5833_());
        if (!otherEligiblePlayer) {
            TimeTriumphBattleService.resetBattle(level);
        }
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel) || !TimeTriumphDimensionService.isTimeTriumph(serverLevel)) {
            return;
        }

        // Only mobs from the torchesbecomesunlight namespace may spawn in this dimension.
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        // A type with no registry key is cancelled too, so only mobs with a known key in that
        // exact namespace can appear.
        if (typeId == null || !"torchesbecomesunlight".equals(typeId.m_135827_())) {
            event.getEntity().setSpawnCancelled(true);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // It acts only in the END phase and only on the server level of this dimension, so each
        // service ticks once per game tick.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel serverLevel) || !TimeTriumphDimensionService.isTimeTriumph(serverLevel)) {
            return;
        }
        // Arena placement runs before the battle tick, so the battle logic sees the arena as
        // updated for this tick.
        TimeTriumphArenaPlacementService.tick(serverLevel);
        TimeTriumphBattleService.tick(serverLevel);
    }
}
