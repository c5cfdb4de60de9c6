/*
 * Draws a small flight gauge right of screen center from one 62 by 12 texture: an icon, a 52 by 4
 * base strip and a 2-pixel-tall fill. The fill width tracks
 * FinaleFlightClientState.displayRemainingTicks() against MAX_FLIGHT_TICKS.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.armor.common.service.FinaleArmorService;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 为拥有限定飞行结局盔甲的玩家绘制底部飞行条。
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class FinaleFlightHudOverlay {
    private static final ResourceLocation FLIGHT_BAR = TheMassesTravelsMod.id("textures/hud/tutu_tiao.png");

    private static final int BAR_TEXTURE_WIDTH = 62;
    private static final int BAR_TEXTURE_HEIGHT = 12;
    private static final int ICON_HEIGHT = 9;
    private static final int BASE_U = 9;
    private static final int BASE_V = 5;
    private static final int BASE_WIDTH = 52;
    private static final int BASE_HEIGHT = 4;
    private static final int FILL_U = 10;
    private static final int FILL_SOURCE_V = 3;
    private static final int FILL_HEIGHT = 2;
    private static final int FILL_DESTINATION_V = 6;
    private static final int FILL_WIDTH = 50;
    private static final int BOTTOM_OFFSET = 62;

    private FinaleFlightHudOverlay() {
    }

    /**
     * 在 HUD 渲染前事件中绘制飞行条。
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        // Runs at LOWEST priority and does not receive canceled events, so nothing is drawn on
        // frames that EraPopupOverlay's paradox check cancels. It also skips when there is no
        // local player, when the checked option flag is set, or when the player lacks the limited
        // flight set.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_
                || !FinaleArmorService.hasLimitedFlightSet(minecraft.f_91074_)) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        int x = width / 2 + 29;
        int y = height - BOTTOM_OFFSET;
        // For example, 300 of 600 ticks gives floor(25.0) = 25 pixels, while 11 ticks gives
        // floor(0.92) = 0 and the fill is skipped. The unsynced state reads 600 and fills all 50
        // pixels.
        int fill = Mth.m_14045_((int) Math.floor(FILL_WIDTH * FinaleFlightClientState.displayRemainingTicks() / (double) FinaleFlightClientState.MAX_FLIGHT_TICKS), 0, FILL_WIDTH);
        int barX = x + ICON_HEIGHT;
        graphics.m_280163_(FLIGHT_BAR, x, y + 2, 0, 2, 8, ICON_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
        graphics.m_280163_(FLIGHT_BAR, barX, y + 5, BASE_U, BASE_V, BASE_WIDTH, BASE_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
        if (fill > 0) {
            // The fill is offset one pixel right and one pixel down from the base strip, which is
            // drawn at barX and y + 5, so it sits inside the base's border.
            graphics.m_280163_(FLIGHT_BAR, barX + 1, y + FILL_DESTINATION_V, FILL_U, FILL_SOURCE_V, fill, FILL_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
        }
    }
}
