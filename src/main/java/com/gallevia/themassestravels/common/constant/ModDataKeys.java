/*
 * Collects string constants whose text is the prefix TheMassesTravels followed by the constant's
 * own name in camel case, so FORCED_EMPATHY holds TheMassesTravelsForcedEmpathy. The class has no
 * state and no behaviour; it only gives one shared spelling for each key.
 */
package com.gallevia.themassestravels.common.constant;

/**
 * Each field is a static final String set from a literal, so Java treats it as a compile-time
 * constant and copies the text into every class that uses it. After a value is edited, classes
 * compiled against the old text keep the old key until they are recompiled.
 */
public final class ModDataKeys {
    /**
     * Values must stay distinct, because two constants with the same text would name the same key.
     * Following the prefix-plus-camel-case pattern keeps them distinct as long as the constant
     * names differ.
     */
    public static final String FORCED_EMPATHY = "TheMassesTravelsForcedEmpathy";
    public static final String SAINT_CONVERTED = "TheMassesTravelsSaintConverted";
    public static final String EMPATHY_SHARED_EFFECTS = "TheMassesTravelsEmpathySharedEffects";
    /**
     * The BEACON_OF_YESTERYEAR keys run from here down to CAGE_VULNERABLE, but
     * BEACON_OF_YESTERYEAR_SUMMONED sits further down among the AMIYA keys. Gather a group by
     * searching its prefix, not by position.
     */
    public static final String BEACON_OF_YESTERYEAR_CAGE_MODE = "TheMassesTravelsBeaconOfYesteryearCageMode";
    public static final String BEACON_OF_YESTERYEAR_TARGET_UUID = "TheMassesTravelsBeaconOfYesteryearTargetUuid";
    public static final String BEACON_OF_YESTERYEAR_CAGED = "TheMassesTravelsBeaconOfYesteryearCaged";
    public static final String BEACON_OF_YESTERYEAR_BEACON_UUID = "TheMassesTravelsBeaconOfYesteryearBeaconUuid";
    /**
     * The anchor position is split into three separate keys that differ only in the final axis
     * letter, rather than stored as one combined value.
     */
    public static final String BEACON_OF_YESTERYEAR_ANCHOR_X = "TheMassesTravelsBeaconOfYesteryearAnchorX";
    public static final String BEACON_OF_YESTERYEAR_ANCHOR_Y = "TheMassesTravelsBeaconOfYesteryearAnchorY";
    public static final String BEACON_OF_YESTERYEAR_ANCHOR_Z = "TheMassesTravelsBeaconOfYesteryearAnchorZ";
    public static final String BEACON_OF_YESTERYEAR_RELEASE_TICK = "TheMassesTravelsBeaconOfYesteryearReleaseTick";
    public static final String BEACON_OF_YESTERYEAR_CAGE_VULNERABLE = "TheMassesTravelsBeaconOfYesteryearCageVulnerable";
    public static final String MIND_BOUNDARY_NO_GRAVITY = "TheMassesTravelsMindBoundaryNoGravity";
    public static final String AMIYA_BEACON_EXECUTION = "TheMassesTravelsAmiyaBeaconExecution";
    public static final String BEACON_OF_YESTERYEAR_SUMMONED = "TheMassesTravelsBeaconOfYesteryearSummoned";
    public static final String AMIYA_FORCED_HOSTILE = "TheMassesTravelsAmiyaForcedHostile";
    public static final String AMIYA_BEACON_OWNER = "TheMassesTravelsAmiyaBeaconOwner";
    public static final String AMIYA_SPECIAL_BEACON_PATRIOT = "TheMassesTravelsAmiyaSpecialBeaconPatriot";
    /**
     * This pair shares the CREATIVITY_BEACON_SUMMON_BOUNCE prefix, one key ending in UUID and the
     * other in UNTIL.
     */
    public static final String CREATIVITY_BEACON_SUMMON_BOUNCE_UUID = "TheMassesTravelsCreativityBeaconSummonBounceUuid";
    public static final String CREATIVITY_BEACON_SUMMON_BOUNCE_UNTIL = "TheMassesTravelsCreativityBeaconSummonBounceUntil";
    /**
     * THOUGHT_BACKPACK shares the THOUGHT prefix but not the THOUGHT_TURBULENCE prefix used by the
     * five keys after it.
     */
    public static final String THOUGHT_BACKPACK = "TheMassesTravelsThoughtBackpack";
    public static final String THOUGHT_TURBULENCE_LAST_DRAIN_TICK = "TheMassesTravelsThoughtTurbulenceLastDrainTick";
    public static final String THOUGHT_TURBULENCE_POSITION_INIT = "TheMassesTravelsThoughtTurbulencePositionInit";
    public static final String THOUGHT_TURBULENCE_LAST_X = "TheMassesTravelsThoughtTurbulenceLastX";
    public static final String THOUGHT_TURBULENCE_LAST_Z = "TheMassesTravelsThoughtTurbulenceLastZ";
    public static final String THOUGHT_TURBULENCE_MOVED_DISTANCE = "TheMassesTravelsThoughtTurbulenceMovedDistance";
    public static final String REFINE_TRUTH_LAST_COLLECTIBLE = "TheMassesTravelsRefineTruthLastCollectible";
    public static final String ENDING_REALITY_MARKED_UNTIL = "TheMassesTravelsEndingRealityMarkedUntil";
    public static final String ROSEMARYS_EMBRACE_MARKED_UNTIL = "TheMassesTravelsRosemarysEmbraceMarkedUntil";
    public static final String ENDLESS_REST_ARRIVAL_POPUP_SHOWN = "TheMassesTravelsEndlessRestArrivalPopupShown";
    /**
     * The ERA keys run from here to ERA_PHILOSOPHY_REFINED_USES. A search on
     * TheMassesTravelsEraAll finds only the three ERA_ALL keys, while TheMassesTravelsEra matches
     * the whole block.
     */
    public static final String ERA_TYPE = "TheMassesTravelsEraType";
    public static final String ERA_STAGE = "TheMassesTravelsEraStage";
    public static final String ERA_START_TICK = "TheMassesTravelsEraStartTick";
    public static final String ERA_STAGE_START_TICK = "TheMassesTravelsEraStageStartTick";
    public static final String ERA_END_TICK = "TheMassesTravelsEraEndTick";
    public static final String ERA_COOLDOWN_END_TICK = "TheMassesTravelsEraCooldownEndTick";
    public static final String ERA_LAST_TRIGGER_CHECK_TICK = "TheMassesTravelsEraLastTriggerCheckTick";
    public static final String ERA_LOGOUT_TICK = "TheMassesTravelsEraLogoutTick";
    public static final String ERA_ALL_ACTIVE = "TheMassesTravelsEraAllActive";
    public static final String ERA_ALL_STAGE = "TheMassesTravelsEraAllStage";
    public static final String ERA_ALL_END_TICK = "TheMassesTravelsEraAllEndTick";
    public static final String ERA_CROWDED_EXEMPT_SLOTS = "TheMassesTravelsEraCrowdedExemptSlots";
    public static final String ERA_PHILOSOPHY_REFINED_USES = "TheMassesTravelsEraPhilosophyRefinedUses";
    public static final String JUNGLE_RICE_BOWL_USED = "TheMassesTravelsJungleRiceBowlUsed";
    /**
     * These two keys carry ERA in the middle of their names, not as a prefix, so a search on the
     * ERA prefix misses them.
     */
    public static final String VENDETTA_ERA_HATRED_USED = "TheMassesTravelsVendettaEraHatredUsed";
    public static final String HOPE_ERA_DOODLE_USED = "TheMassesTravelsHopeEraDoodleUsed";
    public static final String WISH_ERA_LONGING_USED = "TheMassesTravelsWishEraLongingUsed";
    public static final String ENCOUNTER_PLAY_TICKS = "TheMassesTravelsEncounterPlayTicks";
    public static final String ENCOUNTER_GRANTED = "TheMassesTravelsEncounterGranted";
    public static final String COLLECTIBLE_CODEX_RECORDS = "TheMassesTravelsCollectibleCodexRecords";
    public static final String SPECIAL_INHIBITOR_DEEP_BLUE_APPLIED = "TheMassesTravelsSpecialInhibitorDeepBlueApplied";
    public static final String CURSED_BATTLE_HISTORY_LOAD_BONUS = "TheMassesTravelsCursedBattleHistoryLoadBonus";
    public static final String COBBLE_ALTAR_STACKS = "TheMassesTravelsCobbleAltarStacks";
    /**
     * DARK_ABUNDANCE sits apart from the other DARK keys, which start at DARK_HUD_REVEALED further
     * down.
     */
    public static final String DARK_ABUNDANCE = "TheMassesTravelsDarkAbundance";
    public static final String AMIYA_DARK_POOL_INITIALIZED = "TheMassesTravelsAmiyaDarkPoolInitialized";
    public static final String VITALS_TARGET_LIFE = "TheMassesTravelsVitalsTargetLife";
    public static final String VITALS_TARGET_LIFE_MAX = "TheMassesTravelsVitalsTargetLifeMax";
    public static final String VITALS_SHIELD = "TheMassesTravelsVitalsShield";
    public static final String AMIYA_BEACON_PENALTY_RESET_EPOCH = "TheMassesTravelsAmiyaBeaconPenaltyResetEpoch";
    /**
     * MERCENARY_CROSSBOW_BOLT sits between SUYE_BOW_ARROW and the two longer SUYE_BOW_ARROW keys,
     * so this group is not contiguous.
     */
    public static final String SUYE_BOW_ARROW = "TheMassesTravelsSuyeBowArrow";
    public static final String MERCENARY_CROSSBOW_BOLT = "TheMassesTravelsMercenaryCrossbowBolt";
    public static final String SUYE_BOW_ARROW_STOP_TICK = "TheMassesTravelsSuyeBowArrowStopTick";
    public static final String SUYE_BOW_ARROW_HIT_TARGETS = "TheMassesTravelsSuyeBowArrowHitTargets";
    public static final String DARK_HUD_REVEALED = "TheMassesTravelsDarkHudRevealed";
    public static final String DARK_SILENCE_STARTED_AT = "TheMassesTravelsDarkSilenceStartedAt";
    public static final String DARK_SILENCE_UNTIL = "TheMassesTravelsDarkSilenceUntil";
    public static final String DARK_SILENCE_ATTACKER = "TheMassesTravelsDarkSilenceAttacker";
    /**
     * COMBUSTION and CORROSION each get an ABUNDANCE key and a JADE_REVEALED key; CORROSION also
     * has BURST_STARTED_AT.
     */
    public static final String COMBUSTION_ABUNDANCE = "TheMassesTravelsCombustionAbundance";
    public static final String COMBUSTION_JADE_REVEALED = "TheMassesTravelsCombustionJadeRevealed";
    public static final String CORROSION_ABUNDANCE = "TheMassesTravelsCorrosionAbundance";
    public static final String CORROSION_JADE_REVEALED = "TheMassesTravelsCorrosionJadeRevealed";
    public static final String CORROSION_BURST_STARTED_AT = "TheMassesTravelsCorrosionBurstStartedAt";
    /**
     * FINALE keys appear here and again at FINALE_REFUSAL_STACKS, which comes after the
     * WUZHOU_COFFIN block.
     */
    public static final String FINALE_MARKS = "TheMassesTravelsFinaleMarks";
    public static final String FINALE_TERMINATION_STACKS = "TheMassesTravelsFinaleTerminationStacks";
    public static final String FINALE_REVIVAL_COOLDOWN_END_TICK = "TheMassesTravelsFinaleRevivalCooldownEndTick";
    public static final String WUZHOU_COFFIN_EXECUTING_PRISONER = "TheMassesTravelsWuzhouCoffinExecutingPrisoner";
    public static final String WUZHOU_COFFIN_IMPRISONED = "TheMassesTravelsWuzhouCoffinImprisoned";
    public static final String WUZHOU_COFFIN_IMPRISON_UNTIL = "TheMassesTravelsWuzhouCoffinImprisonUntil";
    public static final String WUZHOU_COFFIN_IMPRISON_DAMAGE = "TheMassesTravelsWuzhouCoffinImprisonDamage";
    public static final String WUZHOU_COFFIN_IMPRISON_OWNER = "TheMassesTravelsWuzhouCoffinImprisonOwner";
    public static final String WUZHOU_COFFIN_IMPRISON_COFFIN = "TheMassesTravelsWuzhouCoffinImprisonCoffin";
    /**
     * As with the beacon anchor, this position is split into three per-axis keys.
     */
    public static final String WUZHOU_COFFIN_IMPRISON_ANCHOR_X = "TheMassesTravelsWuzhouCoffinImprisonAnchorX";
    public static final String WUZHOU_COFFIN_IMPRISON_ANCHOR_Y = "TheMassesTravelsWuzhouCoffinImprisonAnchorY";
    public static final String WUZHOU_COFFIN_IMPRISON_ANCHOR_Z = "TheMassesTravelsWuzhouCoffinImprisonAnchorZ";
    public static final String FINALE_REFUSAL_STACKS = "TheMassesTravelsFinaleRefusalStacks";
    public static final String WUCHOU_THOUGHT_CORRECTION_STACKS = "TheMassesTravelsWuchouThoughtCorrectionStacks";
    public static final String WUCHOU_THOUGHT_CORRECTION_NEXT_TICK = "TheMassesTravelsWuchouThoughtCorrectionNextTick";
    public static final String QINGSE_NUHUO_PENDING_PUNISHMENTS = "TheMassesTravelsQingseNuhuoPendingPunishments";

    /**
     * The private constructor stops other classes from creating instances, since the class only
     * carries constants.
     */
    private ModDataKeys() {
    }
}
