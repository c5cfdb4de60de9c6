/*
 * Holds the string keys that name each imagined entity. An item subclass returns one of these from
 * imaginedEntityId, and that string is the key AbstractImaginedEntityItem passes to
 * ImaginedEntityStateService.isUnlocked and unlock. Each value must stay distinct and unchanged.
 * Two items that return the same key would share one unlock state. A renamed value would no longer
 * match state looked up under the old string.
 */
package com.gallevia.themassestravels.content.imaginedentity.common;

public final class ImaginedEntityId {
    /**
     * Every key is lowercase words joined by underscores, in the same spelling as the constant
     * name. Keep that pattern for new entries.
     */
    public static final String HALO = "halo";
    public static final String EMPERORS_FAVOR = "emperors_favor";
    public static final String EMBRACE_OF_THE_HOLY_CITY = "embrace_of_the_holy_city";
    public static final String ORIROCK_ROUND_SHIELD = "orirock_round_shield";
    public static final String ENDLESS_ODD_KEY = "endless_odd_key";
    public static final String ENDING_REALITY = "ending_reality";
    public static final String ENDING_SKELETON = "ending_skeleton";
    public static final String ENDING_BODY = "ending_body";
    public static final String TREASURE_MAP = "treasure_map";
    public static final String COBBLE_ALTAR = "cobble_altar";
    public static final String VILLAGE_RELIEF_MEAL_VOUCHER = "village_relief_meal_voucher";
    public static final String FIRST_AID_KIT = "first_aid_kit";
    public static final String GIFT_OF_REMEMBRANCE = "gift_of_remembrance";
    public static final String CURSED_BATTLE_HISTORY = "cursed_battle_history";
    public static final String ROSEMARYS_EMBRACE = "rosemarys_embrace";
    public static final String ANCIENT_STEAM_ARMOR = "ancient_steam_armor";
    public static final String UNKNOWN_INSTRUMENT = "unknown_instrument";
    public static final String OLD_GUARD_EDGE = "old_guard_edge";
    public static final String THE_RETURN = "the_return";
    public static final String GLORIOUS_KAZIMIERZ = "glorious_kazimierz";
    public static final String SPECIAL_INHIBITOR = "special_inhibitor";
    public static final String MAGIC_BOX = "magic_box";
    public static final String LEGION_HEART_GUARD = "legion_heart_guard";

    /**
     * Blank lines split the constants into groups. The grouping only affects layout, because each
     * constant is used as a plain string.
     */
    public static final String NOBLE_RAPIER = "noble_rapier";
    public static final String HALLOWED_PENDANT = "hallowed_pendant";
    public static final String SILVER_DINNER_FORK = "silver_dinner_fork";
    public static final String DAMAGED_REVOLVER_CYLINDER = "damaged_revolver_cylinder";
    public static final String PERFORMANCE_PERFUME = "performance_perfume";
    public static final String DESIGNERS_RULER = "designers_ruler";
    public static final String STRING_MARIONETTE = "string_marionette";
    public static final String CHILDISH_DOLL = "childish_doll";
    public static final String OLD_PALM_FAN = "old_palm_fan";

    /**
     * Like the others, these are compile-time constants. Callers that reference them get the
     * string value inlined.
     */
    public static final String CASTLE_SCION = "castle_scion";
    public static final String LITERATURES_BEGINNING = "literatures_beginning";
    public static final String SPIRIT_BINDING_BONE = "spirit_binding_bone";
    public static final String LIFE_FURNACE_KINDLING = "life_furnace_kindling";
    public static final String SPIRIT_SEEKING_EARL = "spirit_seeking_earl";
    public static final String SONG_OF_RESILIENT_SOUL = "song_of_resilient_soul";
    public static final String PORTABLE_PAINTBRUSH = "portable_paintbrush";
    public static final String BABELS_OATH = "babels_oath";

    /**
     * New keys can go in any group. Lookups go by string value, not by position.
     */
    public static final String ABYSSAL_MASK = "abyssal_mask";
    public static final String DAMAGED_GROUP_PHOTO = "damaged_group_photo";

    /**
     * Before adding a key here, check that no other constant already has the same string.
     */
    public static final String RESPLENDENT_LAMENT = "resplendent_lament";
    public static final String SHATTERED_CROSSBOW_SWIFTNESS = "shattered_crossbow_swiftness";
    public static final String NIGHT_WHISPERS = "night_whispers";
    public static final String THE_GREAT_SILENCE = "the_great_silence";

    /**
     * AncientSteamArmorImaginedEntityItem shows the use pattern: it returns
     * ImaginedEntityId.ANCIENT_STEAM_ARMOR from imaginedEntityId.
     */
    public static final String RUSTED_BLADE = "rusted_blade";
    public static final String AVENGER = "avenger";
    public static final String STANDARD_RIOT_GEAR = "standard_riot_gear";
    public static final String GILDED_BONE_DIE = "gilded_bone_die";

    /**
     * Last group of keys.
     */
    public static final String LIVING_ROSE = "living_rose";
    public static final String SCOUTS_SNIPER_SCOPE = "scouts_sniper_scope";

    /**
     * The private constructor keeps the holder from being instantiated, so the class acts only as
     * a namespace for the constants.
     */
    private ImaginedEntityId() {
    }
}
