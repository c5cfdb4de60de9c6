/*
 * Sends players into the time_triumph arena, placing the arena template first when needed. If
 * placement is not complete, the player is queued with TimeTriumphArenaPlacementService and a
 * completion callback captures the arena's blocks, then teleports the queued players; otherwise
 * the player is moved at once. restoreArenaToTemplate reuses the same template, origin and center
 * to put the arena back.
 */
package com.gallevia.themassestravels.content.dimension.common;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.dimension.common.world.TimeTriumphArenaPlacementService;
import com.gallevia.themassestravels.content.timetriumph.common.service.TimeTriumphBattleService;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class TimeTriumphDimensionService {
   static final BlockPos STRUCTURE_ORIGIN = new BlockPos(-76, -9, -95);
   static final BlockPos ARENA_CENTER_REL = new BlockPos(76, 88, 96);
   /**
    * Adding (76, 88, 96) to the origin (-76, -9, -95) puts this at (0, 79, 1), three blocks short
    * of the arrival point on z.
    */
   public static final BlockPos TRUTH_BLOCK_POS = STRUCTURE_ORIGIN.m_7918_(76, 88, 96);
   private static final BlockPos ARRIVAL_CENTER = new BlockPos(0, 79, 4);
   private static final BlockPos STRUCTURE_SIZE = new BlockPos(192, 145, 153);
   private static final ResourceLocation ARENA_TEMPLATE = TheMassesTravelsMod.id("time_triumph");

   private TimeTriumphDimensionService() {
   }

   public static boolean teleportToTimeTriumph(ServerPlayer player) {
      ServerLevel targetLevel = player.f_8924_.m_129880_(TimeTriumphDimensionKeys.LEVEL);
      if (targetLevel == null) {
         player.m_5661_(
            Component.m_237115_("message.sarkazs_furnace_side_fables.time_triumph.unavailable").m_130940_(ChatFormatting.RED), true
         );
         return false;
      } else {
         if (!TimeTriumphArenaPlacementService.isPlacementComplete(targetLevel)) {
            // Arena still being placed: the player waits and is teleported once placement completes.
            TimeTriumphArenaPlacementService.ensurePlacement(
               targetLevel, ARENA_TEMPLATE, STRUCTURE_ORIGIN, ARENA_CENTER_REL, () -> onArenaPlacementComplete(targetLevel)
            );
            TimeTriumphArenaPlacementService.addWaitingPlayer(player);
         } else {
            teleportNow(player);
         }

         // True also when the player was only queued; the move then happens later through the
         // placement callback.
         return true;
      }
   }

   public static boolean isTimeTriumph(Level level) {
      return level.m_46472_() == TimeTriumphDimensionKeys.LEVEL;
   }

   public static void restoreArenaToTemplate(ServerLevel level) {
      TimeTriumphArenaPlacementService.restoreToTemplate(level, ARENA_TEMPLATE, STRUCTURE_ORIGIN, ARENA_CENTER_REL);
   }

   private static void teleportNow(ServerPlayer player) {
      // The level is looked up again because this also runs from the placement callback; if it is
      // gone, the player stays where they are.
      ServerLevel targetLevel = player.f_8924_.m_129880_(TimeTriumphDimensionKeys.LEVEL);
      if (targetLevel != null) {
         player.m_8999_(
            targetLevel,
            ARRIVAL_CENTER.m_123341_() + 0.5,
            ARRIVAL_CENTER.m_123342_(),
            ARRIVAL_CENTER.m_123343_() + 0.5,
            player.m_146908_(),
            player.m_146909_()
         );
         player.f_19789_ = 0.0F;
      }
   }

   private static void onArenaPlacementComplete(ServerLevel level) {
      BlockPos arenaMin = STRUCTURE_ORIGIN;
      // Size minus one per axis gives an inclusive far corner: origin (-76, -9, -95) plus (191,
      // 144, 152) is (115, 135, 57).
      BlockPos arenaMax = STRUCTURE_ORIGIN.m_7918_(
         STRUCTURE_SIZE.m_123341_() - 1, STRUCTURE_SIZE.m_123342_() - 1, STRUCTURE_SIZE.m_123343_() - 1
      );
      // Blocks are captured before the queued players are moved, so the capture sees the freshly
      // placed arena before anyone arrives in it.
      TimeTriumphBattleService.captureArenaBlocks(level, arenaMin, arenaMax, TRUTH_BLOCK_POS);
      TimeTriumphArenaPlacementService.teleportWaitingPlayers(TimeTriumphDimensionService::teleportNow);
   }
}
