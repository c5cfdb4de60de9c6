/*
 * Shows a client settings menu for the status HUDs, laid out as a two-column grid of 150×20
 * buttons around the screen center. One button toggles the hidden flag in the client config and
 * relabels itself, and another resets the HUD positions. The other buttons close the screen first
 * and then put the position editor into a drag mode for one HUD. A vitals HUD button is added only
 * when the Caerula Arbor compat reports its mod as not loaded.
 */
package com.gallevia.themassestravels.client.screen;

import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.client.event.ThoughtHudPositionEditor;
import com.gallevia.themassestravels.compat.caerulaarbor.CaerulaArborLifeCompat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ThoughtHudSettingsScreen extends Screen {
    private Button hideButton;

    public ThoughtHudSettingsScreen() {
        super(Component.m_237115_("gui.sarkazs_furnace_side_fables.thought_hud_settings"));
    }

    @Override
    protected void m_7856_() {
        // The left column starts at centerX - 5 - 150 and the right column at centerX + 5, with
        // rows 30 pixels apart. For example, a width of 400 puts the columns at x = 45 and x =
        // 205.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int buttonWidth = 150;
        int gap = 10;
        // The label is read from the config on each init and again after each toggle, so it always
        // matches the stored flag.
        hideButton = m_142416_(Button.m_253074_(resolveHideLabel(), button -> {
                            ModClientConfig.setStatusHudsHidden(!ModClientConfig.statusHudsHidden());
                            button.m_93666_(resolveHideLabel());
                        })
                .m_252987_(centerX - gap / 2 - buttonWidth, centerY - 22, buttonWidth, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.sarkazs_furnace_side_fables.thought_hud_adjust"), button -> {
                            // The screen is closed before drag mode starts, so the drag happens
                            // over the game view rather than this menu.
                            this.f_96541_.m_91152_(null);
                            ThoughtHudPositionEditor.enterDragMode();
                        })
                .m_252987_(centerX + gap / 2, centerY - 22, buttonWidth, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.sarkazs_furnace_side_fables.dark_hud_adjust"), button -> {
                            this.f_96541_.m_91152_(null);
                            ThoughtHudPositionEditor.enterDarkHudDragMode();
                        })
                .m_252987_(centerX - gap / 2 - buttonWidth, centerY + 8, buttonWidth, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.sarkazs_furnace_side_fables.combustion_hud_adjust"), button -> {
                            this.f_96541_.m_91152_(null);
                            ThoughtHudPositionEditor.enterCombustionHudDragMode();
                        })
                .m_252987_(centerX + gap / 2, centerY + 8, buttonWidth, 20)
                .m_253136_());
        // Resetting positions leaves this screen open, and no label here depends on the positions.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.sarkazs_furnace_side_fables.hud_restore_defaults"), button ->
                        ModClientConfig.resetHudPositions())
                .m_252987_(centerX - gap / 2 - buttonWidth, centerY + 38, buttonWidth, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.sarkazs_furnace_side_fables.corrosion_hud_adjust"), button -> {
                            this.f_96541_.m_91152_(null);
                            ThoughtHudPositionEditor.enterCorrosionHudDragMode();
                        })
                .m_252987_(centerX + gap / 2, centerY + 38, buttonWidth, 20)
                .m_253136_());

        // The vitals HUD is only offered when the Caerula Arbor mod is absent
        if (!CaerulaArborLifeCompat.modLoaded()) {
            m_142416_(Button.m_253074_(Component.m_237115_("gui.sarkazs_furnace_side_fables.vitals_hud_adjust"), button -> {
                                this.f_96541_.m_91152_(null);
                                ThoughtHudPositionEditor.enterVitalsHudDragMode();
                            })
                    .m_252987_(centerX - gap / 2 - buttonWidth, centerY + 68, buttonWidth, 20)
                    .m_253136_());
        }
    }

    private static Component resolveHideLabel() {
        return Component.m_237115_(ModClientConfig.statusHudsHidden()
                ? "gui.sarkazs_furnace_side_fables.thought_hud_hidden.on"
                : "gui.sarkazs_furnace_side_fables.thought_hud_hidden.off");
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // The title is centered 52 pixels above the middle, which is 30 pixels above the first
        // button row at centerY - 22.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 52, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returning false keeps the game running while this menu is open.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
