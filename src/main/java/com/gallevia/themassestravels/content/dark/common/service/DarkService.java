/*
 * Keeps a per-entity pool of dark abundance in the entity's persistent NBT and runs the silence
 * cycle that follows when the pool is emptied. applyDarkDamage drains the pool after resistance
 * scaling. Reaching zero calls startSilence, which stores start and end game times, remembers the
 * attacker and applies four effects for 300 ticks. While an end time is stored, tickServer refills
 * the pool linearly and restores it fully once that time passes. Mutating entry points return
 * early on the client side and push changes out through DarkSyncCoordinator.
 */
package com.gallevia.themassestravels.content.dark.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.common.enchantment.EnchantmentCombatService;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.dark.common.sync.DarkSyncCoordinator;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DarkService {
    public static final int BASE_MAX_ABUNDANCE = 1000;
    public static final int AMIYA_MAX_ABUNDANCE = 200000;

    private static final int SILENCE_DURATION_TICKS = 300;
    private static final float PLAYER_APOPTOSIS_BURST_DAMAGE = 1.0F;
    private static final float MIN_MOB_APOPTOSIS_BURST_DAMAGE = 1.0F;
    private static final float MAX_MOB_APOPTOSIS_BURST_DAMAGE = 10.8F;

    private DarkService() {
    }

    /**
     * A missing key reads as a full pool. A stored value is clamped to the current maximum, so a
     * pool saved under a larger maximum reads back capped. Null entities report the base 1000.
     */
    public static int getDarkAbundance(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return BASE_MAX_ABUNDANCE;
        }

        CompoundTag data = livingEntity.getPersistentData();
        if (!data.m_128441_("TheMassesTravelsDarkAbundance")) {
            return getMaxDarkAbundance(livingEntity);
        }
        return Mth.m_14045_(data.m_128451_("TheMassesTravelsDarkAbundance"), 0, getMaxDarkAbundance(livingEntity));
    }

    public static int getMaxDarkAbundance(LivingEntity livingEntity) {
        if (livingEntity instanceof AmiyaBossEntity) {
            return AMIYA_MAX_ABUNDANCE;
        }

        double modifier = DarkAbundanceModifierService.getModifier(livingEntity);
        // A Forge boss has modifier 0.25, giving round(1000 / 0.25) = 4000, and a Sarkaz gets
        // round(1333.3) = 1333. The floor of 1 keeps the maximum positive.
        return Math.max(1, (int) Math.round(BASE_MAX_ABUNDANCE / modifier));
    }

    /**
     * The initialized flag makes this a one-time fill, so later calls leave a partly drained pool
     * as it is.
     */
    public static void initializeAmiyaDarkPool(AmiyaBossEntity amiya) {
        if (amiya == null || amiya.m_9236_().f_46443_) {
            return;
        }

        CompoundTag data = amiya.getPersistentData();
        if (data.m_128471_("TheMassesTravelsAmiyaDarkPoolInitialized")) {
            return;
        }
        data.m_128379_("TheMassesTravelsAmiyaDarkPoolInitialized", true);
        data.m_128405_("TheMassesTravelsDarkAbundance", AMIYA_MAX_ABUNDANCE);
        DarkSyncCoordinator.syncEntity(amiya);
    }

    /**
     * Silence is read from the exhaustion effect rather than from the stored end time.
     */
    public static boolean isSilenced(LivingEntity livingEntity) {
        return livingEntity != null && livingEntity.m_21023_(ModMobEffects.APOPTOSIS_EXHAUSTION.get());
    }

    public static boolean shouldShowDarkHud(LivingEntity livingEntity) {
        return livingEntity != null && livingEntity.getPersistentData().m_128471_("TheMassesTravelsDarkHudRevealed");
    }

    public static boolean isDarkDamageSource(DamageSource source) {
        return source != null && source.m_276093_(ModDamageTypes.APOPTOSIS);
    }

    public static boolean applyDarkDamage(LivingEntity livingEntity, double amount) {
        return applyDarkDamage(livingEntity, amount, null);
    }

    public static boolean applyDarkDamage(LivingEntity livingEntity, double amount, LivingEntity attacker) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_ || amount <= 0.0D) {
            return false;
        }
        // The immunity effect granted when a silence starts keeps the pool untouched until
        // recovery ends.
        if (livingEntity.m_21023_(ModMobEffects.APOPTOSIS_IMMUNITY.get())) {
            return false;
        }

        // Resistance scales the loss down by 50 / (50 + resistance)
        double tolerance = getDarkResistance(livingEntity);
        // With resistance 50 the factor is 0.5, so 30 damage removes round(15.0) = 15 and a pool
        // of 1000 drops to 985. With resistance 0 the full amount is removed.
        double remaining = 50.0D / (50.0D + tolerance);
        int currentAbundance = getDarkAbundance(livingEntity);
        int reduction = (int) Math.round(amount * remaining);
        int updatedAbundance = Math.max(0, currentAbundance - reduction);
        // A hit that rounds to zero changes nothing, reveals no HUD and returns false. For
        // example, 1 damage at resistance 100 gives round(0.33) = 0.
        if (updatedAbundance == currentAbundance) {
            return false;
        }

        // The HUD flag is set on the first hit that lands, and nothing in this class clears it.
        livingEntity.getPersistentData().m_128379_("TheMassesTravelsDarkHudRevealed", true);
        setDarkAbundance(livingEntity, updatedAbundance);
        if (updatedAbundance <= 0) {
            startSilence(livingEntity, attacker);
        }
        DarkSyncCoordinator.syncEntity(livingEntity);
        return true;
    }

    public static double getDarkResistance(LivingEntity livingEntity) {
        return livingEntity == null ? 0.0D : EnchantmentCombatService.getDarkResistance(livingEntity);
    }

    public static void syncPlayer(LivingEntity livingEntity) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_) {
            return;
        }
        DarkSyncCoordinator.syncEntity(livingEntity);
    }

    public static void applyBurstDamage(LivingEntity livingEntity) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_ || !livingEntity.m_6084_()) {
            return;
        }

        // Players always take 1.0. Mobs take 5% of their max health, clamped to 1.0..10.8: 20
        // health gives 1.0, 100 gives 5.0, and 300 gives 15.0, which is capped to 10.8.
        float damage = livingEntity instanceof Player
                ? PLAYER_APOPTOSIS_BURST_DAMAGE
                : Mth.m_14036_(livingEntity.m_21233_() * 0.05F, MIN_MOB_APOPTOSIS_BURST_DAMAGE,
                        MAX_MOB_APOPTOSIS_BURST_DAMAGE);
        // The source names the stored silence attacker when that entity can still be found.
        livingEntity.m_6469_(apoptosisDamageSource(livingEntity), damage);
    }

    public static void tickServer(LivingEntity livingEntity) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_) {
            return;
        }

        CompoundTag data = livingEntity.getPersistentData();
        if (!data.m_128441_("TheMassesTravelsDarkSilenceUntil")) {
            return;
        }

        long now = livingEntity.m_9236_().m_46467_();
        long silenceUntil = getSilenceUntil(livingEntity);
        // Once the end time is reached, the pool jumps to its full maximum, the silence keys are
        // removed and the four effects are stripped, ending the cycle.
        if (now >= silenceUntil) {
            setDarkAbundance(livingEntity, getMaxDarkAbundance(livingEntity));
            clearSilence(livingEntity);
            clearBurstEffects(livingEntity);
            DarkSyncCoordinator.syncEntity(livingEntity);
            return;
        }

        updateRecoveryAbundance(livingEntity, now);
        // Before the end time, the pool is synced only when game time is a multiple of 5, so once
        // every five ticks.
        if (now % 5L == 0L) {
            DarkSyncCoordinator.syncEntity(livingEntity);
        }
    }

    private static void startSilence(LivingEntity livingEntity, LivingEntity attacker) {
        long now = livingEntity.m_9236_().m_46467_();
        CompoundTag data = livingEntity.getPersistentData();
        setDarkAbundance(livingEntity, 0);
        data.m_128356_("TheMassesTravelsDarkSilenceStartedAt", now);
        data.m_128356_("TheMassesTravelsDarkSilenceUntil", now + SILENCE_DURATION_TICKS);
        // Removing the key when there is no attacker keeps an attacker from an earlier silence
        // from being named for this one.
        if (attacker == null) {
            data.m_128473_("TheMassesTravelsDarkSilenceAttacker");
        } else {
            data.m_128362_("TheMassesTravelsDarkSilenceAttacker", attacker.m_20148_());
        }

        // All four effects last exactly the silence length, matching the stored end time.
        livingEntity.m_7292_(new MobEffectInstance(ModMobEffects.APOPTOSIS_IMMUNITY.get(), SILENCE_DURATION_TICKS, 0));
        livingEntity.m_7292_(new MobEffectInstance(ModMobEffects.APOPTOSIS_BURST.get(), SILENCE_DURATION_TICKS, 0));
        livingEntity.m_7292_(new MobEffectInstance(ModMobEffects.APOPTOSIS_EXHAUSTION.get(), SILENCE_DURATION_TICKS, 0));
        livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_216964_, SILENCE_DURATION_TICKS, 0));
    }

    private static void clearSilence(LivingEntity livingEntity) {
        CompoundTag data = livingEntity.getPersistentData();
        data.m_128473_("TheMassesTravelsDarkSilenceStartedAt");
        data.m_128473_("TheMassesTravelsDarkSilenceUntil");
        data.m_128473_("TheMassesTravelsDarkSilenceAttacker");
    }

    private static void clearBurstEffects(LivingEntity livingEntity) {
        livingEntity.m_21195_(ModMobEffects.APOPTOSIS_IMMUNITY.get());
        livingEntity.m_21195_(ModMobEffects.APOPTOSIS_BURST.get());
        livingEntity.m_21195_(ModMobEffects.APOPTOSIS_EXHAUSTION.get());
        livingEntity.m_21195_(MobEffects.f_216964_);
    }

    // Abundance refills linearly over the silence duration
    private static void updateRecoveryAbundance(LivingEntity livingEntity, long now) {
        CompoundTag data = livingEntity.getPersistentData();
        // If the start key is missing, the start is rebuilt as the end time minus 300 ticks.
        long startedAt = data.m_128441_("TheMassesTravelsDarkSilenceStartedAt")
                ? data.m_128454_("TheMassesTravelsDarkSilenceStartedAt")
                : getSilenceUntil(livingEntity) - SILENCE_DURATION_TICKS;
        // Elapsed time is clamped to 0..300, so a start in the future yields 0. With a maximum of
        // 1000 and 150 ticks elapsed, the pool is set to 150 * 1000 / 300 = 500.
        long elapsed = Math.max(0L, Math.min(now - startedAt, SILENCE_DURATION_TICKS));
        int recovered = (int) (elapsed * getMaxDarkAbundance(livingEntity) / SILENCE_DURATION_TICKS);
        setDarkAbundance(livingEntity, recovered);
    }

    private static long getSilenceUntil(LivingEntity livingEntity) {
        return livingEntity.getPersistentData().m_128454_("TheMassesTravelsDarkSilenceUntil");
    }

    /**
     * Every write is clamped to 0..max, so callers may pass out-of-range values.
     */
    private static void setDarkAbundance(LivingEntity livingEntity, int abundance) {
        livingEntity.getPersistentData()
                .m_128405_("TheMassesTravelsDarkAbundance", Mth.m_14045_(abundance, 0, getMaxDarkAbundance(livingEntity)));
    }

    private static DamageSource apoptosisDamageSource(LivingEntity livingEntity) {
        // Looks up the apoptosis damage type in the server registry, then resolves the stored
        // attacker UUID in this level. If there is no UUID, or it finds no living entity, the
        // source carries no attacker.
        if (livingEntity.m_9236_() instanceof ServerLevel serverLevel) {
            Holder<DamageType> holder = serverLevel.m_9598_().m_175515_(Registries.f_268580_)
                    .m_246971_(ModDamageTypes.APOPTOSIS);
            UUID attackerId = livingEntity.getPersistentData().m_128403_("TheMassesTravelsDarkSilenceAttacker")
                    ? livingEntity.getPersistentData().m_128342_("TheMassesTravelsDarkSilenceAttacker")
                    : null;
            LivingEntity attacker = attackerId == null
                    ? null
                    : serverLevel.m_8791_(attackerId) instanceof LivingEntity entity ? entity : null;
            return attacker == null ? new DamageSource(holder) : new DamageSource(holder, attacker);
        }
        // Outside a server level, a source from the entity's own damage-source set is returned
        // instead.
        return livingEntity.m_269291_().m_269425_();
    }
}
