/*
 * A sword on SoulSpiritTier that adds a follow-up hit of 1.0 damage of the SOUL_SPIRIT_MAGIC type.
 * applyOnActualDamage takes a target, the damage source and the damage actually dealt. It deals
 * the bonus through magicDamageSource only on the server, only for a positive amount and a source
 * that is not itself the bonus type, and only when a living attacker is the direct source and
 * holds this sword in its m_21205_ slot.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.weapon.common.SoulSpiritTier;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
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

public final class SoulSpiritSwordItem extends SwordItem {
    private static final float BONUS_MAGIC_DAMAGE = 1.0F;

    public SoulSpiritSwordItem(Item.Properties properties) {
        super(SoulSpiritTier.INSTANCE, 3, -2.4F, properties);
    }

    public static void applyOnActualDamage(LivingEntity target, DamageSource source, float actualDamage) {
        // The bonus hit itself must not trigger another bonus hit.
        if (target.m_9236_().f_46443_ || actualDamage <= 0.0F || isSoulSpiritFollowUp(source)) {
            return;
        }
        if (!(source.m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        // A source whose m_7640_ entity differs from its m_7639_ attacker gets no bonus, and the
        // attacker's m_21205_ stack must be the registered SOUL_SPIRIT_SWORD item.
        if (source.m_7640_() != attacker || !attacker.m_21205_().m_150930_(ModItems.SOUL_SPIRIT_SWORD.get())) {
            return;
        }
        target.m_6469_(magicDamageSource(attacker), BONUS_MAGIC_DAMAGE);
    }

    public static boolean isSoulSpiritFollowUp(DamageSource source) {
        // Returns false for a null source instead of failing.
        return source != null && source.m_276093_(ModDamageTypes.SOUL_SPIRIT_MAGIC);
    }

    private static DamageSource magicDamageSource(LivingEntity attacker) {
        Level level = attacker.m_9236_();
        // On a ServerLevel the damage type comes from the registry and is the type that
        // isSoulSpiritFollowUp checks. Any other level falls back to a source taken from the
        // attacker's own m_269291_ sources.
        if (level instanceof ServerLevel serverLevel) {
            Holder<DamageType> holder = serverLevel.m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(ModDamageTypes.SOUL_SPIRIT_MAGIC);
            return new DamageSource(holder, attacker);
        }
        return attacker.m_269291_().m_269425_();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.soul_spirit_sword.effect")
                .m_130940_(ChatFormatting.GRAY));
    }
}
