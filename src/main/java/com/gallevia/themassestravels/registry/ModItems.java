/*
 * Builds the mod's item table as a set of lazy Forge registrations held in one DeferredRegister.
 * Each public field stores the RegistryObject returned by register, and the supplier beside it
 * runs only when the item registry is populated, so no item instance exists before then and get()
 * on a field must not be called earlier. Field initializers run top to bottom during class
 * loading, so the register is declared before anything that calls it, and block items and spawn
 * eggs read ModBlocks and ModEntityTypes entries only from inside their suppliers. The collectible
 * helper shortens the repeated ConfiguredImaginedEntityItem entries, and a nested SwordItem
 * subclass overrides modifier and interaction hooks.
 */
package com.gallevia.themassestravels.registry;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.gallevia.themassestravels.content.armor.common.item.BoundShadowSpiritArmorItem;
import com.gallevia.themassestravels.content.armor.common.item.FinaleArmorItem;
import com.gallevia.themassestravels.content.armor.common.item.FinaleSmithingTemplateItem;
import com.gallevia.themassestravels.content.armor.common.item.JuezheArmorItem;
import com.gallevia.themassestravels.content.armor.common.item.WuzhouArmorItem;
import com.gallevia.themassestravels.content.armor.common.item.WuzhouSmithingTemplateItem;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.item.BeaconOfYesteryearSpawnItem;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.item.SpecialBeaconOfYesteryearSpawnItem;
import com.gallevia.themassestravels.content.common.item.GeoBlockItem;
import com.gallevia.themassestravels.content.consumable.common.item.ChickenSaladItem;
import com.gallevia.themassestravels.content.consumable.common.item.MoltenBreadItem;
import com.gallevia.themassestravels.content.consumable.common.item.PassionCoastItem;
import com.gallevia.themassestravels.content.creativity.common.entity.LastBitOfCreativityEntity;
import com.gallevia.themassestravels.content.creativity.common.item.LastBitOfCreativitySpawnItem;
import com.gallevia.themassestravels.content.empathy.common.item.DebugEmpathyItem;
import com.gallevia.themassestravels.content.empathy.common.item.EmpathyCurioItem;
import com.gallevia.themassestravels.content.empathy.common.item.WhimsicalChronicleItem;
import com.gallevia.themassestravels.content.era.common.item.CrowdedPlaceholderItem;
import com.gallevia.themassestravels.content.era.common.item.EncounterItem;
import com.gallevia.themassestravels.content.era.common.item.HopeEraDoodleItem;
import com.gallevia.themassestravels.content.era.common.item.VendettaEraHatredItem;
import com.gallevia.themassestravels.content.era.common.item.WishEraLongingItem;
import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AncientSteamArmorImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.BagOfConceptionItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.CivilizationCurioItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.CobbleAltarImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.ConfiguredImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.CursedBattleHistoryImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.EmbraceOfTheHolyCityImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.EmperorsFavorImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.EndingBodyImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.EndingRealityImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.EndingSkeletonImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.FirstAidKitImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.ForgingItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.GiftOfRemembranceImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.GlassBirdItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.GloriousKazimierzImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.HaloImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.JungleRiceBowlItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.LeithanienHonorMedalItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.LivingWoodArmorItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.LossAndGainItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.Man2Item;
import com.gallevia.themassestravels.content.imaginedentity.common.item.NamelessTotemItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.OldGuardEdgeImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.OrirockRoundShieldImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.PremiumSteakCanItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.ProphetsHornItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.RosemarysEmbraceImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.ScreamCherryItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.StyledEndlessOddKeyItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.TheReturnImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.TreasureMapImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.UnknownInstrumentImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.VillageReliefMealVoucherImaginedEntityItem;
import com.gallevia.themassestravels.content.soulspirit.common.item.SoulSpiritBlockItem;
import com.gallevia.themassestravels.content.theresis.common.item.EarthConquerorItem;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.ExperienceValueItem;
import com.gallevia.themassestravels.content.thought.common.item.InspirationThoughtItem;
import com.gallevia.themassestravels.content.thought.common.item.RefineTruthBlockItem;
import com.gallevia.themassestravels.content.thought.common.item.SoulSpiritMatterItem;
import com.gallevia.themassestravels.content.thought.common.item.ThoughtMemoryItem;
import com.gallevia.themassestravels.content.thought.common.item.UsableThoughtItem;
import com.gallevia.themassestravels.content.tuoshenglianzuo.common.item.TuoshengLianzuoSpawnEggItem;
import com.gallevia.themassestravels.content.weapon.common.SoulSpiritTier;
import com.gallevia.themassestravels.content.weapon.common.WuzhouToolTier;
import com.gallevia.themassestravels.content.weapon.common.item.AncestorLauncherItem;
import com.gallevia.themassestravels.content.weapon.common.item.FinaleAxeItem;
import com.gallevia.themassestravels.content.weapon.common.item.FinaleHoeItem;
import com.gallevia.themassestravels.content.weapon.common.item.FinalePickaxeItem;
import com.gallevia.themassestravels.content.weapon.common.item.FinaleShovelItem;
import com.gallevia.themassestravels.content.weapon.common.item.FinaleSwordItem;
import com.gallevia.themassestravels.content.weapon.common.item.GunmuSwordItem;
import com.gallevia.themassestravels.content.weapon.common.item.HiddenFinaleSwordItem;
import com.gallevia.themassestravels.content.weapon.common.item.IronHammerItem;
import com.gallevia.themassestravels.content.weapon.common.item.LegacySmithingTemplateItem;
import com.gallevia.themassestravels.content.weapon.common.item.MercenaryCrossbowItem;
import com.gallevia.themassestravels.content.weapon.common.item.MercenaryGreatswordItem;
import com.gallevia.themassestravels.content.weapon.common.item.MercyVisionItem;
import com.gallevia.themassestravels.content.weapon.common.item.QingseNuhuoItem;
import com.gallevia.themassestravels.content.weapon.common.item.SoulSpiritSwordItem;
import com.gallevia.themassestravels.content.weapon.common.item.SuyeBowItem;
import com.gallevia.themassestravels.content.weapon.common.item.WangxiItem;
import com.gallevia.themassestravels.content.weapon.common.item.WuzhouAxeItem;
import com.gallevia.themassestravels.content.weapon.common.item.WuzhouPickaxeItem;
import com.gallevia.themassestravels.content.weapon.common.item.WuzhouSwordItem;
import com.gallevia.themassestravels.content.weapon.common.item.YingxiaoItem;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * A static holder only: apart from ITEMS, every public field is a RegistryObject handle, and the
 * private constructor at the bottom blocks instances.
 */
public final class ModItems {
  /**
   * Must stay first: every field below calls ITEMS.register in its initializer, and Java runs
   * static initializers in textual order, so declaring it later would either fail to compile as a
   * forward reference or, if qualified, leave it null during those calls. Every registry name here
   * is placed under this namespace, so "empathy" becomes sarkazs_furnace_side_fables:empathy, and
   * the same namespace appears in the translation keys handed to the hidden Finale swords. Forge
   * rejects a second entry with a name already used on this register.
   */
  public static final DeferredRegister<Item> ITEMS =
      DeferredRegister.create(ForgeRegistries.ITEMS, "sarkazs_furnace_side_fables");

  /**
   * The Properties chain is built inside the lambda, so each run of the supplier creates its own
   * Properties object rather than sharing one across items.
   */
  public static final RegistryObject<Item> EMPATHY = ITEMS.register("empathy",
      () -> new EmpathyCurioItem(new Item.Properties()
          .m_41487_(1)
          .m_41497_(Rarity.UNCOMMON)));

  /**
   * Shares the m_41487_(1) setting with EMPATHY but has no m_41497_ call, so it keeps the default
   * Rarity.COMMON of a fresh Item.Properties.
   */
  public static final RegistryObject<Item> DEBUG_EMPATHY = ITEMS.register("debug_empathy",
      () -> new DebugEmpathyItem(new Item.Properties().m_41487_(1)));

  /**
   * A bare vanilla Item with no behaviour of its own; the m_41487_(1) call is the only setting
   * that sets it apart from a default Item.
   */
  public static final RegistryObject<Item> THOUGHT_LOAD_BLOCKED_ICON = ITEMS.register("thought_load_blocked_icon",
      () -> new Item(new Item.Properties()
          .m_41487_(1)));

  public static final RegistryObject<Item> WHIMSICAL_CHRONICLE = ITEMS.register("whimsical_chronicle",
      () -> new WhimsicalChronicleItem(new Item.Properties()
          .m_41487_(1)
          .m_41497_(Rarity.RARE)));

  /**
   * Vanilla RecordItem taking, in order, the comparator signal 15, the sound, the properties and
   * the length 3534 in ticks; at 20 ticks per second that is 3534 / 20 = 176.7 seconds.
   * ModSounds.AMIYA_BOSS_THEME is handed over as is, with no get() call here.
   */
  public static final RegistryObject<Item> AMIYA_BOSS_THEME_DISC =
      ITEMS.register("amiya_boss_theme_disc",
          () -> new RecordItem(
              15,
              ModSounds.AMIYA_BOSS_THEME,
              new Item.Properties()
                  .m_41487_(1)
                  .m_41497_(Rarity.RARE),
              3534));

  /**
   * Set up like the other FINALE-rarity weapons with m_41486_(), but m_41503_ receives 4062 here,
   * below the 12230 the Finale sword and tools use.
   */
  public static final RegistryObject<Item> WANGXI = ITEMS.register("wangxi",
      () -> new WangxiItem(new Item.Properties()
          .m_41487_(1)
          .m_41503_(4062)
          .m_41497_(ModRarities.FINALE)
          .m_41486_()));

  /**
   * Passes 64 to m_41487_ where the surrounding weapons pass 1, while still taking the custom
   * ModRarities.FINALE value and m_41486_().
   */
  public static final RegistryObject<Item> LEGACY_SMITHING_TEMPLATE =
      ITEMS.register("legacy_smithing_template",
          () -> new LegacySmithingTemplateItem(new Item.Properties()
              .m_41487_(64)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  /**
   * Both mercenary weapons take only m_41487_(1) and vanilla COMMON rarity; no tier or combat
   * numbers are passed from here, unlike the vanilla tool entries further down.
   */
  public static final RegistryObject<Item> MERCENARY_GREATSWORD =
      ITEMS.register("mercenary_greatsword",
          () -> new MercenaryGreatswordItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.COMMON)));

  public static final RegistryObject<Item> MERCENARY_CROSSBOW =
      ITEMS.register("mercenary_crossbow",
          () -> new MercenaryCrossbowItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.COMMON)));

  /**
   * The only COMMON item in this file that calls m_41503_, here with 1000.
   */
  public static final RegistryObject<Item> IRON_HAMMER =
      ITEMS.register("iron_hammer",
          () -> new IronHammerItem(new Item.Properties()
              .m_41487_(1)
              .m_41503_(1000)
              .m_41497_(Rarity.COMMON)));

  /**
   * EPIC like YINGXIAO and MERCY_VISION below, but without the m_41486_() call those two have.
   */
  public static final RegistryObject<Item> QINGSE_NUHUO =
      ITEMS.register("qingse_nuhuo",
          () -> new QingseNuhuoItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  /**
   * Built exactly like the Finale weapons, FINALE rarity and m_41486_() included, except that no
   * m_41503_ value is given.
   */
  public static final RegistryObject<Item> EARTH_CONQUEROR =
      ITEMS.register("earth_conqueror",
          () -> new EarthConquerorItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  /**
   * YINGXIAO and MERCY_VISION receive identical properties, a count of 1, EPIC and m_41486_(), so
   * any difference between them comes from their own classes.
   */
  public static final RegistryObject<Item> YINGXIAO =
      ITEMS.register("yingxiao",
          () -> new YingxiaoItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  public static final RegistryObject<Item> MERCY_VISION =
      ITEMS.register("mercy_vision",
          () -> new MercyVisionItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  /**
   * The bound shadow spirit pieces pass only the ArmorItem.Type, so every other setting is decided
   * inside BoundShadowSpiritArmorItem; the Wuzhou, Juezhe and Finale sets below follow the same
   * one-argument pattern. The slot type is the only thing separating the four constructors, so the
   * four registry names are what keep the pieces apart.
   */
  public static final RegistryObject<Item> BOUND_SHADOW_SPIRIT_HELMET =
      ITEMS.register("bound_shadow_spirit_helmet",
          () -> new BoundShadowSpiritArmorItem(ArmorItem.Type.HELMET));

  public static final RegistryObject<Item> BOUND_SHADOW_SPIRIT_CHESTPLATE =
      ITEMS.register("bound_shadow_spirit_chestplate",
          () -> new BoundShadowSpiritArmorItem(ArmorItem.Type.CHESTPLATE));

  public static final RegistryObject<Item> BOUND_SHADOW_SPIRIT_LEGGINGS =
      ITEMS.register("bound_shadow_spirit_leggings",
          () -> new BoundShadowSpiritArmorItem(ArmorItem.Type.LEGGINGS));

  public static final RegistryObject<Item> BOUND_SHADOW_SPIRIT_BOOTS =
      ITEMS.register("bound_shadow_spirit_boots",
          () -> new BoundShadowSpiritArmorItem(ArmorItem.Type.BOOTS));



  /**
   * Base material of the soul spirit line; it passes 64 to m_41487_ like the block, rod and ingot
   * that follow.
   */
  public static final RegistryObject<Item> SOUL_SPIRIT_MATTER = ITEMS.register("soul_spirit_matter",
      () -> new SoulSpiritMatterItem(new Item.Properties()
          .m_41487_(64)
          .m_41497_(Rarity.COMMON)));

  /**
   * ModBlocks.SOUL_SPIRIT_BLOCK.get() is read inside the supplier, which works because Forge fills
   * the block registry before the item registry; moving the get() call outside the lambda would
   * run it at class-load time and throw, since the block is not registered yet.
   */
  public static final RegistryObject<Item> SOUL_SPIRIT_BLOCK = ITEMS.register("soul_spirit_block",
      () -> new SoulSpiritBlockItem(ModBlocks.SOUL_SPIRIT_BLOCK.get(), new Item.Properties()
          .m_41487_(64)
          .m_41497_(Rarity.COMMON)));

  /**
   * The rod and the ingot below are plain Items with 64 and COMMON and no subclass behaviour.
   */
  public static final RegistryObject<Item> SOUL_SPIRIT_ROD =
      ITEMS.register("soul_spirit_rod",
          () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON)));

  public static final RegistryObject<Item> SOUL_SPIRIT_INGOT =
      ITEMS.register("soul_spirit_ingot",
          () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON)));

  /**
   * The sword is a dedicated subclass given only Properties, whereas the soul spirit pickaxe, axe,
   * shovel and hoe further down are vanilla tool classes built here from SoulSpiritTier.INSTANCE.
   */
  public static final RegistryObject<Item> SOUL_SPIRIT_SWORD =
      ITEMS.register("soul_spirit_sword",
          () -> new SoulSpiritSwordItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.COMMON)));

  /**
   * The Wuzhou sword, pickaxe and axe use their own subclasses with no tier passed, while the
   * shovel and hoe below are vanilla classes given WuzhouToolTier.INSTANCE directly, so changes to
   * that shared tier object reach those two through this file.
   */
  public static final RegistryObject<Item> WUZHOU_SWORD =
      ITEMS.register("wuzhou_sword",
          () -> new WuzhouSwordItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  /**
   * Registered inside the Wuzhou group with the same EPIC rarity and m_41486_(), though it is a
   * separate GunmuSwordItem class.
   */
  public static final RegistryObject<Item> GUNMU_SWORD =
      ITEMS.register("gunmu_sword",
          () -> new GunmuSwordItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  public static final RegistryObject<Item> WUZHOU_PICKAXE =
      ITEMS.register("wuzhou_pickaxe",
          () -> new WuzhouPickaxeItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  public static final RegistryObject<Item> WUZHOU_AXE =
      ITEMS.register("wuzhou_axe",
          () -> new WuzhouAxeItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  /**
   * Vanilla ShovelItem adds its float damage value to the tier's own damage bonus and its speed
   * value to the player's base attack speed of 4.0, so -3.0F gives 4.0 - 3.0 = 1.0 attacks per
   * second and the damage modifier is 2.0 plus WuzhouToolTier's bonus.
   */
  public static final RegistryObject<Item> WUZHOU_SHOVEL =
      ITEMS.register("wuzhou_shovel",
          () -> new ShovelItem(WuzhouToolTier.INSTANCE, 2.0F, -3.0F, new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  /**
   * HoeItem takes an int damage term instead of a float: -2 is added to the tier bonus, and -1.0F
   * for speed leaves 4.0 - 1.0 = 3.0 attacks per second. The soul spirit hoe below repeats the
   * same -2 and -1.0F with a different tier.
   */
  public static final RegistryObject<Item> WUZHOU_HOE =
      ITEMS.register("wuzhou_hoe",
          () -> new HoeItem(WuzhouToolTier.INSTANCE, -2, -1.0F, new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  /**
   * The value 12230 goes to m_41503_ on this sword, the two hidden swords, the Suye bow and the
   * four Finale tools; each literal is written separately, so adjusting one leaves the other seven
   * untouched.
   */
  public static final RegistryObject<Item> FINALE_SWORD =
      ITEMS.register("finale_sword",
          () -> new FinaleSwordItem(new Item.Properties()
              .m_41487_(1)
              .m_41503_(12230)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  /**
   * Gets the same properties as FINALE_SWORD plus a translation key; the key embeds the registry
   * name zephyr, so renaming the entry here does not rename the key and the two can drift apart.
   */
  public static final RegistryObject<Item> ZEPHYR =
      ITEMS.register("zephyr",
          () -> new HiddenFinaleSwordItem(
              new Item.Properties()
                  .m_41487_(1)
                  .m_41503_(12230)
                  .m_41497_(ModRarities.FINALE)
                  .m_41486_(),
              "item.sarkazs_furnace_side_fables.zephyr.description"));

  /**
   * Same construction as ZEPHYR; only the registry name and the key string differ, and the key
   * again repeats the registry name in its middle segment.
   */
  public static final RegistryObject<Item> SAKIKO_NBXZ =
      ITEMS.register("sakiko_nbxz",
          () -> new HiddenFinaleSwordItem(
              new Item.Properties()
                  .m_41487_(1)
                  .m_41503_(12230)
                  .m_41497_(ModRarities.FINALE)
                  .m_41486_(),
              "item.sarkazs_furnace_side_fables.sakiko_nbxz.description"));

  /**
   * Configured like the Finale melee items, sharing the 12230 value, the FINALE rarity and
   * m_41486_().
   */
  public static final RegistryObject<Item> SUYE_BOW =
      ITEMS.register("suye_bow",
          () -> new SuyeBowItem(new Item.Properties()
              .m_41487_(1)
              .m_41503_(12230)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  /**
   * Takes 1024 for m_41503_, against 4062 for WANGXI and 12230 for the other Finale weapons.
   */
  public static final RegistryObject<Item> ANCESTOR_LAUNCHER =
      ITEMS.register("ancestor_launcher",
          () -> new AncestorLauncherItem(new Item.Properties()
              .m_41487_(1)
              .m_41503_(1024)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  /**
   * The Finale axe, pickaxe, hoe and shovel are subclasses given only Properties, so unlike the
   * Wuzhou shovel and the soul spirit tools no tier or attack numbers are passed from here.
   */
  public static final RegistryObject<Item> FINALE_AXE =
      ITEMS.register("finale_axe",
          () -> new FinaleAxeItem(new Item.Properties()
              .m_41487_(1)
              .m_41503_(12230)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  public static final RegistryObject<Item> FINALE_PICKAXE =
      ITEMS.register("finale_pickaxe",
          () -> new FinalePickaxeItem(new Item.Properties()
              .m_41487_(1)
              .m_41503_(12230)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  public static final RegistryObject<Item> FINALE_HOE =
      ITEMS.register("finale_hoe",
          () -> new FinaleHoeItem(new Item.Properties()
              .m_41487_(1)
              .m_41503_(12230)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  public static final RegistryObject<Item> FINALE_SHOVEL =
      ITEMS.register("finale_shovel",
          () -> new FinaleShovelItem(new Item.Properties()
              .m_41487_(1)
              .m_41503_(12230)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  /**
   * Vanilla PickaxeItem adds the int 1 to SoulSpiritTier's damage bonus, and -2.8F on the base 4.0
   * leaves 1.2 attacks per second.
   */
  public static final RegistryObject<Item> SOUL_SPIRIT_PICKAXE =
      ITEMS.register("soul_spirit_pickaxe",
          () -> new PickaxeItem(SoulSpiritTier.INSTANCE, 1, -2.8F,
              new Item.Properties()
                  .m_41487_(1)
                  .m_41497_(Rarity.COMMON)));

  /**
   * The axe's 5.5F is added to SoulSpiritTier's damage bonus, and -3.1F leaves 4.0 - 3.1 = 0.9
   * attacks per second, the slowest of the four soul spirit tools (pickaxe 1.2, shovel 1.0, hoe
   * 3.0).
   */
  public static final RegistryObject<Item> SOUL_SPIRIT_AXE =
      ITEMS.register("soul_spirit_axe",
          () -> new AxeItem(SoulSpiritTier.INSTANCE, 5.5F, -3.1F,
              new Item.Properties()
                  .m_41487_(1)
                  .m_41497_(Rarity.COMMON)));

  /**
   * Damage is 1.5F plus the tier bonus, and -3.0F gives 1.0 attacks per second, the same speed as
   * the Wuzhou shovel with 0.5 less flat damage before each tier's bonus.
   */
  public static final RegistryObject<Item> SOUL_SPIRIT_SHOVEL =
      ITEMS.register("soul_spirit_shovel",
          () -> new ShovelItem(SoulSpiritTier.INSTANCE, 1.5F, -3.0F,
              new Item.Properties()
                  .m_41487_(1)
                  .m_41497_(Rarity.COMMON)));

  /**
   * Same -2 and -1.0F as the Wuzhou hoe; only the tier object, the COMMON rarity and the missing
   * m_41486_() separate the two.
   */
  public static final RegistryObject<Item> SOUL_SPIRIT_HOE =
      ITEMS.register("soul_spirit_hoe",
          () -> new HoeItem(SoulSpiritTier.INSTANCE, -2, -1.0F,
              new Item.Properties()
                  .m_41487_(1)
                  .m_41497_(Rarity.COMMON)));

  /**
   * Wuzhou armor follows the same one-argument pattern as the bound shadow spirit set.
   */
  public static final RegistryObject<Item> WUZHOU_HELMET =
      ITEMS.register("wuzhou_helmet",
          () -> new WuzhouArmorItem(ArmorItem.Type.HELMET));

  public static final RegistryObject<Item> WUZHOU_CHESTPLATE =
      ITEMS.register("wuzhou_chestplate",
          () -> new WuzhouArmorItem(ArmorItem.Type.CHESTPLATE));

  public static final RegistryObject<Item> WUZHOU_LEGGINGS =
      ITEMS.register("wuzhou_leggings",
          () -> new WuzhouArmorItem(ArmorItem.Type.LEGGINGS));

  public static final RegistryObject<Item> WUZHOU_BOOTS =
      ITEMS.register("wuzhou_boots",
          () -> new WuzhouArmorItem(ArmorItem.Type.BOOTS));

  /**
   * Juezhe pieces are written one per line but built the same way as the other armor sets, with
   * only the slot type varying.
   */
  public static final RegistryObject<Item> JUEZHE_HELMET = ITEMS.register("juezhe_helmet", () -> new JuezheArmorItem(ArmorItem.Type.HELMET));
  public static final RegistryObject<Item> JUEZHE_CHESTPLATE = ITEMS.register("juezhe_chestplate", () -> new JuezheArmorItem(ArmorItem.Type.CHESTPLATE));
  public static final RegistryObject<Item> JUEZHE_LEGGINGS = ITEMS.register("juezhe_leggings", () -> new JuezheArmorItem(ArmorItem.Type.LEGGINGS));
  public static final RegistryObject<Item> JUEZHE_BOOTS = ITEMS.register("juezhe_boots", () -> new JuezheArmorItem(ArmorItem.Type.BOOTS));

  /**
   * The Finale armor set repeats the same pattern with FinaleArmorItem.
   */
  public static final RegistryObject<Item> FINALE_HELMET =
      ITEMS.register("finale_helmet",
          () -> new FinaleArmorItem(ArmorItem.Type.HELMET));

  public static final RegistryObject<Item> FINALE_CHESTPLATE =
      ITEMS.register("finale_chestplate",
          () -> new FinaleArmorItem(ArmorItem.Type.CHESTPLATE));

  public static final RegistryObject<Item> FINALE_LEGGINGS =
      ITEMS.register("finale_leggings",
          () -> new FinaleArmorItem(ArmorItem.Type.LEGGINGS));

  public static final RegistryObject<Item> FINALE_BOOTS =
      ITEMS.register("finale_boots",
          () -> new FinaleArmorItem(ArmorItem.Type.BOOTS));

  /**
   * A FinaleSmithingTemplateItem, not a WuzhouSmithingTemplateItem, passing 64 to m_41487_ with
   * the FINALE rarity.
   */
  public static final RegistryObject<Item> QIYU_SMITHING_TEMPLATE =
      ITEMS.register("qiyu_smithing_template",
          () -> new FinaleSmithingTemplateItem(new Item.Properties()
              .m_41487_(64)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  /**
   * Plain Item given 16 for m_41487_; among the plain Items in this file it is the only one with
   * ModRarities.FINALE.
   */
  public static final RegistryObject<Item> FINALE_RESONANCE =
      ITEMS.register("finale_resonance",
          () -> new Item(new Item.Properties()
              .m_41487_(16)
              .m_41497_(ModRarities.FINALE)
              .m_41486_()));

  /**
   * Plain Item with a count of 1, EPIC and m_41486_(); it has no behaviour beyond those
   * properties.
   */
  public static final RegistryObject<Item> STORY_CONTINUANCE =
      ITEMS.register("story_continuance",
          () -> new Item(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)
              .m_41486_()));

  /**
   * Plain Item with RARE rarity and 64 for m_41487_, and no m_41486_() call.
   */
  public static final RegistryObject<Item> WUCHOU_INGOT =
      ITEMS.register("wuchou_ingot",
          () -> new Item(new Item.Properties()
              .m_41487_(64)
              .m_41497_(Rarity.RARE)));

  /**
   * Keeps m_41486_() even though its rarity is COMMON, while the other COMMON entries in this file
   * have no such call.
   */
  public static final RegistryObject<Item> WUZHOU_SMITHING_TEMPLATE =
      ITEMS.register("wuzhou_smithing_template",
          () -> new WuzhouSmithingTemplateItem(new Item.Properties()
              .m_41487_(64)
              .m_41497_(Rarity.COMMON)
              .m_41486_()));

  /**
   * Receives the block from ModBlocks and three resource paths in the order geo model, texture,
   * animation; the texture file name ends in _geo, unlike the GeoBlockItem entries below, so the
   * paths cannot be derived from the registry name alone.
   */
  public static final RegistryObject<Item> REFINE_TRUTH =
      ITEMS.register("refine_truth",
          () -> new RefineTruthBlockItem(
              ModBlocks.REFINE_TRUTH.get(),
              new Item.Properties()
                  .m_41487_(1)
                  .m_41497_(Rarity.UNCOMMON),
              "geo/refine_truth.geo.json",
              "textures/block/refine_truth_geo.png",
              "animations/refine_truth.animation.json"));

  /**
   * GeoBlockItem entries pass the block's get() result and three paths of the form
   * geo/<name>.geo.json, textures/block/<name>.png and animations/<name>.animation.json; they are
   * plain strings without a namespace, and nothing here checks that the files exist.
   */
  public static final RegistryObject<Item> ALL_OR_NOTHING =
      ITEMS.register("all_or_nothing",
          () -> new GeoBlockItem(
              ModBlocks.ALL_OR_NOTHING.get(),
              new Item.Properties()
                  .m_41487_(1)
                  .m_41497_(Rarity.EPIC),
              "geo/all_or_nothing.geo.json",
              "textures/block/all_or_nothing.png",
              "animations/all_or_nothing.animation.json"));

  /**
   * No m_41497_ call, so the altar keeps the default rarity; ORIGINIUM_ICE_CRYSTAL and
   * TIME_TRIUMPH are set up the same way.
   */
  public static final RegistryObject<Item> ORIGINIUM_ALTAR =
      ITEMS.register("originium_altar",
          () -> new GeoBlockItem(
              ModBlocks.ORIGINIUM_ALTAR.get(),
              new Item.Properties()
                  .m_41487_(1),
              "geo/originium_altar.geo.json",
              "textures/block/originium_altar.png",
              "animations/originium_altar.animation.json"));

  public static final RegistryObject<Item> ORIGINIUM_ICE_CRYSTAL =
      ITEMS.register("originium_ice_crystal",
          () -> new GeoBlockItem(
              ModBlocks.ORIGINIUM_ICE_CRYSTAL.get(),
              new Item.Properties()
                  .m_41487_(1),
              "geo/originium_ice_crystal.geo.json",
              "textures/block/originium_ice_crystal.png",
              "animations/originium_ice_crystal.animation.json"));

  /**
   * ThoughtMemoryItem takes a ThoughtType, two ints and a rarity but no Item.Properties, so any
   * count or other property is fixed inside that class; across the entries here the first int runs
   * from 1 to 4 and the second from 2 to 5.
   */
  public static final RegistryObject<Item> THOUGHT_ENEMY_BLOOD =
      ITEMS.register("thought_enemy_blood",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              3,
              5,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_DESPAIR =
      ITEMS.register("thought_despair",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              1,
              5,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_SALVATION =
      ITEMS.register("thought_salvation",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              2,
              5,
              Rarity.RARE));

  /**
   * Same type and numbers as THOUGHT_ENEMY_BLOOD (LAST_WISH, 3, 5) but EPIC instead of RARE, so
   * the rarity is chosen per entry and is not derived from the two ints.
   */
  public static final RegistryObject<Item> THOUGHT_CEASE =
      ITEMS.register("thought_cease",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              3,
              5,
              Rarity.EPIC));

  public static final RegistryObject<Item> THOUGHT_MORNING_SUN =
      ITEMS.register("thought_morning_sun",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              2,
              5,
              Rarity.UNCOMMON));

  /**
   * The only InspirationThoughtItem: it takes two ints and a rarity but no ThoughtType, unlike the
   * ThoughtMemoryItem entries around it.
   */
  public static final RegistryObject<Item> THOUGHT_TAKE_FOOD =
      ITEMS.register("thought_take_food",
          () -> new InspirationThoughtItem(
              1,
              1,
              Rarity.COMMON));

  /**
   * The only entry with ThoughtType.CONCEPTION; every other ThoughtMemoryItem in this file uses
   * LAST_WISH.
   */
  public static final RegistryObject<Item> THOUGHT_CONCEPTION =
      ITEMS.register("thought_conception",
          () -> new ThoughtMemoryItem(
              ThoughtType.CONCEPTION,
              3,
              3,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_STELE_OF_MERIT =
      ITEMS.register("thought_stele_of_merit",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              1,
              5,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_WILD_GRASS_BEFORE_THE_GATE =
      ITEMS.register("thought_wild_grass_before_the_gate",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              1,
              4,
              Rarity.COMMON));

  public static final RegistryObject<Item> THOUGHT_SPROUTING_HANDLE =
      ITEMS.register("thought_sprouting_handle",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              4,
              2,
              Rarity.EPIC));

  /**
   * Blank deed, friends' laughter, white petal and knot rope pass identical arguments (LAST_WISH,
   * 4, 5, EPIC); they are still separate Item instances, and from this file they differ only in
   * registry name.
   */
  public static final RegistryObject<Item> THOUGHT_BLANK_DEED =
      ITEMS.register("thought_blank_deed",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              4,
              5,
              Rarity.EPIC));

  public static final RegistryObject<Item> THOUGHT_FRIENDS_LAUGHTER =
      ITEMS.register("thought_friends_laughter",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              4,
              5,
              Rarity.EPIC));

  public static final RegistryObject<Item> THOUGHT_WHITE_PETAL =
      ITEMS.register("thought_white_petal",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              4,
              5,
              Rarity.EPIC));

  public static final RegistryObject<Item> THOUGHT_KNOT_ROPE =
      ITEMS.register("thought_knot_rope",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              4,
              5,
              Rarity.EPIC));

  public static final RegistryObject<Item> THOUGHT_OLD_HOMETOWN_DUST =
      ITEMS.register("thought_old_hometown_dust",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              3,
              5,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_LEADEN_BADGE =
      ITEMS.register("thought_leaden_badge",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              3,
              5,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_BOX_BOTTOM_RELIQUARY =
      ITEMS.register("thought_box_bottom_reliquary",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              3,
              3,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_NOTHING_TO_SAY =
      ITEMS.register("thought_nothing_to_say",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              3,
              5,
              Rarity.RARE));

  /**
   * Unlike ThoughtMemoryItem, UsableThoughtItem is handed its own Item.Properties with 64 for
   * m_41487_, followed by an effect constant, two ints and a rarity; the rarity travels as a
   * separate argument rather than through m_41497_.
   */
  public static final RegistryObject<Item> THOUGHT_ALIEN_KIN =
      ITEMS.register("thought_alien_kin",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.ATTACK_SPEED_15,
              2,
              1,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_WALL_BUILDING =
      ITEMS.register("thought_wall_building",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.WALL_SHIELD,
              3,
              3,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_SEA_OF_FIRE =
      ITEMS.register("thought_sea_of_fire",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.ATTACK_SPEED_35,
              3,
              3,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_OATH_BREAKER =
      ITEMS.register("thought_oath_breaker",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.OATH_BREAKER,
              3,
              4,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_EXCAVATION =
      ITEMS.register("thought_excavation",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.KNOCKBACK,
              3,
              3,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_RISE_AND_FALL =
      ITEMS.register("thought_rise_and_fall",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.RISE_AND_FALL,
              3,
              3,
              Rarity.RARE));

  /**
   * The gathering and word entries pick EXPERIENCE_32 and EXPERIENCE_15 and otherwise differ only
   * in the second int, 3 against 2.
   */
  public static final RegistryObject<Item> THOUGHT_GATHERING =
      ITEMS.register("thought_gathering",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.EXPERIENCE_32,
              3,
              3,
              Rarity.RARE));

  public static final RegistryObject<Item> THOUGHT_WORD =
      ITEMS.register("thought_word",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.EXPERIENCE_15,
              3,
              2,
              Rarity.RARE));

  /**
   * Gets 64 and COMMON through its Properties and none of the thought arguments the neighbouring
   * entries take.
   */
  public static final RegistryObject<Item> EXPERIENCE_VALUE =
      ITEMS.register("experience_value",
          () -> new ExperienceValueItem(
              new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON)));

  /**
   * Plain Item with only m_41487_(1) set, configured like THOUGHT_LOAD_BLOCKED_ICON.
   */
  public static final RegistryObject<Item> THOUGHT_SHIELD =
      ITEMS.register("thought_shield",
          () -> new Item(new Item.Properties().m_41487_(1)));

  public static final RegistryObject<Item> THOUGHT_WITHERED_WOOD_NEW_SHOOT =
      ITEMS.register("thought_withered_wood_new_shoot",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              2,
              2,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_STEEL_BASIN_IN_SOIL =
      ITEMS.register("thought_steel_basin_in_soil",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              1,
              3,
              Rarity.COMMON));

  public static final RegistryObject<Item> THOUGHT_RED_GOLD_IN_WALL =
      ITEMS.register("thought_red_gold_in_wall",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              2,
              3,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_BLANK_LONGING =
      ITEMS.register("thought_blank_longing",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              1,
              2,
              Rarity.COMMON));

  public static final RegistryObject<Item> THOUGHT_DELIRIOUS_NONSENSE =
      ITEMS.register("thought_delirious_nonsense",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              1,
              5,
              Rarity.COMMON));

  public static final RegistryObject<Item> THOUGHT_CHIEF_CROWN =
      ITEMS.register("thought_chief_crown",
          () -> new ThoughtMemoryItem(
              ThoughtType.LAST_WISH,
              1,
              2,
              Rarity.COMMON));

  /**
   * The only UsableThoughtItem with EPIC rarity, and the only one passing 4 and 5.
   */
  public static final RegistryObject<Item> THOUGHT_MARCH =
      ITEMS.register("thought_march",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.MARCH_KNOCKBACK,
              4,
              5,
              Rarity.EPIC));

  public static final RegistryObject<Item> THOUGHT_LOSS =
      ITEMS.register("thought_loss",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.LOSS,
              2,
              4,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_CULTIVATION =
      ITEMS.register("thought_cultivation",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.CULTIVATION,
              2,
              2,
              Rarity.UNCOMMON));

  /**
   * Plunder and rest are the two COMMON UsableThoughtItems, both passing 1 and 1.
   */
  public static final RegistryObject<Item> THOUGHT_PLUNDER =
      ITEMS.register("thought_plunder",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.PLUNDER,
              1,
              1,
              Rarity.COMMON));

  public static final RegistryObject<Item> THOUGHT_INVASION =
      ITEMS.register("thought_invasion",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.INVASION,
              2,
              2,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_REST =
      ITEMS.register("thought_rest",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.REST,
              1,
              1,
              Rarity.COMMON));

  public static final RegistryObject<Item> THOUGHT_SLEEP =
      ITEMS.register("thought_sleep",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.SLEEP,
              2,
              2,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_DEATH_DUEL =
      ITEMS.register("thought_death_duel",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.DEATH_DUEL,
              2,
              2,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_QUENCHED_BLADE =
      ITEMS.register("thought_quenched_blade",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.QUENCHED_BLADE,
              2,
              2,
              Rarity.UNCOMMON));

  public static final RegistryObject<Item> THOUGHT_TORMENT =
      ITEMS.register("thought_torment",
          () -> new UsableThoughtItem(
              new Item.Properties().m_41487_(64),
              UsableThoughtItem.UsableEffect.TORMENT,
              3,
              3,
              Rarity.RARE));

  /**
   * Both beacon spawn items pass 64 to m_41487_, but the plain one is RARE while the special one
   * below is COMMON.
   */
  public static final RegistryObject<Item> BEACON_OF_YESTERYEAR =
      ITEMS.register("beacon_of_yesteryear",
          () -> new BeaconOfYesteryearSpawnItem(new Item.Properties()
              .m_41487_(64)
              .m_41497_(Rarity.RARE)));

  public static final RegistryObject<Item> BEACON_OF_YESTERYEAR_SPECIAL =
      ITEMS.register("beacon_of_yesteryear_special",
          () -> new SpecialBeaconOfYesteryearSpawnItem(new Item.Properties()
              .m_41487_(64)
              .m_41497_(Rarity.COMMON)));

  /**
   * LastBitOfCreativityEntity, the entity type the nested test sword checks for, comes from the
   * same creativity package as this spawn item.
   */
  public static final RegistryObject<Item> LAST_BIT_OF_CREATIVITY = ITEMS.register("last_bit_of_creativity",
      () -> new LastBitOfCreativitySpawnItem(new Item.Properties()
          .m_41487_(64)
          .m_41497_(Rarity.RARE)));

  /**
   * Most imagined-entity items from here on use a dedicated subclass with a count of 1; the
   * collectible helper further down covers the ones that need only an id and a tier.
   */
  public static final RegistryObject<Item> HALO =
      ITEMS.register("halo",
          () -> new HaloImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.RARE)));

  public static final RegistryObject<Item> EMPERORS_FAVOR =
      ITEMS.register("emperors_favor",
          () -> new EmperorsFavorImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.RARE)));

  public static final RegistryObject<Item> EMBRACE_OF_THE_HOLY_CITY =
      ITEMS.register("embrace_of_the_holy_city",
          () -> new EmbraceOfTheHolyCityImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.RARE)));

  public static final RegistryObject<Item> ORIROCK_ROUND_SHIELD =
      ITEMS.register("orirock_round_shield",
          () -> new OrirockRoundShieldImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.RARE)));

  /**
   * Registered with COMMON rarity among RARE imagined-entity entries, and its class comes from the
   * era package.
   */
  public static final RegistryObject<Item> CROWDED_PLACEHOLDER =
      ITEMS.register("crowded_placeholder",
          () -> new CrowdedPlaceholderItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.COMMON)));

  /**
   * ModRarities.SPECIAL is a custom Rarity value, shared by PROPHETS_HORN and the era items below.
   */
  public static final RegistryObject<Item> ENDLESS_ODD_KEY =
      ITEMS.register("endless_odd_key",
          () -> new StyledEndlessOddKeyItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.SPECIAL)));

  public static final RegistryObject<Item> FORGING =
      ITEMS.register("forging",
          () -> new ForgingItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> LOSS_AND_GAIN =
      ITEMS.register("loss_and_gain",
          () -> new LossAndGainItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> PROPHETS_HORN =
      ITEMS.register("prophets_horn",
          () -> new ProphetsHornItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.SPECIAL)));

  /**
   * Another GeoBlockItem with no rarity call, registered among the imagined-entity items rather
   * than with the other block items above.
   */
  public static final RegistryObject<Item> TIME_TRIUMPH =
      ITEMS.register("time_triumph",
          () -> new GeoBlockItem(
              ModBlocks.TIME_TRIUMPH.get(),
              new Item.Properties()
                  .m_41487_(1),
              "geo/time_triumph.geo.json",
              "textures/block/time_triumph.png",
              "animations/time_triumph.animation.json"));

  /**
   * A curio item like EMPATHY, here with EPIC rarity.
   */
  public static final RegistryObject<Item> CIVILIZATION =
      ITEMS.register("civilization",
          () -> new CivilizationCurioItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  /**
   * The three ending items are the only entries using ModRarities.CURSED.
   */
  public static final RegistryObject<Item> ENDING_REALITY =
      ITEMS.register("ending_reality",
          () -> new EndingRealityImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.CURSED)));

  public static final RegistryObject<Item> ENDING_SKELETON =
      ITEMS.register("ending_skeleton",
          () -> new EndingSkeletonImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.CURSED)));

  public static final RegistryObject<Item> ENDING_BODY =
      ITEMS.register("ending_body",
          () -> new EndingBodyImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.CURSED)));

  /**
   * Food values are built with FoodProperties.Builder and attached through m_41489_: premium steak
   * passes 9 and 0.9F, scream cherry 2 and 0.1F, chicken salad 7 and 0.8F and molten bread 8 and
   * 0.8F to the same two builder calls, and each chain ends with the same two argument-free calls.
   * The builder runs inside the supplier, so no FoodProperties exist before registration.
   */
  public static final RegistryObject<Item> PREMIUM_STEAK_CAN =
      ITEMS.register("premium_steak_can",
          () -> new PremiumSteakCanItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.COMMON)
              .m_41489_(new FoodProperties.Builder()
                  .m_38760_(9)
                  .m_38758_(0.9F)
                  .m_38765_()
                  .m_38767_())));

  public static final RegistryObject<Item> SCREAM_CHERRY =
      ITEMS.register("scream_cherry",
          () -> new ScreamCherryItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.COMMON)
              .m_41489_(new FoodProperties.Builder()
                  .m_38760_(2)
                  .m_38758_(0.1F)
                  .m_38765_()
                  .m_38767_())));

  /**
   * Unlike the four foods around it, this entry has no m_41489_ call, so no FoodProperties are
   * attached through its Properties.
   */
  public static final RegistryObject<Item> PASSION_COAST =
      ITEMS.register("passion_coast",
          () -> new PassionCoastItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.COMMON)));

  public static final RegistryObject<Item> CHICKEN_SALAD =
      ITEMS.register("chicken_salad",
          () -> new ChickenSaladItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.COMMON)
              .m_41489_(new FoodProperties.Builder()
                  .m_38760_(7)
                  .m_38758_(0.8F)
                  .m_38765_()
                  .m_38767_())));

  public static final RegistryObject<Item> MOLTEN_BREAD =
      ITEMS.register("molten_bread",
          () -> new MoltenBreadItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.COMMON)
              .m_41489_(new FoodProperties.Builder()
                  .m_38760_(8)
                  .m_38758_(0.8F)
                  .m_38765_()
                  .m_38767_())));

  public static final RegistryObject<Item> TREASURE_MAP =
      ITEMS.register("treasure_map",
          () -> new TreasureMapImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.COMMON)));

  /**
   * The cobble altar, meal voucher and remembrance gift share RARE rarity with a count of 1.
   */
  public static final RegistryObject<Item> COBBLE_ALTAR =
      ITEMS.register("cobble_altar",
          () -> new CobbleAltarImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.RARE)));

  public static final RegistryObject<Item> VILLAGE_RELIEF_MEAL_VOUCHER =
      ITEMS.register("village_relief_meal_voucher",
          () -> new VillageReliefMealVoucherImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.RARE)));

  public static final RegistryObject<Item> GIFT_OF_REMEMBRANCE =
      ITEMS.register("gift_of_remembrance",
          () -> new GiftOfRemembranceImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.RARE)));

  /**
   * Passes 16 to m_41487_, unlike the single-count imagined-entity items around it.
   */
  public static final RegistryObject<Item> NAMELESS_TOTEM =
      ITEMS.register("nameless_totem",
          () -> new NamelessTotemItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.EPIC)));

  /**
   * The hope, wish and vendetta era items and ENCOUNTER are configured identically, with a count
   * of 1 and ModRarities.SPECIAL.
   */
  public static final RegistryObject<Item> HOPE_ERA_DOODLE =
      ITEMS.register("hope_era_doodle",
          () -> new HopeEraDoodleItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.SPECIAL)));

  public static final RegistryObject<Item> WISH_ERA_LONGING =
      ITEMS.register("wish_era_longing",
          () -> new WishEraLongingItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.SPECIAL)));

  public static final RegistryObject<Item> VENDETTA_ERA_HATRED =
      ITEMS.register("vendetta_era_hatred",
          () -> new VendettaEraHatredItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.SPECIAL)));

  public static final RegistryObject<Item> ENCOUNTER =
      ITEMS.register("encounter",
          () -> new EncounterItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(ModRarities.SPECIAL)));

  /**
   * Glass bird, MAN_2 and the bag of conception pass 16 rather than 1.
   */
  public static final RegistryObject<Item> GLASS_BIRD =
      ITEMS.register("glass_bird",
          () -> new GlassBirdItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.COMMON)));

  public static final RegistryObject<Item> JUNGLE_RICE_BOWL =
      ITEMS.register("jungle_rice_bowl",
          () -> new JungleRiceBowlItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.COMMON)));

  public static final RegistryObject<Item> MAN_2 =
      ITEMS.register("man_2",
          () -> new Man2Item(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.COMMON)));

  public static final RegistryObject<Item> BAG_OF_CONCEPTION =
      ITEMS.register("bag_of_conception",
          () -> new BagOfConceptionItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.RARE)));

  /**
   * The first aid kit through the unknown instrument all share EPIC and a count of 1.
   */
  public static final RegistryObject<Item> FIRST_AID_KIT =
      ITEMS.register("first_aid_kit",
          () -> new FirstAidKitImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> CURSED_BATTLE_HISTORY =
      ITEMS.register("cursed_battle_history",
          () -> new CursedBattleHistoryImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> OLD_GUARD_EDGE =
      ITEMS.register("old_guard_edge",
          () -> new OldGuardEdgeImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> GLORIOUS_KAZIMIERZ =
      ITEMS.register("glorious_kazimierz",
          () -> new GloriousKazimierzImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> THE_RETURN =
      ITEMS.register("the_return",
          () -> new TheReturnImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> ROSEMARYS_EMBRACE =
      ITEMS.register("rosemarys_embrace",
          () -> new RosemarysEmbraceImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> ANCIENT_STEAM_ARMOR =
      ITEMS.register("ancient_steam_armor",
          () -> new AncientSteamArmorImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> UNKNOWN_INSTRUMENT =
      ITEMS.register("unknown_instrument",
          () -> new UnknownInstrumentImaginedEntityItem(new Item.Properties()
              .m_41487_(1)
              .m_41497_(Rarity.EPIC)));



  /**
   * From here the collectible helper builds ConfiguredImaginedEntityItem entries; every call
   * passes the same string as registry name and id, and tier and vanilla rarity are paired the
   * same way each time: COMMON with COMMON, RARE with RARE, and both ADVANCED and LEGENDARY with
   * EPIC.
   */
  public static final RegistryObject<Item> SPECIAL_INHIBITOR =
      collectible("special_inhibitor", "special_inhibitor", CollectibleTier.COMMON, Rarity.COMMON);

  public static final RegistryObject<Item> MAGIC_BOX =
      collectible("magic_box", "magic_box", CollectibleTier.RARE, Rarity.RARE);

  public static final RegistryObject<Item> LEGION_HEART_GUARD =
      collectible("legion_heart_guard", "legion_heart_guard", CollectibleTier.ADVANCED, Rarity.EPIC);

  public static final RegistryObject<Item> NOBLE_RAPIER =
      collectible("noble_rapier", "noble_rapier", CollectibleTier.ADVANCED, Rarity.EPIC);

  public static final RegistryObject<Item> HALLOWED_PENDANT =
      collectible("hallowed_pendant", "hallowed_pendant", CollectibleTier.RARE, Rarity.RARE);

  public static final RegistryObject<Item> SILVER_DINNER_FORK = collectible(
      "silver_dinner_fork",
      "silver_dinner_fork",
      CollectibleTier.ADVANCED,
      Rarity.EPIC);

  /**
   * ADVANCED and LEGENDARY entries share vanilla EPIC rarity, so the CollectibleTier argument is
   * the only thing separating them here.
   */
  public static final RegistryObject<Item> DAMAGED_REVOLVER_CYLINDER = collectible(
      "damaged_revolver_cylinder",
      "damaged_revolver_cylinder",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> PERFORMANCE_PERFUME = collectible(
      "performance_perfume",
      "performance_perfume",
      CollectibleTier.ADVANCED,
      Rarity.EPIC);

  public static final RegistryObject<Item> DESIGNERS_RULER = collectible(
      "designers_ruler",
      "designers_ruler",
      CollectibleTier.RARE,
      Rarity.RARE);

  public static final RegistryObject<Item> STRING_MARIONETTE = collectible(
      "string_marionette",
      "string_marionette",
      CollectibleTier.ADVANCED,
      Rarity.EPIC);

  public static final RegistryObject<Item> CHILDISH_DOLL = collectible(
      "childish_doll",
      "childish_doll",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> OLD_PALM_FAN = collectible(
      "old_palm_fan",
      "old_palm_fan",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> CASTLE_SCION = collectible(
      "castle_scion",
      "castle_scion",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  /**
   * Registered directly with its own subclass and 16, placed between collectible calls but not
   * made by the helper.
   */
  public static final RegistryObject<Item> LIVING_WOOD_ARMOR =
      ITEMS.register("living_wood_armor",
          () -> new LivingWoodArmorItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.COMMON)));

  public static final RegistryObject<Item> LITERATURES_BEGINNING = collectible(
      "literatures_beginning",
      "literatures_beginning",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> SPIRIT_BINDING_BONE = collectible(
      "spirit_binding_bone",
      "spirit_binding_bone",
      CollectibleTier.ADVANCED,
      Rarity.EPIC);

  public static final RegistryObject<Item> LIFE_FURNACE_KINDLING = collectible(
      "life_furnace_kindling",
      "life_furnace_kindling",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> SPIRIT_SEEKING_EARL = collectible(
      "spirit_seeking_earl",
      "spirit_seeking_earl",
      CollectibleTier.RARE,
      Rarity.RARE);

  public static final RegistryObject<Item> SONG_OF_RESILIENT_SOUL = collectible(
      "song_of_resilient_soul",
      "song_of_resilient_soul",
      CollectibleTier.ADVANCED,
      Rarity.EPIC);

  public static final RegistryObject<Item> PORTABLE_PAINTBRUSH = collectible(
      "portable_paintbrush",
      "portable_paintbrush",
      CollectibleTier.RARE,
      Rarity.RARE);

  public static final RegistryObject<Item> BABELS_OATH = collectible(
      "babels_oath",
      "babels_oath",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  /**
   * Registered by hand because it needs 16 for m_41487_ and a dedicated class, while the helper
   * always passes 1 and builds ConfiguredImaginedEntityItem.
   */
  public static final RegistryObject<Item> LEITHANIEN_HONOR_MEDAL =
      ITEMS.register("leithanien_honor_medal",
          () -> new LeithanienHonorMedalItem(new Item.Properties()
              .m_41487_(16)
              .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> ABYSSAL_MASK = collectible(
      "abyssal_mask",
      "abyssal_mask",
      CollectibleTier.ADVANCED,
      Rarity.EPIC);

  public static final RegistryObject<Item> DAMAGED_GROUP_PHOTO = collectible(
      "damaged_group_photo",
      "damaged_group_photo",
      CollectibleTier.RARE,
      Rarity.RARE);

  public static final RegistryObject<Item> RESPLENDENT_LAMENT = collectible(
      "resplendent_lament",
      "resplendent_lament",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> SHATTERED_CROSSBOW_SWIFTNESS = collectible(
      "shattered_crossbow_swiftness",
      "shattered_crossbow_swiftness",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> NIGHT_WHISPERS = collectible(
      "night_whispers",
      "night_whispers",
      CollectibleTier.RARE,
      Rarity.RARE);

  public static final RegistryObject<Item> THE_GREAT_SILENCE = collectible(
      "the_great_silence",
      "the_great_silence",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> RUSTED_BLADE = collectible(
      "rusted_blade",
      "rusted_blade",
      CollectibleTier.RARE,
      Rarity.RARE);

  public static final RegistryObject<Item> AVENGER = collectible(
      "avenger",
      "avenger",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  public static final RegistryObject<Item> STANDARD_RIOT_GEAR = collectible(
      "standard_riot_gear",
      "standard_riot_gear",
      CollectibleTier.RARE,
      Rarity.RARE);

  public static final RegistryObject<Item> GILDED_BONE_DIE = collectible(
      "gilded_bone_die",
      "gilded_bone_die",
      CollectibleTier.ADVANCED,
      Rarity.EPIC);

  public static final RegistryObject<Item> LIVING_ROSE = collectible(
      "living_rose",
      "living_rose",
      CollectibleTier.RARE,
      Rarity.RARE);

  public static final RegistryObject<Item> SCOUTS_SNIPER_SCOPE = collectible(
      "scouts_sniper_scope",
      "scouts_sniper_scope",
      CollectibleTier.LEGENDARY,
      Rarity.EPIC);

  /**
   * Spawn eggs receive the ModEntityTypes handle itself rather than a get() result, because the
   * entity type may not be registered yet when the item supplier runs; the two ints are the egg's
   * base and spot colours in 0xRRGGBB form. This egg uses its own subclass and, like the test and
   * Sarkaz eggs, sets no rarity.
   */
  public static final RegistryObject<Item> TUOSHENG_LIANZUO_SPAWN_EGG =
      ITEMS.register("tuosheng_lianzuo_spawn_egg",
          () -> new TuoshengLianzuoSpawnEggItem(
              ModEntityTypes.TUOSHENG_LIANZUO,
              0x6f7e63,
              0xc8d2a3,
              new Item.Properties()));

  /**
   * Both colour arguments are 0xffffff, so base and spots use the same colour; EPIC is set, as for
   * KUILONG.
   */
  public static final RegistryObject<Item> AMIYA_SPAWN_EGG =
      ITEMS.register("amiya_spawn_egg",
          () -> new ForgeSpawnEggItem(
              ModEntityTypes.AMIYA,
              0xffffff,
              0xffffff,
              new Item.Properties()
                  .m_41497_(Rarity.EPIC)));

  /**
   * Like AMIYA's egg it sets EPIC, while the other vanilla-class eggs below set no rarity.
   */
  public static final RegistryObject<Item> KUILONG_SPAWN_EGG =
      ITEMS.register("kuilong_spawn_egg",
          () -> new ForgeSpawnEggItem(
              ModEntityTypes.KUILONG,
              0x2a1e18,
              0xc69f7b,
              new Item.Properties()
                  .m_41497_(Rarity.EPIC)));

  public static final RegistryObject<Item> TEST_SARKAZ_SPAWN_EGG =
      ITEMS.register("test_sarkaz_spawn_egg",
          () -> new ForgeSpawnEggItem(
              ModEntityTypes.TEST_SARKAZ,
              0x242424,
              0xd8d8d8,
              new Item.Properties()));

  /**
   * The greatswordsman and crossbowman eggs share the base colour 0x251f22 and differ only in the
   * spot colour.
   */
  public static final RegistryObject<Item> SARKAZ_GREATSWORDSMAN_SPAWN_EGG =
      ITEMS.register("sarkaz_greatswordsman_spawn_egg",
          () -> new ForgeSpawnEggItem(
              ModEntityTypes.SARKAZ_GREATSWORDSMAN,
              0x251f22,
              0xa9aaa7,
              new Item.Properties()));

  public static final RegistryObject<Item> SARKAZ_CROSSBOWMAN_SPAWN_EGG =
      ITEMS.register("sarkaz_crossbowman_spawn_egg",
          () -> new ForgeSpawnEggItem(
              ModEntityTypes.SARKAZ_CROSSBOWMAN,
              0x251f22,
              0x8a6e4e,
              new Item.Properties()));

  public static final RegistryObject<Item> FOCUSED_SOUL_REMNANT_SPAWN_EGG =
      ITEMS.register("focused_soul_remnant_spawn_egg",
          () -> new ForgeSpawnEggItem(
              ModEntityTypes.FOCUSED_SOUL_REMNANT,
              0x603416,
              0xce8e52,
              new Item.Properties()));

  private ModItems() {}

  /**
   * Registers one ConfiguredImaginedEntityItem under name and returns the handle for a field
   * initializer to store. It reads ITEMS, so it must only run after ITEMS is initialized, which
   * the field order above ensures. The lambda captures the arguments, so the item is built with
   * them later, when the registry fires, with 1 for m_41487_, the given rarity, and id and tier
   * passed through unchanged.
   */
  private static RegistryObject<Item> collectible(String name, String id, CollectibleTier tier, Rarity rarity) {
    return ITEMS.register(
        name,
        () -> new ConfiguredImaginedEntityItem(
            new Item.Properties().m_41487_(1).m_41497_(rarity),
            id,
            tier));
  }

  /**
   * A SwordItem subclass that pins its main-hand modifiers to a fixed map and reacts specially
   * when used on a LastBitOfCreativityEntity; its constructor is private and takes no arguments,
   * so its settings cannot vary.
   */
  private static final class TestWeaponItem extends SwordItem {
    /**
     * Fixed UUIDs give both modifiers the same identity every time the map is read, so an
     * attribute holder can match and remove them when the stack leaves the slot; random UUIDs
     * would create new modifiers on each read.
     */
    private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("b7baf7d6-d1f7-4886-83fa-e86f94f3b8f0");
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("5a244652-7bdf-4d9a-b749-b5087d68f8b5");
    /**
     * Built once at class initialisation and immutable, so one map object serves every stack of
     * this item. The modifier under ATTACK_DAMAGE_UUID adds 512.0 and the one under
     * ATTACK_SPEED_UUID adds -2.4, both with Operation.ADDITION, so each is added to the
     * attribute's base value before any multiplying operations.
     */
    private static final Multimap<Attribute, AttributeModifier> MAIN_HAND_MODIFIERS =
        ImmutableMultimap.<Attribute, AttributeModifier>builder()
            .put(Attributes.f_22281_,
                new AttributeModifier(
                    ATTACK_DAMAGE_UUID,
                    "Weapon modifier",
                    512.0D,
                    AttributeModifier.Operation.ADDITION))
            .put(Attributes.f_22283_,
                new AttributeModifier(
                    ATTACK_SPEED_UUID,
                    "Weapon modifier",
                    -2.4D,
                    AttributeModifier.Operation.ADDITION))
            .build();

    /**
     * Passes Tiers.NETHERITE, 0 and -2.4F to SwordItem; m_7167_ below returns its own map for the
     * main hand, so these numbers do not decide the main-hand modifiers, while the tier still
     * reaches any SwordItem logic that reads it.
     */
    private TestWeaponItem() {
      super(Tiers.NETHERITE, 0, -2.4F, new Item.Properties()
          .m_41487_(1)
          .m_41497_(Rarity.EPIC)
          .m_41486_());
    }

    /**
     * For MAINHAND the static map replaces the superclass result; every other slot defers to
     * super, so the item keeps SwordItem's behaviour there.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
      return slot == EquipmentSlot.MAINHAND ? MAIN_HAND_MODIFIERS : super.m_7167_(slot);
    }

    /**
     * Returns true for every stack, whatever its contents or tags.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
      return true;
    }

    /**
     * Only a LastBitOfCreativityEntity target gets special handling; any other target, including a
     * null one, for which instanceof is false, goes to the superclass.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand usedHand) {
      if (interactionTarget instanceof LastBitOfCreativityEntity) {
        // m_146870_ runs only when the player's level reports f_46443_ as false, so the call
        // happens on one side only and the other side just returns a result.
        if (!player.m_9236_().f_46443_) {
          interactionTarget.m_146870_();
        }
        // The same f_46443_ flag is passed to InteractionResult.m_19078_, so both sides return a
        // result for this target and neither falls through to the superclass.
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
      }
      // Targets that are not a LastBitOfCreativityEntity get SwordItem's handling unchanged.
      return super.m_6880_(stack, player, interactionTarget, usedHand);
    }
  }
}
