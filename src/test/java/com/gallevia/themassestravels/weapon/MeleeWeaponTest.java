/*
 * Tests the melee weapons' on-hit effects against fresh zombie targets: dark damage, follow-up
 * hits, per-target stack counters kept in persistent data, and effects and attributes on either
 * side. Each test puts a weapon in hand with hold, spawns targets with target, lands hits with hit
 * and advances time with ticks. Expected health is derived from the player's attack damage
 * attribute, read after the weapon is held. Targets mostly start at high health such as 1000, so
 * several hits can be measured before anything dies.
 */
package com.gallevia.themassestravels.weapon;

import static com.gallevia.themassestravels.weapon.WeaponTestKit.hit;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.hold;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.target;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MeleeWeaponTest {
    /**
     * Key of the per-attacker termination counters on a target: a compound keyed by the attacker's
     * UUID string, each entry holding a "stacks" int.
     */
    private static final String TERMINATION = "TheMassesTravelsFinaleTerminationStacks";

    @BeforeAll
    static void start() {
        TestGame.server();
    }

    @Test
    void finaleSwordHitAddsTwentyFourfoldDarkDamageAndTwoOfThreeFollowUps() {
        hold(ModItems.FINALE_SWORD.get());
        float attack = (float) TestGame.player().m_21133_(Attributes.f_22281_);
        Zombie zombie = target(1000.0D, 2.0D);
        // Dark abundance before the hit, so the drop can be measured.
        int dark = DarkService.getDarkAbundance(zombie);

        // hit returns true for an ordinary hit; in the Qingse test a false return marks a hit that
        // became the staged punishment.
        assertTrue(hit(zombie));

        // 24x attack, rounded, comes off dark abundance: attack 7 takes 168.
        assertEquals(dark - Math.round(attack * 24.0F), DarkService.getDarkAbundance(zombie));
        // follow-ups: 8% of max health plus 100% / 50% / 30% of attack; one colour is left out
        float followUps = 1000.0F - attack - zombie.m_21223_();
        float normal = 80.0F + attack, magic = 80.0F + attack * 0.5F, trueHit = 80.0F + attack * 0.3F;
        assertTrue(List.of(normal + magic, normal + trueHit, magic + trueHit).stream().anyMatch(sum -> Math.abs(sum - followUps) < 0.01F),
                "follow-up damage " + followUps);
    }

    @Test
    void fifthFinaleSwordHitWithinTheWindowTerminatesAndHealsTheAttacker() {
        ServerPlayer player = TestGame.player();
        hold(ModItems.FINALE_SWORD.get());
        Zombie zombie = target(1000.0D, -2.0D);
        // no apoptosis burst: its damage comes from the player and would count as a sword hit too
        zombie.m_7292_(new MobEffectInstance(ModMobEffects.APOPTOSIS_IMMUNITY.get(), 200));
        String key = player.m_20148_().toString();
        // Four hits 11 ticks apart span 44 ticks, inside the window; the gap is longer than the 10
        // ticks a vanilla mob ignores repeat damage.
        for (int i = 0; i < 4; i++) {
            hit(zombie);
            zombie.m_21153_(1000.0F); // so the fifth hit finds it alive
            ticks(11);
        }
        // Four hits leave 4 stacks under this player's UUID.
        assertEquals(4, zombie.getPersistentData().m_128469_(TERMINATION).m_128469_(key).m_128451_("stacks"));
        // Low health makes the heal from the fifth hit measurable.
        player.m_21153_(4.0F);

        hit(zombie);

        // The fifth hit clears the whole termination tag from the target.
        assertFalse(zombie.getPersistentData().m_128441_(TERMINATION));
        // heals a quarter of all the hit dealt, at least a quarter of the sword's own damage
        assertTrue(player.m_21223_() >= 4.0F + 0.25F * (float) player.m_21133_(Attributes.f_22281_), "health " + player.m_21223_());
    }

    @Test
    void finaleTerminationStacksExpireAfter120Ticks() {
        hold(ModItems.FINALE_SWORD.get());
        Zombie zombie = target(1000.0D, -3.0D, -3.0D);
        String key = TestGame.player().m_20148_().toString();
        hit(zombie);
        ticks(121);
        hit(zombie);
        // The second hit comes 121 ticks after the first, so the old stack has expired and the
        // count restarts at 1 instead of 2.
        assertEquals(1, zombie.getPersistentData().m_128469_(TERMINATION).m_128469_(key).m_128451_("stacks"));
    }

    @Test
    void finaleToolsAddFifteenfoldDarkDamageTheHoeWeakensAndThePickaxeKeepsItsDurabilityOnOres() {
        hold(ModItems.FINALE_AXE.get());
        float axeAttack = (float) TestGame.player().m_21133_(Attributes.f_22281_);
        Zombie axed = target(1000.0D, 2.0D);
        hit(axed);
        // The axe takes 15x attack, rounded, off the target's maximum dark abundance.
        assertEquals(DarkService.getMaxDarkAbundance(axed) - Math.round(axeAttack * 15.0F), DarkService.getDarkAbundance(axed));

        hold(ModItems.FINALE_HOE.get());
        Zombie hoed = target(1000.0D, -2.0D);
        hit(hoed);
        // The hoe's hit leaves this effect on the target at amplifier 1.
        assertEquals(1, hoed.m_21124_(MobEffects.f_19613_).m_19564_());

        hold(ModItems.FINALE_SHOVEL.get());
        boolean critical = false;
        // At 1 in 20, missing all 300 tries has chance 0.95^300 ≈ 2e-7; the loop stops at the
        // first success.
        for (int i = 0; i < 300 && !critical; i++) {
            Zombie shovelled = target(1000.0D, 3.0D, i * 0.01D);
            hit(shovelled);
            shovelled.m_146870_();
            critical = TestGame.player().m_21023_(ModMobEffects.FINALE_CRITICAL.get());
        }
        assertTrue(critical, "a shovel hit gives Finale Critical one time in twenty");

        ItemStack pickaxe = hold(ModItems.FINALE_PICKAXE.get());
        ServerPlayer player = TestGame.player();
        // Mining the first block, an ore by the test's name, leaves damage at 0; stone costs 1
        // durability as usual.
        pickaxe.m_41720_().m_6813_(pickaxe, player.m_9236_(), Blocks.f_50331_.m_49966_(), BlockPos.ZERO, player);
        assertEquals(0, pickaxe.m_41773_());
        pickaxe.m_41720_().m_6813_(pickaxe, player.m_9236_(), Blocks.STONE.m_49966_(), BlockPos.ZERO, player);
        assertEquals(1, pickaxe.m_41773_());
    }

    @Test
    void wuzhouToolsAddDarkDamageAndTheSwordAddsTwoCurrentHealthHits() {
        // Dark multipliers for the sword, axe and pickaxe, in list order.
        float[] multipliers = {10.0F, 8.0F, 5.0F};
        List<ItemStack> tools = List.of(new ItemStack(ModItems.WUZHOU_SWORD.get()), new ItemStack(ModItems.WUZHOU_AXE.get()),
                new ItemStack(ModItems.WUZHOU_PICKAXE.get()));
        for (int i = 0; i < 3; i++) {
            hold(tools.get(i).m_41720_());
            float attack = (float) TestGame.player().m_21133_(Attributes.f_22281_);
            Zombie zombie = target(1000.0D, 2.0D + i);
            hit(zombie);
            assertEquals(DarkService.getMaxDarkAbundance(zombie) - Math.round(attack * multipliers[i]), DarkService.getDarkAbundance(zombie));
            // the sword's two hits are each 1% of the health the target had when the hit landed
            float expected = i == 0 ? 1000.0F - attack - 20.0F : 1000.0F - attack;
            assertEquals(expected, zombie.m_21223_(), 0.01F);
        }
    }

    @Test
    void soulSpiritSwordAddsOneMagicPointAndGunmuDiscardsMobsAndOverkillsOnRightClick() {
        hold(ModItems.SOUL_SPIRIT_SWORD.get());
        float attack = (float) TestGame.player().m_21133_(Attributes.f_22281_);
        Zombie zombie = target(1000.0D, 2.0D);
        hit(zombie);
        // The soul spirit sword adds exactly 1 point on top of the base hit.
        assertEquals(1000.0F - attack - 1.0F, zombie.m_21223_(), 0.001F);

        ItemStack gunmu = hold(ModItems.GUNMU_SWORD.get());
        Zombie struck = target(20.0D, -2.0D);
        hit(struck);
        // After gunmu's hit, the struck zombie is removed from the level.
        assertTrue(struck.m_213877_());

        Zombie clicked = target(1024.0D, 0.0D);
        // The right-click use on an entity downs even a 1024-health target.
        gunmu.m_41720_().m_6880_(gunmu, TestGame.player(), clicked, InteractionHand.MAIN_HAND);
        assertTrue(clicked.m_21224_());
    }

    @Test
    void wangxiStacksInheritanceSplashesAndSlowsNeighboursAndDropsTheEffectWhenPutAway() {
        ServerPlayer player = TestGame.player();
        hold(ModItems.WANGXI.get());
        // While held, reach is the attribute's default plus 1.5.
        assertEquals(ForgeMod.ENTITY_REACH.get().m_22082_() + 1.5D, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1.0E-6D);
        Zombie first = target(1000.0D, 2.0D);
        // The neighbour stands half a block from the first target, inside the splash.
        Zombie neighbour = target(1000.0D, 2.5D);

        hit(first);
        // The first hit gives Inheritance at amplifier 0, splashes 12.5 onto the neighbour and
        // applies this effect at amplifier 4 to both targets.
        assertEquals(0, player.m_21124_(ModMobEffects.INHERITANCE.get()).m_19564_());
        assertEquals(1000.0F - 12.5F, neighbour.m_21223_(), 0.001F);
        assertEquals(4, neighbour.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(4, first.m_21124_(MobEffects.f_19597_).m_19564_());
        // Eight more hits, each 11 ticks apart, leave the amplifier at 7.
        for (int i = 0; i < 8; i++) {
            ticks(11);
            hit(first);
        }
        assertEquals(7, player.m_21124_(ModMobEffects.INHERITANCE.get()).m_19564_());
        // At that amplifier the attack attribute reads 75 = 25 * 3.
        assertEquals(25.0D * 3.0D, player.m_21133_(Attributes.f_22281_), 1.0E-6D);

        // Changing the main-hand item and ticking once removes Inheritance.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42412_));
        ticks(1);
        assertNull(player.m_21124_(ModMobEffects.INHERITANCE.get()));
    }

    @Test
    void ironHammerHitsAsAnIronPickaxe() {
        ItemStack hammer = hold(ModItems.IRON_HAMMER.get());
        Zombie zombie = target(1000.0D, 2.0D);
        hit(zombie);
        // The hammer hits for 11 and takes 2 durability.
        assertEquals(1000.0F - 11.0F, zombie.m_21223_(), 0.001F);
        assertEquals(2, hammer.m_41773_());
    }

    @Test
    void qingseNuhuoHitSometimesBecomesTheStagedPunishmentOfSlashesAndAThrust() {
        ServerPlayer player = TestGame.player();
        // Yaw 0 faces +z, towards targets placed at z = 2.
        player.m_146922_(0.0F);
        hold(ModItems.QINGSE_NUHUO.get());
        float attack = (float) player.m_21133_(Attributes.f_22281_);
        Zombie punished = null;
        // Retries up to 100 targets; the first hit that returns false is the punishment, and the
        // other targets are removed.
        for (int i = 0; i < 100 && punished == null; i++) {
            Zombie zombie = target(1000.0D, 0.0D, 2.0D);
            if (!hit(zombie)) punished = zombie;
            else zombie.m_146870_();
        }
        // The punishment deals no damage at once.
        assertEquals(1000.0F, punished.m_21223_(), 0.001F);
        ticks(12);
        // 12 ticks in, the first stage has dealt 1.2x attack.
        assertEquals(1000.0F - attack * 1.2F, punished.m_21223_(), 0.01F);
        ticks(32);
        // 32 ticks later, 4.6x attack has been dealt in all: attack 10 leaves 1000 - 46 = 954.
        assertEquals(1000.0F - attack * (2.4F + 2.2F), punished.m_21223_(), 0.01F);
    }
}
