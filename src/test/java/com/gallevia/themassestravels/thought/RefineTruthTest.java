/*
 * Exercises the refine-truth machine in a running test game by placing a fresh machine near the
 * shared server player and then driving it like a player would. A test either opens it with a
 * simulated right click and clicks fixed pixel spots on RefineTruthScreen, or sends the
 * client-to-server packets directly. Afterwards it checks the backpack, the player's levels and
 * inventory, and the machine's charge. Charge tops out at 1000, and each charge check starts from
 * a value the test sets itself or from a freshly placed machine. A result popup sits between a
 * craft and the next input, so several tests confirm it before going on.
 */
package com.gallevia.themassestravels.thought;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.screen.RefineTruthScreen;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.common.network.RefineTruthCraftC2SPacket;
import com.gallevia.themassestravels.common.network.RefineTruthInsertThoughtC2SPacket;
import com.gallevia.themassestravels.common.network.RefineTruthReturnInputC2SPacket;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.content.thought.common.block.RefineTruthBlock;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.content.thought.common.menu.RefineTruthMenu;
import com.gallevia.themassestravels.content.thought.common.service.RefineTruthChargeService;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModTags;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RefineTruthTest {
    /**
     * Pixel coordinates of the refine button on RefineTruthScreen, clicked only after canRefine()
     * has reported true.
     */
    private static final int REFINE_X = 340;
    private static final int REFINE_Y = 149;
    /**
     * Server and player come from TestGame rather than being built per test, so tests undo what
     * they leave behind (held items, extra blocks, dropped entities) at their end.
     */
    private final IntegratedServer server = TestGame.server();
    private final ServerPlayer player = TestGame.player();
    /**
     * Machine position, offset by (2, 0, 0) from the player's block position and fixed when the
     * test instance is built.
     */
    private final BlockPos pos = player.m_20183_().m_7918_(2, 0, 0);

    @BeforeEach
    void reset() {
        ThoughtTestSupport.reset(player);
        // Era state stored under this key is cleared before each test, since the peak-era test
        // expects the machine to refuse while every other test needs it to open.
        player.getPersistentData().m_128473_("TheMassesTravelsEraAllActive");
        // Ten levels, enough for the despair-plus-conception craft to take its three (10 becomes 7
        // in the first test); tests needing another count overwrite it.
        player.f_36078_ = 10;
        player.m_150110_().f_35937_ = false;
        // The spot first gets a different block state, so the placement that follows builds a new
        // machine instead of keeping the previous test's block entity and charge.
        player.m_284548_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        player.m_284548_().m_7731_(pos, ModBlocks.REFINE_TRUTH.get().m_49966_(), 3);
    }

    /**
     * Fails the test unless a RefineTruthBlockEntity stands at pos; it is looked up on every call
     * so it always reflects the current block entity.
     */
    private RefineTruthBlockEntity machine() {
        return assertInstanceOf(RefineTruthBlockEntity.class, player.m_9236_().m_7702_(pos));
    }

    /**
     * Uses the block at pos with a top-face hit, as a player's click would, then ticks the server
     * so whatever the click opens exists before the caller checks it.
     */
    private void rightClick() {
        BlockState state = player.m_9236_().m_8055_(pos);
        state.use(player.m_9236_(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false));
        server.tick();
    }

    /**
     * Puts held into the main hand and uses it on the machine's top face, optionally sneaking;
     * sneaking is turned off again so it does not leak into later clicks, and the hand's stack
     * count afterwards shows how much was used.
     */
    private void useOnMachine(ItemStack held, boolean sneaking) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        player.m_20260_(sneaking);
        held.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false)));
        player.m_20260_(false);
    }

    /**
     * Sends the packet as the client would; the tests check its effect on the server player
     * immediately after the call.
     */
    private static void send(Object packet) {
        ModNetworkChannel.CHANNEL.sendToServer(packet);
    }

    @Test
    void craftingThroughTheScreenTurnsDespairAndConceptionIntoSalvationForThreeLevelsAndCharge() {
        // One despair and one conception, the two inputs of the salvation craft.
        ThoughtTestSupport.fillBackpack(player, new ItemStack(ModItems.THOUGHT_DESPAIR.get()), new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        rightClick();
        RefineTruthScreen screen = assertInstanceOf(RefineTruthScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(player.f_36096_.f_38840_, screen.m_6262_().f_38840_);

        ThoughtTestSupport.click(screen, 218, 16, 0); // the despair, first refine thought shown
        server.tick();
        ThoughtTestSupport.click(screen, 218, 16, 0); // now the conception
        server.tick();
        // Both inputs are filled, so the menu reports the recipe as ready.
        assertTrue(screen.m_6262_().canRefine());
        ThoughtTestSupport.click(screen, REFINE_X, REFINE_Y, 0);

        // One salvation in the backpack, no conceptions left, and 10 − 3 = 7 levels.
        assertEquals(1, ThoughtTestSupport.count(ThoughtBackpackService.getContainer(player), ModItems.THOUGHT_SALVATION.get()));
        assertEquals(0, ThoughtBackpackService.countConceptions(player));
        assertEquals(7, player.f_36078_);
        // The charge cost depends on the result's rarity level; a fresh machine starts at 1000, so
        // the expected charge is 1000 minus that tier's cost.
        int tier = ((AbstractThoughtItem) ModItems.THOUGHT_SALVATION.get()).rarityLevel();
        assertEquals(1000 - RefineTruthChargeService.costForTier(tier), machine().getCharge());

        // The result popup blocks the slots until it is confirmed (confirm button at the popup's foot).
        ThoughtBackpackService.insertThought(player, new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        server.tick();
        // Before the confirm, clicking the first thought leaves the left input empty; after the
        // confirm click at (221, 142) the same click fills it.
        ThoughtTestSupport.click(screen, 218, 16, 0);
        assertTrue(((RefineTruthMenu) player.f_36096_).getLeftInput().m_41619_());
        ThoughtTestSupport.click(screen, 221, 142, 0);
        ThoughtTestSupport.click(screen, 218, 16, 0);
        assertFalse(((RefineTruthMenu) player.f_36096_).getLeftInput().m_41619_());
    }

    @Test
    void twoConceptionsGiveExperienceValueWithoutTheLevelCostAndClosingReturnsUnusedInputs() {
        // Zero levels: the despair-plus-conception craft below must fail, while the two-conception
        // craft must still succeed.
        player.f_36078_ = 0;
        ThoughtTestSupport.fillBackpack(player, new ItemStack(ModItems.THOUGHT_DESPAIR.get()), new ItemStack(ModItems.THOUGHT_CONCEPTION.get(), 3));
        rightClick();
        // Index 0 takes the despair and then, with the despair gone from the list, the conception,
        // just as the repeated screen clicks do in the first test.
        send(new RefineTruthInsertThoughtC2SPacket(0));
        send(new RefineTruthInsertThoughtC2SPacket(0));
        // Without levels the craft is refused, so the conception stays in the right input and no
        // salvation appears.
        send(new RefineTruthCraftC2SPacket());
        assertTrue(((RefineTruthMenu) player.f_36096_).getRightInput().m_150930_(ModItems.THOUGHT_CONCEPTION.get()));
        assertEquals(0, ThoughtTestSupport.count(ThoughtBackpackService.getContainer(player), ModItems.THOUGHT_SALVATION.get()));

        // Returning both input slots gives back the despair and the conception, so all three
        // conceptions are in the backpack again.
        send(new RefineTruthReturnInputC2SPacket(0));
        send(new RefineTruthReturnInputC2SPacket(1));
        assertEquals(1, ThoughtTestSupport.count(ThoughtBackpackService.getContainer(player), ModItems.THOUGHT_DESPAIR.get()));
        assertEquals(3, ThoughtBackpackService.countConceptions(player));

        // Despair sits first in the list again, so index 1 takes a conception twice.
        send(new RefineTruthInsertThoughtC2SPacket(1));
        send(new RefineTruthInsertThoughtC2SPacket(1));
        send(new RefineTruthCraftC2SPacket());
        // The two-conception craft puts one experience value into the player's inventory, spends
        // no levels and uses two of the three conceptions.
        assertEquals(1, ThoughtTestSupport.count(player.m_150109_(), ModItems.EXPERIENCE_VALUE.get()));
        assertEquals(0, player.f_36078_);
        assertEquals(1, ThoughtBackpackService.countConceptions(player));

        RefineTruthScreen screen = assertInstanceOf(RefineTruthScreen.class, Minecraft.m_91087_().f_91080_);
        screen.m_7933_(256, 0, 0); // Escape is refused while the result popup waits
        assertInstanceOf(RefineTruthMenu.class, player.f_36096_);
        ThoughtTestSupport.click(screen, 221, 142, 0); // confirm
        // Despair goes into an input just before closing, so closing has to hand it back.
        send(new RefineTruthInsertThoughtC2SPacket(0));
        screen.m_7933_(256, 0, 0);
        // This time Escape closes both the server menu and the client screen, and the despair ends
        // up back in the backpack.
        assertFalse(player.f_36096_ instanceof RefineTruthMenu);
        assertEquals(null, Minecraft.m_91087_().f_91080_);
        assertEquals(1, ThoughtTestSupport.count(ThoughtBackpackService.getContainer(player), ModItems.THOUGHT_DESPAIR.get()));
    }

    @Test
    void closingWithAFullBackpackPutsTheUnusedInputsInTheInventory() {
        ThoughtTestSupport.fillBackpack(player, new ItemStack(ModItems.THOUGHT_DESPAIR.get()));
        rightClick();
        // The only despair moves into the machine, which leaves the backpack empty.
        send(new RefineTruthInsertThoughtC2SPacket(0));
        // Every backpack slot then gets a single conception, so the despair has no free slot to go
        // back to.
        ItemStack[] full = new ItemStack[ThoughtBackpackService.SLOT_COUNT];
        for (int slot = 0; slot < full.length; slot++) {
            full[slot] = new ItemStack(ModItems.THOUGHT_CONCEPTION.get());
        }
        ThoughtTestSupport.fillBackpack(player, full);

        // Closing with Escape on the current screen puts the unused despair into the player's
        // inventory instead.
        Minecraft.m_91087_().f_91080_.m_7933_(256, 0, 0);
        assertFalse(player.f_36096_ instanceof RefineTruthMenu);
        assertEquals(1, ThoughtTestSupport.count(player.m_150109_(), ModItems.THOUGHT_DESPAIR.get()));
    }

    @Test
    void rolledCraftsGiveCollectiblesFromTheTierPoolsWithAFlashChoiceNowAndThen() {
        // Levels set high so that 200 crafts never run short.
        player.f_36078_ = 1000;
        rightClick();
        RefineTruthScreen screen = assertInstanceOf(RefineTruthScreen.class, Minecraft.m_91087_().f_91080_);
        boolean flashSeen = false;
        boolean directSeen = false;
        // Crafts repeat until both the direct grant and the flash choice have appeared; after 200
        // attempts the loop gives up and the final assertion fails if either is missing.
        for (int attempt = 0; attempt < 200 && !(flashSeen && directSeen); attempt++) {
            // Emptied every round so slot 0 can only hold this round's reward and an empty
            // inventory after crafting can mark a flash choice.
            player.m_150109_().m_6211_();
            // Charge reset to 1000 every round so the charge check compares against a single
            // craft's cost.
            machine().setCharge(1000);
            // Two enemy-blood thoughts, which fill both inputs through index 0.
            ThoughtBackpackService.insertThought(player, new ItemStack(ModItems.THOUGHT_ENEMY_BLOOD.get(), 2));
            server.tick();
            send(new RefineTruthInsertThoughtC2SPacket(0));
            send(new RefineTruthInsertThoughtC2SPacket(0));
            assertTrue(((RefineTruthMenu) player.f_36096_).canRefine());
            send(new RefineTruthCraftC2SPacket());
            assertTrue(((RefineTruthMenu) player.f_36096_).getLeftInput().m_41619_());
            // A flash craft grants nothing until a candidate is picked, so an empty inventory
            // marks it.
            boolean flash = player.m_150109_().m_7983_();
            if (flash) {
                ThoughtTestSupport.click(screen, 273, 142, 0); // the right-hand candidate
                flashSeen = true;
            } else {
                ThoughtTestSupport.click(screen, 221, 142, 0);
                directSeen = true;
            }
            // Either path ends with the reward in inventory slot 0.
            ItemStack granted = player.m_150109_().m_8020_(0);
            RefineTruthCollectible collectible = assertInstanceOf(RefineTruthCollectible.class, granted.m_41720_());
            int tier = collectible.majorRarity();
            // The collectible's major rarity chooses the pool tag it must carry: tiers 1 to 3 map
            // directly, and any other value is checked against tier 4.
            assertTrue(granted.m_204117_(switch (tier) {
                case 1 -> ModTags.REFINE_TRUTH_POOL_TIER_1;
                case 2 -> ModTags.REFINE_TRUTH_POOL_TIER_2;
                case 3 -> ModTags.REFINE_TRUTH_POOL_TIER_3;
                default -> ModTags.REFINE_TRUTH_POOL_TIER_4;
            }), granted.toString());
            assertEquals(1000 - RefineTruthChargeService.costForTier(tier), machine().getCharge());
        }
        assertTrue(flashSeen && directSeen);
    }

    @Test
    void soulSpiritRefillsTheChargeAndPipedStacksKeepWhatWasNotUsed() {
        // At 100 charge one soul-spirit matter adds 25 (100 to 125) and takes one item from the
        // three held.
        machine().setCharge(100);
        useOnMachine(new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get(), 3), true);
        assertEquals(125, machine().getCharge());
        assertEquals(2, player.m_21205_().m_41613_());
        // A soul-spirit block adds 225 (125 to 350), and the player is told the new total out of
        // 1000.
        useOnMachine(new ItemStack(ModItems.SOUL_SPIRIT_BLOCK.get()), true);
        assertEquals(350, machine().getCharge());
        assertEquals("Charge: 350/1000", player.receivedMessages().get(player.receivedMessages().size() - 1).getString());

        // The item handler exposed on the north side, the way a pipe would reach it.
        IItemHandler pipe = machine().getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).orElse(null);
        assertNotNull(pipe);
        // A simulated insert of five takes one and hands back four, without touching the charge.
        assertEquals(4, pipe.insertItem(0, new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get(), 5), true).m_41613_());
        assertEquals(350, machine().getCharge());
        // A real insert also takes only one matter per call, raising the charge by 25 to 375.
        ItemStack left = pipe.insertItem(0, new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get(), 5), false);
        assertEquals(4, left.m_41613_());
        assertEquals(375, machine().getCharge());
        // At 990 there are 10 points of room, fewer than the 25 one matter gives, and the machine
        // takes none of the five.
        machine().setCharge(990);
        assertEquals(5, pipe.insertItem(0, new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get(), 5), false).m_41613_());

        // A full machine takes nothing from the held stack and reports that it is full.
        machine().setCharge(1000);
        useOnMachine(new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get(), 3), true);
        assertEquals(3, player.m_21205_().m_41613_());
        assertEquals(1000, machine().getCharge());
        assertEquals("The machine is fully charged", player.receivedMessages().get(player.receivedMessages().size() - 1).getString());
        // Empties the main hand so the leftover stack does not reach later tests on the same
        // player.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    @Test
    void theDroppedMachineKeepsItsChargeAndRestoresItWhenPlaced() {
        // A charge of 420 must travel with the dropped item.
        machine().setCharge(420);
        BlockState state = player.m_9236_().m_8055_(pos);
        // Drops are rolled with the block entity passed in, which is where the item can read the
        // charge from.
        List<ItemStack> drops = state.getDrops(new LootParams.Builder(player.m_284548_())
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82539_(pos))
                .m_287289_(LootContextParams.f_81462_, machine()));
        assertEquals(1, drops.size());
        ItemStack drop = drops.get(0);
        assertTrue(drop.m_150930_(ModItems.REFINE_TRUTH.get()));
        // The charge is stored on the item's tag under the key Charge.
        assertEquals(420, drop.m_41783_().m_128451_("Charge"));

        // The click hits the UP face of other.m_7495_(), and the placed block entity is then
        // looked up at other itself.
        BlockPos other = pos.m_7918_(0, 0, 2);
        player.m_21008_(InteractionHand.MAIN_HAND, drop);
        drop.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82539_(other.m_7495_()), Direction.UP, other.m_7495_(), false)));
        RefineTruthBlockEntity placed = assertInstanceOf(RefineTruthBlockEntity.class, player.m_9236_().m_7702_(other));
        assertEquals(420, placed.getCharge());
        // Removes the second machine so it does not stay in the shared world.
        player.m_284548_().m_7731_(other, Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void theMachineKeepsItsChargeAcrossARestart() {
        // 1000 − 580 leaves 420.
        machine().consumeCharge(580);
        TestGame.restart();
        // Block state and block entity are read from the server TestGame returns after the
        // restart; the LIT state and the 420 charge must both survive.
        BlockState state = TestGame.server().m_129783_().m_8055_(pos);
        assertTrue(state.m_61143_(RefineTruthBlock.LIT));
        assertEquals(420, assertInstanceOf(RefineTruthBlockEntity.class, TestGame.server().m_129783_().m_7702_(pos)).getCharge());
    }

    @Test
    void thePhilosophyEraAtItsPeakKeepsTheMachineShut() {
        // All eras are set to their peak stage; the refusal message below names the philosophy
        // era.
        EraService.enterAllEras(player, EraStage.PEAK, 0L);
        rightClick();
        // No menu opens, and the last chat message gives the reason.
        assertFalse(player.f_36096_ instanceof RefineTruthMenu);
        Component last = player.receivedMessages().get(player.receivedMessages().size() - 1);
        assertEquals("The era of philosophy allows no more refining", last.getString());
    }
}
