/*
 * Moves a player into the endless_rest level and makes sure the arrival structure exists there
 * first. teleportToEndlessRest looks the level up, places the resting_place_of_all_things template
 * once, tracked through EndlessRestStructureSavedData, then moves the player onto the arrival
 * block; isEndlessRest tests whether a level is that dimension.
 */
package com.gallevia.themassestravels.content.dimension.common;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.dimension.common.world.EndlessRestStructureSavedData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class EndlessRestDimensionService {
   private static final BlockPos ARRIVAL_CENTER = new BlockPos(0, 80, 0);
   /**
    * The template is placed from this corner, so the arrival point (0, 80, 0) sits 23 blocks in on
    * x and z and 2 blocks above it.
    */
   private static final BlockPos STRUCTURE_ORIGIN = new BlockPos(-23, 78, -23);
   private static final ResourceLocation RESTING_PLACE_TEMPLATE = TheMassesTravelsMod.id("resting_place_of_all_things");

   private EndlessRestDimensionService() {
   }

   public static boolean teleportToEndlessRest(ServerPlayer player) {
      ServerLevel targetLevel = player.f_8924_.m_129880_(EndlessRestDimensionKeys.LEVEL);
      if (targetLevel == null) {
         player.m_5661_(
            Component.m_237115_("message.sarkazs_furnace_side_fables.endless_rest.unavailable").m_130940_(ChatFormatting.RED), true
         );
         // A missing level shows a red translated message (flag true) and reports failure; no
         // placement or move happens.
         return false;
      } else {
         ensureArrivalStructure(targetLevel);
         player.m_8999_(
            targetLevel,
            ARRIVAL_CENTER.m_123341_() + 0.5,
            ARRIVAL_CENTER.m_123342_(),
            ARRIVAL_CENTER.m_123343_() + 0.5,
            player.m_146908_(),
            player.m_146909_()
         );
         player.f_19789_ = 0.0F;
         return true;
      }
   }

   public static boolean isEndlessRest(Level level) {
      return level.m_46472_() == EndlessRestDimensionKeys.LEVEL;
   }

   private static void ensureArrivalStructure(ServerLevel level) {
      EndlessRestStructureSavedData savedData = EndlessRestStructureSavedData.get(level);
      if (savedData.requiresPlacement()) {
         StructureTemplate template = level.m_215082_().m_230359_(RESTING_PLACE_TEMPLATE);
         // markPlaced runs only when m_230328_ reports success, so a failed placement leaves
         // requiresPlacement true and is retried on the next teleport.
         if (template.m_230328_(level, STRUCTURE_ORIGIN, STRUCTURE_ORIGIN, new StructurePlaceSettings(), level.m_213780_(), 3)) {
            savedData.markPlaced();
         }
      }
   }
}
