/*
 * Keeps a per-player record of which items have been used, stored as one semicolon-joined string
 * of registry ids under a single persistent-data key. recordUse parses the current string, adds
 * the item's id and rewrites the string only when the id was new; isRecorded parses the same
 * string and checks membership.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.service;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** 服务端权威的收藏物使用记录：持久化写入玩家数据。 */
public final class CollectibleCodexRecordService {
    private CollectibleCodexRecordService() { }

    public static void recordUse(Player player, Item item) {
        // A null player or item, or a set m_9236_().f_46443_ flag, leaves the record untouched.
        if (player == null || item == null || player.m_9236_().f_46443_) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return;
        var records = records(player);
        // The LinkedHashSet keeps first-use order, so "a:x;b:y" plus c:z is written as
        // "a:x;b:y;c:z"; a duplicate add returns false and skips the write.
        if (records.add(id.toString())) player.getPersistentData().m_128359_("TheMassesTravelsCollectibleCodexRecords", String.join(";", records));
    }

    public static boolean isRecorded(Player player, Item item) {
        ResourceLocation id = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        return id != null && records(player).contains(id.toString());
    }

    private static Set<String> records(Player player) {
        var result = new LinkedHashSet<String>();
        if (player == null) return result;
        // Blank tokens are skipped, so a stored string that is empty or has stray separators still
        // parses to a clean set.
        for (String value : player.getPersistentData().m_128461_("TheMassesTravelsCollectibleCodexRecords").split(";"))
            if (!value.isBlank()) result.add(value);
        return result;
    }
}
