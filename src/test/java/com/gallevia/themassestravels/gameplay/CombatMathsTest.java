/*
 * Integration tests for the mod's combat maths: armour penetration from Armor Breaker, true-damage
 * reduction, resistance totals and enchantment applicability. Each check either lands a hit on a
 * mob from the Spawn helper and reads the health left over, or queries EnchantmentCombatService
 * directly for the derived value. Hand and armour slots are filled just before the hit or query
 * that reads them. The hand is emptied afterwards so nothing carries over to later checks.
 */
package com.gallevia.themassestravels.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.common.enchantment.EnchantmentCombatService;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CombatMathsTest {
    /**
     * Enchants the given stack in place and returns that same stack, so a weapon can be built and
     * equipped in one expression.
     */
    private static ItemStack enchanted(ItemStack stack, net.minecraft.world.item.enchantment.Enchantment enchantment, int level) {
        stack.m_41663_(enchantment, level);
        return stack;
    }

    @Test
    void armorBreakerLetsAPlayersHitThroughPartOfTheArmour() {
        ServerPlayer player = TestGame.player();
        // Two zombies at 100 health each keep the comparison independent; the first hit cannot
        // affect the second target.
        Zombie plain = Spawn.near(EntityType.f_20501_, 100.0D);
        Zombie broken = Spawn.near(EntityType.f_20501_, 100.0D);
        // Both targets get the same armour value of 20, so the only difference between the two
        // hits is the enchantment on the weapon.
        plain.m_21051_(Attributes.f_22284_).m_22100_(20.0D);
        broken.m_21051_(Attributes.f_22284_).m_22100_(20.0D);

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MERCENARY_GREATSWORD.get()));
        // Each hit is a player-attack source built from the player, so the service can read the
        // attacker's main-hand weapon.
        plain.m_6469_(player.m_269291_().m_269075_(player), 10.0F);
        player.m_21008_(InteractionHand.MAIN_HAND,
                enchanted(new ItemStack(ModItems.MERCENARY_GREATSWORD.get()), ModEnchantments.ARMOR_BREAKER.get(), 5));
        broken.m_6469_(player.m_269291_().m_269075_(player), 10.0F);
        // The empty stack is put back so the enchanted greatsword does not stay in this player's
        // hand after the test.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        // armour 20 takes 60% of a 10 hit; at 0.6 penetration armour 8 takes 12%
        assertEquals(96.0F, plain.m_21223_(), 1.0E-4F);
        assertEquals(91.2F, broken.m_21223_(), 1.0E-4F);
    }

    @Test
    void penetrationRules() {
        ServerPlayer player = TestGame.player();
        player.m_21008_(InteractionHand.MAIN_HAND,
                enchanted(new ItemStack(ModItems.FINALE_SWORD.get()), ModEnchantments.ARMOR_BREAKER.get(), 5));
        // The same enchantment level is expected to give a different penetration on the Finale
        // sword (0.55) than on the greatsword (0.6 in the first test), so the result depends on
        // the weapon as well as the level.
        assertEquals(0.55D, EnchantmentCombatService.getArmorPenetration(player), 1.0E-9D);
        player.m_21008_(InteractionHand.MAIN_HAND,
                enchanted(new ItemStack(ModItems.MERCENARY_GREATSWORD.get()), ModEnchantments.ARMOR_BREAKER.get(), 9));
        // At level 9 the expected value is exactly 1.0, a full bypass of armour.
        assertEquals(1.0D, EnchantmentCombatService.getArmorPenetration(player), 1.0E-9D);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With the hand now empty, the Sarkaz greatswordsman is still expected to have 0.24
        // penetration, so this value comes from the entity and not from a held weapon.
        assertEquals(0.24D, EnchantmentCombatService.getArmorPenetration(
                ModEntityTypes.SARKAZ_GREATSWORDSMAN.get().m_20615_(player.m_9236_())), 1.0E-9D);
    }

    @Test
    void trueDamageIsCutByTrueReductionFinalePiecesAndAmiya() {
        ServerPlayer player = TestGame.player();
        Zombie zombie = Spawn.near(EntityType.f_20501_, 100.0D);
        zombie.m_8061_(EquipmentSlot.HEAD,
                enchanted(new ItemStack(ModItems.FINALE_HELMET.get()), ModEnchantments.TRUE_REDUCTION.get(), 3));
        zombie.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.FINALE_CHESTPLATE.get()));
        // The source is built from the level's damage-type registry entry for GUNMU_TRUE, so it
        // carries that type rather than a player-attack type.
        DamageSource trueDamage = new DamageSource(player.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.GUNMU_TRUE));

        // Armour is raised to 20 before the hit to show that it has no effect here. Worked
        // through: 3 x 1/30 = 0.10, plus 0.10 + 0.10 = 0.30, so 10 x 0.70 = 7 damage.
        zombie.m_21051_(Attributes.f_22284_).m_22100_(20.0D);
        zombie.m_6469_(trueDamage, 10.0F);
        // 3 levels of 1/30 + two Finale pieces of 0.10; the armour takes nothing
        assertEquals(100.0F - 7.0F, zombie.m_21223_(), 1.0E-4F);

        // The Amiya entity is only created, never added to the level, and is still expected to
        // report a 0.60 reduction.
        assertEquals(0.60D, EnchantmentCombatService.getTrueDamageReduction(
                ModEntityTypes.AMIYA.get().m_20615_(player.m_9236_())), 1.0E-9D);
    }

    @Test
    void playerResistancesAddAttributesAndProtectionAndAreSoftCapped() {
        // A separately logged-in player is used so the resistance attributes and armour set here
        // stay off the player that TestGame.player() returns.
        ServerPlayer player = TestGame.server().login("Resistant");
        player.m_21051_(ModAttributes.ELEMENTAL_RESISTANCE.get()).m_22100_(20.0D);
        player.m_21051_(ModAttributes.DARK_RESISTANCE.get()).m_22100_(10.0D);
        player.m_21051_(ModAttributes.MAGIC_RESISTANCE.get()).m_22100_(30.0D);
        player.m_8061_(EquipmentSlot.HEAD, enchanted(new ItemStack(ModItems.FINALE_HELMET.get()),
                ModEnchantments.APOPTOSIS_PROTECTION.get(), 5));
        player.m_8061_(EquipmentSlot.FEET, enchanted(new ItemStack(ModItems.FINALE_BOOTS.get()),
                ModEnchantments.MAGIC_PROTECTION.get(), 5));

        // The dark resistance attribute is 10, so the expected 45 means the level-5 Apoptosis
        // Protection helmet adds 35.
        assertEquals(45.0D, EnchantmentCombatService.getDarkResistance(player), 1.0E-9D);
        // Nothing combustion-specific is worn, so the expected 20 is the elemental resistance
        // attribute alone.
        assertEquals(20.0D, EnchantmentCombatService.getCombustionResistance(player), 1.0E-9D);
        // Against this magic source the attribute of 30 plus Magic Protection V on the boots is
        // expected to come out at 50.
        assertEquals(50.0D, EnchantmentCombatService.getMagicResistance(player, player.m_269291_().m_269425_()), 1.0E-9D);
        // A resistance of 50 maps to a reduction fraction of 0.5, while a negative resistance maps
        // to 0 and never to a damage increase.
        assertEquals(0.5D, EnchantmentCombatService.toleranceReductionFraction(50.0D), 1.0E-9D);
        assertEquals(0.0D, EnchantmentCombatService.toleranceReductionFraction(-10.0D), 1.0E-9D);

        Zombie caster = Spawn.near(EntityType.f_20501_, 20.0D);
        caster.m_21008_(InteractionHand.MAIN_HAND,
                enchanted(new ItemStack(ModItems.MERCENARY_GREATSWORD.get()), ModEnchantments.MAGIC_PENETRATION.get(), 2));
        // The same player's magic resistance drops from 50 to 38 when the source is a mob attack
        // from a caster holding Magic Penetration II.
        assertEquals(38.0D, EnchantmentCombatService.getMagicResistance(player, player.m_269291_().m_269333_(caster)), 1.0E-9D);
    }

    @Test
    void onlyWeaponsAcceptTheElementEnchantments() {
        // Called only to bring the test game up before the registry objects below are read; the
        // returned server is not used.
        TestGame.server();
        assertTrue(ModEnchantments.APOPTOSIS.get().m_6081_(new ItemStack(ModItems.MERCENARY_GREATSWORD.get())));
        assertTrue(ModEnchantments.ARMOR_BREAKER.get().m_6081_(new ItemStack(Items.f_42411_)));
        assertFalse(ModEnchantments.COMBUSTION.get().m_6081_(new ItemStack(Items.f_42416_)));
        // The empty stack is also refused, so applicability checks must handle an item-less stack.
        assertFalse(ModEnchantments.CORROSION.get().m_6081_(ItemStack.f_41583_));
    }
}
