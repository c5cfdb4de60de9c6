/*
 * Replaces the default drawing of one boss bar, picked by its name text, with a custom texture. On
 * each boss progress event it checks the name and returns early for other bosses, so their default
 * bar is untouched. For a match it draws the frame, then a fill strip sized by progress, then the
 * title above the frame. Finally it sets the vertical step for the next bar and cancels the event
 * so the default bar is not drawn as well.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class AmiyaBossBarOverlay {
    /**
     * Matching compares resolved text, so any boss event whose name reads the same as this entry
     * gets the custom bar.
     */
    private static final Component TITLE = Component.m_237115_("entity.sarkazs_furnace_side_fables.amiya");

    /**
     * The 176x25 sheet holds the frame in rows 0..20 and the fill strip in rows 22..24
     * (FILL_SOURCE_Y 22 plus FILL_HEIGHT 3 reaches TEXTURE_HEIGHT 25).
     */
    private static final ResourceLocation BOSS_BAR =
            TheMassesTravelsMod.id("textures/hud/amiya_bossbar.png");

    private static final int FRAME_WIDTH = 176;
    private static final int FRAME_HEIGHT = 21;
    private static final int FILL_WIDTH = 176;
    private static final int FILL_HEIGHT = 3;
    private static final int FILL_SOURCE_X = 0;
    private static final int FILL_SOURCE_Y = 22;
    private static final int FILL_OFFSET_X = 0;
    private static final int FILL_OFFSET_Y = 9;
    private static final int FRAME_OFFSET_Y = 0;
    /**
     * Later bars start 28 pixels lower than this one.
     */
    private static final int STACK_INCREMENT = 28;
    private static final int TEXTURE_WIDTH = 176;
    private static final int TEXTURE_HEIGHT = 25;

    private AmiyaBossBarOverlay() {
    }

    /**
     * 中文说明：用阿米娅专属贴图替换 vanilla boss bar 的绘制，
     * 并沿用 vanilla 的事件位置与堆叠间距。
     */
    @SubscribeEvent
    public static void renderBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        if (!TITLE.getString().equals(event.getBossEvent().m_18861_().getString())) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        Minecraft minecraft = Minecraft.m_91087_();
        int top = event.getY();
        // Progress is scaled to pixels and bounded by the 0 and FILL_WIDTH arguments; for example
        // 0.5 gives 176 * 0.5 = 88 pixels, and 0 skips the fill at the check below.
        int progress = Mth.m_14045_(Mth.m_14143_(FILL_WIDTH * event.getBossEvent().m_142717_()), 0, FILL_WIDTH);
        // Centres the frame: with a reported width of 480, (480 - 176) / 2 = 152.
        int frameLeft = (graphics.m_280182_() - FRAME_WIDTH) / 2;

        graphics.m_280163_(BOSS_BAR, frameLeft, top + FRAME_OFFSET_Y, 0, 0, FRAME_WIDTH, FRAME_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        if (progress > 0) {
            graphics.m_280163_(BOSS_BAR, frameLeft + FILL_OFFSET_X, top + FRAME_OFFSET_Y + FILL_OFFSET_Y, FILL_SOURCE_X, FILL_SOURCE_Y, progress, FILL_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
        // 中文说明：标题在边框宽度内水平居中，绘制在边框上方。
        int titleWidth = minecraft.f_91062_.m_92852_(TITLE);
        // A 60-pixel title over a frame at 152 starts at 152 + 58 = 210; a title wider than 176
        // gets a negative offset and extends past both edges.
        int centeredFrameLeft = frameLeft + (FRAME_WIDTH - titleWidth) / 2;
        graphics.m_280614_(minecraft.f_91062_, TITLE, centeredFrameLeft, top - 10, 0xFFF0D4CF, false);

        event.setIncrement(STACK_INCREMENT);
        // Cancelling stops the default bar from drawing, so the increment set just above is the
        // spacing used.
        event.setCanceled(true);
    }
}
