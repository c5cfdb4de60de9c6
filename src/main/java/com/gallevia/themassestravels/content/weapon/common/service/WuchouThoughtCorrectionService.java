/*
 * Builds up stacks in a player's persistent data while the m_21205_ item has Wuchou traits
 * according to TetraCompat, adding one every 54 ticks up to a cap that grows with the trait count.
 * tickHeld should run repeatedly to add stacks, and consumeForAttack spends all of them at once
 * for a damage multiplier and restarts the timer.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import com.gallevia.themassestravels.compat.tetra.TetraCompat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WuchouThoughtCorrectionService {
  private static final int STACK_INTERVAL_TICKS = 54;
  private static final int BASE_MAX_STACKS = 3;
  private static final double DAMAGE_BONUS_PER_STACK = 1.0;

  private WuchouThoughtCorrectionService() {
  }

  public static void tickHeld(Player player) {
    if (player == null || player.m_9236_().f_46443_ || !player.m_6084_()) {
      return;
    }

    ItemStack held = player.m_21205_();
    int traitCount = TetraCompat.wuchouTraitCount(held);
    // Without traits the stacks are cleared, but the stored next tick is left as it is.
    if (traitCount <= 0) {
      clear(player);
      return;
    }

    // One trait allows 3 stacks and three traits allow 5.
    int maxStacks = BASE_MAX_STACKS + traitCount - 1;
    if (stacks(player) >= maxStacks) {
      return;
    }

    CompoundTag data = player.getPersistentData();
    long now = player.m_9236_().m_46467_();
    // A stored next tick that is not in the future lets a stack be added on this call.
    if (data.m_128454_("TheMassesTravelsWuchouThoughtCorrectionNextTick") > now) {
      return;
    }

    data.m_128356_("TheMassesTravelsWuchouThoughtCorrectionNextTick", now + STACK_INTERVAL_TICKS);
    // Math.min keeps the count at the cap.
    data.m_128405_("TheMassesTravelsWuchouThoughtCorrectionStacks", Math.min(maxStacks, stacks(player) + 1));
  }

  public static double consumeForAttack(Player player, ItemStack weapon) {
    if (player == null || player.m_9236_().f_46443_ || weapon == null || weapon.m_41619_()) {
      return 1.0;
    }

    int stacks = stacks(player);
    if (stacks <= 0) {
      return 1.0;
    }
    // The weapon passed in is checked on its own, apart from the held item used by tickHeld.
    if (TetraCompat.wuchouTraitCount(weapon) <= 0) {
      return 1.0;
    }

    CompoundTag data = player.getPersistentData();
    // All stacks are spent, and the next one comes no sooner than 54 ticks later.
    data.m_128405_("TheMassesTravelsWuchouThoughtCorrectionStacks", 0);
    data.m_128356_("TheMassesTravelsWuchouThoughtCorrectionNextTick",
        player.m_9236_().m_46467_() + STACK_INTERVAL_TICKS);
    // Three stacks return 4.0, and every early return gives 1.0, which leaves damage unchanged.
    return 1.0 + stacks * DAMAGE_BONUS_PER_STACK;
  }

  public static int stacks(Player player) {
    return player == null ? 0 : player.getPersistentData().m_128451_("TheMassesTravelsWuchouThoughtCorrectionStacks");
  }

  private static void clear(Player player) {
    CompoundTag data = player.getPersistentData();
    // Writes only when the count is non-zero, so an already cleared player's data is not written
    // to.
    if (data.m_128451_("TheMassesTravelsWuchouThoughtCorrectionStacks") != 0) {
      data.m_128405_("TheMassesTravelsWuchouThoughtCorrectionStacks", 0);
    }
  }
}
