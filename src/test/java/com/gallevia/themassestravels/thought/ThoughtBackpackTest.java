/*
 * Checks the thought backpack: thoughts that reach the player by pickup, in the inventory or in
 * the off hand are moved into it, and whatever does not fit is left where it was or dropped. The
 * backpack screen's forge, discard and Escape actions are checked too. Tests fill the backpack
 * through ThoughtTestSupport, act as the player would, and then count items in the backpack
 * container, the player's inventory or the world. Several steps tick the server before checking,
 * and ConceptionCountClientState is compared with the server-side conception count.
 */
package com.gallevia.themassestravels.thought;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.screen.ThoughtBackpackScreen;
import com.gallevia.themassestravels.content.thought.client.state.ConceptionCountClientState;
import com.gallevia.themassestravels.content.thought.common.menu.ThoughtBackpackMenu;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThoughtBackpackTest {
    private final IntegratedServer server = TestGame.server();
    private final ServerPlayer player = TestGame.player();

    @BeforeEach
    void reset() {
        ThoughtTestSupport.reset(player);
    }

    /**
     * Builds a stack from a registry object, resolving the item at call time.
     */
    private static ItemStack stack(net.minecraftforge.registries.RegistryObject<Item> item, int count) {
        return new ItemStack(item.get(), count);
    }

    /**
     * Spawns the stack as an item entity at the player's position and returns it, so the test can
     * make the player touch it and see what remains.
     */
    private ItemEntity dropAtPlayer(ItemStack stack) {
        ItemEntity entity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), stack);
        player.m_284548_().m_7967_(entity);
        return entity;
    }

    @Test
    void thoughtsPickedUpHeldOrInTheOffHandMoveIntoTheBackpackAndTheClientCountsConceptions() {
        // Touching the dropped five conceptions removes the entity and moves all five into the
        // backpack; the client count follows.
        ItemEntity ground = dropAtPlayer(stack(ModItems.THOUGHT_CONCEPTION, 5));
        ground.m_6123_(player);
        assertTrue(ground.m_213877_());
        assertEquals(5, ThoughtBackpackService.countConceptions(player));
        assertEquals(5, ConceptionCountClientState.count());

        // Two conceptions in inventory slot 3 and a despair in the off hand are swept into the
        // backpack on the next tick, so the client count reaches 5 + 2 = 7.
        player.m_150109_().m_6836_(3, stack(ModItems.THOUGHT_CONCEPTION, 2));
        player.m_21008_(InteractionHand.OFF_HAND, stack(ModItems.THOUGHT_DESPAIR, 1));
        server.tick();
        assertTrue(player.m_150109_().m_8020_(3).m_41619_());
        assertTrue(player.m_21206_().m_41619_());
        assertEquals(7, ConceptionCountClientState.count());
        assertEquals(1, ThoughtTestSupport.count(ThoughtBackpackService.getContainer(player), ModItems.THOUGHT_DESPAIR.get()));
    }

    @Test
    void whatDoesNotFitStaysOnTheGroundOrInTheInventoryAndTheOffHandSurplusIsDropped() {
        // All slots but the last hold 64 despair and the last holds 60 conceptions, leaving room
        // for exactly four more conceptions.
        ItemStack[] full = new ItemStack[ThoughtBackpackService.SLOT_COUNT];
        for (int slot = 0; slot < full.length - 1; slot++) full[slot] = stack(ModItems.THOUGHT_DESPAIR, 64);
        full[full.length - 1] = stack(ModItems.THOUGHT_CONCEPTION, 60);
        ThoughtTestSupport.fillBackpack(player, full);

        // Of ten conceptions on the ground, four fit (60 to 64), and the entity stays with six.
        ItemEntity ground = dropAtPlayer(stack(ModItems.THOUGHT_CONCEPTION, 10));
        ground.m_6123_(player);
        assertFalse(ground.m_213877_());
        assertEquals(6, ground.m_32055_().m_41613_());
        assertEquals(64, ThoughtBackpackService.countConceptions(player));

        // With no room left, the three salvation in inventory slot 0 stay put, while the two in
        // the off hand are taken from the hand and dropped as one entity of two near the player.
        player.m_150109_().m_6836_(0, stack(ModItems.THOUGHT_SALVATION, 3));
        player.m_21008_(InteractionHand.OFF_HAND, stack(ModItems.THOUGHT_SALVATION, 2));
        server.tick();
        assertEquals(3, player.m_150109_().m_8020_(0).m_41613_());
        assertTrue(player.m_21206_().m_41619_());
        List<ItemEntity> dropped = player.m_9236_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(3.0D),
                entity -> entity.m_32055_().m_150930_(ModItems.THOUGHT_SALVATION.get()));
        assertEquals(1, dropped.size());
        assertEquals(2, dropped.get(0).m_32055_().m_41613_());
        // Removes the dropped entities so later tests do not find them.
        dropped.get(0).m_146870_();
        ground.m_146870_();
    }

    @Test
    void theBackpackKeyOpensTheScreenOverTheServersMenu() {
        ThoughtTestSupport.fillBackpack(player, stack(ModItems.THOUGHT_CONCEPTION, 2));
        // The key press opens the menu on the server and the screen on the client; matching
        // container ids show that the two belong together.
        ThoughtTestSupport.pressBackpackKey(server);

        ThoughtBackpackMenu serverMenu = assertInstanceOf(ThoughtBackpackMenu.class, player.f_36096_);
        ThoughtBackpackScreen screen = assertInstanceOf(ThoughtBackpackScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(serverMenu.f_38840_, screen.m_6262_().f_38840_);
        assertEquals(2, screen.m_6262_().m_38853_(0).m_7993_().m_41613_());
        assertTrue(screen.m_6262_().m_38853_(0).m_7993_().m_150930_(ModItems.THOUGHT_CONCEPTION.get()));
    }

    @Test
    void theForgeButtonTurnsDespairIntoTheBodyEndingAndSalvationIntoTheSkeleton() {
        // Two forging items, one used per forge.
        player.m_150109_().m_6836_(0, stack(ModItems.FORGING, 2));
        ThoughtBackpackScreen screen = ThoughtTestSupport.openBackpack(server, player, stack(ModItems.THOUGHT_DESPAIR, 1), stack(ModItems.THOUGHT_SALVATION, 1));

        ThoughtTestSupport.click(screen, 8, 25, 0); // pick up the despair from slot 0
        ThoughtTestSupport.click(screen, 47, 5, 0); // forge
        // Forging the carried despair yields the body ending and not the skeleton.
        assertTrue(player.m_150109_().m_36063_(new ItemStack(ModItems.ENDING_BODY.get())));
        assertFalse(player.m_150109_().m_36063_(new ItemStack(ModItems.ENDING_SKELETON.get())));

        // Slots are 18 pixels apart, so this is backpack slot 1.
        ThoughtTestSupport.click(screen, 8 + 18, 25, 0); // pick up the salvation from slot 1
        ThoughtTestSupport.click(screen, 47, 5, 0);
        assertTrue(player.m_150109_().m_36063_(new ItemStack(ModItems.ENDING_SKELETON.get())));
        // Each forge also gives an endless odd key (two in all) and uses one forging item, and the
        // backpack ends empty.
        assertEquals(2, ThoughtTestSupport.count(player.m_150109_(), ModItems.ENDLESS_ODD_KEY.get()));
        assertEquals(0, ThoughtTestSupport.count(player.m_150109_(), ModItems.FORGING.get()));
        assertTrue(ThoughtBackpackService.getContainer(player).m_7983_());
    }

    @Test
    void theDiscardZoneDropsOneWithTheRightButtonAndAllWithTheLeft() {
        ThoughtBackpackScreen screen = ThoughtTestSupport.openBackpack(server, player, stack(ModItems.THOUGHT_CONCEPTION, 3));

        // Picks up all three conceptions.
        ThoughtTestSupport.click(screen, 8, 25, 0);
        // The right button on the discard zone drops one, leaving two carried.
        ThoughtTestSupport.click(screen, 127, 5, 1);
        assertEquals(2, player.f_36096_.m_142621_().m_41613_());
        server.tick();
        // The left button drops the rest of the carried stack.
        ThoughtTestSupport.click(screen, 127, 5, 0);
        assertTrue(player.f_36096_.m_142621_().m_41619_());
        player.m_6915_();
        // No conceptions in the backpack afterwards shows the discarded thoughts did not come
        // back.
        assertEquals(0, ThoughtBackpackService.countConceptions(player));
    }

    @Test
    void closingWithEscapePutsTheCarriedThoughtBackIntoTheBackpack() {
        ThoughtBackpackScreen screen = ThoughtTestSupport.openBackpack(server, player, stack(ModItems.THOUGHT_CONCEPTION, 3));
        // Carried thoughts no longer count as being in the backpack, so the count drops to zero.
        ThoughtTestSupport.click(screen, 8, 25, 0);
        assertEquals(0, ThoughtBackpackService.countConceptions(player));

        // Escape restores the player's inventory menu, clears the screen, and returns all three
        // conceptions to the backpack rather than to the inventory.
        screen.m_7933_(256, 0, 0);
        assertEquals(player.f_36095_, player.f_36096_);
        assertEquals(null, Minecraft.m_91087_().f_91080_);
        assertEquals(3, ThoughtBackpackService.countConceptions(player));
        assertTrue(player.m_150109_().m_7983_());
    }
}
