/*
 * Keys for the time_triumph dimension: one id from TheMassesTravelsMod.id backs both the Level key
 * and the DimensionType key, and isTimeTriumph compares a level's key against LEVEL with ==.
 */
package com.gallevia.themassestravels.content.dimension.common;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public final class TimeTriumphDimensionKeys {
   public static final ResourceLocation ID = TheMassesTravelsMod.id("time_triumph");
   public static final ResourceKey<Level> LEVEL = ResourceKey.m_135785_(Registries.f_256858_, ID);
   public static final ResourceKey<DimensionType> TYPE = ResourceKey.m_135785_(Registries.f_256787_, ID);

   private TimeTriumphDimensionKeys() {
   }
}
