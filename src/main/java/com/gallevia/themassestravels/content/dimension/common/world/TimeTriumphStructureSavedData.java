/*
 * Stores the arena-building progress in the level's saved data so a partly built arena can resume
 * after a restart. The placement task reads the cursors and the spawned flag when it is
 * constructed and writes them back through saveProgress. markPlaced records completion, and
 * requiresPlacement reports that state to the caller.
 */
package com.gallevia.themassestravels.content.dimension.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 时光凯旋竞技场构筑进度的持久化数据。
 *
 * <p>构筑在多个服务器 tick 内增量进行, 服务器可能在构筑中途重启。该数据记录旧版本遗留块
 * 清理游标、分桶放置游标、验收游标及实体生成标志, 保证重启后继续构建。
 */
public final class TimeTriumphStructureSavedData extends SavedData {
    /**
     * Key under which the level's data storage keeps this object.
     */
    private static final String DATA_NAME = "sarkazs_furnace_side_fables_time_triumph_structure";
    private static final String TAG_PLACED = "Placed";
    private static final String TAG_VERSION = "Version";
    private static final String TAG_LEGACY_CLEAR_CURSOR = "LegacyClearCursor";
    private static final String TAG_BUCKET_CURSOR = "BucketCursor";
    private static final String TAG_VERIFY_CURSOR = "VerifyCursor";
    private static final String TAG_ENTITIES_SPAWNED = "EntitiesSpawned";
    /** 构筑版本号, 与存档版本不符时旧进度将被丢弃并重建。 */
    private static final int CURRENT_VERSION = 6;

    private int version = CURRENT_VERSION;
    private boolean placed;
    private int legacyClearCursor;
    private int bucketCursor;
    private int verifyCursor;
    private boolean entitiesSpawned;

    public static TimeTriumphStructureSavedData get(ServerLevel level) {
        // Loads the stored tag through load, or creates a fresh object with the current version,
        // placed false, and every cursor at zero.
        return level.m_8895_().m_164861_(TimeTriumphStructureSavedData::load, TimeTriumphStructureSavedData::new, DATA_NAME);
    }

    /**
     * A missing Version tag reads as 0, which does not match CURRENT_VERSION and therefore resets
     * every field, just as a real version mismatch does.
     */
    public static TimeTriumphStructureSavedData load(CompoundTag compoundTag) {
        TimeTriumphStructureSavedData data = new TimeTriumphStructureSavedData();
        data.version = compoundTag.m_128451_(TAG_VERSION);
        // 版本不符时丢弃进度, 重新构建当前版本区域
        if (data.version != CURRENT_VERSION) {
            data.version = CURRENT_VERSION;
            data.placed = false;
            data.legacyClearCursor = 0;
            data.bucketCursor = 0;
            data.verifyCursor = 0;
            data.entitiesSpawned = false;
        } else {
            data.placed = compoundTag.m_128471_(TAG_PLACED);
            data.legacyClearCursor = compoundTag.m_128451_(TAG_LEGACY_CLEAR_CURSOR);
            data.bucketCursor = compoundTag.m_128451_(TAG_BUCKET_CURSOR);
            data.verifyCursor = compoundTag.m_128451_(TAG_VERIFY_CURSOR);
            data.entitiesSpawned = compoundTag.m_128471_(TAG_ENTITIES_SPAWNED);
        }
        return data;
    }

    /** 竞技场构筑尚未完成时返回 true, 重启后需继续构建。 */
    public boolean requiresPlacement() {
        return !this.placed;
    }

    public void saveProgress(int legacyClearCursor, int bucketCursor, int verifyCursor, boolean entitiesSpawned) {
        this.legacyClearCursor = legacyClearCursor;
        this.bucketCursor = bucketCursor;
        this.verifyCursor = verifyCursor;
        this.entitiesSpawned = entitiesSpawned;
        // Marking the data dirty makes the next world save write the new progress.
        this.m_77762_();
    }

    public void markPlaced() {
        // Leaves the cursors as they are; only the placed flag changes.
        this.placed = true;
        this.m_77762_();
    }

    public int legacyClearCursor() {
        return this.legacyClearCursor;
    }

    public int bucketCursor() {
        return this.bucketCursor;
    }

    public int verifyCursor() {
        return this.verifyCursor;
    }

    public boolean entitiesSpawned() {
        return this.entitiesSpawned;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag compoundTag) {
        compoundTag.m_128405_(TAG_VERSION, this.version);
        compoundTag.m_128379_(TAG_PLACED, this.placed);
        compoundTag.m_128405_(TAG_LEGACY_CLEAR_CURSOR, this.legacyClearCursor);
        compoundTag.m_128405_(TAG_BUCKET_CURSOR, this.bucketCursor);
        compoundTag.m_128405_(TAG_VERIFY_CURSOR, this.verifyCursor);
        compoundTag.m_128379_(TAG_ENTITIES_SPAWNED, this.entitiesSpawned);
        return compoundTag;
    }
}
