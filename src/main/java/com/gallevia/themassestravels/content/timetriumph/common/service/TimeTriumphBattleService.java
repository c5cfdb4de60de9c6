/*
 * Runs a two-boss arena fight in a level, driven by a phase stored in TimeTriumphBattleSavedData
 * that moves from idle to awaiting the patriot, to the full fight, and back to idle.
 * captureArenaBlocks records the crystal, altar and trigger positions, then removes the crystal
 * and altar blocks. Using the trigger with a PROPHETS_HORN starts the fight, and tick then
 * advances and ends it. endBattle and resetBattle both tear the arena down; the bosses are shared
 * between calls only as UUID strings in the saved data.
 */
package com.gallevia.themassestravels.content.timetriumph.common.service;

import com.gallevia.themassestravels.compat.torchesbecomesunlight.TorchRewardCompat;
import com.gallevia.themassestravels.content.dimension.common.TimeTriumphDimensionService;
import com.gallevia.themassestravels.content.timetriumph.common.world.TimeTriumphBattleSavedData;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class TimeTriumphBattleService {
    /**
     * 20 * 20 = 400 ticks between spawning frost_nova and spawning the patriot and altars.
     */
    private static final int PATRIOT_SUMMON_DELAY_TICKS = 20 * 20;
    private static final int AGGRO_REFRESH_INTERVAL_TICKS = 20;
    private static final BlockPos FROST_NOVA_OFFSET = new BlockPos(0, 0, -5);
    private static final BlockPos PATRIOT_OFFSET = new BlockPos(0, 0, 8);
    private static final int WARDEN_ANGER_PER_REFRESH = 150;

    private TimeTriumphBattleService() {
    }

    public static void captureArenaBlocks(ServerLevel level, BlockPos minInclusive, BlockPos maxInclusive, BlockPos truthPos) {
        TimeTriumphBattleSavedData data = TimeTriumphBattleSavedData.get(level);
        List<Long> crystals = new ArrayList<>();
        List<Long> altars = new ArrayList<>();

        // The box is inclusive on both corners, so a 3x1x3 box visits nine positions.
        for (BlockPos pos : BlockPos.m_121940_(minInclusive, maxInclusive)) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(ModBlocks.ORIGINIUM_ICE_CRYSTAL.get())) {
                crystals.add(pos.m_7949_().m_121878_());
            } else if (state.m_60713_(ModBlocks.ORIGINIUM_ALTAR.get())) {
                altars.add(pos.m_7949_().m_121878_());
            }
        }

        data.setIceCrystalPositions(crystals.stream().mapToLong(Long::longValue).toArray());
        data.setAltarPositions(altars.stream().mapToLong(Long::longValue).toArray());
        data.setTruthBlockPos(truthPos.m_121878_());
        // Clearing comes after saving, so the arena starts without these blocks and placeBlocks
        // can later restore exactly the recorded positions.
        clearBlocks(level, data.getIceCrystalPositions());
        clearBlocks(level, data.getAltarPositions());
    }

    public static void onTruthBlockUsed(ServerPlayer player, BlockPos pos, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // An empty main hand is the leave action; it is checked before the horn test and works in
        // any phase.
        if (hand == InteractionHand.MAIN_HAND && held.m_41619_()) {
            returnToOverworldSpawn(player);
            return;
        }
        if (hand != InteractionHand.MAIN_HAND || !held.m_150930_(ModItems.PROPHETS_HORN.get())) {
            return;
        }

        TimeTriumphBattleSavedData data = TimeTriumphBattleSavedData.get(player.m_284548_());
        // Starting only from idle stops a second horn from spawning a second set of bosses
        // mid-fight; the horn is not consumed in that case.
        if (data.getPhase() != TimeTriumphBattleSavedData.PHASE_IDLE) {
            return;
        }

        // One horn is consumed unless the player's abilities flag f_35937_ is set.
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        startBattle(player.m_284548_(), pos);
    }

    public static void tick(ServerLevel level) {
        TimeTriumphBattleSavedData data = TimeTriumphBattleSavedData.get(level);
        if (data.getPhase() == TimeTriumphBattleSavedData.PHASE_IDLE) {
            return;
        }

        boolean frostNovaAlive = isMarkedBossAlive(level, data.getFrostNovaUuid());
        boolean patriotAlive = isMarkedBossAlive(level, data.getPatriotUuid());
        // In the awaiting phase the end check is skipped, so killing frost_nova early does not end
        // the fight; the patriot still arrives once game time reaches the stored tick.
        if (data.getPhase() == TimeTriumphBattleSavedData.PHASE_AWAITING_PATRIOT) {
            if (level.m_46467_() >= data.getPatriotSummonAt()) {
                summonPatriotAndAltars(level, data);
            }
        } else if (data.getPhase() == TimeTriumphBattleSavedData.PHASE_FULL_BATTLE && !frostNovaAlive && !patriotAlive) {
            // If the patriot could not be created its UUID stays unset and counts as not alive, so
            // the fight ends as soon as frost_nova is gone.
            endBattle(level, data);
            return;
        }

        // Runs in both active phases; with an interval of 20, game times 40 and 60 refresh targets
        // while 50 does not.
        if (level.m_46467_() % AGGRO_REFRESH_INTERVAL_TICKS == 0L) {
            refreshAggro(level, data);
        }
    }

    private static void startBattle(ServerLevel level, BlockPos truthPos) {
        TimeTriumphBattleSavedData data = TimeTriumphBattleSavedData.get(level);
        // The trigger is removed before spawning; if frost_nova cannot be created the trigger is
        // put back and the phase stays idle.
        level.m_7731_(truthPos, Blocks.f_50016_.m_49966_(), 3);

        Mob frostNova = TorchRewardCompat.createBoss(level, "frost_nova");
        if (frostNova == null) {
            level.m_7731_(truthPos, ModBlocks.TIME_TRIUMPH.get().m_49966_(), 3);
            return;
        }
        summonMarkedBoss(level, frostNova, truthPos, FROST_NOVA_OFFSET, "frost_nova");
        data.setFrostNovaUuid(frostNova.m_20148_().toString());
        placeBlocks(level, data.getIceCrystalPositions(), ModBlocks.ORIGINIUM_ICE_CRYSTAL.get().m_49966_());
        data.setPhase(TimeTriumphBattleSavedData.PHASE_AWAITING_PATRIOT);
        // Started at game time 1000, the patriot is due at tick 1400.
        data.setPatriotSummonAt(level.m_46467_() + PATRIOT_SUMMON_DELAY_TICKS);
    }

    private static void summonPatriotAndAltars(ServerLevel level, TimeTriumphBattleSavedData data) {
        BlockPos truthPos = BlockPos.m_122022_(data.getTruthBlockPos());
        Mob patriot = TorchRewardCompat.createBoss(level, "patriot");
        if (patriot != null) {
            summonMarkedBoss(level, patriot, truthPos, PATRIOT_OFFSET, "patriot");
            data.setPatriotUuid(patriot.m_20148_().toString());
        }

        // Altars are placed and the phase advances even when the patriot is null.
        placeBlocks(level, data.getAltarPositions(), ModBlocks.ORIGINIUM_ALTAR.get().m_49966_());
        data.setPhase(TimeTriumphBattleSavedData.PHASE_FULL_BATTLE);
    }

    private static void endBattle(ServerLevel level, TimeTriumphBattleSavedData data) {
        TimeTriumphDimensionService.restoreArenaToTemplate(level);
        clearBlocks(level, data.getIceCrystalPositions());
        clearBlocks(level, data.getAltarPositions());
        BlockPos truthPos = BlockPos.m_122022_(data.getTruthBlockPos());
        // The trigger is rewritten only where m_46859_ holds, so a block already at that position
        // is not overwritten.
        if (level.m_46859_(truthPos)) {
            level.m_7731_(truthPos, ModBlocks.TIME_TRIUMPH.get().m_49966_(), 3);
        }
        clearArenaEntities(level);
        data.setFrostNovaUuid(null);
        data.setPatriotUuid(null);
        data.setPhase(TimeTriumphBattleSavedData.PHASE_IDLE);
        TorchRewardCompat.resetSingletonStory(level);
    }

    private static void clearArenaEntities(ServerLevel level) {
        // Entities are collected first and removed after the loop, so the removal does not change
        // the collection being iterated.
        List<Entity> toRemove = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            // Players and dropped items survive the sweep, as do entities that already report
            // m_213877_ and living ones that report m_21224_.
            if (entity instanceof Player
                    || entity instanceof ItemEntity
                    || entity.m_213877_()
                    || entity instanceof LivingEntity living && living.m_21224_()) {
                continue;
            }
            toRemove.add(entity);
        }
        toRemove.forEach(Entity::m_146870_);
    }

    /**
     * Forced teardown that, unlike endBattle, first discards any boss still alive; a UUID string
     * that cannot be parsed is skipped, not fatal.
     */
    public static void resetBattle(ServerLevel level) {
        TimeTriumphBattleSavedData data = TimeTriumphBattleSavedData.get(level);

        for (String uuid : new String[] { data.getFrostNovaUuid(), data.getPatriotUuid() }) {
            if (uuid == null) {
                continue;
            }
            try {
                Entity boss = level.m_8791_(UUID.fromString(uuid));
                if (boss != null && boss.m_6084_()) {
                    boss.m_146870_();
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        TimeTriumphDimensionService.restoreArenaToTemplate(level);
        clearBlocks(level, data.getIceCrystalPositions());
        clearBlocks(level, data.getAltarPositions());
        clearArenaEntities(level);

        BlockPos truthPos = BlockPos.m_122022_(data.getTruthBlockPos());
        if (level.m_46859_(truthPos)) {
            level.m_7731_(truthPos, ModBlocks.TIME_TRIUMPH.get().m_49966_(), 3);
        }

        data.setFrostNovaUuid(null);
        data.setPatriotUuid(null);
        data.setPhase(TimeTriumphBattleSavedData.PHASE_IDLE);
        TorchRewardCompat.resetSingletonStory(level);
    }

    private static void summonMarkedBoss(ServerLevel level, Mob boss, BlockPos truthPos, BlockPos offset, String role) {
        // With the trigger at (10, 64, 20), frost_nova's offset gives (10.5, 64.01, 15.5) and the
        // patriot's gives (10.5, 64.01, 28.5), both with a yaw of 180.
        boss.m_7678_(
                truthPos.m_123341_() + offset.m_123341_() + 0.5D,
                truthPos.m_123342_() + offset.m_123342_() + 0.01D,
                truthPos.m_123343_() + offset.m_123343_() + 0.5D,
                180.0F,
                0.0F);
        // Stores the role, "frost_nova" or "patriot", under a fixed key in the boss's persistent
        // data.
        boss.getPersistentData().m_128359_("TheMassesTravelsTimeTriumphBoss", role);
        level.m_7967_(boss);
    }

    /**
     * A null or unparsable UUID counts as not alive, so a missing boss never holds the fight open.
     */
    private static boolean isMarkedBossAlive(ServerLevel level, String uuid) {
        if (uuid == null) {
            return false;
        }
        try {
            Entity entity = level.m_8791_(UUID.fromString(uuid));
            return entity != null && entity.m_6084_();
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    private static void refreshAggro(ServerLevel level, TimeTriumphBattleSavedData data) {
        keepAggro(level, data.getFrostNovaUuid());
        keepAggro(level, data.getPatriotUuid());
    }

    private static void keepAggro(ServerLevel level, String uuid) {
        // Returns early when the UUID is null, no Mob is found for it, or the Mob fails m_6084_.
        if (uuid == null || !(level.m_8791_(UUID.fromString(uuid)) instanceof Mob boss) || !boss.m_6084_()) {
            return;
        }

        Player current = boss.m_5448_() instanceof Player player ? player : null;
        // A player target failing m_7500_ or m_5833_ is dropped, and a Warden also gets m_219428_
        // for that player.
        if (current != null && (current.m_7500_() || current.m_5833_())) {
            boss.m_6710_(null);
            if (boss instanceof Warden warden) {
                warden.m_219428_(current);
            }
        }
        // The target is read again, so a boss that just lost an ineligible target picks a new one
        // in the same refresh.
        if (boss.m_5448_() != null) {
            return;
        }

        // Searches 128 blocks for the nearest player that passes m_6084_ and neither m_7500_ nor
        // m_5833_, the same rules hasEligiblePlayer uses.
        Player nearest = level.m_5788_(
                boss.m_20185_(),
                boss.m_20186_(),
                boss.m_20189_(),
                128.0D,
                candidate -> candidate instanceof Player player
                        && player.m_6084_()
                        && !player.m_7500_()
                        && !player.m_5833_());
        if (nearest != null) {
            boss.m_6710_(nearest);
            if (boss instanceof Warden warden) {
                // A Warden also gets m_219459_ and 150 more anger toward the new target, but only
                // on refreshes where it had no target.
                warden.m_219459_(nearest);
                warden.m_219387_(nearest, WARDEN_ANGER_PER_REFRESH, false);
            }
        }
    }

    private static void placeBlocks(ServerLevel level, long[] positions, BlockState state) {
        for (long pos : positions) {
            BlockPos blockPos = BlockPos.m_122022_(pos);
            // Positions whose current state fails m_60795_ are skipped, so whatever occupies them
            // stays.
            if (level.m_8055_(blockPos).m_60795_()) {
                level.m_7731_(blockPos, state, 3);
            }
        }
    }

    private static void clearBlocks(ServerLevel level, long[] positions) {
        for (long pos : positions) {
            BlockPos blockPos = BlockPos.m_122022_(pos);
            // Only crystal or altar blocks are replaced, so one method can clear either list and
            // leaves any other block in place.
            if (level.m_8055_(blockPos).m_60734_() == ModBlocks.ORIGINIUM_ICE_CRYSTAL.get()
                    || level.m_8055_(blockPos).m_60734_() == ModBlocks.ORIGINIUM_ALTAR.get()) {
                level.m_7731_(blockPos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    private static void returnToOverworldSpawn(ServerPlayer player) {
        // Captured before the move, so it still refers to the level the player is leaving.
        ServerLevel dimensionLevel = player.m_284548_();
        MinecraftServer server = player.f_8924_;
        ServerLevel overworld = server.m_129783_();
        BlockPos spawnPos = overworld.m_220360_();
        int surfaceY = overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING, spawnPos.m_123341_(), spawnPos.m_123343_());
        // The player lands at the higher of the spawn Y and the heightmap Y; spawn Y 64 with a
        // surface at 70 gives Y 70.
        player.m_8999_(overworld, spawnPos.m_123341_() + 0.5D, Math.max(spawnPos.m_123342_(), surfaceY), spawnPos.m_123343_() + 0.5D,
                player.m_146908_(), player.m_146909_());
        player.f_19789_ = 0.0F;
        // The battle is reset only in the Time Triumph level, only while a fight is active, and
        // only when no eligible player is left there.
        if (TimeTriumphDimensionService.isTimeTriumph(dimensionLevel)
                && TimeTriumphBattleSavedData.get(dimensionLevel).getPhase() != TimeTriumphBattleSavedData.PHASE_IDLE
                && !hasEligiblePlayer(dimensionLevel)) {
            resetBattle(dimensionLevel);
        }
    }

    private static boolean hasEligiblePlayer(ServerLevel level) {
        // True when at least one player in the level passes m_6084_ and neither m_7500_ nor
        // m_5833_.
        return level.m_6907_().stream()
                .anyMatch(player -> player.m_6084_() && !player.m_7500_() && !player.m_5833_());
    }
}
