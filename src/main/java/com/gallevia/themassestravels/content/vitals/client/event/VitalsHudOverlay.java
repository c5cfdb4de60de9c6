/*
 * Draws a two-row bar on each GUI pass: a life label, then "life/max" and an optional shield icon
 * with its count, all read from VitalsClientState. Layout is computed in design units, which are
 * texture pixels times SCALE, and width() and totalHeight() turn those into screen pixels for
 * other code. Placement comes from ThoughtHudPositionEditor, and defaultY stacks the bar above the
 * thought HUD. Nothing is drawn until a sync has arrived, when the config hides status HUDs, or
 * when the CaerulaArborLifeCompat mod is loaded.
 */
package com.gallevia.themassestravels.content.vitals.client.event;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.client.event.ThoughtHudPositionEditor;
import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborLifeCompat;
import com.gallevia.themassestravels.content.vitals.client.state.VitalsClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 生命与护盾值状态栏，在 RenderGuiEvent.Pre 中绘制。
 * 在设计空间内绘制后按 0.5 倍缩放（0.5×0.5）。
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class VitalsHudOverlay {
	private static final ResourceLocation PANEL_TEXTURE = TheMassesTravelsMod.id("textures/hud/vitals_panel.png");
	private static final ResourceLocation SHIELD_ICON = TheMassesTravelsMod.id("textures/hud/vitals_shield.png");
	private static final String LIFE_LABEL_KEY = "hud.sarkazs_furnace_side_fables.vitals_life_label";
	private static final int TEXT_COLOR = 0xFFFFFFFF;

	/** 面板纹理原始像素 */
	private static final int PANEL_TEXTURE_WIDTH = 35;
	/**
	 * The texture is 35x14. Its first ROOK_ZONE_SRC columns are drawn at a fixed width and the
	 * remaining columns stretch to fill the bar.
	 */
	private static final int PANEL_TEXTURE_HEIGHT = 14;
	/** 设计单位相对纹理像素的倍数 */
	private static final int SCALE = 2;
	/** 纹理中 ROOK 区原始宽度（src） */
	private static final int ROOK_ZONE_SRC = 8;
	/** 设计单位下 ROOK 区宽度 */
	private static final int ROOK_ZONE = SCALE * ROOK_ZONE_SRC;
	/**
	 * With SCALE 2, each row is 14 design units, so the 14-pixel texture height spans exactly two
	 * rows.
	 */
	private static final int ROW_HEIGHT = SCALE * 7;
	private static final int TEXT_PAD_LEFT = SCALE * 2;
	private static final int TEXT_PAD_Y = 3;
	private static final int EDGE_PAD = SCALE * 2;
	/** 护盾值图标尺寸 */
	private static final int ICON_SIZE = SCALE * 4;
	/** 护盾值数字与图标间距 */
	private static final int ICON_TEXT_GAP = 2;

	/** 设计空间内最小条宽 */
	private static final int MIN_WIDTH = 70;
	/**
	 * 28 design units, which totalHeight turns into 14 screen pixels.
	 */
	private static final int DESIGN_HEIGHT = ROW_HEIGHT * 2;

	private static final float VIEW_SCALE = 0.5F;
	/** 状态栏与思维栏之间的间距 */
	private static final int THOUGHT_HUD_GAP = SCALE * 2;

	private VitalsHudOverlay() {
	}

	@SubscribeEvent
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_ || !VitalsClientState.loaded())
			return;
		if (ModClientConfig.statusHudsHidden() || CaerulaArborLifeCompat.modLoaded())
			return;

		GuiGraphics guiGraphics = event.getGuiGraphics();
		int screenWidth = event.getWindow().m_85445_();
		int screenHeight = event.getWindow().m_85446_();
		int x = ThoughtHudPositionEditor.resolveVitalsX(screenWidth);
		// defaultY is only the fallback passed to the editor, and the editor decides the final y.
		int y = ThoughtHudPositionEditor.resolveVitalsY(screenHeight, defaultY(screenHeight));
		renderAt(guiGraphics, minecraft.f_91062_, x, y);
	}

	/**
	 * The first and last calls on m_280168_() bracket the offset to (x, y) and the VIEW_SCALE
	 * scaling, so both are undone afterwards. They must stay paired or every later draw in the
	 * frame would inherit them.
	 */
	public static void renderAt(GuiGraphics guiGraphics, Font font, int x, int y) {
		guiGraphics.m_280168_().m_85836_();
		guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
		guiGraphics.m_280168_().m_85841_(VIEW_SCALE, VIEW_SCALE, 1.0F);

		renderDesignSpace(guiGraphics, font);

		guiGraphics.m_280168_().m_85849_();
	}

	private static void renderDesignSpace(GuiGraphics guiGraphics, Font font) {
		int width = designWidth();
		// The left part draws source columns 0-7 at 16x28. The right part stretches columns 8-34
		// over width - 16, so a 70-wide bar spreads 27 texture columns across 54 units.
		guiGraphics.m_280411_(PANEL_TEXTURE, 0, 0, ROOK_ZONE, DESIGN_HEIGHT, 0.0F, 0.0F, ROOK_ZONE_SRC,
				PANEL_TEXTURE_HEIGHT, PANEL_TEXTURE_WIDTH, PANEL_TEXTURE_HEIGHT);
		guiGraphics.m_280411_(PANEL_TEXTURE, ROOK_ZONE, 0, width - ROOK_ZONE, DESIGN_HEIGHT, ROOK_ZONE_SRC, 0.0F,
				PANEL_TEXTURE_WIDTH - ROOK_ZONE_SRC, PANEL_TEXTURE_HEIGHT, PANEL_TEXTURE_WIDTH, PANEL_TEXTURE_HEIGHT);

		// 第一行：生命标签
		Component lifeLabel = Component.m_237115_(LIFE_LABEL_KEY);
		// Text starts at 16 + 4 = 20 units, just past the fixed left zone.
		int textX = ROOK_ZONE + TEXT_PAD_LEFT;
		guiGraphics.m_280614_(font, lifeLabel, textX, TEXT_PAD_Y, TEXT_COLOR, false);

		// 第二行：生命值 / 上限，以及右侧护盾值图标 + 数值
		int secondRowY = ROW_HEIGHT;
		// Built the same way as in designWidth, so the measured width matches what is drawn.
		String lifeText = VitalsClientState.targetLife() + "/" + VitalsClientState.maxTargetLife();
		guiGraphics.m_280056_(font, lifeText, textX, secondRowY + TEXT_PAD_Y, TEXT_COLOR, false);

		int shield = VitalsClientState.shield();
		// A shield of zero or below leaves the right side empty.
		if (shield > 0) {
			String shieldText = Integer.toString(shield);
			int digitWidth = font.m_92895_(shieldText);
			// Right-aligned against EDGE_PAD. For example, width 70 and digit width 6 give iconX
			// 70-4-6-2-8 = 50, digits from 60 to 66, and 4 units of padding at the edge.
			int iconX = width - EDGE_PAD - digitWidth - ICON_TEXT_GAP - ICON_SIZE;
			guiGraphics.m_280163_(SHIELD_ICON, iconX, secondRowY + TEXT_PAD_Y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE,
					ICON_SIZE, ICON_SIZE);
			guiGraphics.m_280056_(font, shieldText, iconX + ICON_SIZE + ICON_TEXT_GAP, secondRowY + TEXT_PAD_Y,
					TEXT_COLOR, false);
		}
	}

	/**
	 * Recomputed on every call from the current values, so the bar grows with longer numbers.
	 */
	private static int designWidth() {
		Font font = Minecraft.m_91087_().f_91062_;
		int labelWidth = ROOK_ZONE + TEXT_PAD_LEFT + font.m_92852_(Component.m_237115_(LIFE_LABEL_KEY)) + EDGE_PAD;
		String lifeText = VitalsClientState.targetLife() + "/" + VitalsClientState.maxTargetLife();
		int shieldWidth;
		if (VitalsClientState.shield() > 0)
			shieldWidth = ICON_TEXT_GAP + ICON_SIZE + font.m_92895_(Integer.toString(VitalsClientState.shield()));
		else
			shieldWidth = 0;
		// The extra 6 units separate the life text from the right-aligned shield group. For
		// example, text width 18 and shield digits width 6 give 20+18+6+16+4 = 64, so MIN_WIDTH 70
		// wins.
		int valueRowWidth = ROOK_ZONE + TEXT_PAD_LEFT + font.m_92895_(lifeText) + 6 + shieldWidth + EDGE_PAD;
		return Math.max(MIN_WIDTH, Math.max(labelWidth, valueRowWidth));
	}

	public static int width() {
		// Rounds half up, so a design width of 71 gives 36 screen pixels.
		return Math.round(designWidth() * VIEW_SCALE);
	}

	public static int totalHeight() {
		return Math.round(DESIGN_HEIGHT * VIEW_SCALE);
	}

	public static int defaultY(int screenHeight) {
		int thoughtY = ThoughtHudPositionEditor.resolveY(screenHeight,
				screenHeight - ThoughtHudPositionEditor.defaultBottomMargin());
		// Gap and height are in screen pixels here. For example, thought y 200 gives 200-14-4 =
		// 182.
		return thoughtY - totalHeight() - THOUGHT_HUD_GAP;
	}
}
