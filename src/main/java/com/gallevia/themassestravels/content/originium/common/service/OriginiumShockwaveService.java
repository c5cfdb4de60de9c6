/*
 * Runs the shockwave cycle for both originium blocks. The server tick starts a wave when
 * pollWaveStart allows it, waits HIT_START_DELAY_TICKS, then grows the radius by
 * WAVE_SPEED_PER_TICK each tick and applies an onHit action to living entities in the band just
 * crossed. The client tick follows the same start, delay and growth rules while spawning
 * particles. The ice crystal's action is chillHit and the altar's is altarHit. A wave ends once
 * its radius reaches WAVE_MAX_RADIUS.
 */
package com.gallevia.themassestravels.content.originium.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.compat.torchesbecomesunlight.TorchRewardCompat;
import com.gallevia.themassestravels.content.originium.common.state.OriginiumWaveState;
import com.gallevia.themassestravels.registry.ModMobEffects;
import com.gallevia.themassestravels.registry.ModParticles;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public final class OriginiumShockwaveService {

    /**
     * The two intervals are passed to each block entity's OriginiumWaveState. chillHit uses the
     * two durations.
     */
    public static final int ICE_CRYSTAL_WAVE_INTERVAL_TICKS = 300;
    public static final int ALTAR_WAVE_INTERVAL_TICKS = 140;
    public static final int CHILL_DURATION_TICKS = 200;
    public static final int FROZEN_DURATION_TICKS = 200;

    // A short "telegraph" window right before each wave fires: particles converge
    // inward on the source during this many ticks ahead of the wave.
    public static final int TELEGRAPH_TICKS = 40;
    private static final int TELEGRAPH_PARTICLES_PER_TICK = 3;

    private static final float ALTAR_WAVE_DAMAGE = 15.0F;
    private static final double WAVE_SPEED_PER_TICK = 0.5;
    /**
     * The radius grows 0.5 per tick starting at age 12. Starting from a radius of 0, it reaches 8
     * after 16 growth ticks, at age 27.
     */
    private static final double WAVE_MAX_RADIUS = 8.0;
    /**
     * Half-height of the query box above and below the block. The ring test itself measures only
     * horizontal distance.
     */
    private static final double WAVE_Y_BAND = 2.0;
    private static final int ALTAR_WAVE_RING_POINT_COUNT = 28;
    // Vertical jitter of the altar ring particles.
    private static final double ALTAR_WAVE_RING_Y_JITTER = 0.3;
    // No hits and no expansion in the first 12 ticks of each wave.
    private static final int HIT_START_DELAY_TICKS = 12;
    // Particle origin height above the block bottom.
    private static final double GLOW_CENTER_Y = 0.4;
    /**
     * One colour serves both particles: ambient dust has scale 0.7 and ring dust has scale 1.0.
     */
    private static final Vector3f ALTAR_RED = new Vector3f(0.9F, 0.12F, 0.12F);
    private static final DustParticleOptions ALTAR_AMBIENT_PARTICLE = new DustParticleOptions(ALTAR_RED, 0.7F);
    private static final DustParticleOptions ALTAR_RING_PARTICLE = new DustParticleOptions(ALTAR_RED, 1.0F);

    private OriginiumShockwaveService() {
    }

    public static void tickIceCrystalWave(ServerLevel level, BlockPos pos, OriginiumWaveState state) {
        tickWave(level, pos, state, OriginiumShockwaveService::chillHit);
    }

    public static void tickAltarWave(ServerLevel level, BlockPos pos, OriginiumWaveState state) {
        tickWave(level, pos, state, OriginiumShockwaveService::altarHit);
    }

    /** Application rule: no CHILL -> apply CHILL fresh; CHILL already on -> strip it
     *  and apply FROZEN; FROZEN already on -> no-op. */
    public static void chillHit(LivingEntity target) {
        if (target.m_21023_(ModMobEffects.FROZEN.get())) {
            return;
        }

        if (target.m_21023_(ModMobEffects.CHILL.get())) {
            target.m_21195_(ModMobEffects.CHILL.get());
            target.m_7292_(new MobEffectInstance(ModMobEffects.FROZEN.get(), FROZEN_DURATION_TICKS));
        } else {
            target.m_7292_(new MobEffectInstance(ModMobEffects.CHILL.get(), CHILL_DURATION_TICKS));
        }
    }

    /**
     * Looks up the ORIGINIUM_SHOCKWAVE damage type in the target level's registries on every hit,
     * and passes that source to m_6469_ with ALTAR_WAVE_DAMAGE (15.0).
     */
    private static void altarHit(LivingEntity target) {
        var registryAccess = target.m_9236_().m_9598_();
        var source = new DamageSource(
                registryAccess.m_175515_(Registries.f_268580_)
                        .m_246971_(ModDamageTypes.ORIGINIUM_SHOCKWAVE)
        );
        target.m_6469_(source, ALTAR_WAVE_DAMAGE);
    }

    private static void tickWave(
            ServerLevel level,
            BlockPos pos,
            OriginiumWaveState state,
            Consumer<LivingEntity> onHit
    ) {
        // While idle, only pollWaveStart decides when a wave begins. The tick that begins the wave
        // does no growth and no hits.
        if (!state.isWaveActive()) {
            if (state.pollWaveStart()) {
                state.beginWave();
            }
            return;
        }

        // Age advances before the delay check, so the first growth happens on the tick when age
        // reaches 12.
        state.advanceWaveAge();
        // No hits during the initial delay of a wave.
        if (state.getWaveAge() < HIT_START_DELAY_TICKS) {
            return;
        }

        double prevRadius = state.getWaveRadius();
        double newRadius = prevRadius + WAVE_SPEED_PER_TICK;
        state.advanceWave(newRadius);

        double centerX = pos.m_123341_() + 0.5;
        double centerZ = pos.m_123343_() + 0.5;

        // A broad query comes first: the block's box is grown by newRadius on both horizontal axes
        // and by WAVE_Y_BAND vertically. The ring test below then narrows the result.
        AABB hitBox = new AABB(pos).m_82377_(newRadius, WAVE_Y_BAND, newRadius);
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, hitBox)) {
            // Armor stands, entities for which m_21224_ returns true, and TorchRewardCompat battle
            // bosses are skipped.
            if (entity instanceof ArmorStand || entity.m_21224_() || TorchRewardCompat.isBattleBoss(entity)) {
                continue;
            }
            double dx = entity.m_20185_() - centerX;
            double dz = entity.m_20189_() - centerZ;
            double distSq = dx * dx + dz * dz;
            // Only the band crossed on this tick counts, excluding the old radius and including
            // the new one. With prev 2.0 and new 2.5, a distance of 2.2 gives 4.84, which lies in
            // (4, 6.25], so the entity is hit. A distance of exactly 2.0 fell in the previous
            // tick's band.
            if (distSq <= prevRadius * prevRadius || distSq > newRadius * newRadius) {
                continue;
            }
            // onHit runs only when tryMarkHit accepts the entity's m_20148_ value; if it returns
            // false, the entity is skipped.
            if (state.tryMarkHit(entity.m_20148_())) {
                onHit.accept(entity);
            }
        }

        // This check comes after the hits, so the final band up to WAVE_MAX_RADIUS still applies.
        if (newRadius >= WAVE_MAX_RADIUS) {
            state.endWave();
        }
    }

    public static void tickIceCrystalVisuals(Level level, BlockPos pos, OriginiumWaveState state) {
        tickVisuals(level, pos, state, true);
    }

    public static void tickAltarVisuals(Level level, BlockPos pos, OriginiumWaveState state) {
        tickVisuals(level, pos, state, false);
    }

    private static void tickVisuals(Level level, BlockPos pos, OriginiumWaveState state, boolean ice) {
        // Returns when level is null or when f_46443_ is false. In those cases no particles spawn
        // and the state is not touched.
        if (level == null || !level.f_46443_) {
            return;
        }

        spawnAmbientParticles(level, pos, ice);

        if (!state.isWaveActive()) {
            // Pre-wave telegraph: particles converge on the source during the last
            // TELEGRAPH_TICKS before the wave fires.
            int countdown = state.getTicksUntilWave();
            if (countdown > 0 && countdown <= TELEGRAPH_TICKS) {
                spawnTelegraphParticles(level, pos, ice, countdown);
            }
            // Uses the same pollWaveStart and beginWave step as tickWave.
            if (state.pollWaveStart()) {
                state.beginWave();
            }
            return;
        }

        // Age is advanced before drawing, in the same order as tickWave, and the age-based checks
        // below depend on that.
        state.advanceWaveAge();

        int age = state.getWaveAge();
        // The altar ring is drawn before this tick's growth, so it shows the radius from the
        // previous tick. Nothing is drawn while the radius is 0.01 or less.
        if (ice) {
            // A snow burst on ticks 1, 3 and 5 of the wave.
            if (age >= 1 && age <= 5 && age % 2 == 1) {
                spawnSphereBurst(level, ModParticles.ORIGINIUM_BURST_SNOW.get(),
                        pos.m_123341_() + 0.5, pos.m_123342_() + GLOW_CENTER_Y, pos.m_123343_() + 0.5);
            }
        } else if (state.getWaveRadius() > 0.01) {
            // Ring at the current wave radius.
            spawnAltarWaveRing(level, pos, state.getWaveRadius());
        }

        // Mirror the server: no visual expansion during the initial delay.
        if (age >= HIT_START_DELAY_TICKS) {
            double newRadius = state.getWaveRadius() + WAVE_SPEED_PER_TICK;
            state.advanceWave(newRadius);
        }

        // tickWave only checks the radius after growth, but this check tests the stored radius on
        // every active tick, including ticks in the delay.
        if (state.getWaveRadius() >= WAVE_MAX_RADIUS) {
            state.endWave();
        }
    }

    private static void spawnAltarWaveRing(Level level, BlockPos pos, double radius) {
        double centerX = pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + GLOW_CENTER_Y;
        double centerZ = pos.m_123343_() + 0.5;

        for (int i = 0; i < ALTAR_WAVE_RING_POINT_COUNT; i++) {
            // Points are evenly spaced: 28 points give steps of 2π/28, about 12.9 degrees.
            double angle = (Math.PI * 2.0 * i) / ALTAR_WAVE_RING_POINT_COUNT;
            double x = centerX + Math.cos(angle) * radius;
            double y = centerY + (level.f_46441_.m_188500_() - 0.5) * ALTAR_WAVE_RING_Y_JITTER;
            double z = centerZ + Math.sin(angle) * radius;
            level.m_7106_(ALTAR_RING_PARTICLE, x, y, z, 0.0, 0.0, 0.0);
        }
    }

    private static void spawnAmbientParticles(Level level, BlockPos pos, boolean ice) {
        // Skips the tick unless m_188503_(2) returns 0, which thins out the ambient particles.
        if (level.f_46441_.m_188503_(2) != 0) {
            return;
        }
        double centerX = pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + GLOW_CENTER_Y;
        double centerZ = pos.m_123343_() + 0.5;
        if (ice) {
            // Snowflakes drifting toward the crystal.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double radius = 0.5 + level.f_46441_.m_188500_() * 0.15;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double y = centerY + (level.f_46441_.m_188500_() - 0.5) * 0.4;
            // Velocity is 0.06 of the offset back toward the centre, plus an upward 0.015, so each
            // flake moves inward while rising.
            level.m_7106_(ParticleTypes.f_175821_,
                    x, y, z,
                    (centerX - x) * 0.06, (centerY - y) * 0.06 + 0.015, (centerZ - z) * 0.06
            );
        } else {
            // Red dust hovering near the altar.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double radius = 0.32 + level.f_46441_.m_188500_() * 0.14;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double y = centerY + (level.f_46441_.m_188500_() - 0.5) * 0.25;
            level.m_7106_(ALTAR_AMBIENT_PARTICLE, x, y, z, 0.0, 0.0, 0.0);
        }
    }

    private static void spawnTelegraphParticles(Level level, BlockPos pos, boolean ice, int countdown) {
        double centerX = pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + GLOW_CENTER_Y;
        double centerZ = pos.m_123343_() + 0.5;

        // 0 = telegraph start, 1 = wave fires.
        float progress = 1.0F - (countdown / (float) TELEGRAPH_TICKS);
        // The radius shrinks from 0.75 at progress 0 to 0.05 at progress 1, while speed rises from
        // 0.06 to 0.16. With 10 ticks left, progress is 0.75, the radius is 0.225 and the speed is
        // 0.135.
        double radius = 0.7 * (1.0F - progress) + 0.05;
        double speed = 0.06 + 0.10 * progress;
        ParticleOptions particle = ice ? ParticleTypes.f_175821_ : ALTAR_RING_PARTICLE;

        for (int i = 0; i < TELEGRAPH_PARTICLES_PER_TICK; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            double x = centerX + dx * radius;
            double z = centerZ + dz * radius;
            // Vertical scatter shrinks to zero as progress nears 1. Velocity points straight at
            // the centre.
            double y = centerY + (level.f_46441_.m_188500_() - 0.5) * 0.3 * (1.0F - progress);
            level.m_7106_(particle, x, y, z, -dx * speed, 0.0, -dz * speed);
        }
    }

    private static void spawnSphereBurst(Level level, ParticleOptions particle, double x, double y, double z) {
        // Walks a 5×5×5 grid of directions from -2 to 2 on each axis, 125 directions in all.
        for (float vx = -2.0F; vx <= 2.0F; vx += 1.0F) {
            for (float vy = -2.0F; vy <= 2.0F; vy += 1.0F) {
                for (float vz = -2.0F; vz <= 2.0F; vz += 1.0F) {
                    double dx = vx + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double dy = vy + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double dz = vz + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 0.5;
                    double mag = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Skips directions that are too short to normalise.
                    if (mag < 0.001) {
                        continue;
                    }
                    // Dividing by mag/0.5 turns each direction into a velocity of length near 0.5,
                    // adjusted by 0.05 times m_188583_. For example, the point (2,0,0) without
                    // jitter has mag 2, speedMul 4 and velocity (0.5, 0, 0).
                    double speedMul = (mag / 0.5) + (level.f_46441_.m_188583_() * 0.05);
                    level.m_7106_(particle, x, y, z, dx / speedMul, dy / speedMul, dz / speedMul);
                }
            }
        }
    }
}
