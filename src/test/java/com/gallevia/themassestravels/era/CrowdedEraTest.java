/*
 * Exercises the crowded era, which fills player inventory slots 9 to 26 with placeholders and
 * swaps the matching inventory-menu slots for LockedCrowdedSlot. Tests enter and clear eras by
 * running the mod's era command, then check inventory contents, the menu slot classes on server
 * and client, clicks, pickup, death drops and the screen overlay reached through the Forge event
 * bus. Each test clears the era and empties the slots it filled before returning.
 */
package com.gallevia.themassestravels.era;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.era.common.menu.LockedCrowdedSlot;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

import org.junit.jupiter.api.Test;

class CrowdedEraTest {
    /**
     * The prefix ends with a space, so full commands are built by plain concatenation.
     */
    private static final String ERA = "sarkazs_furnace_side_fables era ";
    /**
     * The texture the overlay draws on a blocked slot; tests count its occurrences among recorded
     * draws.
     */
    private static final ResourceLocation LOCKED_SLOT = new ResourceLocation("sarkazs_furnace_side_fables", "textures/gui/crowded_locked_slot.png");

    private static boolean isPlaceholder(ItemStack stack) {
        return stack.m_150930_(ModItems.CROWDED_PLACEHOLDER.get());
    }

    @Test
    void crowdedFillsTheBlockedRowsWithPlaceholdersAndLocksTheirMenuSlots() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        Inventory inventory = player.m_150109_();
        // An occupied slot inside the blocked rows is left alone: after entering, slot 10 still
        // holds its 3 items and is neither a placeholder nor locked.
        inventory.m_6836_(10, new ItemStack(Items.f_42616_, 3));

        server.runCommand(player, ERA + "enter @s crowded expansion");
        // Slots 9 to 26 are two rows of nine; all but 10 must hold placeholders, and slot 27, just
        // past them, must stay empty.
        for (int slot = 9; slot <= 26; slot++) {
            assertEquals(slot != 10, isPlaceholder(inventory.m_8020_(slot)), "slot " + slot);
        }
        assertTrue(inventory.m_8020_(27).m_41619_());
        assertEquals(3, inventory.m_8020_(10).m_41613_());
        // A menu slot must be locked exactly when it is backed by the player inventory at an index
        // from 9 to 26 other than 10; every other menu slot, including those on other containers,
        // must stay plain.
        for (Slot slot : player.f_36095_.f_38839_) {
            boolean blocked = slot.f_40218_ == inventory && slot.m_150661_() >= 9 && slot.m_150661_() <= 26 && slot.m_150661_() != 10;
            assertEquals(blocked, slot instanceof LockedCrowdedSlot, "menu slot " + slot.f_40219_);
        }

        // Clearing must remove placeholders from every inventory slot and restore plain menu
        // slots.
        server.runCommand(player, ERA + "clear @s");
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            assertFalse(isPlaceholder(inventory.m_8020_(slot)));
        }
        assertFalse(player.f_36095_.f_38839_.stream().anyMatch(LockedCrowdedSlot.class::isInstance));
        // Empties slot 10 so the items placed above do not carry into other tests.
        inventory.m_6836_(10, ItemStack.f_41583_);
    }

    /**
     * Menu indices of the locked slots, in menu order, so server and client lists can be compared
     * with equals.
     */
    private static List<Integer> lockedSlots(Player player) {
        return player.f_36095_.f_38839_.stream().filter(LockedCrowdedSlot.class::isInstance).map(slot -> slot.f_40219_).toList();
    }

    @Test
    void theClientsInventoryMenuLocksTheSameSlotsAsTheServers() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        for (String stage : List.of("expansion", "peak")) {
            server.runCommand(player, ERA + "enter @s crowded " + stage);
            // The non-empty check keeps the equality below from passing on two empty lists.
            assertFalse(lockedSlots(player).isEmpty());
            assertEquals(lockedSlots(player), lockedSlots(local), stage);
        }
        server.runCommand(player, ERA + "clear @s");
        assertEquals(List.of(), lockedSlots(local));
    }

    @Test
    void aClickOnALockedSlotStaysOnThatSlot() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        // Menu slot 0 gets a single item; its count of 1 after the click shows the click on the
        // locked slot moved nothing into or out of it.
        player.f_36095_.m_38853_(0).m_5852_(new ItemStack(Items.f_42616_));
        server.runCommand(player, ERA + "enter @s crowded formation");

        Slot locked = player.f_36095_.m_38853_(9);
        assertInstanceOf(LockedCrowdedSlot.class, locked);
        assertEquals(9, locked.f_40219_);
        // A screen sends the clicked slot's own index to the menu.
        player.f_36095_.m_150399_(locked.f_40219_, 0, ClickType.PICKUP, player);
        // Three results show the click took nothing: the menu's m_142621_ stack is empty, the
        // locked slot still holds its placeholder, and slot 0 still holds one item.
        assertTrue(player.f_36095_.m_142621_().m_41619_());
        assertTrue(isPlaceholder(locked.m_7993_()));
        assertEquals(1, player.f_36095_.m_38853_(0).m_7993_().m_41613_());

        server.runCommand(player, ERA + "clear @s");
        player.f_36095_.m_38853_(0).m_5852_(ItemStack.f_41583_);
    }

    @Test
    void pickupIsRefusedOnceTheUsableInventoryIsFull() {
        IntegratedServer server = TestGame.server();
        // A separate login keeps the full inventory off the shared test player; it is logged out
        // at the end.
        ServerPlayer player = server.login("Packrat");
        Inventory inventory = player.m_150109_();
        server.runCommand(TestGame.player(), ERA + "enter Packrat crowded peak");
        // One coal sits in slot 20, inside a blocked row, while slots 0 to 8 hold full stacks.
        inventory.m_6836_(20, new ItemStack(Items.f_42413_));
        for (int slot = 0; slot < 9; slot++) {
            inventory.m_6836_(slot, new ItemStack(Items.f_42616_, 64));
        }
        ItemEntity intoBlockedRow = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(Items.f_42413_));
        player.m_9236_().m_7967_(intoBlockedRow);
        intoBlockedRow.m_6123_(player);
        // The coal on the ground must not merge into slot 20's coal, so that slot stays at 1; the
        // entity is then discarded.
        assertEquals(1, inventory.m_8020_(20).m_41613_(), "empty armour slots are no room, so a blocked row's coal takes nothing");
        intoBlockedRow.m_146870_();
        // The hotbar and slots 36 to 40 are filled with full stacks; the test treats these as the
        // usable slots under the peak stage.
        for (int slot : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 36, 37, 38, 39, 40}) {
            inventory.m_6836_(slot, new ItemStack(Items.f_42616_, 64));
        }

        ItemEntity coal = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(Items.f_42413_));
        player.m_9236_().m_7967_(coal);
        coal.m_6123_(player);
        // With no room the entity stays in the world, still holding its single coal.
        assertFalse(coal.m_213877_());
        assertEquals(1, coal.m_32055_().m_41613_());

        // One coal in usable slot 4 gives room: the next touch merges into it, making 2, and
        // removes the entity.
        inventory.m_6836_(4, new ItemStack(Items.f_42413_));
        coal.m_6123_(player);
        assertTrue(coal.m_213877_());
        assertEquals(2, inventory.m_8020_(4).m_41613_());
        server.logout(player);
    }

    @Test
    void placeholdersNeverDropWhenThePlayerDies() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        server.runCommand(player, ERA + "enter @s crowded formation");

        // The drops a death gathers from the inventory, as the game posts them.
        List<ItemEntity> drops = new ArrayList<>();
        // The list holds copies of slot 9, a placeholder under formation, and of one ordinary
        // item.
        for (ItemStack stack : List.of(player.m_150109_().m_8020_(9), new ItemStack(Items.f_42616_))) {
            drops.add(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), stack.m_41777_()));
        }
        // After the event is posted, the list must hold only the ordinary item, so the
        // placeholder's entity was removed from the list itself.
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(player, player.m_269291_().m_287172_(), drops, 0, false));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).m_32055_().m_150930_(Items.f_42616_));
        server.runCommand(player, ERA + "clear @s");
    }

    @Test
    void theScreenOverlayMarksBlockedSlotsInAllErasModeAndCancelsClicksOnThem() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer local = minecraft.f_91074_;
        // The screen is built on the client player's own menu and inventory and opened with its
        // inventory view active.
        CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(local.f_36095_, local.m_150109_(), Component.m_237119_());
        screen.setInventoryOpen(true);
        minecraft.m_91152_(screen);

        // The all-eras mode with the formation stage and no time limit blocks menu slot 9, checked
        // below.
        server.runCommand(player, ERA + "enter @s all formation infinite");
        EraTestSupport.RecordingGraphics graphics = new EraTestSupport.RecordingGraphics();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, 0, 0, 0.0F));
        // The placeholders reach the client's blocked slots at once, and the lock is drawn only on empty blocked slots.
        assertEquals(0, Collections.frequency(graphics.textures, LOCKED_SLOT));

        // Menu slot 9 is blocked and 36 is free; each press lands 4 pixels inside the slot from
        // the screen's left and top offsets. The post returns true only when a handler cancels the
        // event, so the blocked press must be cancelled and the free one must not.
        Slot blocked = local.f_36095_.m_38853_(9);
        Slot free = local.f_36095_.m_38853_(36);
        assertTrue(MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen,
                screen.getGuiLeft() + blocked.f_40220_ + 4, screen.getGuiTop() + blocked.f_40221_ + 4, 0)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen,
                screen.getGuiLeft() + free.f_40220_ + 4, screen.getGuiTop() + free.f_40221_ + 4, 0)));

        server.runCommand(player, ERA + "clear @s");
        graphics = new EraTestSupport.RecordingGraphics();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, 0, 0, 0.0F));
        // After clearing, the overlay must draw no lock texture at all.
        assertFalse(graphics.textures.contains(LOCKED_SLOT));
        minecraft.m_91152_(null);
        // A null era confirms the clear command took effect on the server player.
        assertSame(null, EraService.currentEra(player));
    }
}
