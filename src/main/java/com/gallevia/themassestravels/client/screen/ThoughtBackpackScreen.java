/*
 * Shows a container screen for the thought backpack, in which the first 45 menu slots are thought
 * slots and the rest are vanilla slots. Every frame, render first sets the use and forge buttons
 * from the selected stack, then draws the background, the slots, the overlays, the buttons, the
 * era indicator, the held stack and the tooltips. The buttons send menu button ids 1 and 2 to the
 * server through the game-mode controller. A left or right click on the discard area while
 * carrying a stack sends a discard packet instead.
 */
package com.gallevia.themassestravels.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.common.network.ThoughtBackpackDiscardC2SPacket;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.state.EraClientState;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.content.thought.common.menu.ThoughtBackpackMenu;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ThoughtBackpackScreen extends AbstractContainerScreen<ThoughtBackpackMenu> {
    private static final ResourceLocation BACKGROUND = TheMassesTravelsMod.id("textures/gui/thought_backpack_bg.png");
    private static final ResourceLocation BUTTON_SMALL = TheMassesTravelsMod.id("textures/gui/thought_backpack_button_small.png");
    private static final ResourceLocation BUTTON_USE = TheMassesTravelsMod.id("textures/gui/thought_backpack_use.png");
    private static final ResourceLocation BUTTON_DISCARD = TheMassesTravelsMod.id("textures/gui/thought_backpack_discard.png");
    private static final ResourceLocation ERA_STAGE_FORMATION = TheMassesTravelsMod.id("textures/gui/era_stage_formation.png");
    private static final ResourceLocation ERA_STAGE_EXPANSION = TheMassesTravelsMod.id("textures/gui/era_stage_expansion.png");
    private static final ResourceLocation ERA_STAGE_PEAK = TheMassesTravelsMod.id("textures/gui/era_stage_peak.png");

    private static final int ERA_STAGE_X = 5;
    private static final int ERA_STAGE_Y = 5;
    private static final int ERA_ICON_AREA = 9;
    private static final int ERA_ICON_X = 30;
    private static final int ERA_ICON_Y = 6;
    private static final int DISCARD_X = 126;
    private static final int DISCARD_Y = 3;

    private Button useButton;
    private Button forgeEndingButton;

    public ThoughtBackpackScreen(ThoughtBackpackMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Sets the 176×148 panel size, which the background blit and the slot item renderers read.
        this.f_97726_ = 176;
        this.f_97727_ = 148;
        // Pushes the vanilla inventory label off screen
        this.f_97731_ = 10000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The use button sends menu button id 1 for this container. render re-enables it each
        // frame only when the selected stack is an inspiration thought.
        useButton = m_142416_(
                Button.m_253074_(Component.m_237115_("gui.sarkazs_furnace_side_fables.whimsical_chronicle.use"),
                                button -> {
                                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 1);
                                    }
                                })
                        .m_252987_(f_97735_ + 77, f_97736_ + 4, 45, 13)
                        .m_253136_()
        );
        // Starts with an empty label because render sets its text, visibility and active state
        // from forgeLabel on every frame. Clicking sends menu button id 2.
        forgeEndingButton = m_142416_(
                Button.m_253074_(Component.m_237119_(), button -> {
                                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 2);
                                    }
                                })
                        .m_252987_(f_97735_ + 46, f_97736_ + 4, 26, 13)
                        .m_253136_()
        );
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Blending is turned on before the background and the slot frames are drawn.
        RenderSystem.enableBlend();
        graphics.m_280163_(BACKGROUND, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_, f_97726_, f_97727_);
        // The first 45 slots are the thought slots
        for (int slotIndex = 0; slotIndex < 45; slotIndex++) {
            ThoughtSlotRenderer.renderFrame(graphics, this.f_97732_.f_38839_.get(slotIndex), this.f_97735_, this.f_97736_);
        }
    }

    /**
     * Left empty so that no title or inventory text is drawn over the custom background.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /**
     * Draws a widget's texture with a tint, because render never calls the superclass render and
     * so the buttons are never drawn by the widgets themselves. Hidden buttons are skipped.
     */
    private void drawCustomButton(GuiGraphics graphics, Button button, ResourceLocation texture, int mouseX, int mouseY) {
        if (!button.f_93624_) {
            return;
        }
        boolean hovered = mouseX >= button.m_252754_()
                && mouseX < button.m_252754_() + button.m_5711_()
                && mouseY >= button.m_252907_()
                && mouseY < button.m_252907_() + button.m_93694_();
        // An active button is white when hovered and 0xFFE4E4E4 otherwise. An inactive one is
        // 0xFFB4B4B4. For example, E4 gives 228/255 ≈ 0.894 per channel, and an alpha of FF gives
        // 1.0.
        int color = button.f_93623_ ? (hovered ? 0xFFFFFFFF : 0xFFE4E4E4) : 0xFFB4B4B4;
        graphics.m_280246_((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F,
                (color >> 24 & 255) / 255.0F);
        graphics.m_280163_(texture, button.m_252754_(), button.m_252907_(), 0, 0,
                button.m_5711_(), button.m_93694_(), button.m_5711_(), button.m_93694_());
        // Resets the tint so that later draws are not dimmed.
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The discard area takes a click only while a stack is carried. The packet flag is true
        // for the left button and false for any other button.
        if (hovering(DISCARD_X, DISCARD_Y + 1, 45, 13, mouseX, mouseY)
                && !this.f_97732_.m_142621_().m_41619_()) {
            ModNetworkChannel.CHANNEL.sendToServer(new ThoughtBackpackDiscardC2SPacket(button == 0));
            return true;
        }
        // Swallows a right click on a blocked inventory slot, so the vanilla split-stack handling
        // never runs there.
        if (button == 1 && isHoveringBlockedCrowdedSlot(mouseX, mouseY)) {
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Button state is worked out before drawing, so the drawCustomButton calls later in the
        // same frame see the current selection.
        ItemStack selected = this.f_97732_.getSelectedStack();
        if (useButton != null) {
            boolean canUse = selected.m_41720_() instanceof AbstractThoughtItem thoughtItem
                    && thoughtItem.thoughtType() == ThoughtType.INSPIRATION;
            useButton.f_93624_ = true;
            useButton.f_93623_ = canUse;
        }
        if (forgeEndingButton != null) {
            Component forgeLabel = forgeLabel(selected);
            // With no forge label the button is both hidden and inactive, which makes
            // drawCustomButton skip it and stops it from taking clicks.
            forgeEndingButton.f_93624_ = forgeLabel != null;
            forgeEndingButton.f_93623_ = forgeLabel != null;
            if (forgeLabel != null) {
                forgeEndingButton.m_93666_(forgeLabel);
            }
        }
        this.m_280273_(graphics);
        this.m_7286_(graphics, partialTick, mouseX, mouseY);

        // Slot coordinates are relative to the panel, so the pose is shifted by leftPos and topPos
        // until the pop below.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 0.0F);
        // The hovered slot is cleared and then found again on every frame. Only the last enabled
        // slot under the 16×16 cursor test keeps it.
        this.f_97734_ = null;
        for (int slotIndex = 0; slotIndex < this.f_97732_.f_38839_.size(); slotIndex++) {
            Slot slot = this.f_97732_.f_38839_.get(slotIndex);
            if (!slot.m_6659_()) {
                continue;
            }
            ItemStack displayed = ThoughtSlotRenderer.computeDisplayedStack(this, slot);
            // Indices below 45 are thought slots and use the thought item renderer. Higher indices
            // use the vanilla look.
            if (slotIndex < 45) {
                ThoughtSlotRenderer.renderSlotItem(graphics, slot, displayed, this.f_97726_);
            } else {
                ThoughtSlotRenderer.renderVanillaSlotItem(graphics, slot, displayed, this.f_97726_);
            }
            if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                this.f_97734_ = slot;
                // The highlight is drawn only for slots that allow it, but the slot still counts
                // as hovered for tooltips and clicks.
                if (slot.m_280329_()) {
                    this.renderSlotHighlight(graphics, slot.f_40220_, slot.f_40221_, 0, this.getSlotColor(slotIndex));
                }
            }
        }
        this.m_280003_(graphics, mouseX, mouseY);
        // After the pop, drawing goes back to screen coordinates, so the overlays below add
        // leftPos and topPos themselves.
        graphics.m_280168_().m_85849_();
        graphics.m_280262_();

        // Overlays are drawn after the pose is popped and flushed, so they sit above the slot
        // items.
        for (int slotIndex = 0; slotIndex < 45; slotIndex++) {
            ThoughtSlotRenderer.renderOverlay(graphics, this.f_97732_.f_38839_.get(slotIndex), this.f_97735_, this.f_97736_,
                    ThoughtSlotRenderer.computeDisplayedStack(this, this.f_97732_.f_38839_.get(slotIndex)));
        }

        // The drag stack is preferred when there is one, and otherwise the carried stack is drawn
        // at the cursor.
        ItemStack ghost = this.f_97711_.m_41619_() ? this.f_97732_.m_142621_() : this.f_97711_;
        graphics.m_280163_(BUTTON_DISCARD, f_97735_ + DISCARD_X, f_97736_ + DISCARD_Y + 1, 0, 0, 45, 13, 45, 13);
        drawCustomButton(graphics, forgeEndingButton, BUTTON_SMALL, mouseX, mouseY);
        drawCustomButton(graphics, useButton, BUTTON_USE, mouseX, mouseY);
        renderEraIndicator(graphics);
        ThoughtSlotRenderer.renderGhost(graphics, ghost, mouseX, mouseY);
        ThoughtSlotRenderer.renderSnapback(graphics, this);
        this.m_280072_(graphics, mouseX, mouseY);

        // The forge tooltip shows the same label the button would display, because the button's
        // own text is never drawn.
        if (forgeEndingButton.f_93624_ && hovering(46, 3, 26, 13, mouseX, mouseY) && forgeEndingButton.f_93624_) {
            Component forgeTip = forgeLabel(this.f_97732_.getSelectedStack());
            if (forgeTip != null) {
                graphics.m_280557_(this.f_96547_, forgeTip, mouseX, mouseY);
            }
        }
        Component eraTip = eraLabelText();
        if (eraTip != null && hovering(ERA_STAGE_X, ERA_STAGE_Y, 25, 11, mouseX, mouseY)) {
            graphics.m_280557_(this.f_96547_, eraTip, mouseX, mouseY);
        }
        if (hovering(DISCARD_X, DISCARD_Y + 1, 45, 13, mouseX, mouseY)) {
            graphics.m_280557_(this.f_96547_, Component.m_237115_("gui.sarkazs_furnace_side_fables.thought_backpack.discard"), mouseX, mouseY);
        }
        if (hovering(77, 4, 45, 13, mouseX, mouseY)) {
            graphics.m_280557_(this.f_96547_, Component.m_237115_("gui.sarkazs_furnace_side_fables.thought_backpack.use"), mouseX, mouseY);
        }
    }

    /**
     * Joins the era name and the stage name with a space and colors only the stage part. When all
     * eras are active, a shared "all" key replaces the type's key. It returns null, which
     * suppresses the tooltip, if either the type or the stage is unknown.
     */
    private Component eraLabelText() {
        var type = EraClientState.currentType();
        var stage = EraClientState.currentStage();
        if (type == null || stage == null) {
            return null;
        }
        return Component.m_237115_(EraClientState.isAllErasActive() ? "era.sarkazs_furnace_side_fables.all" : type.translationKey())
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(Component.m_237115_(stage.translationKey()).m_130938_(style -> style.m_178520_(resolveStageColor(stage))));
    }

    private void renderEraIndicator(GuiGraphics graphics) {
        var stage = EraClientState.currentStage();
        if (EraClientState.currentType() == null || stage == null) {
            return;
        }
        // Each of the three stages maps to its own 25×11 texture, drawn at offset (5, 5) from the
        // panel.
        ResourceLocation stageTexture = switch (stage) {
            case FORMATION -> ERA_STAGE_FORMATION;
            case EXPANSION -> ERA_STAGE_EXPANSION;
            case PEAK -> ERA_STAGE_PEAK;
        };
        graphics.m_280163_(stageTexture, f_97735_ + ERA_STAGE_X, f_97736_ + ERA_STAGE_Y, 0, 0, 25, 11, 25, 11);
    }

    /**
     * Hit-tests a rectangle given relative to the panel, inclusive at the left and top edges and
     * exclusive at the right and bottom. For example, with leftPos 100 the discard area covers
     * mouseX from 226 up to but not including 271.
     */
    private boolean hovering(int x, int y, int w, int h, double mouseX, double mouseY) {
        return mouseX >= f_97735_ + x && mouseX < f_97735_ + x + w
                && mouseY >= f_97736_ + y && mouseY < f_97736_ + y + h;
    }

    /**
     * Gives the RGB color for the stage text: green for FORMATION, gold for EXPANSION and red for
     * PEAK.
     */
    private static int resolveStageColor(EraStage stage) {
        return switch (stage) {
            case FORMATION -> 0x59C36A;
            case EXPANSION -> 0xD4B64D;
            case PEAK -> 0xC74F4F;
        };
    }

    /**
     * Returns false when there is no client player yet. Otherwise it checks only slots backed by
     * the player's own inventory whose inventory index the era state marks as blocked, each as a
     * 16×16 box at the slot's screen position.
     */
    private boolean isHoveringBlockedCrowdedSlot(double mouseX, double mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return false;
        }
        var inventory = this.f_96541_.f_91074_.m_150109_();
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.f_40218_ != inventory || !EraClientState.isBlockedCrowdedSlot(slot.m_150661_())) {
                continue;
            }
            int slotX = this.f_97735_ + slot.f_40220_;
            int slotY = this.f_97736_ + slot.f_40221_;
            if (mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps three thought items to the beginning, change and ending labels. Any other stack,
     * including an empty one, gives null, which hides the forge button.
     */
    private static Component forgeLabel(ItemStack stack) {
        if (stack.m_150930_(ModItems.THOUGHT_DESPAIR.get())) {
            return Component.m_237115_("gui.sarkazs_furnace_side_fables.thought_backpack.forge.beginning");
        }
        if (stack.m_150930_(ModItems.THOUGHT_SALVATION.get())) {
            return Component.m_237115_("gui.sarkazs_furnace_side_fables.thought_backpack.forge.change");
        }
        if (stack.m_150930_(ModItems.THOUGHT_CEASE.get())) {
            return Component.m_237115_("gui.sarkazs_furnace_side_fables.thought_backpack.forge.ending");
        }
        return null;
    }
}
