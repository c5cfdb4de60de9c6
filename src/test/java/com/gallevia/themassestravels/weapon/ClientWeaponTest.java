/*
 * Checks client-side behaviour of the mod's weapons inside the running test game: the bow's pull
 * model properties, the launcher's crosshair overlay and the tooltip lines built from an item's
 * NBT. Each test either queries the item property functions the client would use or posts the
 * Forge events the client would fire. It then compares what was returned or drawn with the
 * expected values.
 */
package com.gallevia.themassestravels.weapon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientWeaponTest {
    @BeforeAll
    static void start() {
        // Brings up the shared game first, because every test reads the client's player, level or
        // window.
        TestGame.server();
    }

    @Test
    void suyeBowPullPropertiesFollowTheLocalPlayersDraw() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        ItemStack bow = new ItemStack(ModItems.SUYE_BOW.get());
        local.m_21008_(InteractionHand.MAIN_HAND, bow);
        // Before use starts, the "pulling" property reads 0, so the model shows the undrawn bow.
        assertEquals(0.0F, ItemProperties.m_117829_(bow, new ResourceLocation("pulling")).m_141951_(bow, Minecraft.m_91087_().f_91073_, local, 0));
        // Starts using the bow in the main hand, then ticks the local player ten times so the draw
        // advances.
        local.m_6672_(InteractionHand.MAIN_HAND);
        for (int i = 0; i < 10; i++) local.m_8119_();
        // After ten ticks the bow reports pulling as 1 and pull as 0.5, so both values follow the
        // local player's draw; the delta absorbs float rounding.
        assertEquals(1.0F, ItemProperties.m_117829_(bow, new ResourceLocation("pulling")).m_141951_(bow, Minecraft.m_91087_().f_91073_, local, 0));
        assertEquals(0.5F, ItemProperties.m_117829_(bow, new ResourceLocation("pull")).m_141951_(bow, Minecraft.m_91087_().f_91073_, local, 0), 1.0E-6F);
        local.m_5810_();
    }

    @Test
    void ancestorLauncherReplacesTheVanillaCrosshairWithItsOwnInTheCentre() {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ANCESTOR_LAUNCHER.get()));
        List<String> drawn = new ArrayList<>();
        // Records each call to this blit overload as "path x y width" instead of drawing, so the
        // test can compare exactly what the overlays drew.
        GuiGraphics graphics = new GuiGraphics() {
            @Override
            public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
                drawn.add(texture.m_135815_() + " " + x + " " + y + " " + width);
            }
        };
        // Forge's post returns true when a handler cancels the event, which is how the vanilla
        // crosshair is suppressed while the launcher is held.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), graphics, 0.0F,
                VanillaGuiOverlay.CROSSHAIR.type())));
        // The launcher's own crosshair is drawn on the whole-GUI Post event, so this post is what
        // fills the drawn list.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(minecraft.m_91268_(), graphics, 0.0F));
        // Centres the 16-pixel texture: for a width of 427, x = (427 - 16) / 2 = 205 by integer
        // division.
        int x = (minecraft.m_91268_().m_85445_() - 16) / 2;
        int y = (minecraft.m_91268_().m_85446_() - 16) / 2;
        // Exactly one entry is expected, so no other overlay went through this blit overload.
        assertEquals(List.of("textures/gui/ancestor_launcher_crosshair.png " + x + " " + y + " 16"), drawn);

        // Once the launcher leaves the main hand, the Pre event must come back uncancelled, so the
        // vanilla crosshair returns.
        minecraft.f_91074_.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), graphics, 0.0F,
                VanillaGuiOverlay.CROSSHAIR.type())));
    }

    @Test
    void tetraTraitsFromTheItemsNbtShowInItsTooltip() {
        // A vanilla item is given Tetra-style NBT keys: a blade material string and a hilt
        // improvement integer.
        ItemStack tetra = new ItemStack(Items.f_42616_);
        tetra.m_41784_().m_128359_("sword/blade_material", "metal/finale_resonance");
        tetra.m_41784_().m_128405_("sword/hilt:thought_correction", 1);
        List<Component> lines = new ArrayList<>();
        // Posts the tooltip event with an empty list; handlers append their lines to it.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(tetra, Minecraft.m_91087_().f_91074_, lines, TooltipFlag.f_256752_));
        // The finale_resonance blade material yields the finale_refusal line, and the hilt key
        // yields thought_correction, in that order; lines are compared by their string form, which
        // here is the translation key.
        assertEquals(List.of("tooltip.sarkazs_furnace_side_fables.finale_refusal", "tooltip.sarkazs_furnace_side_fables.thought_correction"),
                lines.stream().map(Component::getString).toList());
    }
}
