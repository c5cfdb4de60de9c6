/*
 * Checks how right-clicking a collectible unlocks it, and provides use and unlocked, which the
 * other collectible tests import. use puts a fresh stack in the main hand and returns the result
 * of using it. unlocked reads the list of unlocked names from persistent data, and tests match
 * against it as substrings.
 */
package com.gallevia.themassestravels.collectible;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CollectibleUnlockTest {
    static InteractionResult use(ServerPlayer player, Item item) {
        ItemStack stack = new ItemStack(item);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    static String unlocked(ServerPlayer player) {
        return player.getPersistentData().m_128461_("UnlockedImaginedEntities");
    }

    @Test
    void rightClickUnlocksPlaysTheTotemSoundAndShowsTheActivationOnTheClient() {
        ServerPlayer player = TestGame.player();
        // The sound count before the use points to the first sound that use plays, and later
        // bounds how many sounds the second use may add.
        int sounds = player.m_9236_().playedSounds().size();

        assertEquals(InteractionResult.CONSUME, use(player, ModItems.NOBLE_RAPIER.get()));

        assertTrue(unlocked(player).contains("noble_rapier"));
        assertEquals(SoundEvents.f_12513_, player.m_9236_().playedSounds().get(sounds));
        // The activation item is read from the client's Minecraft instance, so this passes only
        // when the unlock reaches the client side of the test game.
        assertSame(ModItems.NOBLE_RAPIER.get(), Minecraft.m_91087_().f_91063_.itemActivationItem().m_41720_());

        // Already unlocked: the use fails and nothing more is played.
        assertEquals(InteractionResult.FAIL, use(player, ModItems.NOBLE_RAPIER.get()));
        assertEquals(sounds + 1, player.m_9236_().playedSounds().size());
    }

    @Test
    void aCursedCollectibleUnlocksItselfFromTheInventory() {
        ServerPlayer player = TestGame.player();
        // The item is only placed in the inventory, never used; one server tick must unlock it.
        player.m_150109_().m_36054_(new ItemStack(ModItems.ENDING_SKELETON.get()));
        assertFalse(unlocked(player).contains("ending_skeleton"));

        TestGame.server().tick();

        assertTrue(unlocked(player).contains("ending_skeleton"));
    }

    @Test
    void specialInhibitorRaisesMaxLifeOnceAndMagicBoxGivesEightExperiencePoints() {
        ServerPlayer player = TestGame.player();
        int maxLife = VitalsService.maxTargetLife(player);
        int xp = player.f_36079_;

        use(player, ModItems.SPECIAL_INHIBITOR.get());
        // A tick runs between the two uses, and the max life gain of 2 is checked only once, after
        // both.
        TestGame.server().tick();
        use(player, ModItems.MAGIC_BOX.get());

        assertEquals(maxLife + 2, VitalsService.maxTargetLife(player));
        assertEquals(xp + 8, player.f_36079_);
    }
}
