/*
 * Registers one Jade provider for every LivingEntity; it shows the dark gauge, then the combustion
 * and corrosion gauges from their own classes. On the server, appendServerData fills one compound
 * tag with the dark current, max and reveal flag, and lets the other two gauges add their own
 * keys. On the client, appendTooltip prefers each gauge's local snapshot and falls back to that
 * tag. Each gauge renders as an element with an icon, a two-layer bar and a "current / max" label.
 */
package com.gallevia.themassestravels.compat.jade;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.dark.common.state.DarkClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.theme.IThemeHelper;
import snownee.jade.api.ui.Element;
import snownee.jade.api.ui.IElement;
import snownee.jade.overlay.DisplayHelper;

/**
 * Exposes an entity's dark gauge through Jade once it is revealed, followed by the combustion and corrosion gauges.
 */
@WailaPlugin
public final class DarkJadePlugin implements IWailaPlugin {
    /**
     * A single instance is registered both as the server data provider and as the client
     * component, so both sides use the same UID.
     */
    private static final DarkEntityProvider PROVIDER = new DarkEntityProvider();

    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerEntityDataProvider(PROVIDER, LivingEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(PROVIDER, LivingEntity.class);
    }

    private static final class DarkEntityProvider
            implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
        private static final ResourceLocation UID =
                TheMassesTravelsMod.id("dark_abundance");
        private static final String TAG_CURRENT = "Current";
        private static final String TAG_MAX = "Max";
        private static final String TAG_REVEALED = "Revealed";

        @Override
        public void appendServerData(CompoundTag data, EntityAccessor accessor) {
            if (accessor.getEntity() instanceof LivingEntity livingEntity) {
                data.m_128405_(TAG_CURRENT, DarkService.getDarkAbundance(livingEntity));
                data.m_128405_(TAG_MAX, DarkService.getMaxDarkAbundance(livingEntity));
                data.m_128379_(TAG_REVEALED, DarkService.shouldShowDarkHud(livingEntity));
                // The combustion and corrosion keys go into this same tag, so their names must not
                // clash with Current, Max or Revealed.
                CombustionJadePlugin.appendServerData(data, livingEntity);
                CorrosionJadePlugin.appendServerData(data, livingEntity);
            }
        }

        @Override
        public IElement getIcon(EntityAccessor accessor, IPluginConfig config, IElement currentIcon) {
            // Leaves Jade's icon unchanged; this provider only adds tooltip lines.
            return currentIcon;
        }

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            boolean renderedDark = false;
            // The client snapshot wins only when it exists and is revealed; otherwise the server
            // tag is tried.
            if (accessor.getEntity() instanceof LivingEntity livingEntity
                    && DarkClientState.hasSnapshot(livingEntity.m_19879_())
                    && DarkClientState.snapshot(livingEntity.m_19879_()).hudRevealed()) {
                DarkClientState.DarkSnapshot snapshot = DarkClientState.snapshot(livingEntity.m_19879_());
                tooltip.add(new DarkAbundanceElement(snapshot.currentAbundance(), snapshot.maxAbundance()));
                renderedDark = true;
            }

            if (!renderedDark) {
                CompoundTag data = accessor.getServerData();
                if (data != null && data.m_128471_(TAG_REVEALED) && data.m_128441_(TAG_CURRENT)) {
                    // Max is raised to at least 1 and current is bounded to 0..max with m_14045_,
                    // so the element always gets a nonzero denominator.
                    int max = Math.max(1, data.m_128451_(TAG_MAX));
                    int current = Mth.m_14045_(data.m_128451_(TAG_CURRENT),
                            0,
                            max);
                    tooltip.add(new DarkAbundanceElement(current, max));
                }
            }

            // Called after the dark line whether or not it rendered, which fixes the order as
            // dark, combustion, corrosion.
            CombustionJadePlugin.appendTooltip(tooltip, accessor);
            CorrosionJadePlugin.appendTooltip(tooltip, accessor);
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        @Override
        public int getDefaultPriority() {
            return 0;
        }

        @Override
        public boolean isRequired() {
            // Not required and enabled by default, so the gauges appear unless switched off in
            // Jade's config.
            return false;
        }

        @Override
        public boolean enabledByDefault() {
            return true;
        }
    }

    private static final class DarkAbundanceElement extends Element {
        private static final int ICON_SIZE = 16;
        private static final int ICON_TRANSPARENT_PADDING = 3;
        private static final int BAR_X_OFFSET = 11;
        private static final int BAR_WIDTH = 51;
        private static final int BAR_HEIGHT = 4;
        private static final int BAR_FILL_WIDTH = BAR_WIDTH - 1;
        private static final ResourceLocation ICON_TEXTURE =
                TheMassesTravelsMod.id("textures/hud/dark_icon.png");
        private static final ResourceLocation BAR_TEXTURE =
                TheMassesTravelsMod.id("textures/hud/dark_bar.png");

        private final String text;
        private final float ratio;

        /**
         * Unlike the other gauges, the scale comes from max, which is at least 1, so the division
         * is never by zero. Example: 30 of 120 gives "30 / 120" and a ratio of 0.25; 150 of 120
         * keeps the text "150 / 120", while m_14036_ bounds the ratio to 0..1.
         */
        private DarkAbundanceElement(int current, int max) {
            int clampedCurrent = Math.max(0, current);
            int clampedMax = Math.max(1, max);
            this.text = String.format("%d / %d", clampedCurrent, clampedMax);
            this.ratio = Mth.m_14036_((float) clampedCurrent / clampedMax, 0.0F, 1.0F);
        }

        @Override
        public Vec2 getSize() {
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
            // The 16-pixel icon is shifted 3 pixels up and left, so its right edge meets the label
            // at drawX + 13.
            guiGraphics.m_280163_(ICON_TEXTURE, drawX - ICON_TRANSPARENT_PADDING, drawY - ICON_TRANSPARENT_PADDING,
                    0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            // The background layer is sampled at offset 2.0, while the fill uses offset 0.0, with
            // the same 51 by 4 texture size arguments.
            guiGraphics.m_280163_(BAR_TEXTURE, barX, baseY, 0.0F, 2.0F, BAR_WIDTH, 2, BAR_WIDTH, BAR_HEIGHT);
            // The fill spans at most 50 pixels, starting one pixel into the bar; a ratio of 0.25
            // gives 12.5 before m_14167_.
            int fillWidth = Mth.m_14045_(Mth.m_14167_(ratio * BAR_FILL_WIDTH), 0, BAR_FILL_WIDTH);
            // A zero width skips the fill draw.
            if (fillWidth > 0) {
                guiGraphics.m_280163_(BAR_TEXTURE, barX + 1, baseY, 0.0F, 0.0F, fillWidth, 2, BAR_WIDTH, BAR_HEIGHT);
            }

            DisplayHelper.INSTANCE.drawText(guiGraphics, this.text, drawX + 13, drawY,
                    IThemeHelper.get().getNormalColor());
        }
    }
}
