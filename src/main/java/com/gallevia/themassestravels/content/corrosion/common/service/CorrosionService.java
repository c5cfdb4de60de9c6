/*
 * Tracks a corrosion abundance for each entity in its persistent data, running from MAX_ABUNDANCE
 * down to 0, and sets off a burst when it empties. applyCorrosionDamage lowers the value after
 * scaling the hit by corrosion resistance. Reaching zero starts a burst that records its start
 * time, applies the immunity and burst effects, stacks armor corrosion and deals damage. While
 * immunity lasts, tickServer refills abundance in step with elapsed time, and applyCorrosionDamage
 * returns early. Changes are pushed through CorrosionSyncCoordinator.syncEntity, though during the
 * refill only on every fifth tick.
 */
package com.gallevia.themassestravels.content.corrosion.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.common.enchantment.EnchantmentCombatService;
import com.gallevia.themassestravels.content.corrosion.common.sync.CorrosionSyncCoordinator;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class CorrosionService {
    /**
     * Full abundance, which is also the value reported for a null entity or one with nothing
     * stored.
     */
    public static final int MAX_ABUNDANCE = 1000;
    private static final int PLAYER_BURST_DURATION_TICKS = 200;
    private static final int MOB_BURST_DURATION_TICKS = 160;
    private static final int PLAYER_ARMOR_CORROSION_DURATION_TICKS = 600;
    private static final int MOB_ARMOR_CORROSION_DURATION_TICKS = 600;
    private static final float PLAYER_BURST_DAMAGE = 9.6F;
    private static final float MIN_MOB_BURST_DAMAGE = 10.0F;
    private static final float MAX_MOB_BURST_DAMAGE = 60.0F;

    private CorrosionService() {
    }

    /**
     * Reads the stored value bounded to 0..MAX_ABUNDANCE, so an entity that has never been hit
     * reads as 1000.
     */
    public static int getCorrosionAbundance(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return MAX_ABUNDANCE;
        }

        CompoundTag data = livingEntity.getPersistentData();
        if (!data.m_128441_("TheMassesTravelsCorrosionAbundance")) {
            return MAX_ABUNDANCE;
        }
        return Mth.m_14045_(data.m_128451_("TheMassesTravelsCorrosionAbundance"), 0, MAX_ABUNDANCE);
    }

    public static boolean isCorrosionDamageSource(DamageSource source) {
        return source != null && source.m_276093_(ModDamageTypes.CORROSION);
    }

    /**
     * Returns true only when the stored abundance actually dropped. Resistance scales the hit by
     * 50 / (50 + tolerance): an amount of 100 with tolerance 50 gives a factor of 0.5, so the
     * reduction is 50 and 1000 becomes 950, while with tolerance 0 the full 100 is taken.
     */
    public static boolean applyCorrosionDamage(LivingEntity livingEntity, double amount) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_ || amount <= 0.0D || livingEntity.m_21023_(ModMobEffects.CORROSION_IMMUNITY.get())) {
            return false;
        }

        double tolerance = EnchantmentCombatService.getCorrosionResistance(livingEntity);
        double remaining = 50.0D / (50.0D + tolerance);
        int reduction = (int) Math.round(amount * remaining);
        int current = getCorrosionAbundance(livingEntity);
        int updated = Math.max(0, current - reduction);
        // A reduction that rounds to 0 (for example 0.4 at tolerance 0), or an abundance already
        // at 0, leaves the value unchanged, so nothing is flagged, bursts or is synced.
        if (updated == current) {
            return false;
        }

        // Set on the first hit that takes effect and never cleared in this class, so
        // shouldShowCorrosionJade stays true from then on.
        livingEntity.getPersistentData().m_128379_("TheMassesTravelsCorrosionJadeRevealed", true);
        // The empty value is stored before startBurst runs, and the sync comes last, after any
        // burst has been set up.
        setCorrosionAbundance(livingEntity, updated);
        if (updated == 0) {
            startBurst(livingEntity);
        }
        CorrosionSyncCoordinator.syncEntity(livingEntity);
        return true;
    }

    public static boolean shouldShowCorrosionJade(LivingEntity livingEntity) {
        return livingEntity != null && livingEntity.getPersistentData().m_128471_("TheMassesTravelsCorrosionJadeRevealed");
    }

    /**
     * Does nothing unless the entity carries CORROSION_IMMUNITY, which startBurst applies for the
     * burst duration.
     */
    public static void tickServer(LivingEntity livingEntity) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_ || !livingEntity.m_21023_(ModMobEffects.CORROSION_IMMUNITY.get())) {
            return;
        }

        // While immune after a burst, abundance refills linearly over the burst duration.
        long now = livingEntity.m_9236_().m_46467_();
        long startedAt = livingEntity.getPersistentData().m_128454_("TheMassesTravelsCorrosionBurstStartedAt");
        int duration = burstDurationTicks(livingEntity);
        // Elapsed time is held to 0..duration. A player 50 ticks in gets 50 * 1000 / 200 = 250, a
        // mob 40 ticks in gets 40 * 1000 / 160 = 250, and any time past the duration stays at
        // 1000.
        long elapsed = Math.max(0L, Math.min(now - startedAt, duration));
        setCorrosionAbundance(livingEntity, (int) (elapsed * (long) MAX_ABUNDANCE / duration));
        // Syncs only when the level time is a multiple of 5, so the client sees the refill in
        // steps of up to five ticks.
        if (livingEntity.m_9236_().m_46467_() % 5L == 0L) {
            CorrosionSyncCoordinator.syncEntity(livingEntity);
        }
    }

    /**
     * The start time is written first because tickServer measures the refill from it. The immunity
     * and burst effects use the same duration as that refill.
     */
    private static void startBurst(LivingEntity livingEntity) {
        int duration = burstDurationTicks(livingEntity);
        livingEntity.getPersistentData().m_128356_("TheMassesTravelsCorrosionBurstStartedAt", livingEntity.m_9236_().m_46467_());
        livingEntity.m_7292_(new MobEffectInstance(ModMobEffects.CORROSION_IMMUNITY.get(), duration, 0));
        livingEntity.m_7292_(new MobEffectInstance(ModMobEffects.CORROSION_BURST.get(), duration, 0));
        applyArmorCorrosion(livingEntity);
        applyBurstDamage(livingEntity);
    }

    /**
     * Stacks armor corrosion. A fresh instance starts at amplifier 0 for 600 ticks, and each
     * further burst adds 600 ticks to the time left and raises the amplifier by one, so 300 ticks
     * left at amplifier 0 becomes 900 ticks at amplifier 1.
     */
    private static void applyArmorCorrosion(LivingEntity livingEntity) {
        boolean player = livingEntity instanceof Player;
        MobEffect armorEffect = player ? ModMobEffects.CORROSION_ARMOR_PLAYER.get() : ModMobEffects.CORROSION_ARMOR_MOB.get();
        MobEffectInstance existing = livingEntity.m_21124_(armorEffect);
        // When no instance exists yet, an entity whose m_21230_() is 0 or below is skipped.
        if (existing == null && livingEntity.m_21230_() <= 0) {
            return;
        }

        int duration = (player ? PLAYER_ARMOR_CORROSION_DURATION_TICKS : MOB_ARMOR_CORROSION_DURATION_TICKS)
            + (existing == null ? 0 : existing.m_19557_());
        int amplifier = existing == null ? 0 : existing.m_19564_() + 1;
        livingEntity.m_7292_(new MobEffectInstance(armorEffect, duration, amplifier, false, true, true));
    }

    /**
     * Players take a fixed 9.6. Mobs take 0.33 of m_21233_() bounded by 10 and 60, so 100 gives 33
     * while 20 gives 6.6, which is raised to 10.
     */
    private static void applyBurstDamage(LivingEntity livingEntity) {
        float damage = livingEntity instanceof Player
            ? PLAYER_BURST_DAMAGE
            : Mth.m_14036_(livingEntity.m_21233_() * 0.33F, MIN_MOB_BURST_DAMAGE, MAX_MOB_BURST_DAMAGE);
        livingEntity.m_6469_(corrosionDamageSource(livingEntity), damage);
    }

    private static void setCorrosionAbundance(LivingEntity livingEntity, int abundance) {
        livingEntity.getPersistentData().m_128405_("TheMassesTravelsCorrosionAbundance", Mth.m_14045_(abundance, 0, MAX_ABUNDANCE));
    }

    /**
     * Players burst and refill over 200 ticks, all other entities over 160.
     */
    private static int burstDurationTicks(LivingEntity livingEntity) {
        return livingEntity instanceof Player
            ? PLAYER_BURST_DURATION_TICKS
            : MOB_BURST_DURATION_TICKS;
    }

    /**
     * On a ServerLevel, builds the source from the registered CORROSION damage type, the same key
     * isCorrosionDamageSource tests for. Otherwise it falls back to the entity's
     * m_269291_().m_269264_() source.
     */
    private static DamageSource corrosionDamageSource(LivingEntity livingEntity) {
        if (livingEntity.m_9236_() instanceof ServerLevel serverLevel) {
            Holder<DamageType> holder = serverLevel.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.CORROSION);
            return new DamageSource(holder);
        }
        return livingEntity.m_269291_().m_269264_();
    }
}
