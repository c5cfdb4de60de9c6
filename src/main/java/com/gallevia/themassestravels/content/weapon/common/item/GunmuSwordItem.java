/*
 * Sword that removes its target through m_7579_ and, when used on an entity, applies three damage
 * hits scaled by the target's maximum health. On interaction without the f_46443_ flag, it builds
 * damage sources from two ModDamageTypes keys through the registry, then adds one 1.0 hit from the
 * player's own sources. The name is shown in gray, and GunmuTier provides fixed tier values.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public final class GunmuSwordItem extends SwordItem {
    private static final float PANEL_ATTACK_DAMAGE = 114514.0F;
    private static final float PANEL_ATTACK_SPEED = 7.9F;
    /**
     * Multipliers on maximum health: a target with 20.0 maximum health takes 22902.8 as GUNMU_TRUE
     * damage and 65159.8 as GUNMU_MAGIC damage.
     */
    private static final float TRUE_DAMAGE_MAX_HEALTH_FRACTION = 1145.14F;
    private static final float MAGIC_DAMAGE_MAX_HEALTH_FRACTION = 3257.99F;
    private static final float NORMAL_DAMAGE = 1.0F;

    public GunmuSwordItem(Item.Properties properties) {
        super(
                GunmuTier.INSTANCE,
                0,
                3.9F,
                properties
        );
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(this.m_5671_(stack)).m_130940_(ChatFormatting.GRAY);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Players and non-players go through different removal calls, and true is returned in both
        // cases.
        if (target instanceof Player) {
            target.m_6074_();
        } else {
            target.m_146870_();
        }
        return true;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // With f_46443_ set, SUCCESS is returned without any damage; only the other side applies
        // the three hits.
        if (player.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // Maximum health is read once before any damage, so every hit scales from the same value
        // even if an earlier hit changes it.
        float maxHealth = target.m_21233_();
        target.m_6469_(damageSource(player, ModDamageTypes.GUNMU_TRUE), maxHealth * TRUE_DAMAGE_MAX_HEALTH_FRACTION);
        target.m_6469_(damageSource(player, ModDamageTypes.GUNMU_MAGIC), maxHealth * MAGIC_DAMAGE_MAX_HEALTH_FRACTION);
        // The last hit uses a source taken from the player's own m_269291_ sources rather than a
        // registry lookup.
        target.m_6469_(player.m_269291_().m_269075_(player), NORMAL_DAMAGE);
        return InteractionResult.SUCCESS;
    }

    /**
     * On a ServerLevel, the key is looked up in the DamageType registry and bound to the attacker.
     * Otherwise a fallback source from the player's sources is returned, so the requested type is
     * lost in that case.
     */
    private static DamageSource damageSource(Player attacker, ResourceKey<DamageType> type) {
        Level level = attacker.m_9236_();
        if (level instanceof ServerLevel serverLevel) {
            Holder<DamageType> holder = serverLevel.m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(type);
            return new DamageSource(holder, attacker);
        }
        return attacker.m_269291_().m_269425_();
    }

    /**
     * Single-constant tier whose methods all return fixed literals; m_6282_ returns the shared
     * Ingredient.f_43901_.
     */
    private enum GunmuTier implements Tier {
        INSTANCE;

        @Override
        public int m_6609_() {
            return 0;
        }

        @Override
        public float m_6624_() {
            return 12.0F;
        }

        @Override
        public float m_6631_() {
            return 114513.0F;
        }

        @Override
        public int m_6604_() {
            return 4;
        }

        @Override
        public int m_6601_() {
            return 0;
        }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.f_43901_;
        }
    }
}
