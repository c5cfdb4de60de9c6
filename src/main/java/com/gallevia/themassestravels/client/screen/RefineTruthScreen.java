/*
 * Draws a refining container screen with two input slots, a result slot that is never drawn, two
 * probability columns for the menu's relic and shield weights, a soul-charge readout, and a refine
 * button that sends a craft packet to the server. The server's answer comes back through
 * showCraftResult, which stores a pending result. While a result is pending, slot clicks, key
 * presses and m_7379_ are swallowed, and either one popup with a confirm control or, for a flash
 * result, two choice popups is shown. Each call to m_88315_ first runs updateFadeState, which
 * steps every animation value toward its target, then draws the background, slot items, overlays,
 * the refine button and finally the popup. Confirming or choosing sends a packet and clears or
 * empties the pending state locally.
 */
package com.gallevia.themassestravels.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.common.network.RefineTruthConfirmResultC2SPacket;
import com.gallevia.themassestravels.common.network.RefineTruthCraftC2SPacket;
import com.gallevia.themassestravels.common.network.RefineTruthFlashChoiceC2SPacket;
import com.gallevia.themassestravels.common.network.RefineTruthInsertThoughtC2SPacket;
import com.gallevia.themassestravels.common.network.RefineTruthReturnInputC2SPacket;
import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The screen keeps its own pending-result state next to the menu. That state decides what is drawn
 * and whether input reaches the superclass.
 */
public final class RefineTruthScreen extends AbstractContainerScreen<RefineTruthMenu> {
    /**
     * The slot at this index is skipped by both frame loops and the item loop, so it is never
     * drawn or highlighted. Click handling only intercepts indices 0, 1 and 3 upward, so a click
     * on it goes to the superclass.
     */
    private static final int RESULT_SLOT_INDEX = 2;
    private static final ResourceLocation REFINE_ATTEMPT_BUTTON = TheMassesTravelsMod.id("textures/gui/tex1t1ure.png");
    private static final ResourceLocation REFINE_BACKGROUND = TheMassesTravelsMod.id("textures/gui/refine_truth_bg.png");
    private static final ResourceLocation PROBABILITY_BAR_BG = TheMassesTravelsMod.id("textures/gui/probability_bar_bg.png");
    private static final ResourceLocation PROBABILITY_BAR_FILL = TheMassesTravelsMod.id("textures/gui/probability_bar_fill.png");
    /**
     * The fill texture is 10 by 43 and is drawn 1 pixel in from the left and 1 pixel above the
     * bottom of the 11 by 44 background.
     */
    private static final int PROB_BAR_WIDTH = 11;
    private static final int PROB_BAR_HEIGHT = 44;
    private static final int PROB_FILL_WIDTH = 10;
    private static final int PROB_FILL_HEIGHT = 43;
    private static final int PROB_FILL_OFFSET_X = 1;
    private static final ResourceLocation REFINE_RESULT_POPUP = TheMassesTravelsMod.id("textures/gui/refine_result_popup.png");
    private static final ResourceLocation REFINE_RELIC_ICON = TheMassesTravelsMod.id("textures/gui/refine_relic_icon.png");
    private static final ResourceLocation REFINE_QUESTION_ICON = TheMassesTravelsMod.id("textures/gui/refine_question_icon.png");
    private static final ResourceLocation REFINE_SHIELD_ICON = TheMassesTravelsMod.id("textures/gui/refine_shield_icon.png");
    private static final ResourceLocation REFINE_TREASURE_ICON = TheMassesTravelsMod.id("textures/gui/refine_treasure_icon.png");
    private static final ResourceLocation REFINE_TREASURE_MARK = TheMassesTravelsMod.id("textures/gui/refine_treasure_mark.png");
    private static final ResourceLocation REFINE_CONFIRM_BUTTON = TheMassesTravelsMod.id("textures/gui/refine_confirm_button.png");
    /**
     * Two 18-pixel frames sit side by side in this 36-pixel texture. The hovered state reads from
     * u = 18.
     */
    private static final int CONFIRM_BUTTON_TEXTURE_WIDTH = 36;
    private static final int POPUP_WIDTH = 72;
    private static final int POPUP_HEIGHT = 144;
    private static final int CONFIRM_BUTTON_SIZE = 18;
    private static final int REFINE_LABEL_OFFSET_X = 8;
    private static final int REFINE_LABEL_OFFSET_Y = 3;
    /**
     * The same scale shrinks the refine button label and the item name in the result popups.
     */
    private static final float REFINE_LABEL_SCALE = 0.72F;
    /**
     * These offsets are relative to the panel origin (f_97735_, f_97736_). The soul-charge readout
     * is placed to the left of this position.
     */
    private static final int REFINE_BUTTON_X = 339;
    private static final int REFINE_BUTTON_Y = 148;
    private static final int REFINE_BUTTON_WIDTH = 64;
    private static final int REFINE_BUTTON_HEIGHT = 20;
    private static final ResourceLocation SOUL_CHARGE_ICON = TheMassesTravelsMod.id("textures/hud/soul_icon.png");
    private static final ResourceLocation SOUL_CHARGE_BAR = TheMassesTravelsMod.id("textures/hud/soul_bar.png");
    /**
     * The fill is one pixel narrower than the track because it is drawn starting one pixel in.
     */
    private static final int SOUL_BAR_TRACK_WIDTH = 51;
    private static final int SOUL_BAR_FILL_WIDTH = 50;
    private static final int SOUL_ICON_WIDTH = 16;
    private static final int SOUL_ICON_BAR_GAP = 2;
    private static final int SOUL_CHARGE_TEXT_COLOR = 0xFFFFFFFF;
    private static final int SOUL_CHARGE_BUTTON_GAP = 6;
    /**
     * The button art is 46 by 10 and is stretched to the button width, keeping its aspect ratio.
     */
    private static final int REFINE_BUTTON_TEXTURE_WIDTH = 46;
    private static final int REFINE_BUTTON_TEXTURE_HEIGHT = 10;
    /**
     * The treasure icon is drawn at its native 27 by 20 size, shifted 5.5 pixels left so it stays
     * centred over the 16-pixel question slot.
     */
    private static final int TREASURE_ICON_TEXTURE_WIDTH = 27;
    private static final int TREASURE_ICON_TEXTURE_HEIGHT = 20;
    private static final int REFINE_LABEL_COLOR = 0xFFFFFFFF;
    private static final int REFINE_LABEL_DISABLED_COLOR = 0xFF8B8581;

    private Button refineButton;
    private Button confirmResultButton;
    /**
     * A result counts as pending while pendingShieldTier is above 0 or pendingResultStack is
     * non-empty (see hasPendingResult). A shield result always stores a tier of at least 1.
     */
    private boolean pendingShieldResult;
    private int pendingShieldTier;
    private ItemStack pendingResultStack = ItemStack.f_41583_;
    private ItemStack pendingAlternateStack = ItemStack.f_41583_;
    private int pendingResultTier;
    private int pendingAlternateTier;
    /**
     * A flash result becomes a two-way choice only when this is set and both stacks are non-empty.
     */
    private boolean pendingFlash;
    /**
     * renderResultPopup recomputes these popup positions on every draw. The mouse hit tests then
     * read them, so clicks are tested against where the popups were last drawn.
     */
    private int popupX;
    private int alternatePopupX;
    private int popupY;
    /**
     * Each of these values runs from 0 to 1 and is advanced by updateFadeState, once per call of
     * m_88315_.
     */
    private float treasureIconFade;
    private float treasureMarkFade;
    private float leftBarFill;
    private float rightBarFill;
    private float popupFade;

    public RefineTruthScreen(RefineTruthMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 442 by 184; the background blit in renderBg also hard-codes the 442 width,
        // so the two must change together.
        this.f_97726_ = 442;
        this.f_97727_ = 184;
        this.f_97731_ = 10000;
    }

    /**
     * Registers two buttons at fixed panel offsets. The refine button only sends
     * RefineTruthCraftC2SPacket and changes nothing locally. The result shows up later through
     * showCraftResult.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.refineButton = this.m_142416_(Button.m_253074_(Component.m_237119_(),
                        button -> ModNetworkChannel.CHANNEL.sendToServer(new RefineTruthCraftC2SPacket()))
                .m_252987_(this.f_97735_ + REFINE_BUTTON_X, this.f_97736_ + REFINE_BUTTON_Y, REFINE_BUTTON_WIDTH, REFINE_BUTTON_HEIGHT)
                .m_253136_());
        // This widget is never drawn (render hides it every frame). Only its active flag is
        // used; the visible confirm control is drawn and hit-tested separately with a circular
        // area.
        this.confirmResultButton = this.m_142416_(Button.m_253074_(Component.m_237119_(), button -> this.clearPendingResult())
                .m_252987_(this.f_97735_ + 135, this.f_97736_ + 104, 22, 22)
                .m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Blending is enabled before the background so that the translucent parts of the textures
        // drawn in this pass blend with what is behind them.
        RenderSystem.enableBlend();
        guiGraphics.m_280163_(REFINE_BACKGROUND, this.f_97735_, this.f_97736_, 0.0F, 0.0F, 442, this.f_97727_, 442, this.f_97727_);
        this.drawSoulCharge(guiGraphics);

        Slot left = this.f_97732_.f_38839_.get(0);
        Slot right = this.f_97732_.f_38839_.get(1);
        // Frames are drawn one pixel up and left of each slot's item position. iconCenterX lies
        // midway between the two frames, plus one. For example, leftX 100 and rightX 160 give 131.
        int leftX = this.f_97735_ + left.f_40220_ - 1;
        int rightX = this.f_97735_ + right.f_40220_ - 1;
        int slotY = this.f_97736_ + left.f_40221_ - 1;
        int rightSlotY = this.f_97736_ + right.f_40221_ - 1;
        int iconCenterX = (leftX + rightX) / 2 + 1;
        int questionSlotX = iconCenterX;
        int questionSlotY = slotY + 1;
        // The relic column sits 5 pixels left of the question icon and the shield column 9 pixels
        // right of it. The icons sit 25 pixels above the slot frames, and the bars a further 58
        // above the icons, shifted 2 pixels right.
        int probabilityLeftX = questionSlotX - 5;
        int probabilityRightX = questionSlotX + 9;
        int probabilityY = slotY - 25;
        boolean bothSlotsOccupied = left.m_6657_() && right.m_6657_();
        boolean canFuseThought = bothSlotsOccupied && !this.f_97732_.hasCeaseInput();
        int probabilityBarLeftX = probabilityLeftX + 2;
        int probabilityBarRightX = probabilityRightX + 2;
        int probabilityBarY = probabilityY - 58;
        int slotTrackY = slotY + 8;

        // The height of each fill comes from the animated leftBarFill or rightBarFill rather than
        // directly from the weights. A change in weights therefore glides in over several calls.
        this.drawProbabilityColumn(guiGraphics, probabilityBarLeftX, probabilityBarY, this.f_97732_.getRelicWeight(), this.getTotalWeight(), this.leftBarFill);
        this.drawProbabilityColumn(guiGraphics, probabilityBarRightX, probabilityBarY, this.f_97732_.getShieldWeight(), this.getTotalWeight(), this.rightBarFill);
        this.drawTopIcon(guiGraphics, REFINE_RELIC_ICON, probabilityLeftX, probabilityY);
        this.drawTopIcon(guiGraphics, REFINE_SHIELD_ICON, probabilityRightX, probabilityY);
        ThoughtSlotRenderer.renderFrameAt(guiGraphics, leftX, slotY);
        ThoughtSlotRenderer.renderFrameAt(guiGraphics, rightX, rightSlotY);
        // Draws a 2-pixel connector from the right edge of the left frame (leftX + 18) to the left
        // edge of the right frame.
        guiGraphics.m_280509_(leftX + 18, slotTrackY, rightX, slotTrackY + 2, 0xFF4A4543);
        this.drawQuestionTransition(guiGraphics, questionSlotX, questionSlotY, canFuseThought);
        // The treasure mark is raised to depth 220, placed 4 pixels left of and 19 pixels below
        // the question icon, and scaled by 0.11. This makes its 202 by 256 texture about 22 by 28
        // pixels on screen.
        if (this.treasureMarkFade > 0.001F) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 220.0F);
            guiGraphics.m_280168_().m_252880_(questionSlotX - 4.0F, questionSlotY + 19.0F, 0.0F);
            guiGraphics.m_280168_().m_85841_(0.11F, 0.11F, 1.0F);
            this.drawTreasureMarkBurnReveal(guiGraphics, this.treasureMarkFade);
            guiGraphics.m_280168_().m_85849_();
        }

        // Frames are drawn here for every slot except the result slot, with inventory slots
        // included.
        for (int i = 0; i < this.f_97732_.f_38839_.size(); i++) {
            if (i == RESULT_SLOT_INDEX) {
                continue;
            }
            ThoughtSlotRenderer.renderFrame(guiGraphics, this.f_97732_.f_38839_.get(i), this.f_97735_, this.f_97736_);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Only the warnings are drawn here. The caller invokes this inside the panel-translated
        // pose, so drawWarning's fixed coordinates are relative to the panel.
        this.drawWarning(guiGraphics);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Animation advances once per call, so its speed follows how often this method runs and
        // not partialTick.
        this.updateFadeState();
        boolean hasPendingResult = this.hasPendingResult();
        if (this.refineButton != null) {
            // Refining is offered only when the menu allows it and no result is waiting to be
            // confirmed.
            this.refineButton.f_93623_ = this.f_97732_.canRefine() && !hasPendingResult;
        }
        if (this.confirmResultButton != null) {
            // Forcing f_93624_ false on every call keeps the widget out of sight. f_93623_ mirrors
            // the pending state, which lets the widget's click handler run only while a result is
            // pending.
            this.confirmResultButton.f_93624_ = false;
            this.confirmResultButton.f_93623_ = hasPendingResult;
        }
        this.m_280273_(guiGraphics);
        this.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        guiGraphics.m_280168_().m_85836_();
        // Slot items are drawn in panel-local coordinates, so the pose is shifted by the panel
        // offset until the pop below.
        guiGraphics.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 0.0F);
        // f_97734_ is cleared, then set only to a slot whose 16 by 16 area holds the mouse, and
        // only while no result is pending. During a popup it therefore stays null.
        this.f_97734_ = null;
        for (int i = 0; i < this.f_97732_.f_38839_.size(); i++) {
            Slot slot = this.f_97732_.f_38839_.get(i);
            // Slots whose m_6659_ is false and the result slot get no item drawn and cannot become
            // f_97734_.
            if (!slot.m_6659_() || i == RESULT_SLOT_INDEX) {
                continue;
            }
            ItemStack displayedStack = ThoughtSlotRenderer.computeDisplayedStack(this, slot);
            ThoughtSlotRenderer.renderSlotItem(guiGraphics, slot, displayedStack, this.f_97726_);
            if (!hasPendingResult && this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                this.f_97734_ = slot;
                if (slot.m_280329_()) {
                    this.renderSlotHighlight(guiGraphics, slot.f_40220_, slot.f_40221_, 0, this.getSlotColor(i));
                }
            }
        }
        // This must come before the pop below so that warnings share the panel-local pose.
        this.m_280003_(guiGraphics, mouseX, mouseY);
        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280262_();
        // Overlays are drawn after the pose pop, so they take absolute panel offsets and recompute
        // the displayed stack for each slot.
        for (int i = 0; i < this.f_97732_.f_38839_.size(); i++) {
            if (i != RESULT_SLOT_INDEX) {
                ThoughtSlotRenderer.renderOverlay(guiGraphics, this.f_97732_.f_38839_.get(i), this.f_97735_, this.f_97736_,
                        ThoughtSlotRenderer.computeDisplayedStack(this, this.f_97732_.f_38839_.get(i)));
            }
        }
        // Uses f_97711_ when it is non-empty and otherwise the menu's m_142621_ stack.
        ItemStack ghostStack = this.f_97711_.m_41619_() ? this.f_97732_.m_142621_() : this.f_97711_;
        ThoughtSlotRenderer.renderGhost(guiGraphics, ghostStack, mouseX, mouseY);
        ThoughtSlotRenderer.renderSnapback(guiGraphics, this);
        if (this.refineButton != null) {
            this.drawRefineButton(guiGraphics, this.refineButton, mouseX, mouseY);
        }
        // The single popup gets its confirm control here. In the flash-choice case, each of the
        // two popups draws its own confirm control inside renderFlashPopup. The superclass
        // m_280072_ call runs only when no popup is shown.
        if (hasPendingResult) {
            this.renderResultPopup(guiGraphics, mouseX, mouseY);
            if (!this.hasPendingFlashChoice()) {
                this.drawConfirmButton(guiGraphics, this.popupX, mouseX, mouseY);
            }
        } else {
            this.m_280072_(guiGraphics, mouseX, mouseY);
        }
    }

    @Override
    protected void m_6597_(Slot slot, int slotId, int mouseButton, ClickType clickType) {
        // No slot interaction reaches the server or the superclass while a result is pending.
        if (this.hasPendingResult()) {
            return;
        }
        if (slot != null) {
            // A filled input slot (index 0 or 1) is sent back with a return packet, and a filled
            // slot from index 3 upward is sent in with an insert packet. Neither case moves
            // anything locally. Empty slots, slot 2 and null fall through to the superclass.
            if ((slotId == 0 || slotId == 1) && slot.m_6657_()) {
                ModNetworkChannel.CHANNEL.sendToServer(new RefineTruthReturnInputC2SPacket(slot.m_150661_()));
                return;
            }
            if (slotId >= 3 && slot.m_6657_()) {
                ModNetworkChannel.CHANNEL.sendToServer(new RefineTruthInsertThoughtC2SPacket(slot.m_150661_()));
                return;
            }
        }
        super.m_6597_(slot, slotId, mouseButton, clickType);
    }

    /**
     * Stores the server's result for display. For a shield result the tier is raised to at least
     * 1, so tier 0 still counts as pending, and the stack is left empty. Otherwise the stack is
     * copied, and an empty one leaves nothing pending. The alternate stack is kept only for flash
     * results. Resetting popupFade makes the popup fade in over about 84 calls (1 / 0.012).
     */
    public void showCraftResult(boolean shield, int tier, ItemStack stack, boolean flash, int alternateTier, ItemStack alternateStack) {
        this.pendingShieldResult = shield;
        this.pendingShieldTier = shield ? Math.max(1, tier) : 0;
        this.pendingResultStack = shield ? ItemStack.f_41583_ : stack.m_41777_();
        this.pendingResultTier = tier;
        this.pendingFlash = flash;
        this.pendingAlternateTier = alternateTier;
        this.pendingAlternateStack = flash ? alternateStack.m_41777_() : ItemStack.f_41583_;
        this.popupFade = 0.0F;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Every click is consumed while a result is pending. The confirm control works only
        // outside a flash choice: it sends the confirm packet and then clears the local state at
        // once.
        if (this.hasPendingResult()) {
            if (!this.hasPendingFlashChoice() && this.isConfirmButtonHovered(mouseX, mouseY)) {
                ModNetworkChannel.CHANNEL.sendToServer(new RefineTruthConfirmResultC2SPacket());
                this.clearPendingResult();
                return true;
            }
            if (this.hasPendingFlashChoice()) {
                // Index 0 is the left popup and 1 is the right one. After the choice packet is
                // sent, both stacks are emptied and pendingFlash is cleared. hasPendingResult then
                // turns false unless a shield tier is also set, so the popups close at once.
                int selectedIndex = this.flashChoiceAt(mouseX, mouseY);
                if (selectedIndex >= 0) {
                    ModNetworkChannel.CHANNEL.sendToServer(new RefineTruthFlashChoiceC2SPacket(selectedIndex));
                    this.pendingResultStack = ItemStack.f_41583_;
                    this.pendingAlternateStack = ItemStack.f_41583_;
                    this.pendingFlash = false;
                }
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Every key press is swallowed while a popup waits, so it cannot reach the superclass.
        if (this.hasPendingResult()) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // While a result is pending, this call does nothing, so the result cannot be dismissed
        // through it.
        if (this.hasPendingResult()) {
            return;
        }
        super.m_7379_();
    }

    /**
     * Checks run in priority order: cease input, then salvation conflict, then a locked recipe. At
     * most one warning is drawn, centred at panel x 62.
     */
    private void drawWarning(GuiGraphics guiGraphics) {
        if (this.f_97732_.hasCeaseInput()) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.sarkazs_furnace_side_fables.refine_truth.cease_warning"), 62, 123, 0xC24747);
            return;
        }
        if (this.f_97732_.hasSalvationConflict()) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.sarkazs_furnace_side_fables.refine_truth.salvation_warning"), 62, 123, 0xC24747);
            return;
        }
        if (this.f_97732_.isRecipeLocked()) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.sarkazs_furnace_side_fables.refine_truth.invalid_recipe"), 62, 123, 0xC24747);
        }
    }

    /**
     * This is the integer sum of the two weights. It is 0 when both are 0, and updateFadeState
     * guards that case before dividing.
     */
    private int getTotalWeight() {
        return this.f_97732_.getRelicWeight() + this.f_97732_.getShieldWeight();
    }

    private void renderResultPopup(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The popup sits 12 pixels below the panel top. For a flash choice the two 72-pixel popups
        // are 32 pixels apart around the centre: the left one starts at centerX - 88 and the right
        // one at centerX + 16.
        this.popupY = this.f_97736_ + 12;
        int centerX = this.f_97735_ + this.f_97726_ / 2;
        if (this.hasPendingFlashChoice()) {
            this.popupX = centerX - POPUP_WIDTH - 16;
            this.alternatePopupX = centerX + 16;
            this.renderFlashPopup(guiGraphics, this.popupX, this.pendingResultStack, this.pendingResultTier, mouseX, mouseY);
            this.renderFlashPopup(guiGraphics, this.alternatePopupX, this.pendingAlternateStack, this.pendingAlternateTier, mouseX, mouseY);
            // The separator text is centred between the two popups at half the popup height minus
            // 5, that is popupY + 67.
            this.drawScaledCenteredText(guiGraphics, Component.m_237115_("gui.sarkazs_furnace_side_fables.refine_truth.or"),
                    centerX, this.popupY + POPUP_HEIGHT / 2 - 5, 0xFFE7DDCE, 0.9F);
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            return;
        }

        // A single popup is centred horizontally. alternatePopupX is reset to 0 so no stale
        // right-hand position remains.
        this.popupX = centerX - POPUP_WIDTH / 2;
        this.alternatePopupX = 0;
        // The whole popup takes its alpha from popupFade. The colour is reset to opaque before
        // this method returns in every branch.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, this.popupFade);
        guiGraphics.m_280168_().m_85836_();
        // Depth 450 lifts the popup over slot items and the treasure mark. The extra 10 below
        // keeps popup text above the popup background.
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 450.0F);
        guiGraphics.m_280163_(REFINE_RESULT_POPUP, this.popupX, this.popupY, 0.0F, 0.0F, POPUP_WIDTH, POPUP_HEIGHT, POPUP_WIDTH, POPUP_HEIGHT);
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 10.0F);
        // The title key and colour switch to the epiphany variant whenever pendingFlash is set,
        // even when no second stack exists.
        this.drawScaledCenteredText(guiGraphics, Component.m_237115_(this.pendingFlash
                        ? "gui.sarkazs_furnace_side_fables.refine_truth.epiphany"
                : "gui.sarkazs_furnace_side_fables.refine_truth.popup_title"),
                this.popupX + POPUP_WIDTH / 2, this.popupY + 10,
                this.pendingFlash ? 0xFFFFD75A : 0xEFE6D8, 0.9F);
        // The shield result shows the 16-pixel icon scaled by 1.85 (about 30 pixels) followed by a
        // "+" and the tier, which is shown as at least 1.
        if (this.pendingShieldResult) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(this.popupX + 20.0F, this.popupY + 34.0F, 0.0F);
            guiGraphics.m_280168_().m_85841_(1.85F, 1.85F, 1.0F);
            guiGraphics.m_280163_(REFINE_SHIELD_ICON, 0, 0, 0.0F, 0.0F, 16, 16, 16, 16);
            guiGraphics.m_280168_().m_85849_();
            this.drawScaledCenteredText(guiGraphics,
                    Component.m_237115_("gui.sarkazs_furnace_side_fables.refine_truth.shield_popup"),
                    this.popupX + POPUP_WIDTH / 2, this.popupY + 83, 0xFFF3EFEA, 0.8F);
            this.drawScaledText(guiGraphics, Component.m_237113_("+"), this.popupX + 28, this.popupY + 98, 0xFF7EB6FF, 0.96F);
            this.drawScaledText(guiGraphics, Component.m_237113_(Integer.toString(Math.max(1, this.pendingShieldTier))), this.popupX + 37, this.popupY + 97, 0xFFF3EFEA, 1.04F);
            guiGraphics.m_280168_().m_85849_();
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            return;
        }
        // An item result shows the stack scaled by 1.85, the name cut to the popup width, and the
        // tier as a rarity line.
        if (!this.pendingResultStack.m_41619_()) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(this.popupX + 20.0F, this.popupY + 35.0F, 0.0F);
            guiGraphics.m_280168_().m_85841_(1.85F, 1.85F, 1.0F);
            guiGraphics.m_280480_(this.pendingResultStack, 0, 0);
            guiGraphics.m_280168_().m_85849_();
            this.drawScaledCenteredText(guiGraphics, this.trimPopupLabel(this.pendingResultStack), this.popupX + POPUP_WIDTH / 2,
                    this.popupY + 81, 0xFFF3EFEA, REFINE_LABEL_SCALE);
            this.drawScaledCenteredText(guiGraphics,
                    Component.m_237110_("gui.sarkazs_furnace_side_fables.refine_truth.rarity", this.pendingResultTier),
                    this.popupX + POPUP_WIDTH / 2, this.popupY + 94, 0xFFFFD75A, 0.62F);
        }
        // This pop matches the push before the depth-450 translate. The shield branch pops on
        // its own before returning.
        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void drawSoulCharge(GuiGraphics guiGraphics) {
        // The charge is clamped to 0..1000 for both the text and the bar. The readout is as wide
        // as the icon, the gap and the wider of the track or the text. It ends 6 pixels left of
        // the refine button, so longer text pushes it further left. For example, 60-pixel text
        // gives a width of 78 and a left edge at panel x 255.
        int clampedCharge = Mth.m_14045_(this.f_97732_.getCharge(), 0, 1000);
        Component chargeText = Component.m_237113_(clampedCharge + " / 1000");
        int textWidth = this.f_96547_.m_92852_(chargeText);
        int hudWidth = SOUL_ICON_WIDTH + SOUL_ICON_BAR_GAP + Math.max(SOUL_BAR_TRACK_WIDTH, textWidth);
        int hudX = this.f_97735_ + REFINE_BUTTON_X - SOUL_CHARGE_BUTTON_GAP - hudWidth;
        int hudY = this.f_97736_ + REFINE_BUTTON_Y + 2;
        guiGraphics.m_280163_(SOUL_CHARGE_ICON, hudX, hudY, 0.0F, 0.0F, SOUL_ICON_WIDTH, SOUL_ICON_WIDTH,
                SOUL_ICON_WIDTH, SOUL_ICON_WIDTH);

        int barX = hudX + SOUL_ICON_WIDTH + SOUL_ICON_BAR_GAP;
        guiGraphics.m_280614_(this.f_96547_, chargeText, barX, hudY + 2, SOUL_CHARGE_TEXT_COLOR, false);

        int barY = hudY + 12;
        // The bar texture is 51 by 4. Rows 2 and 3 hold the empty track and rows 0 and 1 hold the
        // fill.
        guiGraphics.m_280163_(SOUL_CHARGE_BAR, barX, barY, 0.0F, 2.0F,
                SOUL_BAR_TRACK_WIDTH, 2, SOUL_BAR_TRACK_WIDTH, 4);

        float ratio = clampedCharge / 1000.0F;
        // The fill width is rounded up, so any positive charge shows at least one pixel. A charge
        // of 1 gives ceil(0.05) = 1, and 500 gives 25.
        int fillWidth = Mth.m_14045_(Mth.m_14167_(ratio * SOUL_BAR_FILL_WIDTH), 0, SOUL_BAR_FILL_WIDTH);
        if (fillWidth > 0) {
            guiGraphics.m_280163_(SOUL_CHARGE_BAR, barX + 1, barY, 0.0F, 0.0F,
                    fillWidth, 2, SOUL_BAR_TRACK_WIDTH, 4);
        }
    }

    /**
     * Draws the background, then the fill growing from the bottom. Progress at or below 0.001
     * draws no fill, and any higher progress draws at least one row. For example, progress 0.5
     * gives a height of round(21.5) = 22 and v = 21, drawn at y + 21, so the bottom of the fill
     * texture is always the part shown.
     */
    private void drawProbabilityColumn(GuiGraphics guiGraphics, int x, int y, int weight, int totalWeight, float animationProgress) {
        guiGraphics.m_280163_(PROBABILITY_BAR_BG, x, y, 0.0F, 0.0F, PROB_BAR_WIDTH, PROB_BAR_HEIGHT, PROB_BAR_WIDTH, PROB_BAR_HEIGHT);
        if (animationProgress <= 0.001F) {
            return;
        }

        int fillHeight = Math.max(1, Math.round(PROB_FILL_HEIGHT * animationProgress));
        int fillV = PROB_FILL_HEIGHT - fillHeight;
        guiGraphics.m_280163_(PROBABILITY_BAR_FILL, x + PROB_FILL_OFFSET_X, y + PROB_BAR_HEIGHT - fillHeight - PROB_FILL_OFFSET_X,
                0.0F, fillV, PROB_FILL_WIDTH, fillHeight, PROB_FILL_WIDTH, PROB_FILL_HEIGHT);
    }

    /**
     * Scales a 16-pixel icon by 0.875 to 14 pixels, offset by one pixel so it sits inside its
     * 16-pixel cell.
     */
    private void drawTopIcon(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x + 1.0F, y + 1.0F, 0.0F);
        guiGraphics.m_280168_().m_85841_(0.875F, 0.875F, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, 16, 16, 16, 16);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * The item's m_41786_ name goes through the font's m_92854_ with POPUP_WIDTH as the limit, and
     * only the plain string of the result is kept.
     */
    private Component trimPopupLabel(ItemStack stack) {
        return Component.m_237113_(this.f_96547_.m_92854_(stack.m_41786_(), POPUP_WIDTH).getString());
    }

    /**
     * This single check gates input blocking, the popup, the refine button and the popup fade
     * target.
     */
    private boolean hasPendingResult() {
        return this.pendingShieldTier > 0 || !this.pendingResultStack.m_41619_();
    }

    /**
     * Resets every pending field. popupFade goes straight to 0, so a closed popup does not fade
     * out.
     */
    private void clearPendingResult() {
        this.pendingShieldResult = false;
        this.pendingShieldTier = 0;
        this.pendingResultStack = ItemStack.f_41583_;
        this.pendingAlternateStack = ItemStack.f_41583_;
        this.pendingResultTier = 0;
        this.pendingAlternateTier = 0;
        this.pendingFlash = false;
        this.popupFade = 0.0F;
    }

    /**
     * The 18-pixel control sits at popup offset (27, 121) at depth 520, above the popup's 450 plus
     * 10. Its circular hit area, tested in isConfirmButtonHovered, is centred on the popup's
     * middle column (27 + 9 = 36 = 72 / 2).
     */
    private void drawConfirmButton(GuiGraphics guiGraphics, int targetPopupX, int mouseX, int mouseY) {
        int buttonX = targetPopupX + 27;
        int buttonY = this.popupY + 121;
        boolean hovered = this.isConfirmButtonHovered(targetPopupX, mouseX, mouseY);
        int srcX = hovered ? CONFIRM_BUTTON_SIZE : 0;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 520.0F);
        guiGraphics.m_280163_(REFINE_CONFIRM_BUTTON, buttonX, buttonY, srcX, 0.0F, CONFIRM_BUTTON_SIZE, CONFIRM_BUTTON_SIZE,
                CONFIRM_BUTTON_TEXTURE_WIDTH, CONFIRM_BUTTON_SIZE);
        guiGraphics.m_280168_().m_85849_();
    }

    private void drawRefineButton(GuiGraphics guiGraphics, Button button, int mouseX, int mouseY) {
        int x = button.m_252754_();
        int y = button.m_252907_();
        int width = button.m_5711_();
        int height = button.m_93694_();
        boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        // The tint is white when active and hovered, a slightly dimmer 0xF0 grey when active, and
        // 0xB4 grey when inactive. Each channel is turned into a 0..1 float, so 0xF0 becomes 240 /
        // 255, about 0.94.
        int tint = button.f_93623_ ? (hovered ? 0xFFFFFFFF : 0xFFF0F0F0) : 0xFFB4B4B4;
        float red = ((tint >> 16) & 0xFF) / 255.0F;
        float green = ((tint >> 8) & 0xFF) / 255.0F;
        float blue = (tint & 0xFF) / 255.0F;
        float alpha = ((tint >> 24) & 0xFF) / 255.0F;

        guiGraphics.m_280246_(red, green, blue, alpha);
        // This keeps the 46:10 aspect at the button's width. A width of 64 gives round(13.9) = 14,
        // centred in the 20-pixel height at y + 3.
        int buttonHeight = Math.round(width * REFINE_BUTTON_TEXTURE_HEIGHT / (float) REFINE_BUTTON_TEXTURE_WIDTH);
        int buttonY = y + (height - buttonHeight) / 2;
        guiGraphics.m_280411_(REFINE_ATTEMPT_BUTTON, x, buttonY, width, buttonHeight, 0.0F, 0.0F,
                REFINE_BUTTON_TEXTURE_WIDTH, REFINE_BUTTON_TEXTURE_HEIGHT, REFINE_BUTTON_TEXTURE_WIDTH,
                REFINE_BUTTON_TEXTURE_HEIGHT);
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);

        Component label = Component.m_237113_("尝试解读");
        // Label positions are worked out in screen pixels and then divided by the scale, so they
        // land correctly after scaling. A label 48 wide scales to 35, giving x + 14 + 8, divided
        // by 0.72.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(REFINE_LABEL_SCALE, REFINE_LABEL_SCALE, 1.0F);
        int scaledLabelWidth = Math.round(this.f_96547_.m_92852_(label) * REFINE_LABEL_SCALE);
        int labelX = Math.round((x + (width - scaledLabelWidth) / 2 + REFINE_LABEL_OFFSET_X) / REFINE_LABEL_SCALE);
        int labelY = Math.round((y + (height - this.f_96547_.f_92710_) / 2 + REFINE_LABEL_OFFSET_Y) / REFINE_LABEL_SCALE);
        guiGraphics.m_280614_(this.f_96547_, label, labelX, labelY,
                button.f_93623_ ? REFINE_LABEL_COLOR : REFINE_LABEL_DISABLED_COLOR, false);
        guiGraphics.m_280168_().m_85849_();
    }

    private boolean isConfirmButtonHovered(double mouseX, double mouseY) {
        return this.isConfirmButtonHovered(this.popupX, mouseX, mouseY);
    }

    /**
     * The centre lies 9 pixels into the 18-pixel control. The test accepts points within 7 pixels,
     * since 49 is 7 squared, so the corners of the square art do not count.
     */
    private boolean isConfirmButtonHovered(int targetPopupX, double mouseX, double mouseY) {
        int buttonX = targetPopupX + 27;
        int buttonY = this.popupY + 121;
        int centerX = buttonX + CONFIRM_BUTTON_SIZE / 2;
        int centerY = buttonY + CONFIRM_BUTTON_SIZE / 2;
        double dx = mouseX - centerX;
        double dy = mouseY - centerY;
        // circular hit area with a radius of 7 pixels
        return dx * dx + dy * dy <= 49.0D;
    }

    /**
     * Coordinates are divided by the scale before drawing so they map back to the given screen
     * position. For example, centre 257 at scale 0.9 becomes 286, which is drawn at 257.4.
     */
    private void drawScaledCenteredText(GuiGraphics guiGraphics, Component text, int centerX, int y, int color, float scale) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        int scaledCenterX = Math.round(centerX / scale);
        int scaledY = Math.round(y / scale);
        guiGraphics.m_280653_(this.f_96547_, text, scaledCenterX, scaledY, color);
        guiGraphics.m_280168_().m_85849_();
    }

    private void drawScaledText(GuiGraphics guiGraphics, Component text, int x, int y, int color, float scale) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        int scaledX = Math.round(x / scale);
        int scaledY = Math.round(y / scale);
        guiGraphics.m_280614_(this.f_96547_, text, scaledX, scaledY, color, false);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Without a fusable pair the plain question icon is drawn whatever the fade value. Otherwise
     * the fade runs in three phases: up to 0.4 the question icon fades out; from 0.4 to 0.72 three
     * dots fade in over the first 0.16 and then hold; from 0.72 the treasure icon fades in over
     * the last 0.28. At 0.02 per call the whole sequence takes 50 calls.
     */
    private void drawQuestionTransition(GuiGraphics guiGraphics, int x, int y, boolean canFuseThought) {
        if (!canFuseThought) {
            guiGraphics.m_280163_(REFINE_QUESTION_ICON, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            return;
        }

        if (this.treasureIconFade < 0.4F) {
            float fade = 1.0F - (this.treasureIconFade / 0.4F);
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, fade);
            guiGraphics.m_280163_(REFINE_QUESTION_ICON, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
        }

        if (this.treasureIconFade >= 0.4F && this.treasureIconFade < 0.72F) {
            float dotFade = Math.min(1.0F, (this.treasureIconFade - 0.4F) / 0.16F);
            this.drawTransitionDots(guiGraphics, x, y, dotFade);
        }

        if (this.treasureIconFade >= 0.72F) {
            float revealFade = Math.min(1.0F, (this.treasureIconFade - 0.72F) / 0.28F);
            guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, revealFade);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x - 5.5F, y - 1.0F, 0.0F);
            guiGraphics.m_280163_(REFINE_TREASURE_ICON, 0, 0, 0.0F, 0.0F,
                    TREASURE_ICON_TEXTURE_WIDTH, TREASURE_ICON_TEXTURE_HEIGHT,
                    TREASURE_ICON_TEXTURE_WIDTH, TREASURE_ICON_TEXTURE_HEIGHT);
            guiGraphics.m_280168_().m_85849_();
        }

        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws three 2 by 2 squares at x + 3, x + 7 and x + 11 on row y + 7. The fade is rounded to
     * 0..255 and placed in the alpha byte of a fixed light colour.
     */
    private void drawTransitionDots(GuiGraphics guiGraphics, int x, int y, float fade) {
        int alpha = Math.max(0, Math.min(255, Math.round(fade * 255.0F)));
        int color = (alpha << 24) | 0xF3EFEA;
        guiGraphics.m_280509_(x + 3, y + 7, x + 5, y + 9, color);
        guiGraphics.m_280509_(x + 7, y + 7, x + 9, y + 9, color);
        guiGraphics.m_280509_(x + 11, y + 7, x + 13, y + 9, color);
    }

    /**
     * Splits the 202 by 256 mark into a 6 by 8 grid of tiles. The progress goes through a
     * quadratic ease-in-out, and each tile fades in over 0.32 of eased progress once it passes its
     * own threshold. Thresholds are 0.18 plus the seed modulo 0.36, so they fall in [0.18, 0.54).
     * For example, column 2, row 1 has seed 0.473, giving a threshold of about 0.293.
     */
    private void drawTreasureMarkBurnReveal(GuiGraphics guiGraphics, float progress) {
        int textureWidth = 202;
        int textureHeight = 256;
        int columns = 6;
        int rows = 8;
        float eased = progress < 0.5F
                ? 2.0F * progress * progress
                : 1.0F - (float) Math.pow(-2.0F * progress + 2.0F, 2.0D) / 2.0F;

        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                float seed = column * 0.173F + row * 0.127F;
                float threshold = 0.18F + (seed % 0.36F);
                float revealFade = Math.max(0.0F, Math.min(1.0F, (eased - threshold) / 0.32F));
                if (revealFade <= 0.0F) {
                    continue;
                }

                // Tile edges are rounded from fractional sizes, giving columns 0, 34, 67, 101,
                // 135, 168 and 202 and rows of 32. Each tile is drawn at its own source position,
                // so the pieces fit together seamlessly at the scale set by the caller.
                int srcX0 = Math.round(textureWidth / (float) columns * column);
                int srcX1 = Math.round(textureWidth / (float) columns * (column + 1));
                int srcY0 = Math.round(textureHeight / (float) rows * row);
                int srcY1 = Math.round(textureHeight / (float) rows * (row + 1));
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, revealFade);
                guiGraphics.m_280163_(REFINE_TREASURE_MARK,
                        srcX0, srcY0,
                        srcX0, srcY0,
                        Math.max(1, srcX1 - srcX0),
                        Math.max(1, srcY1 - srcY0),
                        textureWidth, textureHeight);
            }
        }

        // The shader colour was changed through RenderSystem for each tile and must return to
        // opaque white before anything else is drawn.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * A flash result whose alternate stack is empty is not a choice. It shows a single popup with
     * the epiphany title and a normal confirm control.
     */
    private boolean hasPendingFlashChoice() {
        return this.pendingFlash && !this.pendingResultStack.m_41619_() && !this.pendingAlternateStack.m_41619_();
    }

    /**
     * Uses the same layout as the single item popup but always with the epiphany title. After its
     * pose is popped, it draws its own confirm control, which flashChoiceAt hit-tests for that
     * side.
     */
    private void renderFlashPopup(GuiGraphics guiGraphics, int targetPopupX, ItemStack stack, int tier, int mouseX, int mouseY) {
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, this.popupFade);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 450.0F);
        guiGraphics.m_280163_(REFINE_RESULT_POPUP, targetPopupX, this.popupY, 0.0F, 0.0F, POPUP_WIDTH, POPUP_HEIGHT, POPUP_WIDTH, POPUP_HEIGHT);
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 10.0F);
        this.drawScaledCenteredText(guiGraphics, Component.m_237115_("gui.sarkazs_furnace_side_fables.refine_truth.epiphany"),
                targetPopupX + POPUP_WIDTH / 2, this.popupY + 10, 0xFFFFD75A, 0.9F);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(targetPopupX + 20.0F, this.popupY + 35.0F, 0.0F);
        guiGraphics.m_280168_().m_85841_(1.85F, 1.85F, 1.0F);
        guiGraphics.m_280480_(stack, 0, 0);
        guiGraphics.m_280168_().m_85849_();
        this.drawScaledCenteredText(guiGraphics, this.trimPopupLabel(stack), targetPopupX + POPUP_WIDTH / 2, this.popupY + 81, 0xFFF3EFEA, REFINE_LABEL_SCALE);
        this.drawScaledCenteredText(guiGraphics, Component.m_237110_("gui.sarkazs_furnace_side_fables.refine_truth.rarity", tier),
                targetPopupX + POPUP_WIDTH / 2, this.popupY + 94, 0xFFFFD75A, 0.62F);
        guiGraphics.m_280168_().m_85849_();
        this.drawConfirmButton(guiGraphics, targetPopupX, mouseX, mouseY);
    }

    /**
     * The left popup is checked first. A click outside both circles returns -1, and the click is
     * still consumed.
     */
    private int flashChoiceAt(double mouseX, double mouseY) {
        if (this.isConfirmButtonHovered(this.popupX, mouseX, mouseY)) {
            return 0;
        }
        if (this.isConfirmButtonHovered(this.alternatePopupX, mouseX, mouseY)) {
            return 1;
        }
        return -1;
    }

    /**
     * Here the fusable test reads the menu's input stacks, while the background pass reads slot
     * occupancy. Per call, the icon fade moves 0.02 (50 calls), the mark 0.008 (125 calls), the
     * bars 0.018 and the popup 0.012. Bar targets are each weight's share of the total, so relic 3
     * and shield 1 give 0.75 and 0.25. A total of 0 sends both to 0.
     */
    private void updateFadeState() {
        boolean hasLeftThought = !this.f_97732_.getLeftInput().m_41619_();
        boolean hasRightThought = !this.f_97732_.getRightInput().m_41619_();
        boolean canFuseThought = hasLeftThought && hasRightThought && !this.f_97732_.hasCeaseInput();
        this.treasureIconFade = this.approach(this.treasureIconFade, canFuseThought ? 1.0F : 0.0F, 0.02F);
        this.treasureMarkFade = this.approach(this.treasureMarkFade, canFuseThought ? 1.0F : 0.0F, 0.008F);
        float totalWeight = this.getTotalWeight();
        float leftTarget = totalWeight <= 0.0F ? 0.0F : this.f_97732_.getRelicWeight() / totalWeight;
        float rightTarget = totalWeight <= 0.0F ? 0.0F : this.f_97732_.getShieldWeight() / totalWeight;
        this.leftBarFill = this.approach(this.leftBarFill, leftTarget, 0.018F);
        this.rightBarFill = this.approach(this.rightBarFill, rightTarget, 0.018F);
        this.popupFade = this.approach(this.popupFade, this.hasPendingResult() ? 1.0F : 0.0F, 0.012F);
    }

    /**
     * Moves by at most one step without overshooting. For example, 0.99 toward 1 with step 0.02
     * returns exactly 1, and once equal the value stays put.
     */
    private float approach(float current, float target, float step) {
        if (current < target) {
            return Math.min(target, current + step);
        }
        return Math.max(target, current - step);
    }
}
