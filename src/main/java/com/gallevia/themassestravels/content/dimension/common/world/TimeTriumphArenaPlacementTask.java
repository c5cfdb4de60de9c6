/*
 * Builds the arena over many server ticks and stops each tick's work once a 12 ms budget is spent.
 * tick() runs four phases in a fixed order: it clears the 48x27x48 legacy region, places template
 * blocks one chunk bucket at a time, spawns the template entities once, and then checks every
 * position against the idle snapshot and corrects it. The legacy, bucket and verify cursors and
 * the spawned flag are restored from TimeTriumphStructureSavedData in the constructor and written
 * back whenever a phase pauses or a step finishes. When the run completes, the saved data is
 * marked placed and onComplete runs.
 */
package com.gallevia.themassestravels.content.dimension.common.world;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * 分游戏刻放置凯旋竞技场, 每次 tick 受 [MAX_MILLIS_PER_TICK] 时间预算约束。
 *
 * <p>放置顺序: 清理旧版本遗留块 ([LEGACY_ORIGIN] 的 48x27x48 区域, Y 78~104)
 * → 按区块分桶放置方块及方块实体 → 生成结构内实体 → 全量校验补放。
 * 进度 (游标/阶段) 由 [TimeTriumphStructureSavedData] 持久化, 重启服务器后可继续构建。
 */
public final class TimeTriumphArenaPlacementTask {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Compared in budgetExceeded against System.nanoTime deltas, so the limit is 12 * 1_000_000 =
     * 12,000,000 ns measured from the start of tick().
     */
    private static final long MAX_MILLIS_PER_TICK = 12L;

    // 旧版本硬编码竞技场起点及尺寸 (Y 78~104), 仅用于清理遗留块
    static final BlockPos LEGACY_ORIGIN = new BlockPos(-23, 78, -23);
    /**
     * 48 * 27 * 48 = 62,208 positions, each visited once by clearLegacyArena's cursor.
     */
    static final BlockPos LEGACY_SIZE = new BlockPos(48, 27, 48);

    /**
     * tick() only does work in RUNNING; COMPLETED and FAILED are final for this object.
     */
    enum State { RUNNING, COMPLETED, FAILED }

    private final ServerLevel level;
    private final TimeTriumphArenaData data;
    private final TimeTriumphStructureSavedData savedData;
    private final BlockPos origin;
    private final Runnable onComplete;

    private State state = State.RUNNING;
    /**
     * Not persisted, so each new task object scans for stale entities again.
     */
    private boolean staleEntitiesDiscarded;
    private int legacyClearCursor;
    private int bucketCursor;
    private int verifyCursor;
    private boolean entitiesSpawned;
    /**
     * Counts only blocks of buckets finished by this object; it is not read from or written to the
     * saved data.
     */
    private long completedBlocks;
    /**
     * Counts only corrections made by this object and is used just for the summary log.
     */
    private int verifiedFixes;

    TimeTriumphArenaPlacementTask(ServerLevel level, TimeTriumphArenaData data, BlockPos origin, TimeTriumphStructureSavedData savedData, Runnable onComplete) {
        this.level = level;
        this.data = data;
        this.origin = origin;
        this.savedData = savedData;
        this.onComplete = onComplete;
        // Restoring the cursors lets a new task object resume where the saved progress stopped.
        this.legacyClearCursor = savedData.legacyClearCursor();
        this.bucketCursor = savedData.bucketCursor();
        this.verifyCursor = savedData.verifyCursor();
        this.entitiesSpawned = savedData.entitiesSpawned();
    }

    boolean isCompleted() {
        return this.state == State.COMPLETED;
    }

    boolean isFailed() {
        return this.state == State.FAILED;
    }

    int progressPercent() {
        // Placement contributes up to 90 points and verification up to 10. Example: 1,000 template
        // blocks with 500 completed gives 45; a verify cursor halfway through the region gives 5,
        // for 50 in total.
        int place = this.data.totalBlockCount() == 0 ? 90 : (int)Math.min(90L, this.completedBlocks * 90L / this.data.totalBlockCount());
        int verify = (int)Math.min(10L, this.verifyCursor * 10L / regionVolume());
        return place + verify;
    }

    void tick() {
        if (this.state != State.RUNNING) {
            return;
        }

        long tickStart = System.nanoTime();

        try {
            // Runs once per task object and only while the structure's entities are not yet
            // spawned, so a restart after spawning keeps them.
            if (!this.entitiesSpawned) {
                this.discardStaleArenaEntities();
            }

            // 清理旧版本遗留块 -> 分桶放置 -> 生成实体 -> 校验补放
            if (!this.clearLegacyArena(tickStart)) {
                return;
            }
            // The budget is checked before each bucket, and the cursor is saved only after a whole
            // bucket. A bucket cut off mid-way is placed again from its first block on a later
            // tick.
            while (this.bucketCursor < this.data.bucketCount()) {
                if (this.budgetExceeded(tickStart)) {
                    return;
                }
                TimeTriumphArenaData.ArenaBucket bucket = this.data.bucket(this.bucketCursor);
                if (!this.placeBucket(bucket, tickStart)) {
                    return;
                }
                this.completedBlocks += bucket.blocks().size();
                this.bucketCursor++;
                this.savedData.saveProgress(this.legacyClearCursor, this.bucketCursor, this.verifyCursor, this.entitiesSpawned);
            }
            // The flag is saved straight after spawning, so a resumed task does not spawn a second
            // copy.
            if (!this.entitiesSpawned) {
                this.spawnEntities();
                this.entitiesSpawned = true;
                this.savedData.saveProgress(this.legacyClearCursor, this.bucketCursor, this.verifyCursor, this.entitiesSpawned);
            }
            if (!this.verifyArena(tickStart)) {
                return;
            }

            // Verification may have rewritten blocks, so every template block entity gets its NBT
            // loaded again before the task is marked complete.
            this.reapplyBlockEntities();
            this.state = State.COMPLETED;
            this.savedData.markPlaced();
            this.onComplete.run();
        } catch (Exception exception) {
            LOGGER.error("时光凯旋竞技场构筑失败, 进度: 清空={}, 区块列={}/{}, 验收={}/{}", this.legacyClearCursor, this.bucketCursor, this.data.bucketCount(), this.verifyCursor, this.regionVolume(), exception);
            this.state = State.FAILED;
        }
    }

    /**
     * Returns true once all legacy positions are visited and false when the budget runs out. The
     * cursor maps to x fastest, then y, then z. Example: cursor 1300 gives x = 1300 % 48 = 4, y =
     * 27 % 27 = 0, z = 1300 / 1296 = 1, which is position (-19, 78, -22).
     */
    private boolean clearLegacyArena(long tickStart) {
        if (this.legacyClearCursor >= legacyBlockCount()) {
            return true;
        }
        int sizeX = LEGACY_SIZE.m_123341_();
        int area = sizeX * LEGACY_SIZE.m_123342_();
        while (this.legacyClearCursor < legacyBlockCount()) {
            if (this.budgetExceeded(tickStart)) {
                this.savedData.saveProgress(this.legacyClearCursor, this.bucketCursor, this.verifyCursor, this.entitiesSpawned);
                return false;
            }
            int cursor = this.legacyClearCursor++;
            BlockPos pos = LEGACY_ORIGIN.m_7918_(cursor % sizeX, cursor / sizeX % LEGACY_SIZE.m_123342_(), cursor / area);
            // Air positions are skipped, so only occupied positions are written with air.
            if (!this.level.m_8055_(pos).m_60795_()) {
                this.level.m_46865_(pos);
                this.level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 18);
            }
        }
        return true;
    }

    private static int legacyBlockCount() {
        return LEGACY_SIZE.m_123341_() * LEGACY_SIZE.m_123342_() * LEGACY_SIZE.m_123343_();
    }

    /**
     * The box is inclusive on both ends, which is why each maximum is origin plus size minus 1.
     */
    private void discardStaleArenaEntities() {
        if (this.staleEntitiesDiscarded) {
            return;
        }
        this.staleEntitiesDiscarded = true;
        // 按构筑包围盒清理旧构筑残留实体 (玩家与掉落物除外), 避免重叠生成
        BoundingBox bounds = new BoundingBox(
            this.origin.m_123341_(),
            this.origin.m_123342_(),
            this.origin.m_123343_(),
            this.origin.m_123341_() + this.data.size().m_123341_() - 1,
            this.origin.m_123342_() + this.data.size().m_123342_() - 1,
            this.origin.m_123343_() + this.data.size().m_123343_() - 1
        );
        // Matches are collected first and discarded afterwards, not while the level's entity
        // collection is being iterated.
        List<Entity> stale = new ArrayList<>();
        for (Entity entity : this.level.m_8583_()) {
            if (!(entity instanceof Player) && !(entity instanceof ItemEntity) && !entity.m_213877_() && bounds.m_71051_(entity.m_20183_())) {
                stale.add(entity);
            }
        }
        stale.forEach(Entity::m_146870_);
        if (!stale.isEmpty()) {
            LOGGER.info("时光凯旋竞技场重建: 清理旧构筑残留实体 {} 个", stale.size());
        }
    }

    /**
     * Returns false when the budget runs out partway through, leaving bucketCursor unchanged.
     */
    private boolean placeBucket(TimeTriumphArenaData.ArenaBucket bucket, long tickStart) {
        // 先加载目标区块; flag 18 = 通知客户端 + 不触发邻接形状更新
        this.level.m_6325_(bucket.chunk().f_45578_, bucket.chunk().f_45579_);
        for (TimeTriumphArenaData.ArenaBlock block : bucket.blocks()) {
            if (this.budgetExceeded(tickStart)) {
                return false;
            }
            BlockPos pos = this.origin.m_121955_(block.relPos());
            // NBT is loaded only when the block write reports success and the template block has
            // NBT.
            if (this.level.m_7731_(pos, block.state(), 18) && block.blockEntityNbt() != null) {
                BlockEntity blockEntity = this.level.m_7702_(pos);
                if (blockEntity != null) {
                    blockEntity.m_142466_(block.blockEntityNbt());
                }
            }
        }
        return true;
    }

    /**
     * Returns true after every position in the region has been checked. The idle snapshot is
     * indexed in the same order as the cursor: x fastest, then y, then z. Example: for a 10x5x10
     * region, cursor 57 gives x = 7, y = 5 % 5 = 0, z = 57 / 50 = 1.
     */
    private boolean verifyArena(long tickStart) {
        BlockState[] idle = this.data.idleSnapshot();
        int total = regionVolume();
        int sizeX = this.data.size().m_123341_();
        int sizeXY = sizeX * this.data.size().m_123342_();
        while (this.verifyCursor < total) {
            if (this.budgetExceeded(tickStart)) {
                this.savedData.saveProgress(this.legacyClearCursor, this.bucketCursor, this.verifyCursor, this.entitiesSpawned);
                return false;
            }
            int cursor = this.verifyCursor++;
            BlockPos pos = this.origin.m_7918_(cursor % sizeX, cursor / sizeX % this.data.size().m_123342_(), cursor / sizeXY);
            // A reference comparison is enough because the game shares one instance for each
            // distinct block state.
            if (this.level.m_8055_(pos) != idle[cursor]) {
                this.level.m_7731_(pos, idle[cursor], 18);
                this.verifiedFixes++;
            }
        }
        if (this.verifiedFixes > 0) {
            LOGGER.warn("时光凯旋竞技场验收补放了 {} 个与模板不符的方块", this.verifiedFixes);
        }
        return true;
    }

    private int regionVolume() {
        return this.data.size().m_123341_() * this.data.size().m_123342_() * this.data.size().m_123343_();
    }

    private void reapplyBlockEntities() {
        for (int i = 0; i < this.data.bucketCount(); i++) {
            for (TimeTriumphArenaData.ArenaBlock block : this.data.bucket(i).blocks()) {
                if (block.blockEntityNbt() == null) {
                    continue;
                }
                BlockPos pos = this.origin.m_121955_(block.relPos());
                BlockEntity blockEntity = this.level.m_7702_(pos);
                if (blockEntity != null) {
                    blockEntity.m_142466_(block.blockEntityNbt());
                }
            }
        }
    }

    /**
     * Each entity is created in its own try block, so one failure is logged and the remaining
     * entities are still spawned.
     */
    private void spawnEntities() {
        for (TimeTriumphArenaData.ArenaEntity arenaEntity : this.data.entities()) {
            // 复制实体 NBT, 改写为世界坐标并移除 UUID, 以创建全新实体
            CompoundTag nbt = arenaEntity.entityNbt().m_6426_();
            Vec3 pos = new Vec3(this.origin.m_123341_() + arenaEntity.relPos().f_82479_, this.origin.m_123342_() + arenaEntity.relPos().f_82480_, this.origin.m_123343_() + arenaEntity.relPos().f_82481_);
            ListTag position = new ListTag();
            position.add(DoubleTag.m_128500_(pos.f_82479_));
            position.add(DoubleTag.m_128500_(pos.f_82480_));
            position.add(DoubleTag.m_128500_(pos.f_82481_));
            nbt.m_128365_("Pos", position);
            nbt.m_128473_("UUID");
            try {
                EntityType.m_20642_(nbt, this.level).ifPresent(entity -> {
                    // Sets the rewritten position again and keeps the rotation that was loaded
                    // from the NBT.
                    entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
                    this.level.m_47205_(entity);
                });
            } catch (Exception exception) {
                LOGGER.warn("时光凯旋竞技场实体生成失败: {}", nbt.m_128461_("id"), exception);
            }
        }
    }

    private boolean budgetExceeded(long tickStart) {
        return System.nanoTime() - tickStart >= MAX_MILLIS_PER_TICK * 1_000_000L;
    }

}
