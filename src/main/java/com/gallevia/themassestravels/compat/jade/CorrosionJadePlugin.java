/*
 * Supplies the corrosion gauge to the shared Jade provider in DarkJadePlugin, which calls both
 * package-level methods. appendServerData writes the entity's abundance and reveal flag into the
 * server payload. appendTooltip uses a revealed client snapshot when there is one and otherwise
 * reads that payload. Either way it adds an element showing a water icon, a two-layer bar and a
 * "current / 1000" label.
 */
package com.gallevia.themassestravels.compat.jade;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.corrosion.common.service.CorrosionService;
import com.gallevia.themassestravels.content.corrosion.common.state.CorrosionClientState;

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
 * Exposes an entity's corrosion gauge through Jade once it is revealed.
 */
final class CorrosionJadePlugin {
    /**
     * These keys share one compound tag with the dark and combustion gauges, so they must stay
     * unique.
     */
    private static final String TAG_CURRENT = "CorrosionCurrent";
    private static final String TAG_REVEALED = "CorrosionRevealed";

    private CorrosionJadePlugin() {
    }

    static void appendServerData(CompoundTag data, LivingEntity livingEntity) {
        data.m_128405_(TAG_CURRENT, CorrosionService.getCorrosionAbundance(livingEntity));
        data.m_128379_(TAG_REVEALED, CorrosionService.shouldShowCorrosionJade(livingEntity));
    }

    static void appendTooltip(ITooltip tooltip, EntityAccessor accessor) {
        if (accessor.getEntity() instanceof LivingEntity livingEntity
                && CorrosionClientState.hasSnapshot(livingEntity.m_19879_())) {
            CorrosionClientState.CorrosionSnapshot snapshot = CorrosionClientState.snapshot(livingEntity.m_19879_());
            // When a snapshot exists but is hidden, the code continues to the server tag rather
            // than returning, so the server's reveal flag can still show the gauge.
            if (snapshot.hudRevealed()) {
                tooltip.add(new CorrosionAbundanceElement(snapshot.currentAbundance()));
                return;
            }
        }

        CompoundTag data = accessor.getServerData();
        // Both the flag and the value key must be present; otherwise no line is added.
        if (data != null && data.m_128471_(TAG_REVEALED) && data.m_128441_(TAG_CURRENT)) {
            tooltip.add(new CorrosionAbundanceElement(data.m_128451_(TAG_CURRENT)));
        }
    }

    private static final class CorrosionAbundanceElement extends Element {
        /**
         * Smaller than the other gauges' 16-pixel icons, with no padding offset, so the icon sits
         * flush at the element's corner.
         */
        private static final int ICON_SIZE = 10;
        private static final int ICON_TRANSPARENT_PADDING = 0;
        private static final int BAR_X_OFFSET = 11;
        private static final int BAR_WIDTH = 51;
        private static final int BAR_HEIGHT = 4;
        /**
         * One pixel less than the bar, because the fill is drawn starting one pixel in.
         */
        private static final int BAR_FILL_WIDTH = BAR_WIDTH - 1;
        private static final ResourceLocation ICON_TEXTURE =
                TheMassesTravelsMod.id("textures/hud/water_icon.png");
        private static final ResourceLocation BAR_TEXTURE =
                TheMassesTravelsMod.id("textures/hud/water_bar.png");

        private final String text;
        private final float ratio;

        private CorrosionAbundanceElement(int current) {
            // Bounded to 0 and 1000 before both the label and the ratio, so each reflects the same
            // number; 600 reads "600 / 1000" with a ratio of 0.6.
            int clampedCurrent = Mth.m_14045_(current, 0, 1000);
            this.text = String.format("%d / %d", clampedCurrent, 1000);
            this.ratio = clampedCurrent / 1000.0F;
        }

        @Override
        public Vec2 getSize() {
            // 17 pixels plus m_92895_ of the label text, by 12 pixels tall.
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
            // The empty bar is sampled at offset 2.0 at full width; the fill below reuses the same
            // texture at offset 0.0.
            guiGraphics.m_280163_(BAR_TEXTURE, barX, baseY, 0.0F, 2.0F, BAR_WIDTH, 2, BAR_WIDTH, BAR_HEIGHT);

            // Example: a ratio of 0.6 gives 0.6 * 50 = 30 before m_14167_, held within 0 to 50.
            int fillWidth = Mth.m_14045_(Mth.m_14167_(ratio * BAR_FILL_WIDTH), 0, BAR_FILL_WIDTH);
            // A zero-width fill is not drawn.
            if (fillWidth > 0) {
                guiGraphics.m_280163_(BAR_TEXTURE, barX + 1, baseY, 0.0F, 0.0F, fillWidth, 2, BAR_WIDTH, BAR_HEIGHT);
            }

            // The label starts at drawX + 13, leaving a gap after the 10-pixel icon.
            DisplayHelper.INSTANCE.drawText(guiGraphics, this.text, drawX + 13, drawY,
                    IThemeHelper.get().getNormalColor());
        }
    }
}
