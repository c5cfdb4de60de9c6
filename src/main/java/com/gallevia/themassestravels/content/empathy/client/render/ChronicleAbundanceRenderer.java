/*
 * Draws one labelled abundance row for the chronicle: a 12x12 icon, a bar frame, a fill scaled to
 * the value out of 1000, and a current/max text to the right. All three pieces come from one 64x12
 * sprite sheet, so the source coordinates below must match that texture's layout.
 */
package com.gallevia.themassestravels.content.empathy.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class ChronicleAbundanceRenderer {
    /**
     * Upper bound for both the clamp and the fill ratio. A value above it draws a full bar and is
     * shown as 1000, and a negative value shows as 0.
     */
    private static final int MAX_ABUNDANCE = 1000;
    private static final int TEXTURE_WIDTH = 64;
    private static final int TEXTURE_HEIGHT = 12;
    private static final int ICON_WIDTH = 12;
    private static final int ICON_HEIGHT = 12;
    private static final int BAR_SOURCE_X = 12;
    private static final int BAR_WIDTH = 52;
    private static final int FILL_WIDTH = 50;
    private static final int BAR_HEIGHT = 6;
    private static final int FILL_SOURCE_X = 13;
    private static final int FILL_SOURCE_Y = 0;
    private static final int FILL_HEIGHT = 4;
    private static final int BAR_Y_OFFSET = 4;
    private static final int FILL_Y_OFFSET = 5;
    private static final int VALUE_X_OFFSET = 67;
    private static final int VALUE_Y_OFFSET = 3;

    private ChronicleAbundanceRenderer() {
    }

    public static void render(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y,
                              int currentAbundance, String abundanceTranslationKey) {
        int current = Mth.m_14045_(currentAbundance, 0, MAX_ABUNDANCE);
        // Rounds up, so any positive value shows at least one pixel: 1 gives 0.05 and fills 1, 333
        // gives 16.65 and fills 17, and 1000 fills all 50.
        int fillWidth = Mth.m_14045_(Mth.m_14167_(current / (float) MAX_ABUNDANCE * FILL_WIDTH), 0, FILL_WIDTH);
        int barX = x + BAR_SOURCE_X;
        int barY = y + BAR_Y_OFFSET;
        // The fill starts one pixel right of and one pixel below the frame (FILL_Y_OFFSET against
        // BAR_Y_OFFSET), so the 50x4 fill sits inside the 52x6 frame's border.
        int fillX = barX + 1;
        int fillY = y + FILL_Y_OFFSET;

        guiGraphics.m_280163_(texture, x, y, 0.0F, 0.0F, ICON_WIDTH, ICON_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        guiGraphics.m_280163_(texture, barX, barY, BAR_SOURCE_X, BAR_Y_OFFSET, BAR_WIDTH, BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        // At zero abundance the fill blit is skipped entirely and only the empty frame shows.
        if (fillWidth > 0) {
            guiGraphics.m_280163_(texture, fillX, fillY, FILL_SOURCE_X, FILL_SOURCE_Y, fillWidth, FILL_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
        guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_,
                Component.m_237110_(abundanceTranslationKey, current, MAX_ABUNDANCE), x + VALUE_X_OFFSET, y + VALUE_Y_OFFSET,
                0xFF404040, false);
    }
}
