/*
 * Defines an inspiration thought that grants a temporary 15% max-health boost, either by finishing
 * its 32-tick drinking use or by a direct call to applyBonus. applyBonus clears any other active
 * inspiration, replaces the modifier under one fixed UUID and stores an expiry game time in the
 * player's persistent data. tick must be called regularly, and it removes the modifier once that
 * time has passed. clearBonus drops both the modifier and the stored time at once.
 */
package com.gallevia.themassestravels.content.thought.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class InspirationThoughtItem extends AbstractThoughtItem {
    /**
     * One fixed UUID lets every apply, clear and tick call find the same modifier, so the bonus
     * never stacks.
     */
    private static final UUID MAX_HEALTH_BONUS_ID = UUID.fromString("0c60d22d-0e48-4742-b3a7-9a16860ca0f1");
    private static final String BONUS_UNTIL = "TheMassesTravelsInspirationHealthBonusUntil";
    /**
     * 1200 ticks is one minute at the normal 20 ticks per second.
     */
    private static final int DURATION_TICKS = 1200;

    public InspirationThoughtItem(int rarityLevel, int load, Rarity rarity) {
        super(new Item.Properties().m_41487_(64).m_41497_(rarity), ThoughtType.INSPIRATION, rarityLevel, load);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        // Refused from the hand, as for every thought; inspirations are used from the thought backpack.
        return InteractionResultHolder.m_19100_(player.m_21120_(usedHand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        ItemStack result = super.m_5922_(stack, level, livingEntity);
        // The bonus is applied only on the server side and only when the user is a player; the
        // parent still runs on both sides and builds the returned stack.
        if (!level.f_46443_ && livingEntity instanceof Player player) {
            applyBonus(player);
        }
        return result;
    }

    public static void applyBonus(Player player) {
        UsableThoughtItem.clearActiveInspiration(player);
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }

        // The old modifier is removed before the new one is added, because adding a modifier whose
        // UUID is already present throws; a repeat use thus restarts the timer rather than
        // stacking.
        AttributeModifier existingModifier = maxHealth.m_22111_(MAX_HEALTH_BONUS_ID);
        if (existingModifier != null) {
            maxHealth.m_22120_(MAX_HEALTH_BONUS_ID);
        }
        // MULTIPLY_TOTAL scales the final value by 1.15, so a max health of 20 becomes 23.
        maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_BONUS_ID, "thought.inspiration.take_food.max_health_bonus", 0.15D,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
        // Applying at game time 5000 stores 6200 as the expiry.
        player.getPersistentData().m_128356_(BONUS_UNTIL, player.m_9236_().m_46467_() + DURATION_TICKS);
        // Clamps current health to the new maximum.
        player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
        ImaginedEntityStateService.onInspirationUsed(player);
    }

    public static void clearBonus(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            AttributeModifier modifier = maxHealth.m_22111_(MAX_HEALTH_BONUS_ID);
            if (modifier != null) {
                maxHealth.m_22120_(MAX_HEALTH_BONUS_ID);
            }
        }
        player.getPersistentData().m_128473_(BONUS_UNTIL);
    }

    public static void tick(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }

        // A missing key reads as 0, which is never later than the current time, so the removal
        // branch runs but finds no modifier.
        long until = player.getPersistentData().m_128454_(BONUS_UNTIL);
        if (until <= player.m_9236_().m_46467_()) {
            AttributeModifier existingModifier = maxHealth.m_22111_(MAX_HEALTH_BONUS_ID);
            if (existingModifier != null) {
                maxHealth.m_22120_(MAX_HEALTH_BONUS_ID);
                // After removal the maximum falls back, for example from 23 to 20, so health above
                // it is cut down to 20.
                player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
            }
        }
    }
}
