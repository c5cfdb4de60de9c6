/*
 * Tests the three per-entity abundance pools (dark, combustion, corrosion): hits with the matching
 * enchantments or the services' damage calls drain a pool, emptying it triggers a burst with
 * immunity, and the pool then refills as the server ticks. Each check on the server's values is
 * repeated on the client snapshots where the client view matters. Mobs come from Spawn.near with
 * the health the assertions expect, such as 100 or 400.
 */
package com.gallevia.themassestravels.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.combustion.common.service.CombustionService;
import com.gallevia.themassestravels.content.combustion.common.state.CombustionClientState;
import com.gallevia.themassestravels.content.corrosion.common.service.CorrosionService;
import com.gallevia.themassestravels.content.corrosion.common.state.CorrosionClientState;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.dark.common.state.DarkClientState;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class AbundanceTest {
    private static void tick(int ticks) {
        IntegratedServer server = TestGame.server();
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * Remaining ticks of the effect on the entity; the effect must be present.
     */
    private static int duration(LivingEntity entity, MobEffect effect) {
        return entity.m_21124_(effect).m_19557_();
    }

    @Test
    void enchantedMeleeHitsDrainTheThreeAbundancesAndTheClientSeesThem() {
        ServerPlayer player = TestGame.player();
        Zombie zombie = Spawn.near(EntityType.f_20501_, 100.0D);
        ItemStack sword = new ItemStack(ModItems.MERCENARY_GREATSWORD.get());
        // Levels 3, 2 and 1 drain 30, 20 and 10 from pools of 1000 on one 10-damage hit, as
        // asserted below.
        sword.m_41663_(ModEnchantments.APOPTOSIS.get(), 3);
        sword.m_41663_(ModEnchantments.COMBUSTION.get(), 2);
        sword.m_41663_(ModEnchantments.CORROSION.get(), 1);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        zombie.m_6469_(player.m_269291_().m_269075_(player), 10.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        assertEquals(970, DarkService.getDarkAbundance(zombie));
        assertEquals(980, CombustionService.getCombustionAbundance(zombie));
        assertEquals(990, CorrosionService.getCorrosionAbundance(zombie));
        // The client snapshots, keyed by entity id, must match the server's values right after the
        // hit.
        assertEquals(970, DarkClientState.snapshot(zombie.m_19879_()).currentAbundance());
        assertEquals(980, CombustionClientState.snapshot(zombie.m_19879_()).currentAbundance());
        assertEquals(990, CorrosionClientState.snapshot(zombie.m_19879_()).currentAbundance());

        // a hit from something else (no direct attacker) feeds no element
        zombie.f_19802_ = 0;
        // A damage source with no direct attacker, so no enchantment drain runs.
        zombie.m_6469_(player.m_269291_().m_269425_(), 10.0F);
        assertEquals(970, DarkService.getDarkAbundance(zombie));
    }

    @Test
    void aHitThatEmptiesTheCombustionPoolIsFollowedByTheFullBurst() {
        ServerPlayer player = TestGame.player();
        Zombie zombie = Spawn.near(EntityType.f_20501_, 400.0D);
        ItemStack sword = new ItemStack(ModItems.MERCENARY_GREATSWORD.get());
        sword.m_41663_(ModEnchantments.COMBUSTION.get(), 5);
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        // Two 100-damage hits at level 5 drain 2 × 500 = 1000 and empty the pool; the second hit
        // needs the cooldown cleared in between.
        zombie.m_6469_(player.m_269291_().m_269075_(player), 100.0F);
        zombie.f_19802_ = 0;
        zombie.m_6469_(player.m_269291_().m_269075_(player), 100.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        assertTrue(zombie.m_21023_(ModMobEffects.COMBUSTION_IMMUNITY.get()));
        assertEquals(400.0F - 200.0F - 84.0F, zombie.m_21223_(), 0.01F); // the burst: 21% of max health
    }

    @Test
    void aPlayerWhoStartsTrackingAMobGetsItsDarkState() {
        ServerPlayer player = TestGame.player();
        // The zombie is created but not yet added to the level, and it sits 500 blocks away, so
        // the damage below reaches no client.
        Zombie zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        zombie.m_6034_(player.m_20185_() + 500.0D, player.m_20186_(), player.m_20189_());
        DarkService.applyDarkDamage(zombie, 250.0D);
        assertFalse(DarkClientState.hasSnapshot(zombie.m_19879_()));

        zombie.m_6034_(player.m_20185_() + 3.0D, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(zombie);
        // Once added near the player, tracking sends its dark state: 1000 − 250 = 750.
        assertEquals(750, DarkClientState.snapshot(zombie.m_19879_()).currentAbundance());
    }

    @Test
    void thePoolShrinksWithTheDarkModifier() {
        ServerPlayer player = TestGame.player();
        // A zombie's pool is the base 1000, and the other types checked here get larger pools.
        assertEquals(1000, DarkService.getMaxDarkAbundance(EntityType.f_20501_.m_20615_(player.m_9236_())));
        assertEquals(1333, DarkService.getMaxDarkAbundance(ModEntityTypes.SARKAZ_GREATSWORDSMAN.get().m_20615_(player.m_9236_())));
        assertEquals(2857, DarkService.getMaxDarkAbundance(ModEntityTypes.KUILONG.get().m_20615_(player.m_9236_())));
        assertEquals(4000, DarkService.getMaxDarkAbundance(EntityType.f_20496_.m_20615_(player.m_9236_())));
        assertEquals(200000, DarkService.getMaxDarkAbundance(ModEntityTypes.AMIYA.get().m_20615_(player.m_9236_())));
    }

    @Test
    void anEmptyDarkPoolSilencesBurstsAndRefills() {
        Zombie zombie = Spawn.near(EntityType.f_20501_, 100.0D);
        // 1000 dark damage empties a 1000 pool exactly; the call returns true when it empties the
        // pool and false while the mob is immune.
        assertTrue(DarkService.applyDarkDamage(zombie, 1000.0D));
        assertTrue(DarkService.isSilenced(zombie));
        assertEquals(300, duration(zombie, ModMobEffects.APOPTOSIS_IMMUNITY.get()));
        assertTrue(zombie.m_21023_(ModMobEffects.APOPTOSIS_BURST.get()));
        assertTrue(zombie.m_21023_(MobEffects.f_216964_));
        assertFalse(DarkService.applyDarkDamage(zombie, 100.0D));


        tick(150);
        // a burst of 5% of max health at once and every 20 ticks: 8 in 150 ticks
        assertEquals(60.0F, zombie.m_21223_(), 1.0E-4F);
        // The pool refills linearly over the 300-tick immunity, so after 150 ticks it is near
        // half, within 4.
        assertEquals(500.0D, DarkService.getDarkAbundance(zombie), 4.0D); // linear refill, half way

        // 150 + 151 = 301 ticks passes the 300-tick immunity, so the pool is full and the silence
        // and the last checked effect are gone.
        tick(151);
        assertEquals(1000, DarkService.getDarkAbundance(zombie));
        assertFalse(DarkService.isSilenced(zombie));
        assertFalse(zombie.m_21023_(MobEffects.f_216964_));
    }

    @Test
    void anEmptyCombustionPoolBurstsThenRefillsUnderImmunity() {
        Zombie zombie = Spawn.near(EntityType.f_20501_, 100.0D);
        assertTrue(CombustionService.applyCombustionDamage(zombie, 1000.0D));
        // The burst takes 46.67 from the 100-health zombie; the 400-health zombie is left at 316
        // and the player loses 14.4 of 20.
        assertEquals(100.0F - 46.67F, zombie.m_21223_(), 0.01F);
        assertEquals(200, duration(zombie, ModMobEffects.COMBUSTION_IMMUNITY.get()));
        assertFalse(CombustionService.applyCombustionDamage(zombie, 100.0D));

        Zombie giant = Spawn.near(EntityType.f_20501_, 400.0D);
        CombustionService.applyCombustionDamage(giant, 1000.0D);
        assertEquals(316.0F, giant.m_21223_(), 0.01F);

        ServerPlayer player = TestGame.server().login("Burning");
        CombustionService.applyCombustionDamage(player, 1000.0D);
        assertEquals(20.0F - 14.4F, player.m_21223_(), 0.01F);

        // After 100 of the 200 immunity ticks the pool is near half; 210 ticks in total passes the
        // immunity and fills it.
        tick(100);
        assertEquals(500.0D, CombustionService.getCombustionAbundance(zombie), 5.0D);
        tick(110);
        assertEquals(1000, CombustionService.getCombustionAbundance(zombie));
        assertFalse(zombie.m_21023_(ModMobEffects.COMBUSTION_IMMUNITY.get()));
    }

    @Test
    void corrosionBurstsStripStackingArmour() {
        Zombie zombie = Spawn.near(EntityType.f_20501_, 100.0D);
        // Sets the base armour to 10 so the burst's armour loss is measurable.
        zombie.m_21051_(Attributes.f_22284_).m_22100_(10.0D);
        assertTrue(CorrosionService.applyCorrosionDamage(zombie, 1000.0D));
        // 33 burst damage, after the burst took 3.5 armour: armour 6 takes 4.8% of it
        assertEquals(100.0F - 33.0F * 0.952F, zombie.m_21223_(), 0.01F);
        assertEquals(160, duration(zombie, ModMobEffects.CORROSION_IMMUNITY.get()));
        assertEquals(6, zombie.m_21230_());

        tick(161); // the pool refills while immune
        assertEquals(1000, CorrosionService.getCorrosionAbundance(zombie));
        CorrosionService.applyCorrosionDamage(zombie, 1000.0D);
        // A second burst while the first armour-loss effect still runs raises it to amplifier 1
        // and extends it, so 600 − 161 remaining plus 600 added gives 1039, within 1; armour drops
        // to 3.
        assertEquals(1, zombie.m_21124_(ModMobEffects.CORROSION_ARMOR_MOB.get()).m_19564_());
        assertEquals(600 + 600 - 161, duration(zombie, ModMobEffects.CORROSION_ARMOR_MOB.get()), 1.0D);
        assertEquals(3, zombie.m_21230_());

        ServerPlayer player = TestGame.server().login("Corroded");
        CorrosionService.applyCorrosionDamage(player, 1000.0D);
        // A player takes 9.6 of 20 from the burst and gets 200 immunity ticks, against 160 for the
        // zombie.
        assertEquals(20.0F - 9.6F, player.m_21223_(), 0.01F);
        assertEquals(200, duration(player, ModMobEffects.CORROSION_IMMUNITY.get()));
    }
}
