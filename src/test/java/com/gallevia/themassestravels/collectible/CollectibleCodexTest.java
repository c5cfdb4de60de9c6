/*
 * Checks the imagined-entity codex screen and collectible tooltips on the shared test player.
 * Collectibles are used through CollectibleUnlockTest.use, the screen is set up at 480x300, and it
 * is drawn into a graphics that records where each item lands. Clicks are then sent back at those
 * positions. Tooltips are gathered by posting the item tooltip event with an empty line list and
 * reading each line as a plain string.
 */
package com.gallevia.themassestravels.collectible;

import static com.gallevia.themassestravels.collectible.CollectiblePassiveEffectsTest.spawn;
import static com.gallevia.themassestravels.collectible.CollectibleUnlockTest.unlocked;
import static com.gallevia.themassestravels.collectible.CollectibleUnlockTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.era.common.EraMementoKind;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;
import com.gallevia.themassestravels.content.imaginedentity.client.screen.ImaginedEntityCodexScreen;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.Test;

class CollectibleCodexTest {
    /** Records where each item of the codex grid is drawn. */
    private static final class RecordingGraphics extends GuiGraphics {
        /**
         * Keyed by item in draw order. A second draw of the same item overwrites its position, and
         * nothing is actually rendered.
         */
        final Map<Item, int[]> items = new LinkedHashMap<>();

        @Override
        public void m_280480_(ItemStack stack, int x, int y) {
            items.put(stack.m_41720_(), new int[] {x, y});
        }
    }

    /**
     * Draws once with the mouse at 0,0 and a partial tick of 0, and returns only the item
     * positions.
     */
    private static Map<Item, int[]> drawCodex(ImaginedEntityCodexScreen screen) {
        RecordingGraphics graphics = new RecordingGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        return graphics.items;
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // The line list starts empty, so the result holds only what listeners of this event add.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, Minecraft.m_91087_().f_91074_, lines, TooltipFlag.f_256752_));
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void theCodexListsUsedCollectiblesAndAClickDisablesOne() {
        ServerPlayer player = TestGame.player();
        use(player, ModItems.NOBLE_RAPIER.get());
        use(player, ModItems.GLASS_BIRD.get());
        // The screen has a null parent, and m_6575_ is called with the client and a 480 by 300
        // size before the first draw.
        ImaginedEntityCodexScreen screen = new ImaginedEntityCodexScreen(null);
        screen.m_6575_(Minecraft.m_91087_(), 480, 300);

        Map<Item, int[]> drawn = drawCodex(screen);
        assertTrue(drawn.containsKey(ModItems.GLASS_BIRD.get()));
        int[] rapier = drawn.get(ModItems.NOBLE_RAPIER.get());

        // Clicks the centre of the 16-pixel item, its top-left plus 8, with button 0. The screen
        // reports the click as handled, the collectible is no longer unlocked, and the next draw
        // leaves it out.
        assertTrue(screen.m_6375_(rapier[0] + 8, rapier[1] + 8, 0));

        assertFalse(unlocked(player).contains("noble_rapier"));
        assertFalse(drawCodex(screen).containsKey(ModItems.NOBLE_RAPIER.get()));
    }

    @Test
    void cursedEntriesCannotBeDisabled() {
        ServerPlayer player = TestGame.player();
        use(player, ModItems.ENDING_BODY.get());
        ImaginedEntityCodexScreen screen = new ImaginedEntityCodexScreen(null);
        screen.m_6575_(Minecraft.m_91087_(), 480, 300);
        int[] body = drawCodex(screen).get(ModItems.ENDING_BODY.get());

        // The same click on a cursed entry is not handled, and the collectible stays unlocked.
        assertFalse(screen.m_6375_(body[0] + 8, body[1] + 8, 0));

        assertTrue(unlocked(player).contains("ending_body"));
    }

    @Test
    void tooltipsShowUsedUsedByAndStacks() {
        ServerPlayer player = TestGame.player();
        use(player, ModItems.TREASURE_MAP.get());
        use(player, ModItems.COBBLE_ALTAR.get());
        // Killing the spawned mob with the player's damage gives the cobble altar one stack, shown
        // below as "Stack 1".
        spawn(EntityType.f_20501_, player).m_6469_(player.m_269291_().m_269075_(player), 1000.0F);

        assertTrue(tooltip(new ItemStack(ModItems.TREASURE_MAP.get())).contains("Used"));
        assertTrue(tooltip(new ItemStack(ModItems.COBBLE_ALTAR.get())).contains("Stack 1"));
        // A memento bound to the player shows "Used" and then "Used by" with the bound player's
        // name, which is Tester here.
        assertEquals(List.of("Used", "Used by Tester"), tooltip(EraMementoBindingService.createBoundStack(player, EraMementoKind.HOPE)));
        // An item that was never used gets no lines.
        assertEquals(List.of(), tooltip(new ItemStack(ModItems.AVENGER.get())));
    }
}
