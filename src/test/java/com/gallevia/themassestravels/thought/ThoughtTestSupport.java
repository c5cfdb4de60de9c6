package com.gallevia.themassestravels.thought;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.gallevia.themassestravels.client.screen.ThoughtBackpackScreen;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Puts the shared player back to an empty backpack and inventory, and drives the client as a player would. */
final class ThoughtTestSupport {
    private ThoughtTestSupport() {
    }

    static void reset(ServerPlayer player) {
        // Closes any menu left open, so no test starts inside a backpack or other container.
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        // Clears the client screen as well, so a screen check can only see one opened by the
        // current test.
        Minecraft.m_91087_().m_91152_(null);
        // Removing the stored backpack leaves it empty.
        player.getPersistentData().m_128473_("TheMassesTravelsThoughtBackpack");
        player.m_150109_().m_6211_();
    }

    /** Writes the given stacks into backpack slots 0, 1, ... */
    static void fillBackpack(ServerPlayer player, ItemStack... stacks) {
        // At most SLOT_COUNT stacks may be given.
        SimpleContainer container = new SimpleContainer(ThoughtBackpackService.SLOT_COUNT);
        for (int slot = 0; slot < stacks.length; slot++) container.m_6836_(slot, stacks[slot]);
        // Saving replaces the whole backpack, so slots after the given stacks end up empty.
        ThoughtBackpackService.saveContainer(player, container);
    }

    static int count(Container container, Item item) {
        int total = 0;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (container.m_8020_(slot).m_150930_(item)) total += container.m_8020_(slot).m_41613_();
        }
        return total;
    }

    /** Presses the backpack key (B) on the client and lets one game tick pass. */
    static void pressBackpackKey(IntegratedServer server) {
        KeyMapping.click(InputConstants.Type.KEYSYM.m_84895_(66));
        // The press is only handled during a tick, so the screen opens after it.
        server.tick();
    }

    /** Fills the backpack, presses its key and returns the screen that opened. */
    static ThoughtBackpackScreen openBackpack(IntegratedServer server, ServerPlayer player, ItemStack... stacks) {
        fillBackpack(player, stacks);
        pressBackpackKey(server);
        // Fails the test unless the backpack screen is the one now shown.
        return assertInstanceOf(ThoughtBackpackScreen.class, Minecraft.m_91087_().f_91080_);
    }

    /** Clicks at a point given relative to the screen's panel, after a frame so buttons follow the menu state. */
    static void click(AbstractContainerScreen<?> screen, int x, int y, int button) {
        screen.m_88315_(new GuiGraphics(), 0, 0, 0.0F);
        // Offsets are added to the panel's corner, so clicks land the same whatever the window
        // size.
        screen.m_6375_(screen.getGuiLeft() + x, screen.getGuiTop() + y, button);
    }
}
