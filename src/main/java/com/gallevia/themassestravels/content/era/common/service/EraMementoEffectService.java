/*
 * Applies and maintains the effects of the three memento kinds, keyed off fixed boolean flags in
 * player persistent data. tickServer reconciles the vendetta attack modifier with its flag, and
 * re-adds the hope and wish effects whenever the player has no instance of them while their flag
 * is set. This keeps those timed effects going for as long as the flag holds. Vendetta also adds
 * looting and raises damage taken through the two event hooks, which read the flag on every event.
 * Wish activation also gives ten emeralds, dropping them as an item entity at the player's
 * position if the inventory call returns false.
 */
package com.gallevia.themassestravels.content.era.common.service;

import com.gallevia.themassestravels.content.era.common.EraMementoKind;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;

public final class EraMementoEffectService {
    /**
     * A fixed id lets syncVendettaAttackModifier find and remove exactly this modifier later.
     */
    private static final UUID VENDETTA_ATTACK_MODIFIER_ID = UUID.fromString("9c2f6f71-4b8e-4b1d-9a57-3f0d2f6a1e84");
    private static final String VENDETTA_ATTACK_MODIFIER_NAME = "era_memento.vendetta_hatred.attack";

    /**
     * Used with MULTIPLY_BASE, so the attribute gains 20% of its base; e.g. a base of 1.0
     * contributes an extra 0.2.
     */
    private static final double VENDETTA_ATTACK_BONUS = 0.20D;
    /**
     * Damage taken under vendetta is multiplied by this; a 4.0 hit becomes 5.0.
     */
    private static final double VENDETTA_DAMAGE_TAKEN_MULTIPLIER = 1.25D;
    private static final int VENDETTA_LOOTING_BONUS = 3;
    private static final int HOPE_VILLAGE_HERO_AMPLIFIER = 2;
    private static final int WISH_LUCK_AMPLIFIER = 2;
    private static final int WISH_EMERALD_COUNT = 10;
    /**
     * Each applied effect lasts 12000 ticks before tickServer has to add it again.
     */
    private static final int MEMENTO_EFFECT_DURATION_TICKS = 12000;

    private EraMementoEffectService() {
    }

    public static void tickServer(Player player) {
        // Returns early when the level's f_46443_ is set; the event hooks use the same guard.
        if (player.m_9236_().f_46443_) {
            return;
        }

        syncVendettaAttackModifier(player);

        // An instance that still has time left is not refreshed; the effect is re-added only once
        // none is present.
        if (isHopeUsed(player) && player.m_21124_(MobEffects.f_19595_) == null) {
            applyHopeActivation(player);
        }
        if (isWishUsed(player) && player.m_21124_(MobEffects.f_19621_) == null) {
            // The wish effect is re-added directly rather than through applyWishActivation, so
            // emeralds come only from activation.
            applyHiddenEffect(player, MobEffects.f_19621_, WISH_LUCK_AMPLIFIER);
        }
    }

    public static void applyVendettaActivation(Player player) {
        syncVendettaAttackModifier(player);
    }

    public static void applyHopeActivation(Player player) {
        applyHiddenEffect(player, MobEffects.f_19595_, HOPE_VILLAGE_HERO_AMPLIFIER);
    }

    public static void applyWishActivation(Player player) {
        applyHiddenEffect(player, MobEffects.f_19621_, WISH_LUCK_AMPLIFIER);

        ItemStack emeralds = new ItemStack(Items.f_42616_, WISH_EMERALD_COUNT);
        if (!player.m_150109_().m_36054_(emeralds)) {
            player.m_9236_().m_7967_(new ItemEntity(
                    player.m_9236_(),
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    emeralds
            ));
        }
    }

    public static void removeImmediateEffect(Player player, EraMementoKind kind) {
        switch (kind) {
            case HOPE -> player.m_21195_(MobEffects.f_19595_);
            case WISH -> player.m_21195_(MobEffects.f_19621_);
            // Vendetta has no mob effect to remove; the resync drops the modifier once
            // isVendettaUsed reads false.
            case VENDETTA -> syncVendettaAttackModifier(player);
        }
    }

    public static void onLootingLevel(LootingLevelEvent event) {
        DamageSource source = event.getDamageSource();
        // Only sources whose m_7639_ is a Player count; a null source is ignored.
        if (source == null || !(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (player.m_9236_().f_46443_) {
            return;
        }

        if (isVendettaUsed(player)) {
            // Adds 3 to whatever level the event already carries, e.g. 2 becomes 5.
            event.setLootingLevel(event.getLootingLevel() + VENDETTA_LOOTING_BONUS);
        }
    }

    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        if (isVendettaUsed(player)) {
            event.setAmount(event.getAmount() * (float) VENDETTA_DAMAGE_TAKEN_MULTIPLIER);
        }
    }

    private static void syncVendettaAttackModifier(Player player) {
        AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);
        if (attackDamage == null) {
            return;
        }

        boolean shouldHave = isVendettaUsed(player);
        boolean hasModifier = attackDamage.m_22111_(VENDETTA_ATTACK_MODIFIER_ID) != null;
        // The modifier is added only when missing and removed only when present, so per-tick calls
        // never add a second copy under the same id.
        if (shouldHave && !hasModifier) {
            attackDamage.m_22118_(new AttributeModifier(
                    VENDETTA_ATTACK_MODIFIER_ID,
                    VENDETTA_ATTACK_MODIFIER_NAME,
                    VENDETTA_ATTACK_BONUS,
                    AttributeModifier.Operation.MULTIPLY_BASE
            ));
        } else if (!shouldHave && hasModifier) {
            attackDamage.m_22120_(VENDETTA_ATTACK_MODIFIER_ID);
        }
    }

    private static void applyHiddenEffect(Player player, MobEffect effect, int amplifier) {
        // Ambient, particles and icon are all turned off for these instances.
        MobEffectInstance instance = new MobEffectInstance(effect, MEMENTO_EFFECT_DURATION_TICKS, amplifier, false, false, false);
        player.m_7292_(instance);
    }

    private static boolean isVendettaUsed(Player player) {
        // Fixed key names are read here directly, not through EraMementoKind.
        return player.getPersistentData().m_128471_("TheMassesTravelsVendettaEraHatredUsed");
    }

    private static boolean isHopeUsed(Player player) {
        return player.getPersistentData().m_128471_("TheMassesTravelsHopeEraDoodleUsed");
    }

    private static boolean isWishUsed(Player player) {
        return player.getPersistentData().m_128471_("TheMassesTravelsWishEraLongingUsed");
    }
}
