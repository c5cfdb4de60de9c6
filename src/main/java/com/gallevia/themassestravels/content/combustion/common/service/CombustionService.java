/*
 * Keeps a per-entity combustion abundance in the entity's persistent NBT; combustion damage drains
 * it, and reaching zero starts a burst. applyCombustionDamage scales the hit by combustion
 * resistance, stores the new value and sets a reveal flag. On zero it deals one burst hit and adds
 * immunity and burst effects for 200 ticks. tickServer refills 5 per call while immunity lasts, so
 * a drained entity ticked once per tick is back to 1000 when immunity ends. Each change is pushed
 * to clients through CombustionSyncCoordinator.
 */
package com.gallevia.themassestravels.content.combustion.common.service;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.common.enchantment.EnchantmentCombatService;
import com.gallevia.themassestravels.content.combustion.common.sync.CombustionSyncCoordinator;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class CombustionService {
    /**
     * Upper bound and also the value reported for entities with no stored abundance.
     */
    public static final int MAX_ABUNDANCE = 1000;
    /**
     * Both effects last this long, and 200 times RECOVERY_PER_TICK is exactly MAX_ABUNDANCE, so a
     * full refill takes the whole immunity window.
     */
    private static final int BURST_DURATION_TICKS = 200;
    private static final int RECOVERY_PER_TICK = 5;
    private static final float PLAYER_BURST_DAMAGE = 14.4F;
    /**
     * Lower and upper bounds for the health-scaled burst on non-players; see
     * applyInitialBurstDamage.
     */
    private static final float MIN_MOB_BURST_DAMAGE = 14.4F;
    private static final float MAX_MOB_BURST_DAMAGE = 84.0F;
    /**
     * Tag of damage types that isMagicDamageSource treats as magic.
     */
    private static final TagKey<DamageType> MAGIC_DAMAGE =
            TagKey.m_203882_(Registries.f_268580_, TheMassesTravelsMod.id("magic_damage"));

    private CombustionService() {
    }

    public static int getCombustionAbundance(LivingEntity livingEntity) {
        // A null entity and an entity without the stored key both read as full; a stored value is
        // passed through m_14045_ with bounds 0 and MAX_ABUNDANCE.
        if (livingEntity == null) {
            return MAX_ABUNDANCE;
        }

        CompoundTag data = livingEntity.getPersistentData();
        return data.m_128441_("TheMassesTravelsCombustionAbundance")
                ? Mth.m_14045_(data.m_128451_("TheMassesTravelsCombustionAbundance"), 0, MAX_ABUNDANCE)
                : MAX_ABUNDANCE;
    }

    public static boolean isCombustionDamageSource(DamageSource source) {
        return source != null && source.m_276093_(ModDamageTypes.COMBUSTION);
    }

    public static boolean isMagicDamageSource(DamageSource source) {
        return source != null && source.m_269533_(MAGIC_DAMAGE);
    }

    public static boolean isBursting(LivingEntity livingEntity) {
        return livingEntity != null && livingEntity.m_21023_(ModMobEffects.COMBUSTION_BURST.get());
    }

    public static boolean applyCombustionDamage(LivingEntity livingEntity, double amount) {
        // Returns false without touching any state for a null entity, when the level's f_46443_
        // flag is set, or for a non-positive amount.
        if (livingEntity == null || livingEntity.m_9236_().f_46443_ || amount <= 0.0D) {
            return false;
        }

        // Immunity from startBurst makes the entity ignore combustion damage entirely, so a burst
        // cannot retrigger while abundance is refilling.
        if (livingEntity.m_21023_(ModMobEffects.COMBUSTION_IMMUNITY.get())) {
            return false;
        }

        double resistance = EnchantmentCombatService.getCombustionResistance(livingEntity);
        // Resistance scales damage as 50/(50+r): 0 keeps the full amount, 50 halves it, 150 leaves
        // a quarter; for example, 120 damage at resistance 50 drains round(60.0) = 60.
        double actualMultiplier = 50.0D / (50.0D + resistance);
        int current = getCombustionAbundance(livingEntity);
        int actualDamage = (int) Math.round(amount * actualMultiplier);
        // Abundance stops at 0 instead of going negative.
        int updated = Math.max(0, current - actualDamage);
        // A hit that rounds to no drain, or lands on an already empty pool, changes nothing: no
        // reveal flag, no sync, and false is returned.
        if (updated == current) {
            return false;
        }

        // The reveal flag is set on the first effective hit, and nothing in this class clears it.
        livingEntity.getPersistentData().m_128379_("TheMassesTravelsCombustionJadeRevealed", true);
        setCombustionAbundance(livingEntity, updated);

        // Only the hit that brings abundance to exactly 0 starts a burst; later hits are stopped
        // by the immunity check.
        if (updated == 0) {
            startBurst(livingEntity);
        }

        // The sync runs after startBurst, so clients receive the final abundance together with the
        // reveal flag.
        CombustionSyncCoordinator.syncEntity(livingEntity);
        return true;
    }

    public static boolean shouldShowCombustionJade(LivingEntity livingEntity) {
        return livingEntity != null
                && livingEntity.getPersistentData().m_128471_("TheMassesTravelsCombustionJadeRevealed");
    }

    public static void tickServer(LivingEntity livingEntity) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_) {
            return;
        }

        // Recovery runs only while immunity is active, so an entity that was drained without
        // bursting keeps its reduced abundance.
        if (!livingEntity.m_21023_(ModMobEffects.COMBUSTION_IMMUNITY.get())) {
            return;
        }

        // Adds 5 and caps at MAX_ABUNDANCE; for example, 997 becomes 1000.
        setCombustionAbundance(livingEntity, Math.min(MAX_ABUNDANCE, getCombustionAbundance(livingEntity) + RECOVERY_PER_TICK));
        // Packets go out only when the level's m_46467_ value is a multiple of 5, so not every
        // recovery step is sent.
        if (livingEntity.m_9236_().m_46467_() % 5L == 0L) {
            CombustionSyncCoordinator.syncEntity(livingEntity);
        }
    }

    private static void startBurst(LivingEntity livingEntity) {
        // Deals the one-off hit first, then adds both effects with equal duration so they expire
        // together.
        applyInitialBurstDamage(livingEntity);
        livingEntity.m_7292_(new MobEffectInstance(ModMobEffects.COMBUSTION_IMMUNITY.get(), BURST_DURATION_TICKS, 0));
        livingEntity.m_7292_(new MobEffectInstance(ModMobEffects.COMBUSTION_BURST.get(), BURST_DURATION_TICKS, 0));
    }

    private static void applyInitialBurstDamage(LivingEntity livingEntity) {
        // Players take a flat 14.4. Others take 0.4667 of m_21233_, bounded by the MIN and MAX
        // constants: 20 gives 9.33, raised to 14.4; 100 gives 46.67; 300 gives 140, lowered to 84.
        float damage = livingEntity instanceof Player
                ? PLAYER_BURST_DAMAGE
                : Mth.m_14036_(
                        livingEntity.m_21233_() * 0.4667F,
                        MIN_MOB_BURST_DAMAGE,
                        MAX_MOB_BURST_DAMAGE);

        livingEntity.m_6469_(combustionDamageSource(livingEntity), damage);
    }

    /**
     * Every write uses the same key that getCombustionAbundance reads, with the same bounds 0 and
     * MAX_ABUNDANCE.
     */
    private static void setCombustionAbundance(LivingEntity livingEntity, int abundance) {
        livingEntity.getPersistentData().m_128405_(
                "TheMassesTravelsCombustionAbundance",
                Mth.m_14045_(abundance, 0, MAX_ABUNDANCE));
    }

    private static DamageSource combustionDamageSource(LivingEntity livingEntity) {
        // On a ServerLevel the source is built from the registered COMBUSTION type, which is what
        // isCombustionDamageSource matches; otherwise it falls back to the m_269425_ source from
        // m_269291_.
        if (livingEntity.m_9236_() instanceof ServerLevel serverLevel) {
            Holder<DamageType> holder = serverLevel.m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(ModDamageTypes.COMBUSTION);
            return new DamageSource(holder);
        }

        return livingEntity.m_269291_().m_269425_();
    }
}
