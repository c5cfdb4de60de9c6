/*
 * Reads a structure NBT template from the resource manager and turns it into placement-ready data.
 * Non-air blocks are grouped by chunk column, each group is sorted by y, then z, then x, and the
 * groups are ordered by squared chunk distance from a given centre, with ties broken by chunk x
 * and then z. Instances come only from load, and the data is not changed after that except for the
 * cached snapshot. idleSnapshot flattens every bucket into one array indexed by relIndex, with air
 * in cells no block covers, so the arena can be compared against the world cell by cell.
 */
package com.gallevia.themassestravels.content.dimension.common.world;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * 时光凯旋竞技场模板的运行时数据: 按区块分桶、同一区块内按排序键确定性排序的方块列表.
 * 分桶按"距离模板中心所在区块的平方距离"由近到远排序.
 */
public final class TimeTriumphArenaData {
    /** 方块放置标记: 通知客户端 + 阻断邻居更新传播. */
    public static final int PLACE_FLAGS = 18;

    private final BlockPos size;
    /**
     * Ordered nearest-first by chunk distance from the sort centre given to load.
     */
    private final List<ArenaBucket> chunkBuckets;
    private final List<ArenaEntity> entities;
    /**
     * Counts only the non-air blocks kept in buckets, not the template volume.
     */
    private final int totalBlockCount;
    /**
     * Null until idleSnapshot is first called, then reused.
     */
    private BlockState[] idleSnapshot;

    private TimeTriumphArenaData(BlockPos size, List<ArenaBucket> chunkBuckets, List<ArenaEntity> entities,
            int totalBlockCount) {
        this.size = size;
        this.chunkBuckets = chunkBuckets;
        this.entities = entities;
        this.totalBlockCount = totalBlockCount;
    }

    /** 模板尺寸. */
    public BlockPos size() {
        return this.size;
    }

    /** 区块分桶数量. */
    public int bucketCount() {
        return this.chunkBuckets.size();
    }

    /** 第 {@code index} 个分桶 (按距模板中心区块由近到远排序). */
    public ArenaBucket bucket(int index) {
        return this.chunkBuckets.get(index);
    }

    /** 模板快照内的实体列表. */
    public List<ArenaEntity> entities() {
        return this.entities;
    }

    /** 方块总数. */
    public int totalBlockCount() {
        return this.totalBlockCount;
    }

    /** 把模板内相对坐标展开成快照索引. */
    public static int relIndex(BlockPos relPos, int sizeX, int sizeXY) {
        // X varies fastest, then y, then z. For a 4x3x5 template, sizeX is 4 and sizeXY is 12, so
        // (1,2,3) maps to 1 + 8 + 36 = 45.
        return relPos.m_123341_() + relPos.m_123342_() * sizeX + relPos.m_123343_() * sizeXY;
    }

    /** 竞技场快照: 模板内相对坐标 -> 应有方块, 未占用的格子为空气. */
    public BlockState[] idleSnapshot() {
        if (this.idleSnapshot == null) {
            int sizeX = this.size.m_123341_();
            int sizeXY = sizeX * this.size.m_123342_();
            // Sized to the full template volume, so a template with any zero dimension gives an
            // empty array.
            BlockState[] snapshot = new BlockState[this.size.m_123341_() * this.size.m_123342_() * this.size.m_123343_()];
            // Load dropped air blocks, so pre-filling with air is what makes unlisted cells air.
            Arrays.fill(snapshot, Blocks.f_50016_.m_49966_());
            for (ArenaBucket bucket : this.chunkBuckets) {
                for (ArenaBlock block : bucket.blocks()) {
                    // If two blocks share a position, the one visited later overwrites the
                    // earlier.
                    snapshot[relIndex(block.relPos(), sizeX, sizeXY)] = block.state();
                }
            }
            this.idleSnapshot = snapshot;
        }
        return this.idleSnapshot;
    }

    /**
     * 从资源包读取竞技场模板并按区块分桶排序.
     *
     * @param sortCenterRel 模板内坐标系下的中心点, 分桶按距此点的区块距离由近到远排序
     */
    public static TimeTriumphArenaData load(ResourceManager resourceManager, ResourceLocation templateId,
            BlockPos sortCenterRel) throws IOException {
        // Builds the structure file path in the template's namespace: a template id foo becomes
        // structures/foo.nbt.
        ResourceLocation filePath = new ResourceLocation(templateId.m_135827_(),
                "structures/" + templateId.m_135815_() + ".nbt");
        Resource resource = resourceManager.m_213713_(filePath)
                .orElseThrow(() -> new IOException("时光凯旋竞技场模板缺失: " + filePath));
        CompoundTag root;
        try (InputStream input = resource.m_215507_()) {
            root = NbtIo.m_128939_(input);
        }

        // Tag type 3 is int, 10 is compound and 6 is double, so each list is read only when its
        // elements have that type.
        ListTag sizeTag = root.m_128437_("size", 3);
        BlockPos size = new BlockPos(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));

        ListTag paletteTag = root.m_128437_("palette", 10);
        BlockState[] palette = new BlockState[paletteTag.size()];
        for (int i = 0; i < paletteTag.size(); i++) {
            // Palette entries are decoded into block states through the block registry, in file
            // order, so block "state" values index into this array.
            palette[i] = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), paletteTag.m_128728_(i));
        }

        Map<ChunkPos, List<ArenaBlock>> bucketMap = new HashMap<>();
        ListTag blocksTag = root.m_128437_("blocks", 10);
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag blockTag = blocksTag.m_128728_(i);
            ListTag posTag = blockTag.m_128437_("pos", 3);
            BlockPos relPos = new BlockPos(posTag.m_128763_(0), posTag.m_128763_(1), posTag.m_128763_(2));
            int stateIndex = blockTag.m_128451_("state");
            // An out-of-range palette index falls back to air, and the air check below then skips
            // that block.
            BlockState state = stateIndex >= 0 && stateIndex < palette.length
                    ? palette[stateIndex]
                    : Blocks.f_50016_.m_49966_();
            if (state.m_60795_()) {
                continue;
            }
            CompoundTag blockEntityNbt = blockTag.m_128425_("nbt", 10) ? blockTag.m_128469_("nbt") : null;
            // Shifting by 4 turns block x and z into chunk coordinates and rounds negatives down:
            // x=17, z=-1 gives chunk (1,-1).
            bucketMap.computeIfAbsent(new ChunkPos(relPos.m_123341_() >> 4, relPos.m_123343_() >> 4), key -> new ArrayList<>())
                    .add(new ArenaBlock(relPos, state, blockEntityNbt));
        }

        ChunkPos centerChunk = new ChunkPos(sortCenterRel.m_123341_() >> 4, sortCenterRel.m_123343_() >> 4);
        List<ArenaBucket> buckets = new ArrayList<>(bucketMap.size());
        for (Map.Entry<ChunkPos, List<ArenaBlock>> entry : bucketMap.entrySet()) {
            List<ArenaBlock> blocks = entry.getValue();
            // Inside a column, lower layers come first, and within a layer rows go by z and then
            // x.
            blocks.sort(Comparator.comparingInt((ArenaBlock block) -> block.relPos().m_123342_())
                    .thenComparingInt(block -> block.relPos().m_123343_())
                    .thenComparingInt(block -> block.relPos().m_123341_()));
            buckets.add(new ArenaBucket(entry.getKey(), blocks));
        }
        // The HashMap gives no iteration order, so the chunk x and z tie-breaks keep the order
        // fixed. With centre chunk (2,2), chunks (3,2) and (2,3) both have distance 1, and (2,3)
        // sorts first.
        buckets.sort(Comparator.comparingInt((ArenaBucket bucket) -> chunkDistanceSq(bucket.chunk(), centerChunk))
                .thenComparingInt(bucket -> bucket.chunk().f_45578_)
                .thenComparingInt(bucket -> bucket.chunk().f_45579_));

        ListTag entitiesTag = root.m_128437_("entities", 10);
        List<ArenaEntity> entities = new ArrayList<>(entitiesTag.size());
        for (int i = 0; i < entitiesTag.size(); i++) {
            CompoundTag entityTag = entitiesTag.m_128728_(i);
            ListTag posTag = entityTag.m_128437_("pos", 6);
            // Entities without exactly three double coordinates or without a compound "nbt" tag
            // are dropped.
            if (posTag.size() != 3 || !entityTag.m_128425_("nbt", 10)) {
                continue;
            }
            Vec3 relPos = new Vec3(posTag.m_128772_(0), posTag.m_128772_(1), posTag.m_128772_(2));
            entities.add(new ArenaEntity(relPos, entityTag.m_128469_("nbt")));
        }

        int totalBlockCount = buckets.stream().mapToInt(bucket -> bucket.blocks().size()).sum();
        return new TimeTriumphArenaData(size, buckets, entities, totalBlockCount);
    }

    private static int chunkDistanceSq(ChunkPos from, ChunkPos to) {
        int dx = from.f_45578_ - to.f_45578_;
        int dz = from.f_45579_ - to.f_45579_;
        // Skipping the square root keeps the same ordering: chunk (3,4) from (0,0) gives 9 + 16 =
        // 25.
        return dx * dx + dz * dz;
    }

    /** 一根区块 y 列上的方块批 (同批内按 y, z, x 升序排列). */
    public record ArenaBucket(ChunkPos chunk, List<ArenaBlock> blocks) {
    }

    /** 模板内单个方块: 相对坐标 + 方块状态 + 可选方块实体 NBT. */
    public record ArenaBlock(BlockPos relPos, BlockState state, @Nullable CompoundTag blockEntityNbt) {
    }

    /** 模板快照内的实体: 相对坐标 + 实体 NBT. */
    public record ArenaEntity(Vec3 relPos, CompoundTag entityNbt) {
    }
}
