/*
 * Declares the mod's eight creative-menu tabs in one deferred register, each as an entry whose
 * builder sets a translated title, an icon stack and an ordered list of items. Nothing is built
 * when the fields are initialized: the builder lambdas run when the register is processed, the
 * icon suppliers run when an icon is first needed, and the item-list lambdas run whenever the game
 * fills tab contents, so every ModItems lookup happens after items exist. Each tab's icon item is
 * also one of its listed entries. Only the first tab's list changes at run time, through a
 * compatibility check.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.compat.torchesbecomesunlight.TorchRewardCompat;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state, so loading the class is what queues all eight registrations on TABS;
 * that load has to happen before the register is attached to the mod's event bus or the tabs are
 * never added.
 */
public final class ModCreativeTabs {
    /**
     * Every tab below is queued here under this namespace, so the path "imagined_entities" becomes
     * the id sarkazs_furnace_side_fables:imagined_entities. Calling get() on any tab field before
     * registration has run throws instead of returning null. The same string forms the middle part
     * of every title key in this class.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_,
            "sarkazs_furnace_side_fables");

    /**
     * Largest tab; the icon is built by a supplier rather than a ready stack so
     * ModItems.OLD_PALM_FAN is resolved only when the icon is drawn, after items are registered.
     * The order of the accept calls below is the order of the slots in the menu.
     */
    public static final RegistryObject<CreativeModeTab> IMAGINED_ENTITY_TAB = TABS.register("imagined_entities",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.sarkazs_furnace_side_fables.imagined_entities"))
                    .m_257737_(() -> new ItemStack(ModItems.OLD_PALM_FAN.get()))
                    .m_257501_((parameters, output) -> {
                        // Each item may be added only once per tab: the game's tab filler rejects
                        // a stack already present, so a repeated line here fails when contents are
                        // built instead of producing a second slot.
                        output.m_246326_(ModItems.HALO.get());
                        output.m_246326_(ModItems.EMPERORS_FAVOR.get());
                        output.m_246326_(ModItems.EMBRACE_OF_THE_HOLY_CITY.get());
                        output.m_246326_(ModItems.ORIROCK_ROUND_SHIELD.get());
                        output.m_246326_(ModItems.ENDLESS_ODD_KEY.get());
                        output.m_246326_(ModItems.FORGING.get());
                        output.m_246326_(ModItems.LOSS_AND_GAIN.get());
                        // Checked every time the contents are rebuilt, not once at class load, so
                        // the horn shows only when the compatibility check passes at that moment;
                        // when it fails the list goes straight from LOSS_AND_GAIN to
                        // ENDING_REALITY and every later slot moves up by one.
                        if (TorchRewardCompat.isAvailable()) {
                            output.m_246326_(ModItems.PROPHETS_HORN.get());
                        }
                        output.m_246326_(ModItems.ENDING_REALITY.get());
                        output.m_246326_(ModItems.ENDING_SKELETON.get());
                        output.m_246326_(ModItems.ENDING_BODY.get());
                        output.m_246326_(ModItems.TREASURE_MAP.get());
                        output.m_246326_(ModItems.COBBLE_ALTAR.get());
                        output.m_246326_(ModItems.VILLAGE_RELIEF_MEAL_VOUCHER.get());
                        output.m_246326_(ModItems.GIFT_OF_REMEMBRANCE.get());
                        output.m_246326_(ModItems.FIRST_AID_KIT.get());
                        output.m_246326_(ModItems.CURSED_BATTLE_HISTORY.get());
                        output.m_246326_(ModItems.OLD_GUARD_EDGE.get());
                        output.m_246326_(ModItems.GLORIOUS_KAZIMIERZ.get());
                        output.m_246326_(ModItems.THE_RETURN.get());
                        output.m_246326_(ModItems.ROSEMARYS_EMBRACE.get());
                        output.m_246326_(ModItems.ANCIENT_STEAM_ARMOR.get());
                        output.m_246326_(ModItems.UNKNOWN_INSTRUMENT.get());
                        output.m_246326_(ModItems.SPECIAL_INHIBITOR.get());
                        output.m_246326_(ModItems.MAGIC_BOX.get());
                        output.m_246326_(ModItems.LEGION_HEART_GUARD.get());
                        output.m_246326_(ModItems.NOBLE_RAPIER.get());
                        output.m_246326_(ModItems.HALLOWED_PENDANT.get());
                        output.m_246326_(ModItems.SILVER_DINNER_FORK.get());
                        output.m_246326_(ModItems.DAMAGED_REVOLVER_CYLINDER.get());
                        output.m_246326_(ModItems.PERFORMANCE_PERFUME.get());
                        output.m_246326_(ModItems.DESIGNERS_RULER.get());
                        output.m_246326_(ModItems.STRING_MARIONETTE.get());
                        output.m_246326_(ModItems.CHILDISH_DOLL.get());
                        // The icon item is listed too, so the item shown on the tab button can
                        // also be taken from inside it; every tab in this class keeps the same
                        // pairing.
                        output.m_246326_(ModItems.OLD_PALM_FAN.get());
                        output.m_246326_(ModItems.CASTLE_SCION.get());
                        output.m_246326_(ModItems.LIVING_WOOD_ARMOR.get());
                        output.m_246326_(ModItems.LITERATURES_BEGINNING.get());
                        output.m_246326_(ModItems.SPIRIT_BINDING_BONE.get());
                        output.m_246326_(ModItems.LIFE_FURNACE_KINDLING.get());
                        output.m_246326_(ModItems.SPIRIT_SEEKING_EARL.get());
                        output.m_246326_(ModItems.SONG_OF_RESILIENT_SOUL.get());
                        output.m_246326_(ModItems.PORTABLE_PAINTBRUSH.get());
                        output.m_246326_(ModItems.BABELS_OATH.get());
                        output.m_246326_(ModItems.LEITHANIEN_HONOR_MEDAL.get());
                        output.m_246326_(ModItems.ABYSSAL_MASK.get());
                        output.m_246326_(ModItems.DAMAGED_GROUP_PHOTO.get());
                        output.m_246326_(ModItems.RESPLENDENT_LAMENT.get());
                        output.m_246326_(ModItems.SHATTERED_CROSSBOW_SWIFTNESS.get());
                        output.m_246326_(ModItems.NIGHT_WHISPERS.get());
                        output.m_246326_(ModItems.THE_GREAT_SILENCE.get());
                        output.m_246326_(ModItems.RUSTED_BLADE.get());
                        output.m_246326_(ModItems.AVENGER.get());
                        output.m_246326_(ModItems.STANDARD_RIOT_GEAR.get());
                        output.m_246326_(ModItems.GILDED_BONE_DIE.get());
                        output.m_246326_(ModItems.LIVING_ROSE.get());
                        output.m_246326_(ModItems.SCOUTS_SNIPER_SCOPE.get());
                        output.m_246326_(ModItems.GLASS_BIRD.get());
                        output.m_246326_(ModItems.JUNGLE_RICE_BOWL.get());
                        output.m_246326_(ModItems.MAN_2.get());
                        output.m_246326_(ModItems.BAG_OF_CONCEPTION.get());
                        output.m_246326_(ModItems.NAMELESS_TOTEM.get());
                        output.m_246326_(ModItems.HOPE_ERA_DOODLE.get());
                        output.m_246326_(ModItems.WISH_ERA_LONGING.get());
                        output.m_246326_(ModItems.VENDETTA_ERA_HATRED.get());
                        // Last slot of this tab; an item appended after this line appears at the
                        // end, and one inserted earlier shifts every following slot.
                        output.m_246326_(ModItems.ENCOUNTER.get());
                    })
                    .m_257652_());

    /**
     * Five-entry tab whose icon, MOLTEN_BREAD, is also its final slot; the title key follows the
     * plain pattern of namespace plus registry path.
     */
    public static final RegistryObject<CreativeModeTab> FIRESIDE_AFTERGLOW_TAB = TABS.register("fireside_afterglow",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.sarkazs_furnace_side_fables.fireside_afterglow"))
                    .m_257737_(() -> new ItemStack(ModItems.MOLTEN_BREAD.get()))
                    .m_257501_((parameters, output) -> {
                        // Slots appear in exactly this order, with no sorting applied by the
                        // builder.
                        output.m_246326_(ModItems.SCREAM_CHERRY.get());
                        output.m_246326_(ModItems.PREMIUM_STEAK_CAN.get());
                        output.m_246326_(ModItems.PASSION_COAST.get());
                        output.m_246326_(ModItems.CHICKEN_SALAD.get());
                        output.m_246326_(ModItems.MOLTEN_BREAD.get());
                    })
                    .m_257652_());

    /**
     * Icon and first slot are the same spawn egg, so the button shows the tab's leading entry.
     */
    public static final RegistryObject<CreativeModeTab> WARMTH_OF_CONCEPTION_TAB = TABS.register(
            "warmth_of_conception",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.sarkazs_furnace_side_fables.warmth_of_conception"))
                    .m_257737_(() -> new ItemStack(ModItems.AMIYA_SPAWN_EGG.get()))
                    .m_257501_((parameters, output) -> {
                        // Spawn eggs and other items are mixed in one list; order here, not item
                        // type, decides placement.
                        output.m_246326_(ModItems.AMIYA_SPAWN_EGG.get());
                        output.m_246326_(ModItems.SARKAZ_GREATSWORDSMAN_SPAWN_EGG.get());
                        output.m_246326_(ModItems.SARKAZ_CROSSBOWMAN_SPAWN_EGG.get());
                        output.m_246326_(ModItems.FOCUSED_SOUL_REMNANT_SPAWN_EGG.get());
                        output.m_246326_(ModItems.BEACON_OF_YESTERYEAR.get());
                        output.m_246326_(ModItems.BEACON_OF_YESTERYEAR_SPECIAL.get());
                        output.m_246326_(ModItems.LAST_BIT_OF_CREATIVITY.get());
                        output.m_246326_(ModItems.TUOSHENG_LIANZUO_SPAWN_EGG.get());
                    })
                    .m_257652_());

    /**
     * The registry path is "thoughts" but the title key ends in "thoughts.inspiration", so the
     * language file needs that longer key; the two sibling tabs below use the same "thoughts."
     * prefix with their own suffixes (last_wish, conception) while their registry paths use
     * underscores instead.
     */
    public static final RegistryObject<CreativeModeTab> THOUGHTS_TAB = TABS.register("thoughts",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.sarkazs_furnace_side_fables.thoughts.inspiration"))
                    .m_257737_(() -> new ItemStack(ModItems.THOUGHT_TAKE_FOOD.get()))
                    .m_257501_((parameters, output) -> {
                        // The icon item THOUGHT_TAKE_FOOD is the third slot here, not the first.
                        output.m_246326_(ModItems.REFINE_TRUTH.get());
                        output.m_246326_(ModItems.ALL_OR_NOTHING.get());
                        output.m_246326_(ModItems.THOUGHT_TAKE_FOOD.get());
                        output.m_246326_(ModItems.THOUGHT_ALIEN_KIN.get());
                        output.m_246326_(ModItems.THOUGHT_WALL_BUILDING.get());
                        output.m_246326_(ModItems.THOUGHT_SEA_OF_FIRE.get());
                        output.m_246326_(ModItems.THOUGHT_OATH_BREAKER.get());
                        output.m_246326_(ModItems.THOUGHT_EXCAVATION.get());
                        output.m_246326_(ModItems.THOUGHT_RISE_AND_FALL.get());
                        output.m_246326_(ModItems.THOUGHT_GATHERING.get());
                        output.m_246326_(ModItems.THOUGHT_WORD.get());
                        output.m_246326_(ModItems.THOUGHT_MARCH.get());
                        output.m_246326_(ModItems.THOUGHT_LOSS.get());
                        output.m_246326_(ModItems.THOUGHT_CULTIVATION.get());
                        output.m_246326_(ModItems.THOUGHT_PLUNDER.get());
                        output.m_246326_(ModItems.THOUGHT_INVASION.get());
                        output.m_246326_(ModItems.THOUGHT_REST.get());
                        output.m_246326_(ModItems.THOUGHT_SLEEP.get());
                        output.m_246326_(ModItems.THOUGHT_DEATH_DUEL.get());
                        output.m_246326_(ModItems.THOUGHT_QUENCHED_BLADE.get());
                        output.m_246326_(ModItems.THOUGHT_TORMENT.get());
                    })
                    .m_257652_());

    /**
     * Title key is "thoughts.last_wish", which differs from the registry path
     * "thought_last_wishes" in both separator and plural, so renaming one does not rename the
     * other.
     */
    public static final RegistryObject<CreativeModeTab> THOUGHT_LAST_WISHES_TAB = TABS.register(
            "thought_last_wishes",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.sarkazs_furnace_side_fables.thoughts.last_wish"))
                    .m_257737_(() -> new ItemStack(ModItems.THOUGHT_ENEMY_BLOOD.get()))
                    .m_257501_((parameters, output) -> {
                        // Icon and first slot share THOUGHT_ENEMY_BLOOD.
                        output.m_246326_(ModItems.THOUGHT_ENEMY_BLOOD.get());
                        output.m_246326_(ModItems.THOUGHT_DESPAIR.get());
                        output.m_246326_(ModItems.THOUGHT_SALVATION.get());
                        output.m_246326_(ModItems.THOUGHT_CEASE.get());
                        output.m_246326_(ModItems.THOUGHT_MORNING_SUN.get());
                        output.m_246326_(ModItems.THOUGHT_STELE_OF_MERIT.get());
                        output.m_246326_(ModItems.THOUGHT_WILD_GRASS_BEFORE_THE_GATE.get());
                        output.m_246326_(ModItems.THOUGHT_SPROUTING_HANDLE.get());
                        output.m_246326_(ModItems.THOUGHT_BLANK_DEED.get());
                        output.m_246326_(ModItems.THOUGHT_FRIENDS_LAUGHTER.get());
                        output.m_246326_(ModItems.THOUGHT_WHITE_PETAL.get());
                        output.m_246326_(ModItems.THOUGHT_KNOT_ROPE.get());
                        output.m_246326_(ModItems.THOUGHT_OLD_HOMETOWN_DUST.get());
                        output.m_246326_(ModItems.THOUGHT_LEADEN_BADGE.get());
                        output.m_246326_(ModItems.THOUGHT_BOX_BOTTOM_RELIQUARY.get());
                        output.m_246326_(ModItems.THOUGHT_NOTHING_TO_SAY.get());
                        output.m_246326_(ModItems.THOUGHT_WITHERED_WOOD_NEW_SHOOT.get());
                        output.m_246326_(ModItems.THOUGHT_STEEL_BASIN_IN_SOIL.get());
                        output.m_246326_(ModItems.THOUGHT_RED_GOLD_IN_WALL.get());
                        output.m_246326_(ModItems.THOUGHT_BLANK_LONGING.get());
                        output.m_246326_(ModItems.THOUGHT_DELIRIOUS_NONSENSE.get());
                        output.m_246326_(ModItems.THOUGHT_CHIEF_CROWN.get());
                    })
                    .m_257652_());

    /**
     * Single-entry tab: the expression lambda adds only THOUGHT_CONCEPTION, which is also its
     * icon; adding a second item means turning it into a block lambda like the others.
     */
    public static final RegistryObject<CreativeModeTab> THOUGHT_CONCEPTIONS_TAB = TABS.register(
            "thought_conceptions",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.sarkazs_furnace_side_fables.thoughts.conception"))
                    .m_257737_(() -> new ItemStack(ModItems.THOUGHT_CONCEPTION.get()))
                    .m_257501_((parameters, output) -> output.m_246326_(ModItems.THOUGHT_CONCEPTION.get()))
                    .m_257652_());

    /**
     * Weapons come first, then three armor sets; the icon FINALE_SWORD sits at its own slot in the
     * middle of the weapons rather than at the front.
     */
    public static final RegistryObject<CreativeModeTab> THOUGHT_FORGED_ARMS_TAB = TABS.register(
            "thought_forged_arms",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.sarkazs_furnace_side_fables.thought_forged_arms"))
                    .m_257737_(() -> new ItemStack(ModItems.FINALE_SWORD.get()))
                    .m_257501_((parameters, output) -> {
                        // Eleven weapons in this run: nine swords and melee items, then the bow
                        // and the launcher.
                        output.m_246326_(ModItems.WANGXI.get());
                        output.m_246326_(ModItems.MERCENARY_GREATSWORD.get());
                        output.m_246326_(ModItems.MERCENARY_CROSSBOW.get());
                        output.m_246326_(ModItems.IRON_HAMMER.get());
                        output.m_246326_(ModItems.QINGSE_NUHUO.get());
                        output.m_246326_(ModItems.EARTH_CONQUEROR.get());
                        output.m_246326_(ModItems.YINGXIAO.get());
                        output.m_246326_(ModItems.MERCY_VISION.get());
                        output.m_246326_(ModItems.SOUL_SPIRIT_SWORD.get());
                        output.m_246326_(ModItems.WUZHOU_SWORD.get());
                        output.m_246326_(ModItems.FINALE_SWORD.get());
                        output.m_246326_(ModItems.SUYE_BOW.get());
                        output.m_246326_(ModItems.ANCESTOR_LAUNCHER.get());
                        // Armor is grouped four pieces per set in helmet, chestplate, leggings,
                        // boots order, and the three sets keep that order; adding a set should
                        // follow the same four-line pattern to keep columns aligned.
                        output.m_246326_(ModItems.BOUND_SHADOW_SPIRIT_HELMET.get());
                        output.m_246326_(ModItems.BOUND_SHADOW_SPIRIT_CHESTPLATE.get());
                        output.m_246326_(ModItems.BOUND_SHADOW_SPIRIT_LEGGINGS.get());
                        output.m_246326_(ModItems.BOUND_SHADOW_SPIRIT_BOOTS.get());
                        output.m_246326_(ModItems.WUZHOU_HELMET.get());
                        output.m_246326_(ModItems.WUZHOU_CHESTPLATE.get());
                        output.m_246326_(ModItems.WUZHOU_LEGGINGS.get());
                        output.m_246326_(ModItems.WUZHOU_BOOTS.get());
                        output.m_246326_(ModItems.FINALE_HELMET.get());
                        output.m_246326_(ModItems.FINALE_CHESTPLATE.get());
                        output.m_246326_(ModItems.FINALE_LEGGINGS.get());
                        output.m_246326_(ModItems.FINALE_BOOTS.get());
                    })
                    .m_257652_());

    /**
     * Materials, blocks, tools and templates share this tab; the icon WHIMSICAL_CHRONICLE is its
     * second-to-last slot.
     */
    public static final RegistryObject<CreativeModeTab> WITCHCRAFT_ARCHIVE_TAB = TABS.register(
            "witchcraft_archive",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.sarkazs_furnace_side_fables.witchcraft_archive"))
                    .m_257737_(() -> new ItemStack(ModItems.WHIMSICAL_CHRONICLE.get()))
                    .m_257501_((parameters, output) -> {
                        // Raw materials lead, followed by the two altar and crystal entries before
                        // the tool sets.
                        output.m_246326_(ModItems.WUCHOU_INGOT.get());
                        output.m_246326_(ModItems.SOUL_SPIRIT_MATTER.get());
                        output.m_246326_(ModItems.SOUL_SPIRIT_BLOCK.get());
                        output.m_246326_(ModItems.ORIGINIUM_ALTAR.get());
                        output.m_246326_(ModItems.ORIGINIUM_ICE_CRYSTAL.get());
                        output.m_246326_(ModItems.TIME_TRIUMPH.get());
                        output.m_246326_(ModItems.SOUL_SPIRIT_ROD.get());
                        output.m_246326_(ModItems.SOUL_SPIRIT_INGOT.get());
                        // Each tool set is listed pickaxe, axe, shovel, hoe, matching the order
                        // used for the other two sets below.
                        output.m_246326_(ModItems.SOUL_SPIRIT_PICKAXE.get());
                        output.m_246326_(ModItems.SOUL_SPIRIT_AXE.get());
                        output.m_246326_(ModItems.SOUL_SPIRIT_SHOVEL.get());
                        output.m_246326_(ModItems.SOUL_SPIRIT_HOE.get());
                        // Two templates sit between the first tool set and the next, and a third
                        // follows the last tool set; their placement is purely by order of these
                        // lines.
                        output.m_246326_(ModItems.WUZHOU_SMITHING_TEMPLATE.get());
                        output.m_246326_(ModItems.LEGACY_SMITHING_TEMPLATE.get());
                        output.m_246326_(ModItems.WUZHOU_PICKAXE.get());
                        output.m_246326_(ModItems.WUZHOU_AXE.get());
                        output.m_246326_(ModItems.WUZHOU_SHOVEL.get());
                        output.m_246326_(ModItems.WUZHOU_HOE.get());
                        output.m_246326_(ModItems.FINALE_PICKAXE.get());
                        output.m_246326_(ModItems.FINALE_AXE.get());
                        output.m_246326_(ModItems.FINALE_SHOVEL.get());
                        output.m_246326_(ModItems.FINALE_HOE.get());
                        output.m_246326_(ModItems.QIYU_SMITHING_TEMPLATE.get());
                        output.m_246326_(ModItems.FINALE_RESONANCE.get());
                        output.m_246326_(ModItems.STORY_CONTINUANCE.get());
                        output.m_246326_(ModItems.WHIMSICAL_CHRONICLE.get());
                        // Final slot of the final tab.
                        output.m_246326_(ModItems.CIVILIZATION.get());
                    })
                    .m_257652_());

    /**
     * Private and empty so the class cannot be instantiated; all its state lives in the static
     * fields, created once when the class is first used.
     */
    private ModCreativeTabs() {
    }
}
