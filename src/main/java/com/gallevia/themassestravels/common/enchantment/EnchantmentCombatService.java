/*
 * Stateless helpers that turn an entity's attributes, worn and held enchantments, special items
 * and entity class into numbers for elemental combat. These are per-element tolerances, armor and
 * magic penetration fractions, and a true-damage reduction fraction. Tolerances are open-ended
 * sums floored at zero, and toleranceReductionFraction can turn one into a fraction. Penetration
 * and true reduction are already clamped to [0, 1]. getMagicResistance is the only method that
 * combines attacker and target, applying the attacker's magic penetration before its floor.
 */
package com.gallevia.themassestravels.common.enchantment;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.armor.common.item.FinaleArmorItem;
import com.gallevia.themassestravels.content.dark.common.entity.SarkazGreatswordsmanEntity;
import com.gallevia.themassestravels.content.weapon.common.item.FinaleSwordItem;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModEnchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class EnchantmentCombatService {
    private static final TagKey<DamageType> TRUE_DAMAGE = TagKey.m_203882_(Registries.f_268580_,
            new ResourceLocation("sarkazs_furnace_side_fables", "true_damage"));

    /**
     * Shared by armor and magic penetration: 0.12 per level, so level 5 gives 0.60, while level 9
     * would give 1.08 and is clamped to 1.0.
     */
    public static final double PENETRATION_PER_LEVEL = 0.12D;
    public static final double TOLERANCE_SOFT_CAP_PIVOT = 50.0D;
    public static final double APOPTOSIS_PROTECTION_TOLERANCE_PER_LEVEL = 3.0D;
    public static final double COMBUSTION_PROTECTION_TOLERANCE_PER_LEVEL = 3.0D;
    public static final double CORROSION_PROTECTION_TOLERANCE_PER_LEVEL = 3.0D;
    public static final double MAGIC_PROTECTION_TOLERANCE_PER_LEVEL = 4.0D;
    /**
     * One thirtieth per level, summed over all four armor pieces, so 30 total levels reach full
     * reduction on their own.
     */
    public static final double TRUE_REDUCTION_PER_LEVEL = 1.0D / 30.0D;
    public static final double FINALE_TRUE_REDUCTION_PER_PIECE = 0.10D;
    public static final double AMIYA_TRUE_REDUCTION = 0.60D;
    public static final int SARKAZ_GREATSWORDSMAN_ARMOR_BREAKER_LEVEL = 2;

    private EnchantmentCombatService() {
    }

    public static boolean isTrueDamage(DamageSource source) {
        // A null source counts as not true damage.
        return source != null && source.m_269533_(TRUE_DAMAGE);
    }

    public static double getDarkResistance(LivingEntity target) {
        // Adds the specific attribute, the shared elemental attribute, and 3 per total Apoptosis
        // Protection level across armor. For example, attributes 2 and 0 with level 4 on two
        // pieces give 2 + 8 * 3 = 26. A negative sum is floored to 0.
        return Math.max(0.0D, attributeValue(target, ModAttributes.DARK_RESISTANCE.get())
                + attributeValue(target, ModAttributes.ELEMENTAL_RESISTANCE.get())
                + armorEnchantmentLevels(target, ModEnchantments.APOPTOSIS_PROTECTION.get()) * APOPTOSIS_PROTECTION_TOLERANCE_PER_LEVEL);
    }

    public static double getCombustionResistance(LivingEntity target) {
        return Math.max(0.0D, attributeValue(target, ModAttributes.COMBUSTION_RESISTANCE.get())
                + attributeValue(target, ModAttributes.ELEMENTAL_RESISTANCE.get())
                + armorEnchantmentLevels(target, ModEnchantments.COMBUSTION_PROTECTION.get()) * COMBUSTION_PROTECTION_TOLERANCE_PER_LEVEL);
    }

    public static double getCorrosionResistance(LivingEntity target) {
        return Math.max(0.0D, attributeValue(target, ModAttributes.CORROSION_RESISTANCE.get())
                + attributeValue(target, ModAttributes.ELEMENTAL_RESISTANCE.get())
                + armorEnchantmentLevels(target, ModEnchantments.CORROSION_PROTECTION.get()) * CORROSION_PROTECTION_TOLERANCE_PER_LEVEL);
    }

    public static double getMagicResistance(LivingEntity target, DamageSource source) {
        double tolerance = attributeValue(target, ModAttributes.MAGIC_RESISTANCE.get())
                + armorEnchantmentLevels(target, ModEnchantments.MAGIC_PROTECTION.get()) * MAGIC_PROTECTION_TOLERANCE_PER_LEVEL;
        // The attacker is the entity returned by m_7639_ when it is a LivingEntity, and null
        // otherwise. A null attacker yields zero penetration.
        LivingEntity attacker = source != null && source.m_7639_() instanceof LivingEntity living ? living : null;
        // Penetration scales the tolerance before the zero floor: tolerance 40 with Magic
        // Penetration 5 becomes 40 * (1 - 0.60) = 16. Unlike the element getters, this method adds
        // no ELEMENTAL_RESISTANCE term.
        tolerance *= 1.0D - getMagicPenetration(attacker);
        return Math.max(0.0D, tolerance);
    }

    public static double getArmorPenetration(LivingEntity attacker) {
        // A Finale sword from m_21205_ gives a fixed 0.55 and ignores every enchantment. The null
        // check guards only this branch, because the instanceof test below is already false for
        // null.
        if (attacker != null && attacker.m_21205_().m_41720_() instanceof FinaleSwordItem) {
            return 0.55D;
        }
        // A Sarkaz greatswordsman always uses level 2, giving 0.24, whatever its held item
        // carries. Other attackers use their Armor Breaker level, which is 0 for a null attacker.
        int level = (attacker instanceof SarkazGreatswordsmanEntity ? SARKAZ_GREATSWORDSMAN_ARMOR_BREAKER_LEVEL
                : mainHandEnchantmentLevel(attacker, ModEnchantments.ARMOR_BREAKER.get()));
        return Mth.m_14008_(level * PENETRATION_PER_LEVEL, 0.0D, 1.0D);
    }

    public static double getMagicPenetration(LivingEntity attacker) {
        return Mth.m_14008_(mainHandEnchantmentLevel(attacker, ModEnchantments.MAGIC_PENETRATION.get()) * PENETRATION_PER_LEVEL, 0.0D, 1.0D);
    }

    public static double getTrueDamageReduction(LivingEntity target) {
        double reduction = armorEnchantmentLevels(target, ModEnchantments.TRUE_REDUCTION.get()) * TRUE_REDUCTION_PER_LEVEL;
        // Finale armor adds 0.10 per piece in the four armor slots, regardless of enchantments.
        // For example, two pieces plus 9 True Reduction levels give 0.20 + 0.30 = 0.50.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (target.m_6844_(slot).m_41720_() instanceof FinaleArmorItem) {
                reduction += FINALE_TRUE_REDUCTION_PER_PIECE;
            }
        }
        // AmiyaBossEntity gets 0.60 on top of whatever its gear gives, and the clamp caps the
        // total at 1.0.
        if (target instanceof AmiyaBossEntity) {
            reduction += AMIYA_TRUE_REDUCTION;
        }
        return Mth.m_14008_(reduction, 0.0D, 1.0D);
    }

    // Soft cap: the fraction approaches 1 as tolerance grows and is 0.5 at the pivot.
    public static double toleranceReductionFraction(double tolerance) {
        // A negative tolerance is treated as 0, giving fraction 0. A tolerance of 150 gives 150 /
        // 200 = 0.75, and no finite tolerance reaches 1.
        double safeTolerance = Math.max(0.0D, tolerance);
        return safeTolerance / (TOLERANCE_SOFT_CAP_PIVOT + safeTolerance);
    }

    public static int armorEnchantmentLevels(LivingEntity target, Enchantment enchantment) {
        int result = 0;
        // Levels are summed per piece, so level 3 on two pieces counts as 6. Held items do not
        // contribute.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            result += EnchantmentHelper.m_44843_(enchantment, target.m_6844_(slot));
        }
        return result;
    }

    private static int mainHandEnchantmentLevel(LivingEntity livingEntity, Enchantment enchantment) {
        return livingEntity == null ? 0 : EnchantmentHelper.m_44843_(enchantment, livingEntity.m_21205_());
    }

    private static double attributeValue(LivingEntity target, Attribute attribute) {
        // When the m_21051_ lookup returns null, the attribute reads as 0, so entities without the
        // mod's attributes get nothing from them.
        return target.m_21051_(attribute) == null ? 0.0D : target.m_21133_(attribute);
    }
}
