/*
 * Pins a living target in place for a set number of ticks by spawning a cage-mode beacon at its
 * position. The cage is recorded in the target's persistent data: a flag, the beacon UUID, the
 * anchor coordinates, a release tick, and optional vulnerable and execution flags. That data is
 * the shared state. tickCagedTarget reads it each tick to hold the target at the anchor and to
 * release or execute it at the deadline. tickCageBeacon removes the beacon once the target's flag
 * is gone. Every teardown goes through releaseTarget, which clears all keys and discards the
 * beacon found by the stored UUID.
 */
package com.gallevia.themassestravels.content.beaconofyesteryear.common.service;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.BeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.creativity.common.entity.LastBitOfCreativityEntity;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class BeaconOfYesteryearCageService {
    /**
     * Default cage length for cageTarget and cageTargetSpecial. A target caged when the level's
     * m_46467_ is 1000 gets release tick 1040.
     */
    private static final long CAGE_DURATION_TICKS = 40L;

    private BeaconOfYesteryearCageService() {
    }

    public static boolean cageTarget(ServerLevel level, LivingEntity target) {
        return cageTarget(level, target, ModEntityTypes.BEACON_OF_YESTERYEAR.get(), CAGE_DURATION_TICKS, false);
    }

    /**
     * Identical to cageTarget except that the beacon comes from the BEACON_OF_YESTERYEAR_SPECIAL
     * type.
     */
    public static boolean cageTargetSpecial(ServerLevel level, LivingEntity target) {
        return cageTarget(level, target, ModEntityTypes.BEACON_OF_YESTERYEAR_SPECIAL.get(), CAGE_DURATION_TICKS, false);
    }

    /**
     * The vulnerable flag is written only after a successful cage, so a refused target never
     * carries it; releaseTarget clears it with the other keys.
     */
    public static boolean cageTargetVulnerable(ServerLevel level, LivingEntity target, long durationTicks) {
        boolean caged = cageTarget(level, target, ModEntityTypes.BEACON_OF_YESTERYEAR.get(), durationTicks, false);
        if (caged) {
            target.getPersistentData().m_128379_("TheMassesTravelsBeaconOfYesteryearCageVulnerable", true);
        }
        return caged;
    }

    /**
     * Both flags are required, so a vulnerable flag left over without an active cage reads as
     * false.
     */
    public static boolean isVulnerableCaged(LivingEntity target) {
        return isCaged(target) && target.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearCageVulnerable");
    }

    /**
     * All three public entry points pass false for executeOnExpiry, so from them this path always
     * clears any leftover execution flag.
     */
    private static boolean cageTarget(ServerLevel level, LivingEntity target, EntityType<? extends BeaconOfYesteryearEntity> beaconType, long durationTicks, boolean executeOnExpiry) {
        // Refuses when f_46443_ is set on the level, the target belongs to another level,
        // m_213877_ is true, or m_6084_ is false.
        if (level == null || level.f_46443_ || target == null || target.m_9236_() != level || target.m_213877_() || !target.m_6084_()) {
            return false;
        }
        // Creatures spawned by either activation service carry this flag, so they cannot be caged.
        if (target.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearSummoned")) {
            return false;
        }
        // Players with the m_150110_().f_35937_ flag are never caged. tickCagedTarget also
        // releases a player whose flag turns on while caged.
        if (target instanceof Player player && player.m_150110_().f_35937_) {
            return false;
        }
        if (target instanceof LastBitOfCreativityEntity || target instanceof AmiyaBossEntity) {
            return false;
        }

        // Tears down any existing cage first, so a re-caged target never keeps two beacons or
        // stale anchor and release data.
        releaseTarget(level, target);

        BeaconOfYesteryearEntity beacon = beaconType.m_20615_(level);

        // Returning here leaves the target uncaged, because the earlier release already cleared
        // its keys.
        if (beacon == null) {
            return false;
        }

        // The anchor goes both onto the beacon and into the target's data. tickCagedTarget reads
        // only the target's copy, so pinning does not depend on the beacon.
        Vec3 anchor = target.m_20182_();
        beacon.setCageMode(true);
        beacon.setCagedTarget(target);
        beacon.setCageAnchor(anchor);
        beacon.m_7678_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_, target.m_146908_(), 0.0F);
        level.m_7967_(beacon);

        // The beacon UUID is stored so releaseTarget can find and discard the beacon through
        // m_8791_; this method keeps no reference to it.
        target.getPersistentData().m_128379_("TheMassesTravelsBeaconOfYesteryearCaged", true);
        target.getPersistentData().m_128362_("TheMassesTravelsBeaconOfYesteryearBeaconUuid", beacon.m_20148_());
        target.getPersistentData().m_128347_("TheMassesTravelsBeaconOfYesteryearAnchorX", anchor.f_82479_);
        target.getPersistentData().m_128347_("TheMassesTravelsBeaconOfYesteryearAnchorY", anchor.f_82480_);
        target.getPersistentData().m_128347_("TheMassesTravelsBeaconOfYesteryearAnchorZ", anchor.f_82481_);
        // Stores an absolute deadline rather than a countdown, so nothing has to be decremented
        // each tick.
        target.getPersistentData().m_128356_("TheMassesTravelsBeaconOfYesteryearReleaseTick", level.m_46467_() + durationTicks);
        if (executeOnExpiry) {
            target.getPersistentData().m_128379_("TheMassesTravelsAmiyaBeaconExecution", true);
        } else {
            target.getPersistentData().m_128473_("TheMassesTravelsAmiyaBeaconExecution");
        }

        // Mobs get m_21557_(true) and lose their target. tickCagedTarget repeats both each tick,
        // and releaseTarget sets m_21557_ back to false.
        if (target instanceof Mob mob) {
            mob.m_21557_(true);
            mob.m_6710_(null);
        }

        return true;
    }

    public static boolean isCaged(LivingEntity livingEntity) {
        return livingEntity != null && livingEntity.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearCaged");
    }

    /**
     * Runs only where f_46443_ is false. The checks go in order: the player flag releases at once,
     * then a passed deadline either executes the target (execution flag set) or releases it. Only
     * otherwise is the target pinned to the anchor.
     */
    public static void tickCagedTarget(LivingEntity livingEntity) {
        if (!isCaged(livingEntity) || livingEntity.m_9236_().f_46443_) {
            return;
        }

        if (livingEntity instanceof Player player && player.m_150110_().f_35937_) {
            releaseTarget((ServerLevel) livingEntity.m_9236_(), livingEntity);
            return;
        }

        if (livingEntity.m_9236_().m_46467_() >= livingEntity.getPersistentData().m_128454_("TheMassesTravelsBeaconOfYesteryearReleaseTick")) {
            if (livingEntity.getPersistentData().m_128471_("TheMassesTravelsAmiyaBeaconExecution")) {
                executeAmiyaCagedTarget((ServerLevel) livingEntity.m_9236_(), livingEntity);
                return;
            }
            releaseTarget((ServerLevel) livingEntity.m_9236_(), livingEntity);
            return;
        }

        Vec3 anchor = new Vec3(
                livingEntity.getPersistentData().m_128459_("TheMassesTravelsBeaconOfYesteryearAnchorX"),
                livingEntity.getPersistentData().m_128459_("TheMassesTravelsBeaconOfYesteryearAnchorY"),
                livingEntity.getPersistentData().m_128459_("TheMassesTravelsBeaconOfYesteryearAnchorZ")
        );

        // Motion is zeroed and f_19812_ and f_19789_ are reset every tick before m_6021_ moves the
        // entity back to the anchor.
        livingEntity.m_20256_(Vec3.f_82478_);
        livingEntity.f_19812_ = false;
        livingEntity.f_19789_ = 0.0F;
        livingEntity.m_6021_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
        if (livingEntity instanceof ServerPlayer serverPlayer) {
            // Players also get m_9780_ on their f_8906_ with the anchor, their current m_146908_
            // and m_146909_, and both rotation flags in the relative set.
            serverPlayer.f_8906_.m_9780_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_, serverPlayer.m_146908_(), serverPlayer.m_146909_(), EnumSet.of(RelativeMovement.Y_ROT, RelativeMovement.X_ROT));
        } else if (livingEntity instanceof Mob mob) {
            mob.m_21557_(true);
            mob.m_6710_(null);
        }
    }

    /**
     * Discards the beacon if its target is null, fails m_6084_, or is no longer flagged as caged.
     * This still removes a beacon that releaseTarget could not find by UUID.
     */
    public static void tickCageBeacon(BeaconOfYesteryearEntity beacon) {
        LivingEntity target = beacon.getCagedTarget();
        if (target == null || !target.m_6084_() || !isCaged(target)) {
            beacon.m_146870_();
            return;
        }

        beacon.snapToAnchor();
    }

    public static void releaseTarget(ServerLevel level, LivingEntity target) {
        if (target == null) {
            return;
        }

        // The UUID must be read before the removals below delete its key.
        UUID beaconUuid = target.getPersistentData().m_128403_("TheMassesTravelsBeaconOfYesteryearBeaconUuid")
                ? target.getPersistentData().m_128342_("TheMassesTravelsBeaconOfYesteryearBeaconUuid")
                : null;

        target.getPersistentData().m_128473_("TheMassesTravelsBeaconOfYesteryearCaged");
        target.getPersistentData().m_128473_("TheMassesTravelsBeaconOfYesteryearBeaconUuid");
        target.getPersistentData().m_128473_("TheMassesTravelsBeaconOfYesteryearAnchorX");
        target.getPersistentData().m_128473_("TheMassesTravelsBeaconOfYesteryearAnchorY");
        target.getPersistentData().m_128473_("TheMassesTravelsBeaconOfYesteryearAnchorZ");
        target.getPersistentData().m_128473_("TheMassesTravelsBeaconOfYesteryearReleaseTick");
        target.getPersistentData().m_128473_("TheMassesTravelsBeaconOfYesteryearCageVulnerable");
        target.getPersistentData().m_128473_("TheMassesTravelsAmiyaBeaconExecution");

        if (target instanceof Mob mob) {
            mob.m_21557_(false);
        }

        if (beaconUuid != null) {
            // The lookup uses only the level passed in. A beacon it cannot find there is removed
            // by tickCageBeacon once the caged flag is gone.
            Entity entity = level.m_8791_(beaconUuid);
            if (entity instanceof BeaconOfYesteryearEntity beacon) {
                beacon.m_146870_();
            }
        }
    }

    /**
     * Returns true only if a cage was active and has now been torn down.
     */
    public static boolean tryReleaseTarget(ServerLevel level, LivingEntity target) {
        if (target == null || !isCaged(target)) {
            return false;
        }
        releaseTarget(level, target);
        return true;
    }

    /**
     * Deals Float.MAX_VALUE damage from m_269291_().m_287172_(), then calls m_6074_ if the target
     * is still alive. m_6074_ is also called if the damage throws a NullPointerException. The
     * finally block always runs releaseTarget, so the flags and beacon never outlive the attempt.
     */
    private static void executeAmiyaCagedTarget(ServerLevel level, LivingEntity target) {
        if (level == null || target == null || target.m_9236_() != level || target.m_213877_()) {
            return;
        }

        try {
            if (target.m_6084_()) {
                target.m_6469_(target.m_269291_().m_287172_(), Float.MAX_VALUE);
                if (target.m_6084_()) {
                    target.m_6074_();
                }
            }
        } catch (NullPointerException ignored) {
            if (!target.m_213877_()) {
                target.m_6074_();
            }
        } finally {
            releaseTarget(level, target);
        }
    }
}
