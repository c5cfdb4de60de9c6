/*
 * Builds and sends one server-to-client packet telling a player which collectibles count as used
 * and how many stacks they hold of two specific items. sync scans every registered item, keeps
 * those that pass isUsedBy and whose id passes the m_135827_() check, then gathers positive stack
 * counts and sends both lists to that player alone.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.service;

import com.gallevia.themassestravels.common.network.CollectibleUsageSyncS2CPacket;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractPersistentUseCollectibleItem;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public final class CollectibleUsageSyncService {
    private CollectibleUsageSyncService() { }

    public static void sync(ServerPlayer player) {
        List<ResourceLocation> used = ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> isUsedBy(player, item))
                .map(ForgeRegistries.ITEMS::getKey)
                .filter(id -> id != null && "sarkazs_furnace_side_fables".equals(id.m_135827_()))
                .toList();
        // Only the two items below can appear in this map, and only with a count above zero; an
        // item with no stacks is absent rather than mapped to 0.
        Map<ResourceLocation, Integer> stackCounts = new HashMap<>();
        collectStackCount(player, ModItems.COBBLE_ALTAR.get(), stackCounts);
        collectStackCount(player, ModItems.CURSED_BATTLE_HISTORY.get(), stackCounts);
        // PacketDistributor.PLAYER sends to this one player only, not to everyone online.
        ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CollectibleUsageSyncS2CPacket(used, stackCounts));
    }

    private static void collectStackCount(ServerPlayer player, Item item, Map<ResourceLocation, Integer> stackCounts) {
        int count = ImaginedEntityStateService.getCollectibleStackCount(player, item);
        if (count > 0) stackCounts.put(ForgeRegistries.ITEMS.getKey(item), count);
    }

    /**
     * Three checks in order: a codex record marks any item as used; otherwise an imagined-entity
     * item is used when its key is unlocked, a persistent-use item answers for itself, and any
     * other item is unused.
     */
    private static boolean isUsedBy(ServerPlayer player, Item item) {
        if (CollectibleCodexRecordService.isRecorded(player, item)) return true;
        if (item instanceof AbstractImaginedEntityItem collectible) return ImaginedEntityStateService.isUnlocked(player, collectible.imaginedEntityKey());
        return item instanceof AbstractPersistentUseCollectibleItem persistentUse && persistentUse.isUsedBy(player);
    }
}
