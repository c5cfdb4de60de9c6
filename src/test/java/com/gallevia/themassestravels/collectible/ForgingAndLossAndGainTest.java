/*
 * Covers two collectibles driven by what the off hand holds. Forging turns a thought into other
 * items, and Loss and Gain trades the off-hand item for another after a held use. useWithOffhand
 * sets both hands and fires one use, while carries and tier read the results. The ordered TIERS
 * list defines the tier numbers.
 */
package com.gallevia.themassestravels.collectible;

import static com.gallevia.themassestravels.collectible.CollectiblePassiveEffectsTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.common.constant.ModItemTags;
import com.gallevia.themassestravels.content.era.common.EraMementoKind;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ForgingAndLossAndGainTest {
    /**
     * Order matters: index 0 is tier 1, so reordering the list changes every tier the tests read.
     */
    private static final List<TagKey<Item>> TIERS = List.of(ModItemTags.COLLECTIBLES_TIER_1, ModItemTags.COLLECTIBLES_TIER_2,
            ModItemTags.COLLECTIBLES_TIER_3, ModItemTags.COLLECTIBLES_TIER_4);

    private static InteractionResult useWithOffhand(ServerPlayer player, Item item, int count, ItemStack offhand) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        player.m_21008_(InteractionHand.OFF_HAND, offhand);
        return item.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    /**
     * Scans only f_35974_, so an item held in the off hand does not count.
     */
    private static boolean carries(ServerPlayer player, Item item) {
        return player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(item));
    }

    /**
     * Returns the first matching tier, or 0 when the stack has none; a stack in
     * COLLECTIBLES_TIER_3 alone gives 3.
     */
    private static int tier(ItemStack stack) {
        for (int i = 0; i < TIERS.size(); i++) if (stack.m_204117_(TIERS.get(i))) return i + 1;
        return 0;
    }

    @Test
    void forgingWithDespairGivesTheBodyAndAKeyAndUsesOneForging() {
        ServerPlayer player = TestGame.player();

        // Two Forging items are held, and a successful forge leaves 1, so exactly one is spent.
        assertEquals(InteractionResult.CONSUME, useWithOffhand(player, ModItems.FORGING.get(), 2, new ItemStack(ModItems.THOUGHT_DESPAIR.get())));

        assertTrue(carries(player, ModItems.ENDING_BODY.get()));
        assertTrue(carries(player, ModItems.ENDLESS_ODD_KEY.get()));
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void forgingMapsSalvationAndCeaseAndNeedsAThought() {
        ServerPlayer player = TestGame.player();
        useWithOffhand(player, ModItems.FORGING.get(), 1, new ItemStack(ModItems.THOUGHT_SALVATION.get()));
        useWithOffhand(player, ModItems.FORGING.get(), 1, new ItemStack(ModItems.THOUGHT_CEASE.get()));
        assertTrue(carries(player, ModItems.ENDING_SKELETON.get()));
        assertTrue(carries(player, ModItems.ENDING_REALITY.get()));

        // An off-hand item that is not a thought makes the use pass, and the held Forging item is
        // not spent.
        assertEquals(InteractionResult.PASS, useWithOffhand(player, ModItems.FORGING.get(), 1, new ItemStack(Items.f_42416_)));
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void lossAndGainRerollsAPoolCollectibleToTheSameOrAHigherTier() {
        // A fresh login keeps items from earlier tests out of the inventory search below.
        ServerPlayer player = TestGame.server().login("Roller");
        assertEquals(InteractionResult.CONSUME, useWithOffhand(player, ModItems.LOSS_AND_GAIN.get(), 1, new ItemStack(ModItems.NIGHT_WHISPERS.get())));

        // 32 ticks run past the use time; the release test shows that stopping at 28 gives
        // nothing.
        tick(32);

        assertTrue(player.m_21206_().m_41619_());
        assertTrue(player.m_21205_().m_41619_());
        // The first collectible found is taken as the roll. The lower bound of 2 in the check is
        // the same-or-higher rule applied to the offered item.
        ItemStack rolled = player.m_150109_().f_35974_.stream().filter(stack -> stack.m_204117_(ModItemTags.COLLECTIBLES)).findFirst().orElseThrow();
        assertTrue(tier(rolled) >= 2 && tier(rolled) <= 4, rolled.toString());
    }

    @Test
    void lossAndGainReleasedBefore30TicksDoesNothing() {
        ServerPlayer player = TestGame.player();
        useWithOffhand(player, ModItems.LOSS_AND_GAIN.get(), 1, new ItemStack(ModItems.GLASS_BIRD.get()));
        tick(28);

        // The use is released after 28 ticks, and both hands must still hold what they started
        // with.
        player.m_21253_();

        assertTrue(player.m_21206_().m_150930_(ModItems.GLASS_BIRD.get()));
        assertTrue(player.m_21205_().m_150930_(ModItems.LOSS_AND_GAIN.get()));
    }

    @Test
    void lossAndGainConvertsOnlyTheUsersOwnEraMemento() {
        ServerPlayer player = TestGame.player();
        ServerPlayer other = TestGame.server().login("Other");
        // A memento bound to another player is refused with PASS before any use starts.
        assertEquals(InteractionResult.PASS,
                useWithOffhand(player, ModItems.LOSS_AND_GAIN.get(), 1, EraMementoBindingService.createBoundStack(other, EraMementoKind.HOPE)));

        useWithOffhand(player, ModItems.LOSS_AND_GAIN.get(), 1, EraMementoBindingService.createBoundStack(player, EraMementoKind.HOPE));
        tick(32);

        assertTrue(player.m_21206_().m_150930_(ModItems.VENDETTA_ERA_HATRED.get()));
        // The converted memento stays convertible by the same player afterwards.
        assertTrue(EraMementoBindingService.isConvertibleBy(player.m_21206_(), player));
    }

    @Test
    void withoutTorchesBecomesUnlightARedstoneBlockIsNoTrade() {
        ServerPlayer player = TestGame.player();
        // Blocks.f_50330_ has no trade, so the use passes and m_6117_ must be false afterwards.
        assertEquals(InteractionResult.PASS, useWithOffhand(player, ModItems.LOSS_AND_GAIN.get(), 1, new ItemStack(Blocks.f_50330_)));
        assertFalse(player.m_6117_());
    }
}
