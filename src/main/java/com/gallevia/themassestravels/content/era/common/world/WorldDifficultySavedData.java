/*
 * Keeps one world difficulty level, clamped to 0 through 18, in the server level's saved data
 * store under a fixed name. get returns the stored instance, building it through load when saved
 * data exists or through the constructor when none does. setLevel clamps the value and marks the
 * data dirty so the save method writes it out.
 */
package com.gallevia.themassestravels.content.era.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class WorldDifficultySavedData extends SavedData {
    private static final String DATA_NAME = "sarkazs_furnace_side_fables_world_difficulty";
    private static final String TAG_LEVEL = "Level";

    private int level;

    public static WorldDifficultySavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                WorldDifficultySavedData::load,
                WorldDifficultySavedData::new,
                DATA_NAME
        );
    }

    public static WorldDifficultySavedData load(CompoundTag tag) {
        WorldDifficultySavedData data = new WorldDifficultySavedData();
        // A missing tag reads as 0, and an out of range stored value such as 25 comes back as 18.
        data.level = clamp(tag.m_128451_(TAG_LEVEL));
        return data;
    }

    public int level() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = clamp(level);
        this.m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_(TAG_LEVEL, this.level);
        return tag;
    }

    private static int clamp(int level) {
        // Negatives rise to 0 and anything above 18 drops to 18, so -3 gives 0 and 7 stays 7.
        return Math.max(0, Math.min(18, level));
    }
}
