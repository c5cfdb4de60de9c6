/*
 * Defines a sword on the Wuzhou tier. After a direct hit it passes ten times the dealt damage to
 * DarkService, then strikes twice more, each for 1% of the target's health, using the
 * WUZHOU_NORMAL and WUZHOU_MAGIC damage types. isWuzhouFollowUp recognises those two types so the
 * hook can ignore its own extra hits, and damageSource builds the sources for them from the
 * server's registry.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.weapon.common.WuzhouToolTier;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class WuzhouSwordItem extends SwordItem {
    /**
     * A hit dealing 3 adds 30 dark damage.
     */
    public static final double APOPTOSIS_DAMAGE_MULTIPLIER = 10.0;
    /**
     * Both fractions apply to one health reading taken before either follow-up: 200 health gives
     * two hits of 2.0, and the second is not recomputed after the first.
     */
    private static final float CURRENT_HEALTH_NORMAL_FRACTION = 0.01F;
    private static final float CURRENT_HEALTH_MAGIC_FRACTION = 0.01F;

    public WuzhouSwordItem(Item.Properties properties) {
        // Adds 11 attack damage on top of the tier and sets attack speed to -2.4.
        super(WuzhouToolTier.INSTANCE, 11, -2.4F, properties);
    }

    public static void applyOnActualDamage(LivingEntity target, DamageSource source, float actualDamage) {
        // Follow-up hits are skipped so they don't trigger another round of damage.
        if (target.m_9236_().f_46443_ || actualDamage <= 0.0F || isWuzhouFollowUp(source)) {
            return;
        }
        // The same direct-hit and main-hand checks as on the other Wuzhou tools.
        if (!(source.m_7639_() instanceof LivingEntity attacker)
                || source.m_7640_() != attacker
                || !attacker.m_21205_().m_150930_(ModItems.WUZHOU_SWORD.get())) {
            return;
        }
        DarkService.applyDarkDamage(target, actualDamage * APOPTOSIS_DAMAGE_MULTIPLIER, attacker);
        // Health is read after the dark damage call, so anything that call removed also shrinks
        // both follow-ups.
        float currentHealth = target.m_21223_();
        target.m_6469_(damageSource(attacker, ModDamageTypes.WUZHOU_NORMAL),
                currentHealth * CURRENT_HEALTH_NORMAL_FRACTION);
        target.m_6469_(damageSource(attacker, ModDamageTypes.WUZHOU_MAGIC),
                currentHealth * CURRENT_HEALTH_MAGIC_FRACTION);
    }

    public static boolean isWuzhouFollowUp(DamageSource source) {
        // Null counts as not a follow-up; a source of either Wuzhou type counts as one.
        return source != null
                && (source.m_276093_(ModDamageTypes.WUZHOU_NORMAL) || source.m_276093_(ModDamageTypes.WUZHOU_MAGIC));
    }

    private static DamageSource damageSource(LivingEntity attacker, ResourceKey<DamageType> type) {
        Level level = attacker.m_9236_();
        // On a server level the damage type is looked up in the registry and paired with the
        // attacker; any other level falls back to a source taken from the attacker's own
        // damage-source set.
        if (level instanceof ServerLevel serverLevel) {
            Holder<DamageType> holder = serverLevel.m_9598_().m_175515_(Registries.f_268580_)
                    .m_246971_(type);
            return new DamageSource(holder, attacker);
        }
        return attacker.m_269291_().m_269425_();
    }

    @Override
    public void m_7373_(ItemStack stack,
                        @Nullable Level level,
                        List<Component> tooltip,
                        TooltipFlag flag) {
        // Adds three lines: an italic description followed by two gray effect lines.
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_sword.description")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_sword.effect")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wuzhou_sword.effect.magic")
                .m_130940_(ChatFormatting.GRAY));
    }
}
