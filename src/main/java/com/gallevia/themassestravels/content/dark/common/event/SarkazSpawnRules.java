/*
 * Denies natural spawns of the two Sarkaz entity types on unsuitable ground, listening to Forge's
 * spawn position check. Only natural and chunk-generation spawns of those types are examined. Such
 * a spawn is denied when its biome matches one of three biome tags or five specific biomes, or
 * when the ground and headroom checks fail.
 */
package com.gallevia.themassestravels.content.dark.common.event;

import com.gallevia.themassestravels.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class SarkazSpawnRules {
    private SarkazSpawnRules() {
    }

    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        // Returning without setting a result leaves other entity types and spawn reasons to the
        // remaining spawn rules.
        if (!isSarkaz(event.getEntity().m_6095_()) || !isNaturalSpawn(event.getSpawnType())) {
            return;
        }

        ServerLevelAccessor level = event.getLevel();
        // Floors the event's coordinates to the feet block that the ground and fluid checks start
        // from.
        BlockPos spawnPos = BlockPos.m_274561_(event.getX(), event.getY(), event.getZ());
        if (isExcludedBiome(level, spawnPos) || !hasDrySolidGround(level, spawnPos)) {
            // Only DENY is ever set, so this listener can block a spawn but never force one.
            event.setResult(Event.Result.DENY);
        }
    }

    private static boolean isSarkaz(EntityType<?> type) {
        return type == ModEntityTypes.SARKAZ_GREATSWORDSMAN.get()
                || type == ModEntityTypes.SARKAZ_CROSSBOWMAN.get();
    }

    /**
     * The first matching biome test short-circuits the rest.
     */
    private static boolean isExcludedBiome(ServerLevelAccessor level, BlockPos spawnPos) {
        return level.m_204166_(spawnPos).m_203656_(BiomeTags.f_207604_)
                || level.m_204166_(spawnPos).m_203656_(BiomeTags.f_207603_)
                || level.m_204166_(spawnPos).m_203656_(BiomeTags.f_207605_)
                || level.m_204166_(spawnPos).m_203565_(Biomes.f_48215_)
                || level.m_204166_(spawnPos).m_203565_(Biomes.f_48182_)
                || level.m_204166_(spawnPos).m_203565_(Biomes.f_151785_)
                || level.m_204166_(spawnPos).m_203565_(Biomes.f_151784_)
                || level.m_204166_(spawnPos).m_203565_(Biomes.f_220594_);
    }

    private static boolean hasDrySolidGround(ServerLevelAccessor level, BlockPos spawnPos) {
        // The block below the feet must hold no fluid, so waterlogged blocks fail too, and it must
        // offer a sturdy top face.
        BlockPos groundPos = spawnPos.m_7495_();
        if (!level.m_6425_(groundPos).m_76178_() || !level.m_8055_(groundPos).m_60783_(level, groundPos, Direction.UP)) {
            return false;
        }

        // The three blocks from the spawn position upward must be free of fluid
        for (int height = 0; height < 3; height++) {
            if (!level.m_6425_(spawnPos.m_6630_(height)).m_76178_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Spawners, spawn eggs, commands and every other spawn type are left unfiltered.
     */
    private static boolean isNaturalSpawn(MobSpawnType spawnType) {
        return spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION;
    }
}
