/*
 * Shows the Whimsical Chronicle, a centred 222x165 panel. It holds the thought-load gauge, three
 * abundance rows read from the dark, combustion and corrosion client states, and the active
 * inspiration with its remaining time. It also has a collectibles icon that opens the
 * imagined-entity codex and two text toggles for status HUDs and collectible particles. Rendering
 * and click handling share the same layout constants and recompute positions from the current
 * screen size each time, so every hit area matches what was drawn. The toggles write straight to
 * ModClientConfig, and their labels are rebuilt from it on every frame and every click.
 */
package com.gallevia.themassestravels.content.empathy.client.screen;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.client.event.ThoughtLoadHudOverlay;
import com.gallevia.themassestravels.content.combustion.common.state.CombustionClientState;
import com.gallevia.themassestravels.content.corrosion.common.state.CorrosionClientState;
import com.gallevia.themassestravels.content.dark.common.state.DarkClientState;
import com.gallevia.themassestravels.content.empathy.client.render.ChronicleAbundanceRenderer;
import com.gallevia.themassestravels.content.imaginedentity.client.screen.ImaginedEntityCodexScreen;
import com.gallevia.themassestravels.content.thought.client.state.ActiveInspirationClientState;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class WhimsicalChronicleScreen extends Screen {
    private static final int IMAGE_WIDTH = 222;
    private static final int IMAGE_HEIGHT = 165;
    private static final ResourceLocation BACKGROUND =
            TheMassesTravelsMod.id("textures/gui/chronicle/whimsical_chronicle.png");
    private static final ResourceLocation COLLECTIBLES =
            TheMassesTravelsMod.id("textures/gui/chronicle/collectibles.png");
    private static final ResourceLocation DARK_ABUNDANCE =
            TheMassesTravelsMod.id("textures/gui/chronicle/dark_abundance.png");
    private static final ResourceLocation COMBUSTION_ABUNDANCE =
            TheMassesTravelsMod.id("textures/gui/chronicle/combustion_abundance.png");
    private static final ResourceLocation CORROSION_ABUNDANCE =
            TheMassesTravelsMod.id("textures/gui/chronicle/corrosion_abundance.png");

    /**
     * Layout offsets are relative to the panel's top-left corner, and absolute positions are
     * imageLeft() or imageTop() plus these values.
     */
    private static final int THOUGHT_X = 10;
    private static final int THOUGHT_Y = 34;
    private static final int DARK_X = 10;
    private static final int DARK_Y = 64;
    /**
     * Vertical step between abundance rows, so the rows land at Y 64, 78 and 92 within the panel.
     */
    private static final int ABUNDANCE_ROW_GAP = 14;
    private static final int HUD_TEXT_X = 10;
    private static final int HUD_TEXT_Y = 111;
    private static final int PARTICLE_TEXT_X = 10;
    private static final int PARTICLE_TEXT_Y = 122;
    private static final int COLLECTIBLES_X = 192;
    private static final int COLLECTIBLES_Y = 7;
    /**
     * The clickable area is 21x16 starting at COLLECTIBLES_X. The icon drawn in render is 16 wide
     * and starts 2 pixels further right, so the hitbox overhangs it by 2 pixels on the left and 3
     * on the right.
     */
    private static final int COLLECTIBLES_HITBOX_WIDTH = 21;
    private static final int COLLECTIBLES_HITBOX_HEIGHT = 16;
    private static final int ACTIVE_INSPIRATION_X = 119;
    private static final int ACTIVE_INSPIRATION_TITLE_Y = 33;
    /**
     * The empty-state text sits 11 pixels under the title. When an item is present, its icon
     * starts at +10, its name at +14 and the status line at +24.
     */
    private static final int ACTIVE_INSPIRATION_EMPTY_Y = ACTIVE_INSPIRATION_TITLE_Y + 11;
    private static final int ACTIVE_INSPIRATION_ITEM_Y = ACTIVE_INSPIRATION_TITLE_Y + 10;
    private static final int ACTIVE_INSPIRATION_NAME_Y = ACTIVE_INSPIRATION_TITLE_Y + 14;
    private static final int ACTIVE_INSPIRATION_STATUS_Y = ACTIVE_INSPIRATION_TITLE_Y + 24;

    public WhimsicalChronicleScreen() {
        super(Component.m_237115_("gui.sarkazs_furnace_side_fables.whimsical_chronicle.title"));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: the dimmed background comes first, then the panel, then everything
        // on top of it. super.render runs last so any added widgets draw above the rest.
        m_280273_(guiGraphics);
        int left = imageLeft();
        int top = imageTop();

        guiGraphics.m_280163_(BACKGROUND, left, top, 0.0F, 0.0F, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        ThoughtLoadHudOverlay.renderAt(guiGraphics, left + THOUGHT_X, top + THOUGHT_Y);
        renderAbundanceRows(guiGraphics, left, top);
        renderActiveInspiration(guiGraphics, left, top);
        // Width and height 16 (hitbox width minus 5) are passed as both the drawn region and the
        // full texture size, so the whole collectibles image is drawn unscaled.
        guiGraphics.m_280163_(COLLECTIBLES, left + COLLECTIBLES_X + 2, top + COLLECTIBLES_Y,
                0.0F, 0.0F, COLLECTIBLES_HITBOX_WIDTH - 5, COLLECTIBLES_HITBOX_HEIGHT,
                COLLECTIBLES_HITBOX_WIDTH - 5, COLLECTIBLES_HITBOX_HEIGHT);

        // drawClickableText takes panel-relative coordinates and adds the panel origin itself,
        // whereas mouseClicked passes absolute ones to containsText.
        drawClickableText(guiGraphics, resolveHudVisibilityLabel(), HUD_TEXT_X, HUD_TEXT_Y, mouseX, mouseY);
        drawClickableText(guiGraphics, resolveCollectibleParticleLabel(), PARTICLE_TEXT_X, PARTICLE_TEXT_Y, mouseX, mouseY);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here, and right or middle clicks go straight to the
        // default handling.
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        int left = imageLeft();
        int top = imageTop();
        // Targets are checked in the order collectibles, HUD label, particle label. The first hit
        // consumes the click and returns true.
        if (contains(mouseX, mouseY, left + COLLECTIBLES_X, top + COLLECTIBLES_Y, COLLECTIBLES_HITBOX_WIDTH,
                COLLECTIBLES_HITBOX_HEIGHT)) {
            this.f_96541_.m_91152_(new ImaginedEntityCodexScreen(this));
            return true;
        }

        // The label is re-resolved here so its measured width matches the wording currently shown,
        // which differs between the hidden and visible text.
        if (containsText(mouseX, mouseY, resolveHudVisibilityLabel(), left + HUD_TEXT_X, top + HUD_TEXT_Y)) {
            // Flips the stored setting. The new label appears on the next frame because render
            // reads the config again.
            ModClientConfig.setStatusHudsHidden(!ModClientConfig.statusHudsHidden());
            return true;
        }
        if (containsText(mouseX, mouseY, resolveCollectibleParticleLabel(), left + PARTICLE_TEXT_X,
                top + PARTICLE_TEXT_Y)) {
            ModClientConfig.setCollectibleParticlesHidden(!ModClientConfig.collectibleParticlesHidden());
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The E key closes the screen
        if (keyCode == 69) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running in single player while the chronicle is open.
        return false;
    }

    private void renderAbundanceRows(GuiGraphics guiGraphics, int left, int top) {
        // With no local player, the id -1 is passed to each snapshot lookup.
        int playerId = this.f_96541_.f_91074_ == null ? -1 : this.f_96541_.f_91074_.m_19879_();
        ChronicleAbundanceRenderer.render(guiGraphics, DARK_ABUNDANCE, left + DARK_X,
                top + DARK_Y, DarkClientState.snapshot(playerId).currentAbundance(),
                "gui.sarkazs_furnace_side_fables.whimsical_chronicle.dark_abundance");
        // All three rows share the dark row's X position and step down by ABUNDANCE_ROW_GAP.
        ChronicleAbundanceRenderer.render(guiGraphics, COMBUSTION_ABUNDANCE, left + DARK_X,
                top + DARK_Y + ABUNDANCE_ROW_GAP, CombustionClientState.snapshot(playerId).currentAbundance(),
                "gui.sarkazs_furnace_side_fables.whimsical_chronicle.combustion_abundance");
        ChronicleAbundanceRenderer.render(guiGraphics, CORROSION_ABUNDANCE, left + DARK_X,
                top + DARK_Y + ABUNDANCE_ROW_GAP * 2, CorrosionClientState.snapshot(playerId).currentAbundance(),
                "gui.sarkazs_furnace_side_fables.whimsical_chronicle.corrosion_abundance");
    }

    private void renderActiveInspiration(GuiGraphics guiGraphics, int left, int top) {
        ItemStack activeInspiration = ActiveInspirationClientState.current();
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_(
                "gui.sarkazs_furnace_side_fables.whimsical_chronicle.active_inspiration"),
                left + ACTIVE_INSPIRATION_X, top + ACTIVE_INSPIRATION_TITLE_Y, 0xFF404040, false);

        // An empty stack means no inspiration is active. Only the title and a grey none line are
        // drawn, and the method returns before the item and status.
        if (activeInspiration.m_41619_()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_(
                    "gui.sarkazs_furnace_side_fables.whimsical_chronicle.none"),
                    left + ACTIVE_INSPIRATION_X, top + ACTIVE_INSPIRATION_EMPTY_Y, 0xFF707070, false);
            return;
        }

        guiGraphics.m_280480_(activeInspiration, left + ACTIVE_INSPIRATION_X, top + ACTIVE_INSPIRATION_ITEM_Y);
        guiGraphics.m_280614_(this.f_96547_, activeInspiration.m_41786_(),
                left + ACTIVE_INSPIRATION_X + 19, top + ACTIVE_INSPIRATION_NAME_Y,
                0xFF404040, false);
        // A used one-shot inspiration shows the used text instead of a countdown. Otherwise (ticks
        // + 19) / 20 rounds ticks up to whole seconds: 21 ticks show 2, 20 show 1, and 0 shows 0.
        Component status = ActiveInspirationClientState.isOneShotUsed()
                ? Component.m_237115_("gui.sarkazs_furnace_side_fables.whimsical_chronicle.inspiration_used")
                : Component.m_237110_("gui.sarkazs_furnace_side_fables.whimsical_chronicle.remaining_time",
                (ActiveInspirationClientState.remainingTicks() + 19) / 20);
        guiGraphics.m_280614_(this.f_96547_, status, left + ACTIVE_INSPIRATION_X + 19,
                top + ACTIVE_INSPIRATION_STATUS_Y, 0xFF707070, false);
    }

    private void drawClickableText(GuiGraphics guiGraphics, Component label, int x, int y, int mouseX, int mouseY) {
        int left = imageLeft() + x;
        int top = imageTop() + y;
        // Hover uses the same box that containsText checks for clicks, so the white highlight and
        // the clickable area always coincide.
        boolean hovered = containsText(mouseX, mouseY, label, left, top);
        guiGraphics.m_280614_(this.f_96547_, label, left, top,
                hovered ? 0xFFFFFFFF : 0xFF404040, false);
    }

    private boolean containsText(double mouseX, double mouseY, Component text, int x, int y) {
        // The box is the label's rendered pixel width by the font's line height, anchored at the
        // text's top-left corner.
        return contains(mouseX, mouseY, x, y, this.f_96547_.m_92852_(text), this.f_96547_.f_92714_);
    }

    private static boolean contains(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The box is half-open on the right and bottom, so a point exactly at x + width or y +
        // height counts as outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int imageLeft() {
        // Centres the panel, and integer division drops the odd pixel: a 427-wide screen gives
        // (427 - 222) / 2 = 102.
        return (this.f_96543_ - IMAGE_WIDTH) / 2;
    }

    private int imageTop() {
        return (this.f_96544_ - IMAGE_HEIGHT) / 2;
    }

    /**
     * Reads ModClientConfig fresh on each call, so the label always names the current hidden or
     * visible state.
     */
    private static Component resolveHudVisibilityLabel() {
        return Component.m_237115_(ModClientConfig.statusHudsHidden()
                ? "gui.sarkazs_furnace_side_fables.whimsical_chronicle.hud_hidden"
                : "gui.sarkazs_furnace_side_fables.whimsical_chronicle.hud_visible");
    }

    private static Component resolveCollectibleParticleLabel() {
        return Component.m_237115_(ModClientConfig.collectibleParticlesHidden()
                ? "gui.sarkazs_furnace_side_fables.whimsical_chronicle.particles_hidden"
                : "gui.sarkazs_furnace_side_fables.whimsical_chronicle.particles_visible");
    }
}
