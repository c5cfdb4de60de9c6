/*
 * Works out a player's thought load and its thresholds, and manages the attribute modifiers that
 * shift the limit. Current load comes from backpack contents. The final limit is a fixed base plus
 * bonuses and the THOUGHT_LOAD_LIMIT attribute, and the blockage point is derived from that limit.
 * resolveState turns the three values into a ThoughtLoadState, and snapshot bundles them together.
 * Modifier changes apply only to ServerPlayer instances, and each successful change triggers a
 * thought load sync.
 */
package com.gallevia.themassestravels.content.empathy.common.thought;

import com.gallevia.themassestravels.common.enchantment.EnchantmentCombatService;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathySyncCoordinator;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModEnchantments;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

/**
 * 共情运行时：负责思维总负荷、最终负荷上限和剩余容量计算。
 */
public final class ThoughtLoadService {
    /**
     * Base limit before any imagined-entity, enchantment or attribute bonus.
     */
    public static final int DEFAULT_LOAD_LIMIT = 18;
    /**
     * Limit added for each level that armorEnchantmentLevels reports for THOUGHT_RELEASE.
     */
    public static final int THOUGHT_RELEASE_LOAD_PER_LEVEL = 3;

    private ThoughtLoadService() {
    }

    public static ThoughtLoadSnapshot snapshot(Player player) {
        int currentLoad = getCurrentLoad(player);
        // The limit is computed once and reused for the blockage point, so all three values come
        // from the same reading.
        int criticalLoad = getFinalLoadLimit(player);
        int blockageLoad = getBlockageLoad(criticalLoad);
        ThoughtLoadState state = resolveState(currentLoad, criticalLoad, blockageLoad);
        return new ThoughtLoadSnapshot(currentLoad, criticalLoad, blockageLoad, state);
    }

    public static int getCurrentLoad(Player player) {
        // A null player counts as zero load; with its zero limit, resolveState then gives CLEAR.
        if (player == null) {
            return 0;
        }
        // Each CONCEPTION thought adds the era bonus on top of the backpack total; for example, a
        // total of 10, a bonus of 2 and three conception thoughts give 16.
        return ThoughtBackpackService.totalLoad(player) + EraService.conceptionLoadBonus(player) * ThoughtBackpackService.countThoughtsByType(player, ThoughtType.CONCEPTION);
    }

    public static int getFinalLoadLimit(Player player) {
        if (player == null) {
            return 0;
        }
        // Example: a base of 18, an imagined bonus of 2 and two enchantment levels at 3 each give
        // 26; an attribute value of -1.4 rounds to -1, for a limit of 25. A negative sum is
        // clamped to 0.
        int base = DEFAULT_LOAD_LIMIT + ImaginedEntityStateService.getThoughtCriticalLoadBonus(player) + EnchantmentCombatService.armorEnchantmentLevels(player, ModEnchantments.THOUGHT_RELEASE.get()) * THOUGHT_RELEASE_LOAD_PER_LEVEL;
        return Math.max(0, base + (int) Math.round(player.m_21133_(ModAttributes.THOUGHT_LOAD_LIMIT.get())));
    }

    /**
     * @deprecated 请使用 {@link #getFinalLoadLimit(Player)}。
     */
    @Deprecated
    public static int getCriticalLoad(Player player) {
        return getFinalLoadLimit(player);
    }

    public static int getRemainingCapacity(Player player) {
        // Recomputes both the limit and the load on every call, unlike snapshot.
        return Math.max(0, getFinalLoadLimit(player) - getCurrentLoad(player));
    }

    // 负荷上限修饰符只在服务端玩家上修改，修改后同步负荷。
    public static boolean addLoadLimitModifier(Player player, UUID modifierId, double amount, String name) {
        // Rejected input returns false without touching the attribute or syncing.
        if (!(player instanceof ServerPlayer serverPlayer) || modifierId == null || !Double.isFinite(amount) || name == null || name.isBlank()) {
            return false;
        }
        AttributeInstance attribute = serverPlayer.m_21051_(ModAttributes.THOUGHT_LOAD_LIMIT.get());
        if (attribute == null) {
            return false;
        }
        // An existing modifier with the same id is removed first, so calling again with a new
        // amount replaces it instead of stacking.
        if (attribute.m_22111_(modifierId) != null) {
            attribute.m_22120_(modifierId);
        }
        attribute.m_22125_(new AttributeModifier(modifierId, name, amount, AttributeModifier.Operation.ADDITION));
        EmpathySyncCoordinator.syncThoughtLoad(serverPlayer);
        return true;
    }

    public static boolean removeLoadLimitModifier(Player player, UUID modifierId) {
        if (!(player instanceof ServerPlayer serverPlayer) || modifierId == null) {
            return false;
        }
        AttributeInstance attribute = serverPlayer.m_21051_(ModAttributes.THOUGHT_LOAD_LIMIT.get());
        // A missing attribute or an unknown id returns false and sends no sync.
        if (attribute == null || attribute.m_22111_(modifierId) == null) {
            return false;
        }
        attribute.m_22120_(modifierId);
        EmpathySyncCoordinator.syncThoughtLoad(serverPlayer);
        return true;
    }

    public static boolean hasLoadLimitModifier(Player player, UUID modifierId) {
        // Unlike add and remove, this accepts any Player, so it also works on a client-side
        // player.
        if (player == null || modifierId == null) {
            return false;
        }
        AttributeInstance attribute = player.m_21051_(ModAttributes.THOUGHT_LOAD_LIMIT.get());
        return attribute != null && attribute.m_22111_(modifierId) != null;
    }

    public static int getBlockageLoad(int criticalLoad) {
        // Negative limits count as 0; a limit of 25 gives floor(37.5) = 37.
        return (int) Math.floor(Math.max(0, criticalLoad) * 1.5D);
    }

    public static ThoughtLoadState resolveState(int currentLoad, int criticalLoad, int blockageLoad) {
        // With no limit the state is CLEAR, whatever the load.
        if (criticalLoad <= 0) {
            return ThoughtLoadState.CLEAR;
        }
        // BLOCKED is tested first because the blockage point is never below a positive limit. With
        // 25 and 37, a load of 24 is CLEAR, 30 is TURBULENT and 37 is BLOCKED. A limit of 1 also
        // gives a blockage point of 1, so a load of 1 skips TURBULENT.
        if (currentLoad >= blockageLoad) {
            return ThoughtLoadState.BLOCKED;
        }
        if (currentLoad >= criticalLoad) {
            return ThoughtLoadState.TURBULENT;
        }
        return ThoughtLoadState.CLEAR;
    }
}
