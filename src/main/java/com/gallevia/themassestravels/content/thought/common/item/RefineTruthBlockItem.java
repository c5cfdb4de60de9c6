/*
 * Defines the block item for the refine-truth block, which shows a durability bar driven by a
 * "Charge" value in the stack's tag. Charge runs from 0 to 1000 and is treated as full when the
 * tag is missing.
 */
package com.gallevia.themassestravels.content.thought.common.item;

import com.gallevia.themassestravels.content.common.item.GeoBlockItem;

import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class RefineTruthBlockItem extends GeoBlockItem {
    private static final int DURABILITY_BAR_COLOR = 0xFF40A8D6;

    public RefineTruthBlockItem(Block block, Properties properties, String modelPath, String texturePath,
            String animationPath) {
        super(block, properties, modelPath, texturePath, animationPath);
    }

    private static int readCharge(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_("Charge")) {
            // Stored values outside 0..1000 are clamped, so 1500 reads as 1000 and −5 reads as 0.
            return Mth.m_14045_(stack.m_41783_().m_128451_("Charge"), 0, 1000);
        }
        return 1000;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        // The bar is hidden at full charge, including on stacks with no tag.
        return readCharge(stack) < 1000;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Scales charge onto a 13-pixel bar: a charge of 500 gives 6.5, which rounds to 7.
        return Math.round(13.0F * readCharge(stack) / 1000.0F);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return DURABILITY_BAR_COLOR;
    }
}
