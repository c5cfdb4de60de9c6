/*
 * Stores per level which template version has been placed, so placement runs again while the saved
 * version is below CURRENT_TEMPLATE_VERSION. Callers check requiresPlacement, place the structure,
 * then call markPlaced, which records the current version and marks the data dirty so it gets
 * saved.
 */
package com.gallevia.themassestravels.content.dimension.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class EndlessRestStructureSavedData extends SavedData {
    private static final String DATA_NAME = "sarkazs_furnace_side_fables_endless_rest_structure";
    /**
     * Raising this makes every level saved with a lower version report requiresPlacement again.
     */
    private static final int CURRENT_TEMPLATE_VERSION = 2;

    private static final String TAG_TEMPLATE_VERSION = "TemplateVersion";

    private int templateVersion;

    public static EndlessRestStructureSavedData get(ServerLevel level) {
        // Looks the data up under DATA_NAME, building it with load from a stored tag or with the
        // no-argument constructor when nothing is stored.
        return level.m_8895_().m_164861_(
                EndlessRestStructureSavedData::load,
                EndlessRestStructureSavedData::new,
                DATA_NAME
        );
    }

    public static EndlessRestStructureSavedData load(CompoundTag tag) {
        EndlessRestStructureSavedData data = new EndlessRestStructureSavedData();
        // A missing tag reads as 0 and a negative value is clamped to 0, so either case still
        // requires placement.
        data.templateVersion = Math.max(0, tag.m_128451_(TAG_TEMPLATE_VERSION));
        return data;
    }

    public boolean requiresPlacement() {
        return this.templateVersion < CURRENT_TEMPLATE_VERSION;
    }

    public void markPlaced() {
        this.templateVersion = CURRENT_TEMPLATE_VERSION;
        // Without the dirty flag the new version would not be written and placement would repeat
        // after a reload.
        this.m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_(TAG_TEMPLATE_VERSION, this.templateVersion);
        return tag;
    }
}
