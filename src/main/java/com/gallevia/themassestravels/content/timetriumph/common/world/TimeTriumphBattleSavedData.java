/*
 * Stores the Time Triumph battle's state per world as SavedData: a phase number, a summon time,
 * two entity UUID strings, one position held as a long and two arrays of positions held as longs.
 * get fetches or creates the instance under DATA_NAME, load rebuilds it from a tag, and m_7176_
 * writes the same keys back, so the two must stay in step on the TAG_ constants. Every setter
 * stores its value and then calls m_77762_.
 */
package com.gallevia.themassestravels.content.timetriumph.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-world persistent state for the Time Triumph battle.
 * Tracks phase, boss UUIDs, and block positions so they are saved with the world.
 */
public final class TimeTriumphBattleSavedData extends SavedData {

    /**
     * Phase values are plain ints, and setPhase accepts any int without checking it against these
     * three.
     */
    public static final int PHASE_IDLE = 0;
    public static final int PHASE_AWAITING_PATRIOT = 1;
    public static final int PHASE_FULL_BATTLE = 2;

    /**
     * The instance is stored under this key, so changing it makes get stop finding data saved
     * under the old key.
     */
    private static final String DATA_NAME = "sarkazs_furnace_side_fables_time_triumph_battle";

    private static final String TAG_PHASE = "Phase";
    private static final String TAG_PATRIOT_SUMMON_AT = "PatriotSummonAt";
    private static final String TAG_FROST_NOVA = "FrostNova";
    private static final String TAG_PATRIOT = "Patriot";
    private static final String TAG_TRUTH_POS = "TruthPos";
    private static final String TAG_ICE_CRYSTALS = "IceCrystals";
    private static final String TAG_ALTARS = "Altars";

    private int phase = PHASE_IDLE;
    private long patriotSummonAt;
    private String frostNovaUuid;
    private String patriotUuid;
    private long truthBlockPos;
    private long[] iceCrystalPositions = new long[0];
    private long[] altarPositions = new long[0];

    /**
     * Passes load as the reader and the no-arg constructor as the factory, so a level without
     * saved data starts at PHASE_IDLE with empty arrays and null UUIDs.
     */
    public static TimeTriumphBattleSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                TimeTriumphBattleSavedData::load,
                TimeTriumphBattleSavedData::new,
                DATA_NAME);
    }

    public static TimeTriumphBattleSavedData load(CompoundTag tag) {
        TimeTriumphBattleSavedData data = new TimeTriumphBattleSavedData();
        data.phase = tag.m_128451_(TAG_PHASE);
        data.patriotSummonAt = tag.m_128454_(TAG_PATRIOT_SUMMON_AT);
        // The two UUID keys are read only when m_128441_ reports them present, giving null
        // otherwise; this mirrors m_7176_, which skips writing a null UUID, so null round-trips as
        // a missing key.
        data.frostNovaUuid = tag.m_128441_(TAG_FROST_NOVA) ? tag.m_128461_(TAG_FROST_NOVA) : null;
        data.patriotUuid = tag.m_128441_(TAG_PATRIOT) ? tag.m_128461_(TAG_PATRIOT) : null;
        data.truthBlockPos = tag.m_128454_(TAG_TRUTH_POS);
        data.iceCrystalPositions = tag.m_128467_(TAG_ICE_CRYSTALS);
        data.altarPositions = tag.m_128467_(TAG_ALTARS);
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_(TAG_PHASE, phase);
        tag.m_128356_(TAG_PATRIOT_SUMMON_AT, patriotSummonAt);
        if (frostNovaUuid != null) {
            tag.m_128359_(TAG_FROST_NOVA, frostNovaUuid);
        }
        if (patriotUuid != null) {
            tag.m_128359_(TAG_PATRIOT, patriotUuid);
        }
        tag.m_128356_(TAG_TRUTH_POS, truthBlockPos);
        // Arrays are wrapped in LongArrayTag here and read back in load with m_128467_ under the
        // same key.
        tag.m_128365_(TAG_ICE_CRYSTALS, new LongArrayTag(iceCrystalPositions));
        tag.m_128365_(TAG_ALTARS, new LongArrayTag(altarPositions));
        return tag;
    }

    public int getPhase() { return phase; }
    public void setPhase(int phase) {
        this.phase = phase;
        this.m_77762_();
    }

    public long getPatriotSummonAt() { return patriotSummonAt; }
    public void setPatriotSummonAt(long patriotSummonAt) {
        this.patriotSummonAt = patriotSummonAt;
        this.m_77762_();
    }

    public String getFrostNovaUuid() { return frostNovaUuid; }
    public void setFrostNovaUuid(String frostNovaUuid) {
        this.frostNovaUuid = frostNovaUuid;
        this.m_77762_();
    }

    public String getPatriotUuid() { return patriotUuid; }
    public void setPatriotUuid(String patriotUuid) {
        this.patriotUuid = patriotUuid;
        this.m_77762_();
    }

    public long getTruthBlockPos() { return truthBlockPos; }
    public void setTruthBlockPos(long truthBlockPos) {
        this.truthBlockPos = truthBlockPos;
        this.m_77762_();
    }

    /**
     * Getters hand out the stored array itself, and setters keep the array that is passed in.
     */
    public long[] getIceCrystalPositions() { return iceCrystalPositions; }
    public void setIceCrystalPositions(long[] iceCrystalPositions) {
        this.iceCrystalPositions = iceCrystalPositions;
        this.m_77762_();
    }

    public long[] getAltarPositions() { return altarPositions; }
    public void setAltarPositions(long[] altarPositions) {
        this.altarPositions = altarPositions;
        this.m_77762_();
    }
}
