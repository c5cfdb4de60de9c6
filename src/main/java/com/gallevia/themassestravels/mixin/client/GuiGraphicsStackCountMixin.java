/*
 * Draws a small count badge over item icons rendered through GuiGraphics, running after the
 * method's own item drawing has finished. The count comes from CollectibleTooltipClientState,
 * looked up by the item's registry id, and nothing is drawn unless that count is positive. A badge
 * texture and a scaled-down number are drawn under pose changes that are unwound before the method
 * returns.
 */
package com.gallevia.themassestravels.mixin.client;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.state.CollectibleTooltipClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphics.class)
public class GuiGraphicsStackCountMixin {
    /**
     * Badge texture resolved once through the mod's id helper; only a 3 by 4 region from its
     * top-left corner is drawn, and the texture is declared as 3 by 4 in the same call.
     */
    private static final ResourceLocation STACK_BADGE = TheMassesTravelsMod.id(
            "textures/gui/collectible_stack_badge.png");

    @Inject(
            method = "renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;IIII)V",
            at = @At("TAIL")
    )
    private void theMassestravels$drawStackCount(LivingEntity entity, Level level, ItemStack stack, int x, int y, int seed, int guiOffset, CallbackInfo ci) {
        if (stack.m_41619_() || level == null) {
            return;
        }
        var itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Any item without a positive entry in the client state returns here and draws nothing.
        int count = CollectibleTooltipClientState.stackCount(itemId);
        if (count <= 0) {
            return;
        }

        GuiGraphics graphics = (GuiGraphics) (Object) this;
        Font font = Minecraft.m_91087_().f_91062_;
        String text = String.valueOf(count);
        float numberScale = 0.6F;
        // Width is measured at full size and then scaled, so it matches the 0.6 scale applied to
        // the text below; a measured width of 10 gives round(6.0) = 6.
        int textWidth = Math.round(font.m_92895_(text) * numberScale);
        // Right-aligns badge and number inside a 17-pixel span: 4 pixels for the 3-pixel badge
        // plus a 1-pixel gap, then the scaled text. With textWidth 6, badgeX is x + 7 and the text
        // ends at x + 17.
        int badgeX = x + 17 - (4 + textWidth);
        int badgeY = y + 13;

        // Two nested saves on the stack from m_280168_: the outer one only offsets depth by 200 so
        // the badge sits in front of the item, the inner one moves and scales the text. Both are
        // undone by the two calls at the end, in reverse order; dropping either would leave the
        // offset on later GUI drawing.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
        graphics.m_280163_(STACK_BADGE, badgeX, badgeY, 0.0F, 0.0F, 3, 4, 3, 4);
        graphics.m_280168_().m_85836_();
        // Text origin is 4 pixels right of the badge at the badge's top, given in unscaled units
        // because the scale is applied after this move.
        graphics.m_280168_().m_252880_(badgeX + 4, badgeY, 0.0F);
        graphics.m_280168_().m_85841_(numberScale, numberScale, 1.0F);
        // Drawn at 0,0 inside the moved and scaled frame, in white.
        graphics.m_280488_(font, text, 0, 0, 0xFFFFFF);
        graphics.m_280168_().m_85849_();
        graphics.m_280168_().m_85849_();
    }
}
