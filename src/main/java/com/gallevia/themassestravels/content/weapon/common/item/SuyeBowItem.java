/*
 * Defines a bow whose release logic replaces the inherited one. It uses a draw curve that is
 * scaled and capped above full strength, and arrows whose base damage is fixed and then scaled by
 * the shooter's multiplicative attack-damage modifiers. An Annihilation enchantment makes ammo
 * free. On release, the charge time is read, the Forge loose-arrow event may adjust or cancel it,
 * and getSuyePowerForTime turns it into power; on the server the arrow is then built, configured
 * and spawned. The enchantment that release counts toward infinite ammo is refused both at the
 * enchanting table and from books.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.common.service.SuyeArrowService;
import com.gallevia.themassestravels.registry.ModEnchantments;

import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.Nullable;

public final class SuyeBowItem extends BowItem {
    /**
     * Both the ceiling on draw power and the scale applied to the curve, so a full 20-tick draw
     * gives exactly 1.25 rather than 1.0.
     */
    private static final float MAX_DRAW_POWER = 1.25F;
    /**
     * Extra factor on launch speed; at full power the arrow leaves at 1.25 × 3 × 1.05 = 3.9375.
     */
    private static final float PROJECTILE_SPEED_MULTIPLIER = 1.05F;

    public SuyeBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Refuses the enchantment that the release logic counts toward infinite ammo; every other
        // enchantment follows the normal rules.
        return enchantment != Enchantments.f_44952_
                && super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        // Rejects any book carrying that same enchantment at level 1 or more, even when the book
        // also holds other enchantments.
        return EnchantmentHelper.m_44831_(book).getOrDefault(Enchantments.f_44952_, 0) <= 0
                && super.isBookEnchantable(stack, book);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        // Adds two fixed gray translated lines; the stack, level and flag are not consulted.
        lines.add(Component.m_237115_("item.sarkazs_furnace_side_fables.suye_bow.effect_line1")
                .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("item.sarkazs_furnace_side_fables.suye_bow.effect_line2")
                .m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Ticks are divided by 20 so that 20 ticks equals 1, put through the (d² + 2d) / 3 curve, then
     * multiplied by 1.25 and capped there; negative ticks count as zero. For 10 ticks, d = 0.5
     * gives 0.4167 × 1.25 ≈ 0.52, and any charge of 20 ticks or more returns 1.25.
     */
    public static float getSuyePowerForTime(int chargeTicks) {
        float draw = Math.max(0.0F, chargeTicks) / 20.0F;
        float vanillaCurve = (draw * draw + 2.0F * draw) / 3.0F;
        return Math.min(MAX_DRAW_POWER, vanillaCurve * MAX_DRAW_POWER);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Only players can shoot; any other user releases without effect.
        if (!(entity instanceof Player player)) {
            return;
        }

        boolean annihilation = EnchantmentHelper.m_44843_(ModEnchantments.ANNIHILATION.get(), stack) > 0;
        // Ammo is free for a creative-mode player, a bow with that enchantment, or Annihilation;
        // this flag only decides whether a shot may happen with no arrows in the inventory.
        boolean infinite = player.m_150110_().f_35937_
                || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0
                || annihilation;
        ItemStack ammo = player.m_6298_(stack);

        // Charge is the use duration minus the ticks remaining, i.e. how long the bow was held.
        int chargeTicks = m_8105_(stack) - timeLeft;
        // The Forge loose event may change the charge or cancel the shot with a negative value; it
        // is told whether a shot is possible at all.
        chargeTicks = ForgeEventFactory.onArrowLoose(stack, level, player, chargeTicks, !ammo.m_41619_() || infinite);
        if (chargeTicks < 0 || (ammo.m_41619_() && !infinite)) {
            return;
        }

        // With no ammo but free shooting, a plain arrow stack is used so an arrow entity can still
        // be created.
        if (ammo.m_41619_()) {
            ammo = new ItemStack(Items.f_42412_);
        }

        float power = getSuyePowerForTime(chargeTicks);
        // Very short draws fire nothing: 2 ticks give 0.0875, below 0.1, while 3 ticks give about
        // 0.134.
        if (power < 0.1F) {
            return;
        }

        boolean creative = player.m_150110_().f_35937_;
        // Distinct from infinite: this decides whether ammo is consumed and who may pick the arrow
        // up, and the bow's own enchantment counts here only through the arrow item's isInfinite
        // check.
        boolean infiniteAmmo = creative || annihilation || ammo.m_41720_() instanceof ArrowItem arrowItem
                && arrowItem.isInfinite(ammo, stack, player);
        // Entity creation, damage setup, durability loss and spawning happen only on the server;
        // the sound, ammo use and stat below run on both sides.
        if (!level.f_46443_) {
            // Ammo that is not an arrow item falls back to the plain arrow item for building the
            // entity.
            ArrowItem arrowType = ammo.m_41720_() instanceof ArrowItem candidate ? candidate : (ArrowItem) Items.f_42412_;
            AbstractArrow arrow = arrowType.m_6394_(level, ammo, player);
            SuyeArrowService.prepare(arrow);
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F,
                    power * 3.0F * PROJECTILE_SPEED_MULTIPLIER, 0.0F);
            // The critical flag needs power of at least 1.0, reached from 17 ticks of charge (16
            // ticks give about 0.93).
            if (power >= 1.0F) {
                arrow.m_36762_(true);
            }

            // Base damage is overwritten to 16 whatever the arrow type set, then the multiplier is
            // applied before the power bonus. For a rate of 1.5 and power level 2: 16 × 1.5 = 24,
            // plus 2 × 0.5 + 0.5 = 25.5.
            arrow.m_36781_(16.0);
            double attackDamageRate = getAttackDamageRate(player);
            // Rates at or below 1 are ignored, so weakening modifiers never lower the base of 16.
            if (attackDamageRate > 1.0) {
                arrow.m_36781_(arrow.m_36789_() * attackDamageRate);
            }

            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            if (powerLevel > 0) {
                arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);
            }

            int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (punchLevel > 0) {
                arrow.m_36735_(punchLevel);
            }

            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) {
                // Sets the arrow alight for 100 seconds when that enchantment is present.
                arrow.m_20254_(100);
            }

            // Costs one durability per shot; the callback broadcasts breakage for the hand the
            // player is using.
            stack.m_41622_(1, player, broken -> broken.m_21190_(player.m_7655_()));
            // Arrows from free ammo can only be picked up by creative players, so free shots do
            // not add arrows to inventories.
            arrow.f_36705_ = infiniteAmmo
                    ? AbstractArrow.Pickup.CREATIVE_ONLY
                    : AbstractArrow.Pickup.ALLOWED;
            level.m_7967_(arrow);
        }

        // Pitch is 1 / (r × 0.4 + 1.2) for a random r in [0, 1), roughly 0.63 to 0.83, plus half
        // the power; a full draw adds 0.625.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_,
                SoundSource.PLAYERS, 1.0F,
                1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
        // Consumes one item only when ammo is not free; when ammo was empty, the shrink hits the
        // freshly created arrow stack, not the inventory.
        if (!infiniteAmmo && !creative) {
            ammo.m_41774_(1);
        }

        // Records one use of this bow in the player's statistics.
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    // Combined multiplier of the player's multiplicative attack damage modifiers.
    private static double getAttackDamageRate(Player player) {
        // A player without the attack damage attribute counts as having no multiplier.
        AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);
        if (attackDamage == null) {
            return 1.0;
        }

        Collection<AttributeModifier> baseModifiers =
                attackDamage.m_22104_(AttributeModifier.Operation.MULTIPLY_BASE);
        Collection<AttributeModifier> totalModifiers =
                attackDamage.m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL);

        // MULTIPLY_BASE amounts are summed onto 1, and MULTIPLY_TOTAL amounts multiply in as (1 +
        // amount) each; additive modifiers are left out. Base amounts 0.2 and 0.3 with one total
        // amount of 0.1 give 1.5 × 1.1 = 1.65.
        double baseRate = 1.0 + baseModifiers.stream()
                .mapToDouble(AttributeModifier::m_22218_)
                .sum();
        double totalRate = totalModifiers.stream()
                .mapToDouble(modifier -> 1.0 + modifier.m_22218_())
                .reduce(1.0, (left, right) -> left * right);
        return baseRate * totalRate;
    }
}
