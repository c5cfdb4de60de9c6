/*
 * Defines an axe on the shared Wuzhou tier whose hits also deal dark damage. applyOnActualDamage
 * is a static hook that takes the damage a hit actually dealt, checks the attacker and passes
 * eight times that amount to DarkService.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.weapon.common.WuzhouToolTier;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class WuzhouAxeItem extends AxeItem {
    /**
     * Scale from dealt damage to dark damage: a hit dealing 5 adds 40 dark damage.
     */
    public static final double APOPTOSIS_DAMAGE_MULTIPLIER = 8.0;

    public WuzhouAxeItem(Item.Properties properties) {
        // Adds 6 attack damage on top of the tier and sets attack speed to -3.
        super(WuzhouToolTier.INSTANCE, 6.0F, -3.0F, properties);
    }

    public static void applyOnActualDamage(LivingEntity target, DamageSource source, float actualDamage) {
        // Runs only on the server and only for hits that dealt damage.
        if (target.m_9236_().f_46443_ || actualDamage <= 0.0F) {
            return;
        }
        // Requires a living attacker that struck directly, with the causing and direct entity the
        // same so projectiles do not count, and that holds this axe in the main hand at that
        // moment.
        if (!(source.m_7639_() instanceof LivingEntity attacker)
                || source.m_7640_() != attacker
                || !attacker.m_21205_().m_150930_(ModItems.WUZHOU_AXE.get())) {
            return;
        }
        DarkService.applyDarkDamage(target, actualDamage * APOPTOSIS_DAMAGE_MULTIPLIER, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack,
                        @Nullable Level level,
                        List<Component> tooltip,
                        TooltipFlag flag) {
        // Adds one gray translated effect line.
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_axe.effect")
                .m_130940_(ChatFormatting.GRAY));
    }
}
