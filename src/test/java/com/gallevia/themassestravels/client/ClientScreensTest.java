/*
 * Drives the shared game's client by posting Forge input and screen events and clicking widgets
 * found by their raw translation-key labels. It covers the HUD settings screen opened with key
 * code 90, dragging the thought HUD in the position editor, tooltips built from synced collectible
 * state, and blocked slots in the creative inventory during the crowded era. Before each test,
 * reset leaves the editor, closes any screen, restores the HUD config, clears the era, the
 * magic_box unlock and the inventory, and ticks once.
 */
package com.gallevia.themassestravels.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.client.event.ThoughtHudPositionEditor;
import com.gallevia.themassestravels.client.screen.ThoughtHudSettingsScreen;
import com.gallevia.themassestravels.content.era.common.EraMementoKind;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The HUD settings screen and editor, collectible tooltips and the crowded-era slots, as the client meets them. */
class ClientScreensTest {
    private final IntegratedServer server = TestGame.server();
    private final ServerPlayer player = TestGame.player();
    private final Minecraft minecraft = Minecraft.m_91087_();

    @BeforeEach
    void reset() {
        // Escape is posted only while the editor is active, so a test that stops mid-drag does not
        // leave the next one in edit mode.
        if (ThoughtHudPositionEditor.isEditing()) post(new InputEvent.Key(GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0));
        minecraft.m_91152_(null);
        ModClientConfig.setStatusHudsHidden(false);
        ModClientConfig.resetHudPositions();
        EraService.clear(player, false);
        ImaginedEntityStateService.removeUnlock(player, "magic_box");
        player.m_150109_().m_6211_();
        // The tick runs after the server-side clears so the next test starts from the cleared
        // state, which the tooltip and slot checks read.
        server.tick();
    }

    private static boolean post(net.minecraftforge.eventbus.api.Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    private static String configText() throws Exception {
        return Files.readString(TestGame.GAME_DIR.resolve("config").resolve(ModClientConfig.FILE_NAME));
    }

    /** Clicks the middle of the screen's button whose label has the given key. */
    private static void press(Screen screen, String key) {
        AbstractWidget button = widget(screen, key);
        screen.m_6375_(button.m_252754_() + button.m_5711_() / 2.0D, button.m_252907_() + button.m_93694_() / 2.0D, 0);
    }

    private static AbstractWidget widget(Screen screen, String key) {
        // A label's getString must equal the full key, so buttons are matched by their unresolved
        // key. orElseThrow fails the test when no such button exists, which is how a bare call to
        // widget asserts that a button is present.
        return screen.m_6702_().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.m_6035_().getString().equals("gui.sarkazs_furnace_side_fables." + key)).findFirst().orElseThrow();
    }

    /** Puts the cursor at a GUI-scaled point (the window is twice the GUI size). */
    private void moveMouse(int guiX, int guiY) {
        minecraft.f_91067_.setPosition(guiX * 2.0D, guiY * 2.0D);
    }

    @Test
    void theZKeyOpensTheSettingsWhoseButtonsHideAndRestoreTheHuds() throws Exception {
        // Key code 90 is clicked through KeyMapping, and the open screen is checked after one
        // server tick.
        KeyMapping.click(InputConstants.Type.KEYSYM.m_84895_(90));
        server.tick();
        ThoughtHudSettingsScreen screen = assertInstanceOf(ThoughtHudSettingsScreen.class, minecraft.f_91080_);

        // The .off button must hide the HUDs both in memory and in the written file, and the
        // screen must then offer a .on button.
        press(screen, "thought_hud_hidden.off");
        assertTrue(ModClientConfig.statusHudsHidden());
        assertTrue(configText().contains("thoughtLoadHidden = true"));
        widget(screen, "thought_hud_hidden.on");

        // A custom dark HUD position gives the restore something to undo; x must read -1
        // afterwards, and the settings screen must stay open.
        ModClientConfig.setDarkHudPosition(40, 50);
        press(screen, "hud_restore_defaults");
        assertEquals(-1, ModClientConfig.darkHudX());
        assertSame(screen, minecraft.f_91080_);
        widget(screen, "vitals_hud_adjust");

        // A second click of the same key with the settings already open must leave the very same
        // screen instance, so the key neither reopens nor closes it.
        KeyMapping.click(InputConstants.Type.KEYSYM.m_84895_(90));
        server.tick();
        assertSame(screen, minecraft.f_91080_);
    }

    @Test
    void aLeftDragMovesTheHudIntoTheConfigAndEscReturnsToTheSettings() throws Exception {
        ThoughtHudSettingsScreen screen = new ThoughtHudSettingsScreen();
        minecraft.m_91152_(screen);
        press(screen, "thought_hud_adjust");
        // The adjust button closes the settings and leaves no screen open, so the editor works on
        // the bare HUD.
        assertEquals(null, minecraft.f_91080_);

        int height = minecraft.m_91268_().m_85446_();
        moveMouse(0, 0);
        // post returns whether the event was cancelled, so a press at (0, 0), outside the HUD,
        // passes through to the game.
        assertFalse(post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0)));
        // The press is 4 right of and 3 below the HUD's corner at (6, height - 38); the drag to
        // (100, 50) keeps that offset, so the corner lands at (96, 47).
        moveMouse(10, height - 35); // inside the HUD at (6, height - 38)
        assertTrue(post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0)));
        moveMouse(100, 50);
        server.tick();
        assertEquals(96, ModClientConfig.thoughtHudX());
        assertEquals(47, ModClientConfig.thoughtHudY());
        // The release must also be cancelled, and the file is checked for the new x only after it.
        assertTrue(post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0)));
        assertTrue(configText().contains("thoughtLoadX = 96"));
        RecordingGraphics.Blit icon = RecordingGraphics.renderGui().blits.stream()
                .filter(b -> b.texture().startsWith("thought_load_") && b.width() == 16).findFirst().orElseThrow();
        // The 16-wide icon is drawn one pixel in from the HUD corner, so a corner at (96, 47) puts
        // it at (97, 48).
        assertEquals(97, icon.x());
        assertEquals(48, icon.y());

        // Escape must end editing and bring the settings screen back.
        post(new InputEvent.Key(GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0));
        assertInstanceOf(ThoughtHudSettingsScreen.class, minecraft.f_91080_);
        assertFalse(ThoughtHudPositionEditor.isEditing());
    }

    private List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // The list starts empty, so the result holds only what the event's listeners added for the
        // client player.
        post(new ItemTooltipEvent(stack, minecraft.f_91074_, lines, TooltipFlag.f_256752_));
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void collectibleTooltipsShowUseOwnerAndStacksFromTheSyncedState() {
        // Before the unlock the magic box gets no line at all, and after it exactly one Used line.
        assertEquals(List.of(), tooltip(new ItemStack(ModItems.MAGIC_BOX.get())));
        ImaginedEntityStateService.unlock(player, "magic_box");
        assertEquals(List.of("Used"), tooltip(new ItemStack(ModItems.MAGIC_BOX.get())));

        ImaginedEntityStateService.unlock(player, "cobble_altar");
        // Two grants must show Stack 2. The cobble_altar unlock is then removed here because reset
        // only clears magic_box.
        ImaginedEntityStateService.tryGrantCobbleAltarStack(player);
        ImaginedEntityStateService.tryGrantCobbleAltarStack(player);
        assertTrue(tooltip(new ItemStack(ModItems.COBBLE_ALTAR.get())).contains("Stack 2"));
        ImaginedEntityStateService.removeUnlock(player, "cobble_altar");

        assertEquals(List.of(), tooltip(new ItemStack(EraMementoKind.HOPE.item())));
        ItemStack memento = EraMementoBindingService.createBoundStack(player, EraMementoKind.HOPE);
        // Binding adds a second line naming Tester, the name TestGame logs its player in with.
        assertEquals(List.of("Used", "Used by Tester"), tooltip(memento));
    }

    @Test
    void crowdedSlotsAreDrawnLockedAndRefuseClicksDragsAndItemKeys() {
        LocalPlayer local = minecraft.f_91074_;
        CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(local.f_36095_, local.m_150109_(), Component.m_237113_("inventory"));
        screen.setInventoryOpen(true);
        minecraft.m_91152_(screen);
        EraService.enter(player, EraType.CROWDED, EraStage.FORMATION); // the placeholders reach the client before the era
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();

        RecordingGraphics graphics = new RecordingGraphics();
        post(new ScreenEvent.Render.Post(screen, graphics, 0, 0, 0.0F));
        assertTrue(graphics.of("crowded_locked_slot.png").isEmpty()); // the lock is drawn on empty blocked slots only, and the placeholders fill them

        // top + 86 lies on a blocked slot, and its press, release and drag must all be cancelled,
        // while the second row at top + 104 and the hotbar at top + 144 pass.
        assertTrue(post(new ScreenEvent.MouseButtonPressed.Pre(screen, left + 10, top + 86, 0)));
        assertTrue(post(new ScreenEvent.MouseButtonReleased.Pre(screen, left + 10, top + 86, 0)));
        assertTrue(post(new ScreenEvent.MouseDragged.Pre(screen, left + 10, top + 86, 0, 1.0D, 1.0D)));
        assertFalse(post(new ScreenEvent.MouseButtonPressed.Pre(screen, left + 10, top + 144, 0))); // the hotbar
        assertFalse(post(new ScreenEvent.MouseButtonPressed.Pre(screen, left + 10, top + 104, 0))); // the second row

        // Key presses are judged by the slot under the cursor, so the cursor is put on the blocked
        // slot first; codes 81 and 49 must be cancelled and 65 must not.
        moveMouse(left + 10, top + 86);
        assertTrue(post(new ScreenEvent.KeyPressed.Pre(screen, 81, 0, 0))); // drop
        assertTrue(post(new ScreenEvent.KeyPressed.Pre(screen, 49, 0, 0))); // hotbar 1
        assertFalse(post(new ScreenEvent.KeyPressed.Pre(screen, 65, 0, 0)));

        screen.setInventoryOpen(false);
        // With setInventoryOpen(false), the same click is no longer cancelled.
        assertFalse(post(new ScreenEvent.MouseButtonPressed.Pre(screen, left + 10, top + 86, 0)));
    }
}
