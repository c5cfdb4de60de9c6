/*
 * Runs one arena build per server through static state shared by every call. ensurePlacement
 * checks the saved data, loads the template once into arenaData, then creates a placement task and
 * records its level. tick advances that task and clears both fields when the task completes or
 * fails, or when the level belongs to another server. Waiting players are kept in a list:
 * teleportWaitingPlayers hands them all to a callback, and a template load failure sends them a
 * red action-bar message and empties the list. restoreToTemplate compares every snapshot cell with
 * the world and rewrites only the cells that differ.
 */
package com.gallevia.themassestravels.content.dimension.common.world;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

/**
 * 时光凯旋竞技场的服务端构建调度: 模板数据只加载一次, 由增量放置任务逐 tick 构建,
 * 并管理等待构建完成的玩家.
 */
public final class TimeTriumphArenaPlacementService {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String KEY_BUILD_FAILED = "message.sarkazs_furnace_side_fables.time_triumph.build_failed";

    /**
     * Once loaded, this stays cached for the life of the class, even across servers.
     */
    private static TimeTriumphArenaData arenaData;
    private static BlockState[] idleSnapshot;
    private static TimeTriumphArenaPlacementTask activeTask;
    /**
     * Set and cleared together with activeTask, so the two are both null or both set.
     */
    private static ServerLevel activeLevel;
    private static final List<ServerPlayer> waitingPlayers = new ArrayList<>();

    private TimeTriumphArenaPlacementService() {
    }

    /** 竞技场构建是否已经完成. */
    public static boolean isPlacementComplete(ServerLevel level) {
        // Completion is read from saved data, so it survives restarts even though the task does
        // not.
        return !TimeTriumphStructureSavedData.get(level).requiresPlacement();
    }

    /** 触发首次构建; 已在构建中或已完成时不做任何事, 模板加载失败时通知等待玩家. */
    public static void ensurePlacement(ServerLevel level, ResourceLocation templateId, BlockPos origin,
            BlockPos sortCenterRel, Runnable onComplete) {
        TimeTriumphStructureSavedData savedData = TimeTriumphStructureSavedData.get(level);
        if (!savedData.requiresPlacement()) {
            return;
        }
        // Only one build runs at a time; a second call while a task of the same server is active
        // does nothing, even with different arguments.
        if (activeTask != null && activeLevel.m_7654_() == level.m_7654_()) {
            return;
        }
        TimeTriumphArenaData data = loadArenaData(level, templateId, sortCenterRel);
        if (data == null) {
            notifyWaitingPlayers(Component.m_237115_(KEY_BUILD_FAILED).m_130940_(ChatFormatting.RED));
            // Cleared after the message so the players are not kept waiting for a build that never
            // started.
            waitingPlayers.clear();
            return;
        }
        activeTask = new TimeTriumphArenaPlacementTask(level, data, origin, savedData, onComplete);
        activeLevel = level;
        LOGGER.info("时光凯旋竞技场构建开始: {} 个区块列, {} 个方块",
                data.bucketCount(), data.totalBlockCount());
    }

    /** 每 tick 推进一次构建. */
    public static void tick(ServerLevel level) {
        if (activeTask == null) {
            return;
        }
        // A task left over from another server is dropped without being ticked.
        if (activeLevel.m_7654_() != level.m_7654_()) {
            activeTask = null;
            activeLevel = null;
            return;
        }
        activeTask.tick();
        // Clearing the task lets a later ensurePlacement start a new build if the saved data still
        // requires placement.
        if (activeTask.isCompleted() || activeTask.isFailed()) {
            activeTask = null;
            activeLevel = null;
        }
    }

    /** 登记一个等待构建完成的玩家. */
    public static void addWaitingPlayer(ServerPlayer player) {
        // Duplicate registrations are ignored, so each player is teleported at most once per
        // drain.
        if (!waitingPlayers.contains(player)) {
            waitingPlayers.add(player);
        }
    }

    /** 把所有等待玩家移交给传送回调. */
    public static void teleportWaitingPlayers(Consumer<ServerPlayer> teleporter) {
        // The list is copied and cleared first, so the callback can register players again without
        // touching the list being iterated.
        List<ServerPlayer> players = List.copyOf(waitingPlayers);
        waitingPlayers.clear();
        players.forEach(teleporter);
    }

    /** 逐格回退到模板快照, 只改写与快照不同的方块. */
    public static void restoreToTemplate(ServerLevel level, ResourceLocation templateId, BlockPos origin, BlockPos sortCenterRel) {
        // The template is loaded here when this server run built nothing (the arena was built before a restart).
        if (loadArenaData(level, templateId, sortCenterRel) == null) {
            LOGGER.warn("时光凯旋战场重置时模板数据尚未加载, 跳过恢复");
            return;
        }
        // The snapshot comes from the cached arenaData, so a different templateId passed here has
        // no effect once a template is loaded.
        BlockState[] snapshot = idleSnapshot();
        int sizeX = arenaData.size().m_123341_();
        int sizeXY = sizeX * arenaData.size().m_123342_();
        int fixes = 0;
        for (int index = 0; index < snapshot.length; index++) {
            // This reverses relIndex: in a 4x3x5 template, index 45 gives x = 45 % 4 = 1, y = (45
            // / 4) % 3 = 2 and z = 45 / 12 = 3.
            BlockPos worldPos = origin.m_7918_(index % sizeX, (index / sizeX) % arenaData.size().m_123342_(),
                    index / sizeXY);
            // Block states are shared canonical instances, so reference inequality finds cells
            // that differ.
            if (level.m_8055_(worldPos) != snapshot[index]) {
                level.m_7731_(worldPos, snapshot[index], TimeTriumphArenaData.PLACE_FLAGS);
                fixes++;
            }
        }
        if (fixes > 0) {
            LOGGER.info("时光凯旋战场重置: 恢复了 {} 个非结构方块", fixes);
        }
    }

    private static BlockState[] idleSnapshot() {
        if (idleSnapshot == null) {
            idleSnapshot = arenaData.idleSnapshot();
        }
        return idleSnapshot;
    }

    private static TimeTriumphArenaData loadArenaData(ServerLevel level, ResourceLocation templateId,
            BlockPos sortCenterRel) {
        // After the first success, later template ids and sort centres are ignored.
        if (arenaData != null) {
            return arenaData;
        }
        try {
            arenaData = TimeTriumphArenaData.load(level.m_7654_().m_177941_(), templateId, sortCenterRel);
            return arenaData;
        } catch (Exception exception) {
            LOGGER.error("时光凯旋竞技场模板加载失败: {}", templateId, exception);
            return null;
        }
    }

    private static void notifyWaitingPlayers(Component message) {
        Iterator<ServerPlayer> iterator = waitingPlayers.iterator();
        while (iterator.hasNext()) {
            ServerPlayer player = iterator.next();
            // Players that have been removed or are not alive are dropped from the list instead of
            // being messaged.
            if (player.m_213877_() || !player.m_6084_()) {
                iterator.remove();
                continue;
            }
            player.m_5661_(message, true);
        }
    }
}
