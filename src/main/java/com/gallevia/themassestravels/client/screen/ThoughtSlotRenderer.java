/*
 * Static helpers that draw container slots holding thought items: a frame texture, the item, and
 * an overlay with a load badge, a rarity strip and a half-scale count. They also draw a stack that
 * follows the cursor and a stack sliding back to a slot. computeDisplayedStack picks which stack a
 * slot should show while the screen is mid-split or mid-drag, and its result is what the item and
 * overlay methods take as displayed. The overlay and ghost methods push the pose, raise z, disable
 * depth testing, and re-enable it before popping.
 */
package com.gallevia.themassestravels.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ThoughtSlotRenderer {

    private static final ResourceLocation SLOT_FRAME = TheMassesTravelsMod.id("textures/gui/thought/slot_frame.png");
    /**
     * Used when the overlay passes load 0, which happens only for empty or non-thought stacks.
     */
    private static final ResourceLocation LOAD_BADGE_EMPTY =
            TheMassesTravelsMod.id("textures/gui/thought/load_badge_0.png");

    /**
     * Shared by the rarity strip and the count text; drawScaledText doubles its coordinates to
     * cancel this scale.
     */
    private static final float RARITY_SCALE = 0.5F;

    private ThoughtSlotRenderer() {
    }

    public static void renderFrame(GuiGraphics graphics, Slot slot, int leftPos, int topPos) {
        // The 18-pixel frame starts one pixel left of and above the slot, so it borders the
        // 16-pixel slot by one pixel on each side.
        graphics.m_280163_(SLOT_FRAME, leftPos + slot.f_40220_ - 1, topPos + slot.f_40221_ - 1, 0, 0, 18, 18, 18, 18);
    }

    /**
     * Unlike renderFrame, x and y are the frame's own top-left corner, with no offset.
     */
    public static void renderFrameAt(GuiGraphics graphics, int x, int y) {
        graphics.m_280163_(SLOT_FRAME, x, y, 0, 0, 18, 18, 18, 18);
    }

    /**
     * Returns a halved copy when the screen's f_97706_ is this slot, f_97711_ is non-empty and
     * f_97710_ is set. Returns a capped copy of the carried stack during an f_97738_ pass that
     * includes this slot. Otherwise it returns the slot's own stack.
     */
    public static ItemStack computeDisplayedStack(AbstractContainerScreen<?> screen, Slot slot) {
        ItemStack displayed = slot.m_7993_();
        AbstractContainerMenu menu = screen.m_6262_();

        if (screen.f_97706_ == slot
                && !screen.f_97711_.m_41619_()
                && screen.f_97710_
                && !displayed.m_41619_()) {
            // The half is rounded up, so a slot of 7 shows ceil(3.5) = 4.
            return displayed.m_255036_(Mth.m_14167_(displayed.m_41613_() / 2.0F));
        }

        ItemStack carried = menu.m_142621_();
        if (screen.f_97738_
                && screen.f_97737_.contains(slot)
                && !carried.m_41619_()) {
            // The cap is the smaller of the item's limit and the slot's limit for this stack; item
            // limit 64 and slot limit 16 give 16.
            int max = Math.min(displayed.m_41741_(), slot.m_5866_(displayed));
            int existingCount = displayed.m_41619_() ? 0 : displayed.m_41613_();
            // The share for this slot is added to what it already holds and then clamped; 10
            // existing plus a share of 8 against a cap of 16 shows 16.
            int toPlace = AbstractContainerMenu.m_278794_(
                    screen.f_97737_, screen.f_97717_, carried) + existingCount;
            if (toPlace > max) {
                toPlace = max;
            }
            // This copies the carried stack, so an empty slot previews the dragged item.
            return carried.m_255036_(toPlace);
        }
        return displayed;
    }

    /**
     * Slot coordinates are used without leftPos/topPos, so the caller's pose must already sit at
     * the container origin.
     */
    public static void renderSlotItem(GuiGraphics graphics, Slot slot, ItemStack displayed, int imageWidth) {
        if (displayed.m_41619_()) {
            return;
        }
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(slot.f_40220_, slot.f_40221_, 100.0F);
        // Packs x and y into one seed; x 8 and y 18 in a 176-wide image give 8 + 18 * 176 = 3176.
        int seed = slot.f_40220_ + slot.f_40221_ * imageWidth;
        graphics.m_280256_(displayed, 0, 0, seed);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Uses the same placement and seed as renderSlotItem, then makes a second call that also gets
     * the font and a null text.
     */
    public static void renderVanillaSlotItem(GuiGraphics graphics, Slot slot, ItemStack displayed, int imageWidth) {
        if (displayed.m_41619_()) {
            return;
        }
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(slot.f_40220_, slot.f_40221_, 100.0F);
        int seed = slot.f_40220_ + slot.f_40221_ * imageWidth;
        graphics.m_280256_(displayed, 0, 0, seed);
        graphics.m_280302_(font(), displayed, 0, 0, null);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Coordinates are absolute here because leftPos/topPos are added. Content is drawn at z 200,
     * and the count goes a further 150 above that.
     */
    public static void renderOverlay(GuiGraphics graphics, Slot slot, int leftPos, int topPos,
                                     ItemStack displayed) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();

        int load = 0;
        int rarity = 0;
        if (!displayed.m_41619_() && displayed.m_41720_() instanceof AbstractThoughtItem thought) {
            // Load is clamped to 1..5 for thought items, so load 9 shows badge 5.
            load = Math.max(1, Math.min(5, thought.load()));
            rarity = thought.rarityLevel();
        }

        // The 14x7 badge sits 1 px in from the slot's left edge and 13 px down, over the slot's
        // bottom rows.
        graphics.m_280163_(loadTexture(load), leftPos + slot.f_40220_ + 1, topPos + slot.f_40221_ + 13, 0, 0, 14, 7, 14, 7);

        // Only levels 1 to 4 draw a strip; rarity is not clamped, so 0 or 5 draws nothing.
        if (rarity >= 1 && rarity <= 4) {
            ResourceLocation rarityTex =
                    TheMassesTravelsMod.id("textures/gui/thought/rarity_" + rarity + ".png");
            graphics.m_280168_().m_85836_();
            // Translate comes before scale, so the strip starts at the frame corner and shrinks
            // toward it; rarity 3 is 18x6 in the texture and 9x3 on screen.
            graphics.m_280168_().m_252880_(leftPos + slot.f_40220_ - 1, topPos + slot.f_40221_ - 1, 0.0F);
            graphics.m_280168_().m_85841_(RARITY_SCALE, RARITY_SCALE, 1.0F);
            graphics.m_280163_(rarityTex, 0, 0, 0, 0, rarityWidth(rarity), 6, rarityWidth(rarity), 6);
            graphics.m_280168_().m_85849_();
        }

        if (!displayed.m_41619_() && displayed.m_41613_() > 1) {
            graphics.m_280262_();
            // The right edge moves from slot x + 17 to + 20 only at rarity 4 with a count of 10 or
            // more.
            int countShift = rarity == 4 ? (displayed.m_41613_() < 10 ? 0 : 3) : 0;
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 150.0F);
            drawScaledText(graphics, "x" + displayed.m_41613_(),
                    leftPos + slot.f_40220_ + 17 + countShift, topPos + slot.f_40221_ - 2, 0xFFFFFF);
            graphics.m_280168_().m_85849_();
        }

        RenderSystem.enableDepthTest();
        graphics.m_280168_().m_85849_();
    }

    /**
     * Draws the stack at z 300 with depth writes and tests off, then turns both back on before
     * popping.
     */
    public static void renderGhost(GuiGraphics graphics, ItemStack carried, float mouseX, float mouseY) {
        if (carried.m_41619_()) {
            return;
        }
        graphics.m_280262_();
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 300.0F);
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();

        // The cast truncates before 8 is subtracted, centring the 16 px item; mouse 100.7 gives x
        // 92.
        int x = (int) mouseX - 8;
        int y = (int) mouseY - 8;
        graphics.m_280480_(carried, x, y);

        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        if (carried.m_41613_() > 1) {
            // The count is right-aligned to x + 16, the item's right edge.
            drawScaledText(graphics, "x" + carried.m_41613_(), x + 16, y - 2, 0xFFFFFF);
        }
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        graphics.m_280168_().m_85849_();
    }

    /**
     * Moves f_97715_ in a straight line from f_97712_/f_97713_ to slot f_97707_, then empties it
     * so later calls return at once.
     */
    public static void renderSnapback(GuiGraphics graphics, AbstractContainerScreen<?> screen) {
        if (screen.f_97715_.m_41619_()) {
            return;
        }
        // Elapsed time is divided by 100; at 50 units progress is 0.5, so a 40 px gap is covered
        // 20 px.
        float progress = (Util.m_137550_() - screen.f_97714_) / 100.0F;
        if (progress >= 1.0F) {
            progress = 1.0F;
            // The stack is emptied here, but this call still draws it at the end point.
            screen.f_97715_ = ItemStack.f_41583_;
        }
        int dx = screen.f_97707_.f_40220_ - screen.f_97712_;
        int dy = screen.f_97707_.f_40221_ - screen.f_97713_;
        // Both ends are container-relative, so the gui offset is added; the int cast truncates, so
        // -7 at 0.5 moves -3.
        int x = screen.getGuiLeft() + screen.f_97712_ + (int) (dx * progress);
        int y = screen.getGuiTop() + screen.f_97713_ + (int) (dy * progress);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 300.0F);
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        graphics.m_280480_(screen.f_97715_, x, y);
        graphics.m_280302_(font(), screen.f_97715_, x, y, null);
        graphics.m_280168_().m_85849_();
    }

    // Draws the text at half scale, right-aligned to rightEdge.
    private static void drawScaledText(GuiGraphics graphics, String text, int rightEdge, int y, int color) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(RARITY_SCALE, RARITY_SCALE, 1.0F);
        Font font = font();
        // Positions are doubled to undo the scale, and the full-scale width is subtracted to
        // right-align; rightEdge 50 with width 12 draws from 88 scaled, which is 44 on screen.
        graphics.m_280056_(font, text, rightEdge * 2 - font.m_92895_(text), y * 2, color, true);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Positive loads pick the texture file by number; the overlay only passes 1..5.
     */
    private static ResourceLocation loadTexture(int load) {
        if (load <= 0) {
            return LOAD_BADGE_EMPTY;
        }
        return TheMassesTravelsMod.id("textures/gui/thought/load_badge_" + load + ".png");
    }

    private static int rarityWidth(int rarity) {
        // The strip texture is 6 px per level, so level 4 is 24 px wide.
        return rarity * 6;
    }

    private static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }
}
