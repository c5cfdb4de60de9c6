/*
 * Shows a Refine Truth block's charge in the Jade overlay as a soul icon, a two-layer bar and "n /
 * 1000" text. One provider instance serves both sides. On the server it copies the block entity's
 * charge into the data tag Jade sends. On the client it builds a SoulChargeElement from the local
 * block entity or, failing that, from that tag. The element then sizes and draws itself from the
 * charge value it fixed at construction.
 */
package com.gallevia.themassestravels.compat.jade;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.thought.common.block.RefineTruthBlock;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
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

@WailaPlugin
public final class RefineTruthJadePlugin implements IWailaPlugin {
    /**
     * Shared by both registrations below, so the server data and the tooltip component carry the
     * same UID and settings.
     */
    private static final RefineTruthChargeProvider PROVIDER = new RefineTruthChargeProvider();

    @Override
    public void register(final IWailaCommonRegistration registration) {
        // Registered for every block entity class, but appendServerData writes the charge only for
        // a RefineTruthBlockEntity, so other blocks get no entry.
        registration.registerBlockDataProvider(PROVIDER, BlockEntity.class);
    }

    @Override
    public void registerClient(final IWailaClientRegistration registration) {
        // The tooltip side is narrower than the server side: it is attached only to
        // RefineTruthBlock.
        registration.registerBlockComponent(PROVIDER, RefineTruthBlock.class);
    }

    private static final class RefineTruthChargeProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        private static final ResourceLocation UID = TheMassesTravelsMod.id("refine_truth_charge");
        private static final String TAG_CHARGE = "Charge";

        @Override
        public void appendServerData(final CompoundTag data, final BlockAccessor accessor) {
            if (accessor.getBlockEntity() instanceof RefineTruthBlockEntity blockEntity) {
                data.m_128405_(TAG_CHARGE, blockEntity.getCharge());
            }
        }

        @Override
        public void appendTooltip(final ITooltip tooltip, final BlockAccessor accessor, final IPluginConfig config) {
            // Takes the charge straight from the client-side block entity when one of this type is
            // present. The early return stops a second element being added from server data.
            if (accessor.getBlockEntity() instanceof RefineTruthBlockEntity blockEntity) {
                tooltip.add(new SoulChargeElement(blockEntity.getCharge()));
                return;
            }

            // Fallback path: the server data may be null, and the check on TAG_CHARGE means
            // nothing is drawn when the server wrote no charge.
            final CompoundTag data = accessor.getServerData();
            if (data != null && data.m_128441_(TAG_CHARGE)) {
                tooltip.add(new SoulChargeElement(data.m_128451_(TAG_CHARGE)));
            }
        }

        @Override
        public IElement getIcon(final BlockAccessor accessor, final IPluginConfig config, final IElement currentIcon) {
            // Leaves whatever icon Jade already chose unchanged.
            return currentIcon;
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
            return false;
        }

        @Override
        public boolean enabledByDefault() {
            return true;
        }
    }

    /**
     * One tooltip row whose text and fill ratio are fixed in the constructor, so getSize and
     * render depend only on the charge passed in.
     */
    private static final class SoulChargeElement extends Element {
        private static final int ICON_SIZE = 16;
        private static final int ICON_TRANSPARENT_PADDING = 2;
        private static final int BAR_X_OFFSET = 11;
        private static final int BAR_WIDTH = 51;
        private static final int BAR_HEIGHT = 4;
        private static final int BAR_FILL_WIDTH = 50;
        private static final ResourceLocation ICON_TEXTURE = TheMassesTravelsMod.id("textures/hud/soul_icon.png");
        private static final ResourceLocation BAR_TEXTURE = TheMassesTravelsMod.id("textures/hud/soul_bar.png");

        private final String text;
        private final float ratio;

        /**
         * A clampedCurrent of 250 gives the text "250 / 1000" and a ratio of 0.25. The maximum
         * 1000 is written three times here and all three must stay in step.
         */
        private SoulChargeElement(final int current) {
            final int clampedCurrent = Mth.m_14045_(current, 0, 1000);
            this.text = String.format("%d / %d", clampedCurrent, 1000);
            this.ratio = clampedCurrent / 1000.0F;
        }

        @Override
        public Vec2 getSize() {
            // Width is ICON_SIZE + 1 = 17 plus the measured width of this.text; height is a fixed
            // 12.
            return new Vec2(ICON_SIZE + 1 + Minecraft.m_91087_().f_91062_.m_92895_(this.text), 12);
        }

        @Override
        public void render(final GuiGraphics guiGraphics, final float x, final float y, final float partialTick, final float delta) {
            // Jade passes float coordinates. They are truncated once so every offset below lands
            // on whole pixels.
            final int drawX = (int) x;
            final int drawY = (int) y;
            final int barX = drawX + BAR_X_OFFSET;
            final int baseY = drawY + 8;

            // The icon is drawn shifted up and left by ICON_TRANSPARENT_PADDING (2) from the row
            // origin.
            guiGraphics.m_280163_(ICON_TEXTURE, drawX - ICON_TRANSPARENT_PADDING, drawY - ICON_TRANSPARENT_PADDING,
                    0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            // The empty bar is drawn first, BAR_X_OFFSET = 11 right of the origin and 8 down, so
            // the fill drawn next lies over it.
            guiGraphics.m_280163_(BAR_TEXTURE, barX, baseY, 0.0F, 2.0F, BAR_WIDTH, 2, BAR_WIDTH, BAR_HEIGHT);

            // With a ratio of 0.25 the product is 0.25 * 50 = 12.5 before Mth.m_14167_ makes it an
            // int. It then passes through the same Mth.m_14045_ call the constructor uses, here
            // with 0 and BAR_FILL_WIDTH.
            final int fillWidth = Mth.m_14045_(Mth.m_14167_(this.ratio * BAR_FILL_WIDTH), 0, BAR_FILL_WIDTH);
            // A zero width skips the fill draw, leaving only the empty bar.
            if (fillWidth > 0) {
                // The fill starts at barX + 1, so a full 50-pixel fill ends on the last column of
                // the 51-wide bar.
                guiGraphics.m_280163_(BAR_TEXTURE, barX + 1, baseY, 0.0F, 0.0F, fillWidth, 2, BAR_WIDTH, BAR_HEIGHT);
            }

            // The text starts at drawX + 13 on the top line, above the bar at drawY + 8, in the
            // Jade theme's normal color.
            DisplayHelper.INSTANCE.drawText(guiGraphics, this.text, drawX + 13, drawY, IThemeHelper.get().getNormalColor());
        }
    }
}
