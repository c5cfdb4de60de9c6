/*
 * Reads and writes the set of unlocked imagined-entity ids held in one semicolon-joined string in
 * a living entity's persistent data. Every read goes through getUnlockedIds, which parses the
 * string into an ordered set; unlock and removeUnlock copy that set, change it, and rewrite the
 * whole string only when it actually changed.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.service;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * 实体持久化数据中的幻想生物注册表操作。
 *
 * 解锁状态存储在 {@code getPersistentData()} 的 {@code UnlockedImaginedEntities}
 * 字符串中，以分号分隔多个幻想实体 ID。
 *
 * <p>本类只负责"字符串集合"的读写。
 */
public final class ImaginedEntityRegistryService {

    /** 持久化数据中存储幻想实体 ID 列表的键名 */
    private static final String STORAGE_KEY = "UnlockedImaginedEntities";

    private ImaginedEntityRegistryService() { }

    /**
     * 给指定 LivingEntity 写入一条解锁记录。
     *
     * @return 当该幻想实体本次首次解锁成功时为 {@code true}，已解锁则为 {@code false}
     */
    public static boolean unlock(LivingEntity livingEntity, String imaginedEntityId) {
        if (livingEntity == null || imaginedEntityId == null || imaginedEntityId.isBlank()) {
            return false;
        }
        // The copy is required because getUnlockedIds returns an unmodifiable set or the shared
        // empty set, and calling add on either would throw.
        Set<String> unlockedIds = new LinkedHashSet<>(getUnlockedIds(livingEntity));
        if (!unlockedIds.add(imaginedEntityId)) {
            // 已经解锁过，幂等处理
            return false;
        }
        // Insertion order is kept, so unlocking b after a stores "a;b".
        livingEntity.getPersistentData().m_128359_(STORAGE_KEY, String.join(";", unlockedIds));
        return true;
    }

    /** 查询指定 LivingEntity 是否已经解锁某个幻想实体。 */
    public static boolean isUnlocked(LivingEntity livingEntity, String imaginedEntityId) {
        // A null entity needs no check here, since getUnlockedIds returns an empty set for it.
        return imaginedEntityId != null && getUnlockedIds(livingEntity).contains(imaginedEntityId);
    }

    /** 移除指定幻想生物的解锁记录；确实删除时返回 {@code true}。 */
    public static boolean removeUnlock(LivingEntity livingEntity, String imaginedEntityId) {
        if (livingEntity == null || imaginedEntityId == null || imaginedEntityId.isBlank()) return false;
        Set<String> unlockedIds = new LinkedHashSet<>(getUnlockedIds(livingEntity));
        // Removing the last id still writes the key back, as an empty join, which getUnlockedIds
        // then reads as no ids.
        if (!unlockedIds.remove(imaginedEntityId)) return false;
        livingEntity.getPersistentData().m_128359_(STORAGE_KEY, String.join(";", unlockedIds));
        return true;
    }

    /** 返回指定 LivingEntity 已解锁的所有幻想实体 ID（只读视图）。 */
    public static Set<String> getUnlockedIds(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return Collections.emptySet();
        }
        String raw = livingEntity.getPersistentData().m_128461_(STORAGE_KEY);
        if (raw.isBlank()) {
            return Collections.emptySet();
        }
        Set<String> result = new LinkedHashSet<>();
        // Empty tokens from doubled or trailing separators are skipped, so "a;;b;" reads back as
        // {a, b}.
        for (String token : raw.split(";")) {
            if (!token.isBlank()) {
                result.add(token);
            }
        }
        // Callers get a read-only view; anything that needs to change the set must copy it first,
        // as unlock and removeUnlock do.
        return Collections.unmodifiableSet(result);
    }

    /** 把命名空间+路径拼成 ResourceLocation。 */
    public static ResourceLocation toId(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** @see #getUnlockedIds(LivingEntity) */
    public static int getUnlockedCount(LivingEntity livingEntity) {
        // Counts parsed, deduplicated ids, so a token repeated in the stored string counts once.
        return getUnlockedIds(livingEntity).size();
    }
}
