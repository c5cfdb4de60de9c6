/*
 * Runs a Theresis skill cast on the server through tick timestamps stored in entity persistent
 * data. beginSkill fires the start animation and stores an end tick 35 ticks ahead and a wave tick
 * 55 ticks ahead. It also records whether an EarthConquerorItem was used and starts the skill on
 * each afterimage the player owns. Nothing further happens until tickPlayerSkill runs on or after
 * those ticks; it fires the end animation and the wave, removing each key so each fires once.
 * markHit and tickRedMark show red dust on a hit target for 10 ticks.
 */
package com.gallevia.themassestravels.content.theresis.common.service;

import com.gallevia.themassestravels.content.theresis.common.entity.DominusAfterimageEntity;
import com.gallevia.themassestravels.content.theresis.common.entity.TheresisSwordWaveEntity;
import com.gallevia.themassestravels.content.theresis.common.item.EarthConquerorItem;
import com.gallevia.themassestravels.content.theresis.common.item.TheresisSwordItem;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Server-side lifecycle for Theresis' animation, afterimages, and sword wave. */
public final class TheresisSkillService {
    private static final String END_ANIMATION_TICK = "TheresisSkillEndAnimationTick";
    private static final String WAVE_TICK = "TheresisSkillWaveTick";
    private static final String EARTH_CONQUEROR_SKILL = "EarthConquerorSkill";
    /**
     * Holds the tick at which the mark expires.
     */
    private static final String RED_MARK_TICK = "TheresisRedMarkUntil";
    /**
     * spawnAfterimage discards a player's oldest afterimages beyond this count.
     */
    private static final int MAX_AFTERIMAGES = 10;

    private TheresisSkillService() {
    }

    public static void beginSkill(ServerPlayer player, ItemStack stack) {
        ServerLevel level = player.m_284548_();
        // A stack that is not a TheresisSwordItem skips the start animation but still gets the
        // timers.
        if (stack.m_41720_() instanceof TheresisSwordItem sword) {
            sword.triggerStart(player, stack, level);
        }
        long now = level.m_46467_();
        // tickPlayerSkill treats a stored value of 0 or less as no pending event.
        player.getPersistentData().m_128356_(END_ANIMATION_TICK, now + 35L);
        player.getPersistentData().m_128356_(WAVE_TICK, now + 55L);
        // Stored now because the wave reads this flag later instead of checking the item held at
        // that time.
        player.getPersistentData().m_128379_(EARTH_CONQUEROR_SKILL,
                stack.m_41720_() instanceof EarthConquerorItem);
        for (DominusAfterimageEntity afterimage : ownedAfterimages(level, player)) {
            afterimage.beginSkill(level);
        }
    }

    public static void tickPlayerSkill(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        long now = level.m_46467_();
        long endAt = player.getPersistentData().m_128454_(END_ANIMATION_TICK);
        // The key is removed before the animation runs, so it fires once. The animation plays on
        // whichever hand holds a TheresisSwordItem at that moment, and if neither does, nothing
        // plays.
        if (endAt > 0 && now >= endAt) {
            player.getPersistentData().m_128473_(END_ANIMATION_TICK);
            ItemStack heldSword = findHeldSword(player);
            if (heldSword.m_41720_() instanceof TheresisSwordItem sword) {
                sword.triggerEnd(player, heldSword, level);
            }
        }
        long waveAt = player.getPersistentData().m_128454_(WAVE_TICK);
        // The Earth Conqueror flag is read and cleared together with the wave key, so a later cast
        // starts without a stale value.
        if (waveAt > 0 && now >= waveAt) {
            player.getPersistentData().m_128473_(WAVE_TICK);
            boolean earthConquerorSkill = player.getPersistentData().m_128471_(EARTH_CONQUEROR_SKILL);
            player.getPersistentData().m_128473_(EARTH_CONQUEROR_SKILL);
            // Direction is built from 0 and m_146908_(). The origin is raised by 0.58 × m_20206_()
            // and then shifted by that direction vector.
            Vec3 direction = Vec3.m_82498_(0f, player.m_146908_());
            Vec3 origin = player.m_20182_().m_82520_(0, player.m_20206_() * 0.58, 0).m_82549_(direction);
            spawnWave(level, player, origin, direction, earthConquerorSkill);
        }
    }

    public static void spawnAfterimage(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        DominusAfterimageEntity afterimage =
                ModEntityTypes.DOMINUS_AFTERIMAGE.get().m_20615_(level);
        // A null from m_20615_ ends the call without spawning anything.
        if (afterimage == null) {
            return;
        }
        afterimage.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0f);
        afterimage.initialize(player);
        level.m_7967_(afterimage);
        List<DominusAfterimageEntity> afterimages = ownedAfterimages(level, player);
        // Sorting by createdAt ascending puts the oldest first, so removing index 0 trims the list
        // to MAX_AFTERIMAGES. For example, 12 owned afterimages lead to two removals.
        afterimages.sort(Comparator.comparingLong(DominusAfterimageEntity::createdAt));
        while (afterimages.size() > MAX_AFTERIMAGES) {
            afterimages.remove(0).m_146870_();
        }
    }

    public static void spawnWave(ServerLevel level, LivingEntity owner, Vec3 origin, Vec3 direction,
                                 boolean earthConqueror) {
        TheresisSwordWaveEntity wave = ModEntityTypes.THERESIS_SWORD_WAVE.get().m_20615_(level);
        // A null from m_20615_ ends the call without spawning anything.
        if (wave == null) {
            return;
        }
        wave.initialize(owner, origin, direction, earthConqueror);
        level.m_7967_(wave);
    }

    public static void markHit(LivingEntity target) {
        // The mark expires 10 ticks after the target level's current m_46467_(), and each new hit
        // pushes the expiry forward.
        target.getPersistentData().m_128356_(RED_MARK_TICK, target.m_9236_().m_46467_() + 10L);
    }

    public static void tickRedMark(LivingEntity target) {
        // Targets whose level is not a ServerLevel are skipped, since particles are sent through
        // ServerLevel.
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        long until = target.getPersistentData().m_128454_(RED_MARK_TICK);
        // A value of 0 or less means there is no mark.
        if (until <= 0) {
            return;
        }
        // Once the expiry is reached, the key is removed, so later calls stop early at the check
        // above.
        if (serverLevel.m_46467_() >= until) {
            target.getPersistentData().m_128473_(RED_MARK_TICK);
            return;
        }
        // Sends 3 red dust particles at scale 1.25 around 0.55 of the target's m_20206_(), with a
        // spread scaled to its m_20205_() and m_20206_().
        serverLevel.m_8767_(new DustParticleOptions(new Vector3f(1f, 0.08f, 0.12f), 1.25f),
                target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(),
                3, target.m_20205_() * 0.25, target.m_20206_() * 0.30, target.m_20205_() * 0.25, 0.01);
    }

    private static List<DominusAfterimageEntity> ownedAfterimages(ServerLevel level, ServerPlayer player) {
        // The box reaches 3e7 each way on both horizontal axes around the player and spans
        // m_141937_() to m_151558_() vertically. The predicate keeps only afterimages whose
        // ownerId equals the player's m_20148_().
        return level.m_6443_(DominusAfterimageEntity.class,
                new AABB(
                        player.m_20185_() - 3e7, level.m_141937_(), player.m_20189_() - 3e7,
                        player.m_20185_() + 3e7, level.m_151558_(), player.m_20189_() + 3e7),
                afterimage -> player.m_20148_().equals(afterimage.ownerId()));
    }

    private static ItemStack findHeldSword(ServerPlayer player) {
        // The m_21205_() stack is checked before m_21206_(); if neither holds a TheresisSwordItem,
        // ItemStack.f_41583_ is returned.
        if (player.m_21205_().m_41720_() instanceof TheresisSwordItem) return player.m_21205_();
        if (player.m_21206_().m_41720_() instanceof TheresisSwordItem) return player.m_21206_();
        return ItemStack.f_41583_;
    }
}
