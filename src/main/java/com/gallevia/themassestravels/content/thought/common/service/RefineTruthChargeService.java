/*
 * Handles the refine-truth block's charge: tier costs, how much charge a soul-spirit item adds,
 * and two refill paths. One path is for a player using an item on the block, the other is for
 * machines that can check before committing.
 */
package com.gallevia.themassestravels.content.thought.common.service;

import com.gallevia.themassestravels.content.soulspirit.common.item.SoulSpiritBlockItem;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;
import com.gallevia.themassestravels.content.thought.common.item.SoulSpiritMatterItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class RefineTruthChargeService {
    public static final int MAX_CHARGE = 1000;
    public static final int REFILL_PER_SOUL_SPIRIT_MATTER = 25;
    public static final int REFILL_PER_SOUL_SPIRIT_BLOCK = 225;
    private static final int CHARGE_COST_PER_TIER = 75;

    private RefineTruthChargeService() {
    }

    /**
     * Tiers are clamped to 1 through 4, so tier 0 costs 75 and tier 7 costs 300.
     */
    public static int costForTier(int tier) {
        int clampedTier = Math.max(1, Math.min(4, tier));
        return CHARGE_COST_PER_TIER * clampedTier;
    }

    /**
     * Runs on the server only. True means the interaction was handled, including the full-block
     * case, which only shows a message and keeps the item. Otherwise one held item is used and the
     * new charge is shown against the maximum.
     */
    public static boolean tryRefill(Level level, BlockPos pos, Player player, ItemStack held, int refillAmount) {
        if (level.f_46443_ || refillAmount <= 0) {
            return false;
        }
        if (!(level.m_7702_(pos) instanceof RefineTruthBlockEntity blockEntity)) {
            return false;
        }
        if (blockEntity.getCharge() >= MAX_CHARGE) {
            player.m_5661_(Component.m_237115_("message.sarkazs_furnace_side_fables.refine_truth.charge_full"), true);
            return true;
        }
        held.m_41774_(1);
        blockEntity.addCharge(refillAmount);
        player.m_5661_(Component.m_237110_("message.sarkazs_furnace_side_fables.refine_truth.charge", new Object[]{blockEntity.getCharge(), MAX_CHARGE}), true);
        return true;
    }

    public static int refillAmountFor(ItemStack stack) {
        if (stack.m_41720_() instanceof SoulSpiritMatterItem) {
            return REFILL_PER_SOUL_SPIRIT_MATTER;
        }
        if (stack.m_41720_() instanceof SoulSpiritBlockItem) {
            return REFILL_PER_SOUL_SPIRIT_BLOCK;
        }
        return 0;
    }

    /**
     * With simulate set, the charge is left unchanged and only the answer is returned. For
     * example, at a charge of 800 a block worth 225 is refused since only 200 fits, while matter
     * worth 25 is accepted.
     */
    public static boolean tryMachineRefill(RefineTruthBlockEntity blockEntity, ItemStack stack, boolean simulate) {
        if (blockEntity.getCharge() >= MAX_CHARGE) {
            return false;
        }
        int refill = refillAmountFor(stack);
        // Only accept the item when its whole refill fits
        if (refill <= 0 || MAX_CHARGE - blockEntity.getCharge() < refill) {
            return false;
        }
        if (!simulate) {
            blockEntity.addCharge(refill);
        }
        return true;
    }
}
