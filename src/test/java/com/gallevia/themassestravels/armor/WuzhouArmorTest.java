/*
 * Tests the Wuzhou full set on players of the shared game: attribute bonuses per piece, orbs that
 * charge, sync to WuzhouOrbClientState and pay out on the wearer's direct hit, a free totem with a
 * long cooldown, and the black coffin that holds mobs or players hit lethally by the wearer. Most
 * tests log in fresh players through ArmorPlay. The orb test uses TestGame.player, so its counts
 * depend on that player starting with no orbs.
 */
package com.gallevia.themassestravels.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.event.WuzhouOrbClientState;
import com.gallevia.themassestravels.content.armor.common.entity.BanishedBlackCoffinEntity;
import com.gallevia.themassestravels.content.armor.common.service.CoffinImprisonService;
import com.gallevia.themassestravels.content.armor.common.service.WuzhouArmorService;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** The Wuzhou armour set worn by players of the started game: pieces, orbs, the free totem and the black coffin. */
class WuzhouArmorTest {
    private static void wearFullSet(LivingEntity wearer) {
        ArmorPlay.wear(wearer, ModItems.WUZHOU_HELMET, ModItems.WUZHOU_CHESTPLATE, ModItems.WUZHOU_LEGGINGS, ModItems.WUZHOU_BOOTS);
    }

    /** The full set gives its wearer a chance to dodge, so a hit on the wearer is repeated until it lands. */
    private static void hitUntilItLands(LivingEntity wearer, DamageSource source, float amount) {
        // The loop stops at the first call that returns true and gives up after 100 tries without
        // failing, so a hit that never lands shows up in the later assertions instead.
        for (int i = 0; i < 100 && !wearer.m_6469_(source, amount); i++) {
        }
    }

    private static BanishedBlackCoffinEntity onlyCoffinOf(ServerPlayer owner) {
        List<BanishedBlackCoffinEntity> coffins = BanishedBlackCoffinEntity.findOwned(owner.m_284548_(), owner.m_20148_());
        // Exactly one coffin owned by this player must exist; findOwned filters by the owner's
        // UUID, so coffins left by earlier tests under other owners are not counted.
        assertEquals(1, coffins.size());
        return coffins.get(0);
    }

    @Test
    void eachPieceAddsThoughtLoadDarkAndMagicResistance() {
        ServerPlayer player = ArmorPlay.newPlayer();
        int base = ThoughtLoadService.getFinalLoadLimit(player);
        ArmorPlay.wear(player, ModItems.WUZHOU_HELMET, ModItems.WUZHOU_BOOTS);
        // Two pieces give 65 on the attribute, and the final limit must be base plus the same 65.
        assertEquals(65.0D, player.m_21133_(ModAttributes.THOUGHT_LOAD_LIMIT.get()));
        assertEquals(base + 65, ThoughtLoadService.getFinalLoadLimit(player));
        assertEquals(30.0D, player.m_21133_(ModAttributes.DARK_RESISTANCE.get()));
        assertEquals(20.0D, player.m_21133_(ModAttributes.MAGIC_RESISTANCE.get()));
    }

    @Test
    void fullSetChargesSyncedOrbsThatCutDamageTakenAndPayOutOnTheNextDirectHit() {
        ServerPlayer player = TestGame.player();
        wearFullSet(player);
        // wear already ticks once, so there is no orb after 299 ticks and one after 302; the first
        // orb therefore lands between ticks 300 and 302 after the set goes on.
        ArmorPlay.tick(298);
        assertEquals(0, WuzhouArmorService.getOrbs(player));
        ArmorPlay.tick(3);
        assertEquals(1, WuzhouArmorService.getOrbs(player));
        // The client state must already show the orb and the full set within the same ticks, with
        // no extra wait.
        assertEquals(1, WuzhouOrbClientState.orbs());
        assertTrue(WuzhouOrbClientState.hasFullSet());

        // 10 from a zombie: the set's 26 armour and 20 toughness leave 2, one orb cuts that by 30%
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, player);
        // The assertion expects the player to start at 20: the 2 left after armour, cut by 30%, is
        // 1.4, leaving 18.6.
        hitUntilItLands(player, player.m_269291_().m_269333_(zombie), 10.0F);
        assertEquals(20.0F - 1.4F, player.m_21223_(), 1.0E-4F);

        ArmorPlay.tick(900);
        // 900 more ticks must bring the count to exactly 3, and the payout below depends on that
        // 3.
        assertEquals(3, WuzhouArmorService.getOrbs(player));
        assertEquals(3, WuzhouOrbClientState.orbs());

        // the wearer's direct hit deals 10% more and spends the orbs on 3 x 4.4 magic damage a tick later
        zombie.m_21153_(zombie.m_21233_());
        zombie.m_6469_(player.m_269291_().m_269075_(player), 4.0F);
        // The hit itself takes 4 plus 10%, so 4.4. The orb count drops to 0 at once, but the orbs'
        // damage is only seen after the next tick.
        assertEquals(20.0F - 4.4F, zombie.m_21223_(), 1.0E-4F);
        assertEquals(0, WuzhouArmorService.getOrbs(player));
        ArmorPlay.tick(1);
        // 3 orbs at 4.4 each make 13.2, so 20 - 4.4 - 13.2 leaves 2.4.
        assertEquals(20.0F - 4.4F - 13.2F, zombie.m_21223_(), 1.0E-4F);
        assertEquals(0, WuzhouOrbClientState.orbs());
    }

    @Test
    void aLethalHitSpendsAFreeTotemThatIsNotReadyAgainWithin12000Ticks() {
        ServerPlayer player = ArmorPlay.newPlayer();
        VitalsService.tryDrainShieldThenLife(player, 5, "test"); // nothing else saves the player
        wearFullSet(player);
        hitUntilItLands(player, player.m_269291_().m_269264_(), 1000.0F);
        // After a 1000 hit, ending at exactly 1 with the two effects present shows the totem
        // fired, since nothing else in this setup stops the death.
        assertEquals(1.0F, player.m_21223_());
        assertTrue(player.m_21023_(MobEffects.f_19605_));
        assertTrue(player.m_21023_(MobEffects.f_19607_));

        // 40 ticks is far short of 12000, so the second lethal hit finds the totem not ready and
        // the player must die.
        ArmorPlay.tick(40);
        hitUntilItLands(player, player.m_269291_().m_269264_(), 1000.0F);
        assertTrue(player.m_21224_());
    }

    @Test
    void theWearersLethalHitBanishesAMobIntoACoffinThatKillsItOnTimeoutAndHealsTheOwner() {
        ServerPlayer owner = ArmorPlay.newPlayer();
        wearFullSet(owner);
        owner.m_36324_().m_38705_(17); // too hungry to heal by itself
        owner.m_21153_(5.0F);
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, owner);
        // A 30 hit from the owner is above the 20 the orb test counts the zombie down from, so it
        // is lethal, and that lethal hit triggers the banishing.
        zombie.m_6469_(owner.m_269291_().m_269075_(owner), 30.0F);

        assertTrue(zombie.m_213877_());
        BanishedBlackCoffinEntity coffin = onlyCoffinOf(owner);
        // The coffin must take the zombie's exact position.
        assertEquals(zombie.m_20182_(), coffin.m_20182_());
        ServerLevel level = owner.m_284548_();
        // One tick short of IMPRISON_TICKS, the coffin must not be vanishing and the owner must
        // still be at 5, so neither the kill nor the heal happens early.
        ArmorPlay.tick(BanishedBlackCoffinEntity.IMPRISON_TICKS - 1);
        assertFalse(coffin.isVanishing());
        assertEquals(5.0F, owner.m_21223_());

        ArmorPlay.tick(1);
        assertTrue(coffin.isVanishing());
        // At the timeout the owner gains 6 on top of 5, and the prisoner is looked up again by
        // UUID to check its state.
        assertEquals(5.0F + 6.0F, owner.m_21223_(), 1.0E-4F);
        Entity prisoner = level.m_8791_(zombie.m_20148_());
        assertNotNull(prisoner);
        assertTrue(((LivingEntity) prisoner).m_21224_());
        // After VANISH_ANIM_TICKS more ticks, the coffin itself must be gone.
        ArmorPlay.tick(BanishedBlackCoffinEntity.VANISH_ANIM_TICKS);
        assertTrue(coffin.m_213877_());
    }

    @Test
    void aBossTakesTheLethalHitInsteadOfBeingBanished() {
        ServerPlayer owner = ArmorPlay.newPlayer();
        wearFullSet(owner);
        LivingEntity wither = ArmorPlay.spawn(EntityType.f_20496_, owner);
        // The mob spawned as wither takes the owner's 1000 hit itself, and no coffin may exist for
        // the owner afterwards.
        wither.m_6469_(owner.m_269291_().m_269075_(owner), 1000.0F);
        assertTrue(wither.m_21224_());
        assertTrue(BanishedBlackCoffinEntity.findOwned(owner.m_284548_(), owner.m_20148_()).isEmpty());
    }

    @Test
    void breakingTheCoffinFreesThePrisonerButTheOwnersHitDoesNot() {
        ServerPlayer owner = ArmorPlay.newPlayer();
        ServerPlayer rescuer = ArmorPlay.newPlayer();
        wearFullSet(owner);
        Zombie zombie = ArmorPlay.spawn(EntityType.f_20501_, owner);
        zombie.m_6469_(owner.m_269291_().m_269075_(owner), 30.0F);
        BanishedBlackCoffinEntity coffin = onlyCoffinOf(owner);

        // The owner's 1000 hit on their own coffin must return false and leave it alive and not
        // vanishing. The rescuer's identical hit must return true, start the vanish and leave the
        // zombie alive in the level.
        assertFalse(coffin.m_6469_(owner.m_269291_().m_269075_(owner), 1000.0F));
        assertFalse(coffin.isVanishing());
        assertTrue(coffin.m_6084_());

        assertTrue(coffin.m_6469_(rescuer.m_269291_().m_269075_(rescuer), 1000.0F));
        assertTrue(coffin.isVanishing());
        Entity freed = owner.m_284548_().m_8791_(zombie.m_20148_());
        assertNotNull(freed);
        assertTrue(freed.m_6084_());
    }

    @Test
    void aBanishedPlayerIsPinnedThenKilledWhenTheSentenceEnds() {
        ServerPlayer owner = ArmorPlay.newPlayer();
        ServerPlayer prisoner = ArmorPlay.newPlayer();
        wearFullSet(owner);
        VitalsService.tryDrainShieldThenLife(prisoner, 5, "test"); // no shield and one life left
        // With no shield and one life, the owner's lethal hit must imprison the prisoner, and the
        // next assertion requires them to be left at their maximum.
        prisoner.m_6469_(owner.m_269291_().m_269075_(owner), 1000.0F);

        assertTrue(CoffinImprisonService.isImprisoned(prisoner));
        assertEquals(prisoner.m_21233_(), prisoner.m_21223_());
        Vec3 anchor = prisoner.m_20182_();
        // Moving the prisoner 5 along x must be undone within one tick, back to the exact anchor.
        prisoner.m_6034_(anchor.f_82479_ + 5.0D, anchor.f_82480_, anchor.f_82481_);
        ArmorPlay.tick(1);
        assertEquals(anchor, prisoner.m_20182_());
        // A 5 hit during the sentence must leave the prisoner at their maximum.
        prisoner.m_6469_(owner.m_269291_().m_269264_(), 5.0F);
        assertEquals(prisoner.m_21233_(), prisoner.m_21223_());

        // One tick has already passed, so IMPRISON_TICKS more covers the whole sentence; the
        // player must then be dead and no longer imprisoned.
        ArmorPlay.tick(BanishedBlackCoffinEntity.IMPRISON_TICKS);
        assertTrue(prisoner.m_21224_());
        assertFalse(CoffinImprisonService.isImprisoned(prisoner));
    }

    @Test
    void aPlayerWithAShieldOrLivesLeftOrInCreativeTakesTheLethalHitInstead() {
        ServerPlayer owner = ArmorPlay.newPlayer();
        ServerPlayer shielded = ArmorPlay.newPlayer();
        ServerPlayer creative = ArmorPlay.newPlayer();
        wearFullSet(owner);
        // Only creative is drained to one life, so its protection comes from the f_35937_ flag
        // alone. shielded keeps what a newly logged-in player starts with.
        VitalsService.tryDrainShieldThenLife(creative, 5, "test");
        creative.m_150110_().f_35937_ = true;
        for (ServerPlayer target : List.of(shielded, creative)) {
            target.m_6469_(owner.m_269291_().m_269075_(owner), 1000.0F);
            assertFalse(CoffinImprisonService.isImprisoned(target));
            // Each target must have taken the hit, ending below its maximum, instead of being
            // imprisoned.
            assertTrue(target.m_21223_() < target.m_21233_());
        }
        assertTrue(BanishedBlackCoffinEntity.findOwned(owner.m_284548_(), owner.m_20148_()).isEmpty());
    }

    @Test
    void imprisonmentCarriesOverAPlayerCloneThatIsNotADeath() {
        ServerPlayer owner = ArmorPlay.newPlayer();
        ServerPlayer prisoner = ArmorPlay.newPlayer();
        wearFullSet(owner);
        VitalsService.tryDrainShieldThenLife(prisoner, 5, "test");
        prisoner.m_6469_(owner.m_269291_().m_269075_(owner), 1000.0F);
        assertTrue(CoffinImprisonService.isImprisoned(prisoner));

        // A new ServerPlayer built from the prisoner's m_36316_ stands for the returned player.
        // Posting Clone with false as its last argument is a clone that is not a death, and the
        // imprisonment must carry over to the new player.
        ServerPlayer returned = new ServerPlayer(TestGame.server(), prisoner.m_284548_(), prisoner.m_36316_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(returned, prisoner, false));
        assertTrue(CoffinImprisonService.isImprisoned(returned));
    }
}
