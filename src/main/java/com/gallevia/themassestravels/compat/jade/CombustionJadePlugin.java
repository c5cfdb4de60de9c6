/*
 * Supplies the combustion gauge to the shared Jade provider in DarkJadePlugin, which calls both
 * package-level methods. appendServerData writes the entity's abundance and reveal flag into the
 * server payload. appendTooltip prefers the client snapshot and otherwise falls back to that
 * payload. In both cases it adds an element that draws an icon, a two-layer bar and a "current /
 * 1000" label.
 */
package com.gallevia.themassestravels.compat.jade;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.combustion.common.service.CombustionService;
import com.gallevia.themassestravels.content.combustion.common.state.CombustionClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.ITooltip;
import snownee.jade.api.theme.IThemeHelper;
import snownee.jade.api.ui.Element;
import snownee.jade.overlay.DisplayHelper;

/**
 * Exposes an entity's combustion gauge through Jade once it is revealed.
 */
public final class CombustionJadePlugin {
    /**
     * Kept distinct from the dark and corrosion keys because all three gauges write into the same
     * compound tag.
     */
    static final String TAG_CURRENT = "CombustionCurrent";
    static final String TAG_REVEALED = "CombustionRevealed";

    private CombustionJadePlugin() {
    }

    static void appendServerData(CompoundTag data, LivingEntity livingEntity) {
        data.m_128405_(TAG_CURRENT, CombustionService.getCombustionAbundance(livingEntity));
        data.m_128379_(TAG_REVEALED, CombustionService.shouldShowCombustionJade(livingEntity));
    }

    static void appendTooltip(ITooltip tooltip, EntityAccessor accessor) {
        if (accessor.getEntity() instanceof LivingEntity livingEntity
                && CombustionClientState.hasSnapshot(livingEntity.m_19879_())) {
            CombustionClientState.CombustionSnapshot snapshot = CombustionClientState.snapshot(livingEntity.m_19879_());
            // A snapshot that exists but is not revealed falls through to the server data, which
            // may still show the gauge.
            if (snapshot.hudRevealed()) {
                tooltip.add(new CombustionAbundanceElement(snapshot.currentAbundance()));
                return;
            }
        }

        CompoundTag data = accessor.getServerData();
        // Requires both the reveal flag and the value key, so a payload without them adds nothing.
        if (data != null && data.m_128471_(TAG_REVEALED) && data.m_128441_(TAG_CURRENT)) {
            tooltip.add(new CombustionAbundanceElement(data.m_128451_(TAG_CURRENT)));
        }
    }

    private static final class CombustionAbundanceElement extends Element {
        private static final int ICON_SIZE = 16;
        private static final int ICON_TRANSPARENT_PADDING = 3;
        private static final int BAR_X_OFFSET = 11;
        private static final int BAR_WIDTH = 51;
        private static final int BAR_HEIGHT = 4;
        /**
         * The fill starts one pixel into the bar, so it spans one pixel less than the full width:
         * 50 of 51.
         */
        private static final int BAR_FILL_WIDTH = BAR_WIDTH - 1;
        private static final ResourceLocation ICON_TEXTURE =
                TheMassesTravelsMod.id("textures/hud/fire_icon.png");
        private static final ResourceLocation BAR_TEXTURE =
                TheMassesTravelsMod.id("textures/hud/fire_bar.png");

        private final String text;
        private final float ratio;

        private CombustionAbundanceElement(int current) {
            // The scale is fixed at 1000 and ratio is the bounded value over 1000, so 250 reads
            // "250 / 1000" with a ratio of 0.25.
            int clampedCurrent = Mth.m_14045_(current, 0, 1000);
            this.text = String.format("%d / %d", clampedCurrent, 1000);
            this.ratio = clampedCurrent / 1000.0F;
        }

        @Override
        public Vec2 getSize() {
            // The width reserves 17 pixels for the icon and gap plus m_92895_ of the label; the
            // height is fixed at 12.
            return new Vec2(
                    17.0F + Minecraft.m_91087_().f_91062_.m_92895_(this.text),
                    12.0F
            );
        }

        @Override
        public void render(GuiGraphics guiGraphics, float x, float y, float partialTick, float delta) {
            int drawX = (int) x;
            int drawY = (int) y;
            int barX = drawX + BAR_X_OFFSET;
            int baseY = drawY + 8;
            guiGraphics.m_280163_(ICON_TEXTURE,
                    drawX - ICON_TRANSPARENT_PADDING, drawY - ICON_TRANSPARENT_PADDING,
                    0.0F, 0.0F,
                    ICON_SIZE, ICON_SIZE,
                    ICON_SIZE, ICON_SIZE);
            // Background layer: the same texture as the fill, sampled at offset 2.0 across the
            // full BAR_WIDTH and two pixels tall.
            guiGraphics.m_280163_(BAR_TEXTURE, barX, baseY, 0.0F, 2.0F, BAR_WIDTH, 2, BAR_WIDTH, BAR_HEIGHT);

            // Example: a ratio of 0.25 gives 0.25 * 50 = 12.5 before m_14167_, and the result is
            // held within 0 to 50.
            int fillWidth = Mth.m_14045_(Mth.m_14167_(ratio * BAR_FILL_WIDTH), 0, BAR_FILL_WIDTH);
            // At zero the fill draw is skipped entirely.
            if (fillWidth > 0) {
                guiGraphics.m_280163_(BAR_TEXTURE, barX + 1, baseY, 0.0F, 0.0F, fillWidth, 2, BAR_WIDTH, BAR_HEIGHT);
            }

            // The 16-pixel icon is drawn 3 pixels up and left, so its right edge lands at drawX +
            // 13, where the label begins.
            DisplayHelper.INSTANCE.drawText(guiGraphics, this.text, drawX + 13, drawY,
                    IThemeHelper.get().getNormalColor());
        }
    }
}
