/*
 * Reads and writes the world difficulty level held in the overworld's saved data, and uses it to
 * pick an era stage. Every set also refreshes the combat modifiers on all loaded mobs, using the
 * level the saved data holds after the write.
 */
package com.gallevia.themassestravels.content.era.common.service;

import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.world.WorldDifficultySavedData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class WorldDifficultyService {
    private WorldDifficultyService() {
    }

    public static int getLevel(MinecraftServer server) {
        return data(server).level();
    }

    public static int setLevel(MinecraftServer server, int level) {
        WorldDifficultySavedData data = data(server);
        data.setLevel(level);
        // The level is read back from the data after setLevel, so mobs get, and callers receive,
        // whatever value the saved data keeps.
        WorldDifficultyCombatService.refreshLoadedMobs(server, data.level());
        return data.level();
    }

    public static int addLevel(MinecraftServer server, int delta) {
        // The delta is applied to the stored level; a negative delta lowers it through the same
        // refresh path.
        return setLevel(server, getLevel(server) + delta);
    }

    /**
     * Three bands by level; for a uniform randomValue in [0, 1), the FORMATION/EXPANSION/PEAK odds
     * are 60/30/10 below level 6, 50/40/10 for levels 6–11, and 20/30/50 from level 12 up. E.g.
     * 0.55 at level 8 gives EXPANSION.
     */
    public static EraStage rollStage(MinecraftServer server, double randomValue) {
        int level = getLevel(server);
        if (level >= 12) {
            if (randomValue < 0.2D) {
                return EraStage.FORMATION;
            }
            if (randomValue < 0.5D) {
                return EraStage.EXPANSION;
            }
            return EraStage.PEAK;
        }

        if (level >= 6) {
            if (randomValue < 0.5D) {
                return EraStage.FORMATION;
            }
            if (randomValue < 0.9D) {
                return EraStage.EXPANSION;
            }
            return EraStage.PEAK;
        }

        if (randomValue < 0.6D) {
            return EraStage.FORMATION;
        }
        if (randomValue < 0.9D) {
            return EraStage.EXPANSION;
        }
        return EraStage.PEAK;
    }

    private static WorldDifficultySavedData data(MinecraftServer server) {
        // Always the overworld's data, whichever level the caller is in.
        ServerLevel overworld = server.m_129783_();
        return WorldDifficultySavedData.get(overworld);
    }
}
