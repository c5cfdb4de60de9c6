/*
 * Checks what Finale pieces do for the wearer: attribute bonuses, per-piece damage cuts, per-hit
 * and 40-tick damage caps, immunity to falls and lava, a revive on a lethal hit, effects on the
 * wearer's own hits, kill repair, lifted thought penalties, flight and durability. Most tests
 * build a fresh player, equip pieces through ArmorPlay.wear and spawn a zombie beside the player
 * wherever an attacker is needed. They then land hits through the local hit helper and advance
 * time with ArmorPlay.tick before reading health, effects or item damage. Expected health starts
 * from the 20-point maximum and subtracts what the armour formula in throughFullSet lets through.
 */
package com.gallevia.themassestravels.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.event.FinaleFlightClientState;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Finale armour set worn by players of the started game. */
class FinaleArmorTest {
    /** What a full Finale set's 30 armour and 20 toughness (both at the game's caps) leave of a hit. */
    private static float throughFullSet(float amount) {
        // Expected values come from the game's own armour formula, so the assertions follow
        // whatever it yields rather than hard-coded remainders.
        return CombatRules.m_19272_(amount, 30.0F, 20.0F);
    }

    /**
     * Tests that want fewer than four pieces call ArmorPlay.wear with just those.
     */
    private static void wearFullSet(LivingEntity wearer) {
        ArmorPlay.wear(wearer, ModItems.FINALE_HELMET, ModItems.FINALE_CHESTPLATE, ModItems.FINALE_LEGGINGS, ModItems.FINALE_BOOTS);
    }

    /** A hit that lands at once, as the next hit after the hurt cooldown would. */
    private static void hit(LivingEntity target, DamageSource source, float amount) {
        // Several tests call this back to back without ticking, and clearing the field first is
        // what lets each of those calls count as a fresh hit.
        target.f_19802_ = 0;
        target.m_6469_(source, amount);
    }

    @Test
    void eachPieceAddsResistancesAndThoughtLoadAndCutsDamageBy12AndAHalfPercent() {
        ServerPlayer player = ArmorPlay.newPlayer();
        ArmorPlay.wear(player, ModItems.FINALE_HELMET, ModItems.FINALE_BOOTS);
        assertEquals(140.0D, player.m_21133_(ModAttributes.ELEMENTAL_RESISTANCE.get()));
        assertEquals(40.0D, player.m_21133_(ModAttributes.MAGIC_RESISTANCE.get()));
        assertEquals(162.5D, player.m_21133_(ModAttributes.THOUGHT_LOAD_LIMIT.get()));

        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, player);
        // Called directly rather than through hit, because this is the player's first and only
        // hit; 8 damage with 12.5% off per piece, twice, is 25% off, leaving 6 before armour.
        player.m_6469_(player.m_269291_().m_269333_(zombie), 8.0F);
        // two pieces: 25% off, then their 18 armour and 16 toughness
        assertEquals(20.0F - CombatRules.m_19272_(6.0F, 18.0F, 16.0F), player.m_21223_(), 1.0E-4F);
    }

    @Test
    void aFullSetCapsEachHitAndTheDamageTakenWithin40Ticks() {
        ServerPlayer player = ArmorPlay.newPlayer();
        wearFullSet(player);
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, player);
        // 100 damage: halving gives 50, the per-hit cap of 12.5% of 20 gives 2.5, and only then
        // does armour apply.
        hit(player, player.m_269291_().m_269333_(zombie), 100.0F);
        // halved by the four pieces, then held at 12.5% of 20 max health
        assertEquals(20.0F - throughFullSet(2.5F), player.m_21223_(), 1.0E-4F);

        ServerPlayer other = ArmorPlay.newPlayer();
        wearFullSet(other);
        // Twenty hits with no ticks between them all fall in one 40-tick window; the window cap is
        // 35% of 20 = 7, the total the assertion below expects.
        for (int i = 0; i < 20; i++) {
            hit(other, other.m_269291_().m_269264_(), 5.0F);
        }
        // twenty hits of 2.5 would take 10; within 40 ticks no more than 35% of max health lands
        assertEquals(20.0F - 7.0F, other.m_21223_(), 1.0E-4F);
        // Once 40 ticks pass a new window opens, so the next hit takes its full armoured share
        // again: 13 minus throughFullSet(2.5).
        ArmorPlay.tick(40);
        hit(other, other.m_269291_().m_269264_(), 5.0F);
        assertEquals(13.0F - throughFullSet(2.5F), other.m_21223_(), 1.0E-4F);
    }

    @Test
    void aFullSetShrugsOffFallsAndLavaButNotAKill() {
        ServerPlayer player = ArmorPlay.newPlayer();
        // This uses the same draining call as the revive test, so when both 10-point hits leave
        // health at exactly 20, the set alone has blocked them.
        VitalsService.tryDrainShieldThenLife(player, 5, "test");
        wearFullSet(player);
        hit(player, player.m_269291_().fall(), 10.0F);
        hit(player, player.m_269291_().m_269079_(DamageTypes.f_268546_), 10.0F);
        assertEquals(20.0F, player.m_21223_());
        // Health can still reach zero this way: the player is dead afterwards despite the full
        // set.
        player.m_6074_();
        assertTrue(player.m_21224_());
    }

    @Test
    void aRepeatingAttackersThirdHitIsCut() {
        ServerPlayer player = ArmorPlay.newPlayer();
        wearFullSet(player);
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, player);
        DamageSource bite = player.m_269291_().m_269333_(zombie);
        // Each 4-point bite halves to 2 before armour; the third from the same source is
        // multiplied by 0.35, giving 0.7 before armour.
        hit(player, bite, 4.0F);
        hit(player, bite, 4.0F);
        float afterTwo = player.m_21223_();
        assertEquals(20.0F - 2 * throughFullSet(2.0F), afterTwo, 1.0E-4F);
        hit(player, bite, 4.0F);
        assertEquals(afterTwo - throughFullSet(2.0F * 0.35F), player.m_21223_(), 1.0E-4F);
    }

    @Test
    void crossingHalfHealthGives200TicksOfInvulnerability() {
        ServerPlayer player = ArmorPlay.newPlayer();
        wearFullSet(player);
        // 11 of 20 is 55%; the capped loss of 2.5 leaves 8.5, below half, which adds the 200-tick
        // effect.
        player.m_21153_(11.0F);
        hit(player, player.m_269291_().m_269264_(), 100.0F);
        MobEffectInstance critical = player.m_21124_(ModMobEffects.FINALE_CRITICAL.get());
        assertEquals(200, critical.m_19557_());
        // While the effect lasts, a second 100-point hit leaves health unchanged.
        float health = player.m_21223_();
        hit(player, player.m_269291_().m_269264_(), 100.0F);
        assertEquals(health, player.m_21223_());

        // at 65% health the same hit, held at 12.5% of max health, stays above half
        ServerPlayer above = ArmorPlay.newPlayer();
        wearFullSet(above);
        // 13 minus at most 2.5 leaves at least 10.5, still above half of 20.
        above.m_21153_(13.0F);
        hit(above, above.m_269291_().m_269264_(), 100.0F);
        assertNull(above.m_21124_(ModMobEffects.FINALE_CRITICAL.get()));
    }

    @Test
    void aLethalHitRevivesWithInvulnerabilityAndABlastOnlyOnceIn12000Ticks() {
        ServerPlayer player = ArmorPlay.newPlayer();
        VitalsService.tryDrainShieldThenLife(player, 5, "test"); // nothing else saves the player
        player.m_36324_().m_38705_(17); // too hungry to heal by itself
        wearFullSet(player);
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, player);
        // 0.4 health cannot survive even the capped 2.5, so this hit is lethal and triggers the
        // revive.
        player.m_21153_(0.4F);
        hit(player, player.m_269291_().m_269264_(), 100.0F);

        // The revive leaves health where it was and gives 600 ticks of the effect, rather than the
        // 200 from crossing half health.
        assertEquals(0.4F, player.m_21223_(), 1.0E-4F);
        assertEquals(600, player.m_21124_(ModMobEffects.FINALE_CRITICAL.get()).m_19557_());
        // the blast takes 2.5 x the wearer's attack damage of 1 from the mobs around
        assertEquals(20.0F - 2.5F, zombie.m_21223_(), 1.0E-4F);

        // 601 ticks outlast the 600-tick effect but not the 12000-tick wait, so the next lethal
        // hit kills.
        ArmorPlay.tick(601);
        assertNull(player.m_21124_(ModMobEffects.FINALE_CRITICAL.get()));
        hit(player, player.m_269291_().m_269264_(), 100.0F);
        assertTrue(player.m_21224_());
    }

    @Test
    void theWearersHitsDealTenfoldDarkAndMagicAndTheThirdChapterMarkBursts() {
        ServerPlayer player = ArmorPlay.newPlayer();
        wearFullSet(player);
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, player);
        int abundance = DarkService.getDarkAbundance(zombie);
        DamageSource blow = player.m_269291_().m_269075_(player);

        // The first blow lowers dark abundance by 20, ten times its 2 damage, costs the zombie 0.2
        // on top of the 2, and places the mark at amplifier 0.
        hit(zombie, blow, 2.0F);
        assertEquals(abundance - 20, DarkService.getDarkAbundance(zombie));
        assertEquals(20.0F - 2.0F - 0.2F, zombie.m_21223_(), 1.0E-4F);
        assertEquals(0, zombie.m_21124_(ModMobEffects.FINALE_CHAPTER.get()).m_19564_());

        // The second blow raises the amplifier to 1, and the third removes the mark.
        hit(zombie, blow, 2.0F);
        assertEquals(1, zombie.m_21124_(ModMobEffects.FINALE_CHAPTER.get()).m_19564_());
        hit(zombie, blow, 2.0F);
        // the third mark bursts for 5%, 4% and 3% of the zombie's 20 max health
        assertNull(zombie.m_21124_(ModMobEffects.FINALE_CHAPTER.get()));
        // Three blows of 2.2 take 6.6 and the burst takes 1.0 + 0.8 + 0.6 = 2.4, leaving 11.
        assertEquals(20.0F - 3 * 2.2F - 1.0F - 0.8F - 0.6F, zombie.m_21223_(), 1.0E-4F);
    }

    @Test
    void aKillRepairsEachPieceByTwoPercent() {
        ServerPlayer player = ArmorPlay.newPlayer();
        wearFullSet(player);
        // Every piece starts 100 points damaged, so a repair shows as a drop in that number.
        for (ItemStack piece : player.m_6168_()) {
            piece.m_41721_(100);
        }
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, player);
        // The blow is sourced from the player, so the kill is credited to the wearer.
        hit(zombie, player.m_269291_().m_269075_(player), 100.0F);
        assertTrue(zombie.m_21224_());
        for (ItemStack piece : player.m_6168_()) {
            assertEquals(100 - 25, piece.m_41773_()); // ceil(2% of 1223)
        }
    }

    @Test
    void thoughtPenaltiesAreLiftedFromAFullSetWearer() {
        ServerPlayer player = ArmorPlay.newPlayer();
        wearFullSet(player);
        // Both effects are given 200 ticks, so their absence after a single tick can only come
        // from the set lifting them.
        player.m_7292_(new MobEffectInstance(ModMobEffects.THOUGHT_BLOCKED.get(), 200));
        player.m_7292_(new MobEffectInstance(ModMobEffects.THOUGHT_TURBULENT.get(), 200));
        ArmorPlay.tick(1);
        assertFalse(player.m_21023_(ModMobEffects.THOUGHT_BLOCKED.get()));
        assertFalse(player.m_21023_(ModMobEffects.THOUGHT_TURBULENT.get()));
    }

    @Test
    void aFullSetFliesFreelyAndTwoOrThreePiecesFlyOnA600TickMeter() {
        // Flight is read through FinaleFlightClientState, so this test uses the shared TestGame
        // player rather than a fresh ArmorPlay one.
        ServerPlayer player = TestGame.player();
        wearFullSet(player);
        assertTrue(player.m_150110_().f_35936_);
        assertTrue(FinaleFlightClientState.infinite());

        // Removing the helmet leaves three pieces; one tick later the unlimited state ends and the
        // meter takes over.
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        ArmorPlay.tick(1);
        assertFalse(FinaleFlightClientState.infinite());
        assertTrue(FinaleFlightClientState.active());
        // With this flag set the meter drains; 100 ticks later it reads about 500 of 600, within 5
        // ticks.
        player.m_150110_().f_35935_ = true;
        ArmorPlay.tick(100);
        assertEquals(500, FinaleFlightClientState.remainingTicks(), 5);
        // 500 more ticks empty the meter, and both flags clear.
        ArmorPlay.tick(500);
        assertFalse(player.m_150110_().f_35935_);
        assertFalse(player.m_150110_().f_35936_);
        assertEquals(0, FinaleFlightClientState.remainingTicks());

        // After 40 more ticks the first flag is set again, so an emptied meter does not keep it
        // clear.
        ArmorPlay.tick(40);
        assertTrue(player.m_150110_().f_35936_);

        // Down to one piece, the meter is not active at all and the flag stays clear.
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
        ArmorPlay.tick(1);
        assertFalse(player.m_150110_().f_35936_);
        assertFalse(FinaleFlightClientState.active());
    }

    @Test
    void finalePiecesLoseAtMostOneDurabilityAHitAndWuzhouPiecesThree() {
        ServerPlayer player = ArmorPlay.newPlayer();
        ArmorPlay.wear(player, ModItems.FINALE_HELMET, ModItems.WUZHOU_BOOTS);
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, player);
        // A single 40-point hit leaves the Finale helmet with 1 damage and the Wuzhou boots with
        // 3.
        player.m_6469_(player.m_269291_().m_269333_(zombie), 40.0F);
        assertEquals(1, player.m_6844_(EquipmentSlot.HEAD).m_41773_());
        assertEquals(3, player.m_6844_(EquipmentSlot.FEET).m_41773_());
    }

    @Test
    void aDroppedPieceCannotBeDestroyed() {
        ServerPlayer player = ArmorPlay.newPlayer();
        // A 100-point hit on the dropped chestplate must return false, and the entity check
        // afterwards must stay false too.
        ItemEntity dropped = player.m_36176_(new ItemStack(ModItems.FINALE_CHESTPLATE.get()), false);
        assertFalse(dropped.m_6469_(player.m_269291_().m_269264_(), 100.0F));
        assertFalse(dropped.m_213877_());
    }
}
