/*
 * Tests ranged weapons used by the shared player: which ammunition they spend and from where, the
 * cooldowns they start, the projectiles they spawn and what those projectiles do to zombie
 * targets. Before each test the inventory is emptied and the pitch levelled. Each test then uses
 * the item through its use callback, finds its projectiles by a flag in their persistent data, and
 * ticks the game to watch them fly and hit.
 */
package com.gallevia.themassestravels.weapon;

import static com.gallevia.themassestravels.weapon.WeaponTestKit.cooldownLeft;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.hold;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.level;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.target;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RangedWeaponTest {
    @BeforeAll
    static void start() {
        TestGame.server();
    }

    @BeforeEach
    void emptyInventory() {
        ServerPlayer player = TestGame.player();
        // Emptied before each test because tests put ammunition in slot 9 and set pitch
        // differently.
        player.m_150109_().m_6211_();
        player.m_146926_(0.0F);
    }

    /**
     * Returns live arrows within 16 blocks of the player whose persistent data sets the flag,
     * separating one weapon's projectiles from any other arrows.
     */
    private static List<AbstractArrow> arrows(String flag) {
        ServerPlayer player = TestGame.player();
        return level().m_6443_(AbstractArrow.class, player.m_20191_().m_82400_(16.0D),
                arrow -> arrow.m_6084_() && arrow.getPersistentData().m_128471_(flag));
    }

    @Test
    void mercenaryCrossbowShootsAnArrowFromTheOffHandFirstAndItsBoltAccelerates() {
        ServerPlayer player = TestGame.player();
        // Yaw 90 turns the player towards -x.
        player.m_146922_(90.0F);
        Item crossbow = ModItems.MERCENARY_CROSSBOW.get();
        ItemStack stack = hold(crossbow);
        // Three arrows in slot 9 and one in the off hand show which source is drawn first.
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42412_, 3));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42412_, 1));

        // The use succeeds, empties the off hand, leaves slot 9 at 3 and starts a 60-tick
        // cooldown.
        assertTrue(crossbow.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertTrue(player.m_21206_().m_41619_());
        assertEquals(3, player.m_150109_().m_8020_(9).m_41613_());
        assertEquals(60, cooldownLeft(crossbow));
        // the last arrow of the off hand still makes an arrow, at the player
        AbstractArrow bolt = arrows("TheMassesTravelsMercenaryCrossbowBolt").get(0);
        assertTrue(bolt instanceof Arrow);
        // The bolt carries base damage 5 and leaves at about 3.6 blocks per tick.
        assertEquals(5.0D, bolt.m_36789_(), 1.0E-6D);
        double speed = bolt.m_20184_().m_82553_();
        assertEquals(3.6D, speed, 0.1D);
        ticks(1);
        assertTrue(bolt.m_20184_().m_82553_() > speed, "the bolt speeds up by 3% a tick, more than the air slows it");

        // With the cooldown cleared, the next shot takes from slot 9 (3 to 2), and the same
        // crossbow stack stays in hand.
        player.m_36335_().m_41527_(crossbow);
        crossbow.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertEquals(2, player.m_150109_().m_8020_(9).m_41613_());
        assertEquals(stack, player.m_21205_());
    }

    @Test
    void annihilationSuyeBowOverdrawsPiercesHitsForDarkTerminationAndFollowUpsAndSpendsNoArrow() {
        ServerPlayer player = TestGame.player();
        player.m_146922_(0.0F);
        Item bow = ModItems.SUYE_BOW.get();
        ItemStack stack = hold(bow);
        stack.m_41663_(ModEnchantments.ANNIHILATION.get(), 1);
        // With Annihilation on, the bow refuses this vanilla enchantment at the table.
        assertFalse(bow.canApplyAtEnchantingTable(stack, Enchantments.f_44952_));
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42412_, 1));
        Zombie first = target(1000.0D, 0.0D, 4.0D);
        Zombie second = target(1000.0D, 0.0D, 6.0D);

        bow.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // Draws for 25 ticks, then releases.
        ticks(25);
        player.m_21253_();
        AbstractArrow arrow = arrows("TheMassesTravelsSuyeBowArrow").get(0);
        // Base damage 16, speed 1.25 * 3 * 1.05 ≈ 3.94, pickup creative-only, and slot 9 keeps its
        // arrow.
        assertEquals(16.0D, arrow.m_36789_(), 1.0E-6D);
        assertEquals(1.25F * 3.0F * 1.05F, arrow.m_20184_().m_82553_(), 0.05F);
        assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, arrow.f_36705_);
        assertEquals(1, player.m_150109_().m_8020_(9).m_41613_());

        // The arrow lands within one tick; the repeat hit two ticks later lowers health again.
        ticks(1);
        float health = first.m_21223_();
        ticks(2);
        assertTrue(first.m_21223_() < health, "the hit repeats 2 ticks later");
        for (Zombie zombie : List.of(first, second)) {
            // Both zombies, the second behind the first, lose at least 12 * 60 = 720 dark, so the
            // arrow pierces.
            assertTrue(DarkService.getDarkAbundance(zombie) <= DarkService.getMaxDarkAbundance(zombie) - 12 * 60, "dark " + DarkService.getDarkAbundance(zombie));
            // Two termination stacks each: the hit and its repeat.
            assertEquals(2, zombie.getPersistentData().m_128469_("TheMassesTravelsFinaleTerminationStacks")
                    .m_128469_(player.m_20148_().toString()).m_128451_("stacks"));
        }
    }

    @Test
    void suyeArrowsDespawnSixtyTicksAfterTheyStop() {
        ServerPlayer player = TestGame.player();
        Item bow = ModItems.SUYE_BOW.get();
        hold(bow);
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42412_, 1));
        // Pitch 90 aims straight down, so the arrow stops almost at once.
        player.m_146926_(90.0F);
        bow.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        ticks(25);
        player.m_21253_();
        ticks(1);
        AbstractArrow arrow = arrows("TheMassesTravelsSuyeBowArrow").get(0);
        // Without Annihilation the arrow is spent.
        assertEquals(0, player.m_150109_().m_8020_(9).m_41613_());
        // Alive after 58 more ticks and gone 3 ticks later, which brackets the 60 ticks after it
        // stopped.
        ticks(58);
        assertTrue(arrow.m_6084_());
        ticks(3);
        assertFalse(arrow.m_6084_());
    }

    @Test
    void ancestorLauncherSpendsSoulMatterAndItsBlastSparesPlayersWithoutFriendlyFire() {
        ServerPlayer player = TestGame.player();
        // Yaw 180 faces -z, towards targets at z = -5 and -11.
        player.m_146922_(180.0F);
        Item launcher = ModItems.ANCESTOR_LAUNCHER.get();
        hold(launcher);
        player.m_150109_().m_6836_(9, new ItemStack(ModItems.SOUL_SPIRIT_MATTER.get(), 1));
        Zombie hit = target(1000.0D, 0.0D, -5.0D);
        Zombie far = target(1000.0D, 0.0D, -11.0D);
        ServerPlayer friend = TestGame.server().login("Friend");
        // A second player stands one block from the near target, inside the blast.
        friend.m_6034_(hit.m_20185_() + 1.0D, hit.m_20186_(), hit.m_20189_());

        // The use succeeds, consumes the one soul matter and starts a 120-tick cooldown.
        assertTrue(launcher.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertTrue(player.m_150109_().m_8020_(9).m_41619_());
        assertEquals(120, cooldownLeft(launcher));
        // Six ticks let the shot fly and explode.
        ticks(6);
        // (125 + 10% of max health) times the attack, in full within 4 blocks, less further out
        assertEquals(1000.0F - 225.0F, hit.m_21223_(), 0.01F);
        // The far target, outside 4 blocks, takes some damage but less than 225.
        assertTrue(far.m_21223_() > 1000.0F - 225.0F && far.m_21223_() < 1000.0F, "far " + far.m_21223_());
        // Without friendly fire, the other player keeps full health.
        assertEquals(friend.m_21233_(), friend.m_21223_(), 0.001F);

        player.m_36335_().m_41527_(launcher);
        // With the cooldown cleared but no soul matter left, the use fails.
        assertFalse(launcher.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
    }
}
