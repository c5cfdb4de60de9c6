/*
 * Keeps four mob effects topped up on server players who have the STORY_CONTINUANCE item equipped
 * through Curios. It refreshes at most once every 300 ticks and applies each effect for 600 ticks.
 * The time of the last refresh is stored in the player's persistent data and cleared whenever the
 * item is not equipped, so re-equipping it triggers a refresh on the next tick.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.compat.curios.CuriosCompat;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class StoryContinuanceEventHandler {
    private static final String LAST_REFRESH_TICK = "TheMassesTravelsStoryContinuanceRefresh";
    private static final int REFRESH_INTERVAL_TICKS = 300;
    /**
     * The duration is twice the interval, so when an effect is renewed it still has about 300
     * ticks left and does not lapse while the item stays on.
     */
    private static final int EFFECT_DURATION_TICKS = 600;

    private StoryContinuanceEventHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (!CuriosCompat.isEquipped(player, ModItems.STORY_CONTINUANCE.get())) {
            player.getPersistentData().m_128473_(LAST_REFRESH_TICK);
            return;
        }

        long now = player.m_284548_().m_46467_();
        // 4 is the NBT type id of a long tag
        if (player.getPersistentData().m_128425_(LAST_REFRESH_TICK, 4)
            && now - player.getPersistentData().m_128454_(LAST_REFRESH_TICK) < REFRESH_INTERVAL_TICKS) {
            // For example, with 1000 stored, a time of 1299 gives 299, which is below 300, so
            // nothing happens; at 1300 the effects are refreshed.
            return;
        }

        // The amplifiers 0, 1, 1 and 2 correspond to effect levels I, II, II and III.
        refreshAtLeast(player, MobEffects.f_19611_, 0);
        refreshAtLeast(player, MobEffects.f_19600_, 1);
        refreshAtLeast(player, MobEffects.f_19598_, 1);
        refreshAtLeast(player, MobEffects.f_19605_, 2);
        // The time is stored only after a refresh, so skipped ticks do not move the window.
        player.getPersistentData().m_128356_(LAST_REFRESH_TICK, now);
    }

    /**
     * Keeps a stronger existing effect, or an equal one with at least 600 ticks left; otherwise it
     * reapplies the effect. For example, amplifier 1 with 450 ticks left is replaced by a fresh
     * 600-tick instance, while amplifier 3 is kept however little time it has.
     */
    private static void refreshAtLeast(ServerPlayer player, net.minecraft.world.effect.MobEffect effect, int amplifier) {
        MobEffectInstance existing = player.m_21124_(effect);
        if (existing != null
            && (existing.m_19564_() > amplifier
            || (existing.m_19564_() == amplifier && existing.m_19557_() >= EFFECT_DURATION_TICKS))) {
            return;
        }

        player.m_7292_(new MobEffectInstance(effect, EFFECT_DURATION_TICKS, amplifier, false, true, true));
    }
}
