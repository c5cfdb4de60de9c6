/*
 * Registers the mod's entity types on a Forge DeferredRegister and supplies the two mod-bus event
 * handlers that finish their setup. Each field's supplier chains EntityType.Builder calls, ending
 * with m_20712_ and the full id string. The builder's result becomes the registered type once the
 * entity-type registry event fires. After that, onEntityAttributeCreation attaches attribute sets
 * to the types listed there, and onSpawnPlacementRegistration sets natural-spawn rules for three
 * of them. Both handlers call get() on the handles, so they depend on registration having run
 * first.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBoltEntity;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaFinaleToolEntity;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaPortalBoltEntity;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaPortalEntity;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaSpreadingWillEntity;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaWillZoneEntity;
import com.gallevia.themassestravels.content.armor.common.entity.BanishedBlackCoffinEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.BeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.SpecialBeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.creativity.common.entity.LastBitOfCreativityEntity;
import com.gallevia.themassestravels.content.dark.common.entity.SarkazCrossbowmanEntity;
import com.gallevia.themassestravels.content.dark.common.entity.SarkazGreatswordsmanEntity;
import com.gallevia.themassestravels.content.dark.common.entity.TestSarkazEntity;
import com.gallevia.themassestravels.content.kuilong.common.entity.KuilongBossEntity;
import com.gallevia.themassestravels.content.laterano.common.entity.SakotaUpliftEntity;
import com.gallevia.themassestravels.content.soulspirit.common.entity.FocusedSoulRemnantEntity;
import com.gallevia.themassestravels.content.theresis.common.entity.DominusAfterimageEntity;
import com.gallevia.themassestravels.content.theresis.common.entity.TheresisSwordWaveEntity;
import com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity.SpecialTuoshengLianzuoEntity;
import com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity.TuoshengLianzuoEntity;
import com.gallevia.themassestravels.content.weapon.common.entity.AncestorLauncherProjectileEntity;
import com.gallevia.themassestravels.content.weapon.common.entity.MercenaryCrossbowBoltEntity;
import com.gallevia.themassestravels.content.weapon.common.entity.MercyVisionBoltEntity;
import com.gallevia.themassestravels.content.weapon.common.entity.YingxiaoSlashEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntityTypes {
    /**
     * Each name given to register() becomes the registry id "sarkazs_furnace_side_fables:<name>".
     * The string passed to m_20712_ in every builder repeats that same id, so the two must be
     * changed together.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "sarkazs_furnace_side_fables");

    /**
     * The first argument to m_20704_ is the entity class's constructor reference, used as the
     * factory. MISC is the category used here for everything not tagged MONSTER.
     */
    public static final RegistryObject<EntityType<BanishedBlackCoffinEntity>> BANISHED_BLACK_COFFIN = ENTITY_TYPES.register("banished_black_coffin",
            () -> EntityType.Builder.<BanishedBlackCoffinEntity>m_20704_(BanishedBlackCoffinEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 2.0F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:banished_black_coffin"));

    public static final RegistryObject<EntityType<BeaconOfYesteryearEntity>> BEACON_OF_YESTERYEAR = ENTITY_TYPES.register("beacon_of_yesteryear",
            () -> EntityType.Builder.<BeaconOfYesteryearEntity>m_20704_(BeaconOfYesteryearEntity::new, MobCategory.MISC)
                    .m_20699_(1.25F, 2.2F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:beacon_of_yesteryear"));

    public static final RegistryObject<EntityType<SpecialBeaconOfYesteryearEntity>> BEACON_OF_YESTERYEAR_SPECIAL = ENTITY_TYPES.register("beacon_of_yesteryear_special",
            () -> EntityType.Builder.<SpecialBeaconOfYesteryearEntity>m_20704_(SpecialBeaconOfYesteryearEntity::new, MobCategory.MISC)
                    .m_20699_(1.25F, 2.2F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:beacon_of_yesteryear_special"));

    /**
     * This builder chain has no m_20717_ call, so the builder keeps its default for that setting.
     * The same applies to KUILONG, TEST_SARKAZ, SARKAZ_GREATSWORDSMAN, SARKAZ_CROSSBOWMAN and
     * SAKOTA_UPLIFT. Every other entry passes an explicit value.
     */
    public static final RegistryObject<EntityType<AmiyaBossEntity>> AMIYA = ENTITY_TYPES.register("amiya",
            () -> EntityType.Builder.<AmiyaBossEntity>m_20704_(AmiyaBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.99F)
                    .m_20702_(10)
                    .m_20712_("sarkazs_furnace_side_fables:amiya"));

    public static final RegistryObject<EntityType<AmiyaBoltEntity>> AMIYA_BOLT = ENTITY_TYPES.register("amiya_bolt",
            () -> EntityType.Builder.<AmiyaBoltEntity>m_20704_(AmiyaBoltEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:amiya_bolt"));

    /**
     * The portal and the two will-zone entries pass 10 to m_20717_, where most MISC entries pass
     * 1. The two will-zone entries also share the float pair 1.0F and 0.1F.
     */
    public static final RegistryObject<EntityType<AmiyaPortalEntity>> AMIYA_PORTAL = ENTITY_TYPES.register("amiya_portal",
            () -> EntityType.Builder.<AmiyaPortalEntity>m_20704_(AmiyaPortalEntity::new, MobCategory.MISC)
                    .m_20699_(3.2F, 3.2F)
                    .m_20702_(64)
                    .m_20717_(10)
                    .m_20712_("sarkazs_furnace_side_fables:amiya_portal"));

    public static final RegistryObject<EntityType<AmiyaPortalBoltEntity>> AMIYA_PORTAL_BOLT = ENTITY_TYPES.register("amiya_portal_bolt",
            () -> EntityType.Builder.<AmiyaPortalBoltEntity>m_20704_(AmiyaPortalBoltEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:amiya_portal_bolt"));

    public static final RegistryObject<EntityType<AmiyaWillZoneEntity>> AMIYA_WILL_ZONE = ENTITY_TYPES.register("amiya_will_zone",
            () -> EntityType.Builder.<AmiyaWillZoneEntity>m_20704_(AmiyaWillZoneEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 0.1F)
                    .m_20702_(64)
                    .m_20717_(10)
                    .m_20712_("sarkazs_furnace_side_fables:amiya_will_zone"));

    public static final RegistryObject<EntityType<AmiyaSpreadingWillEntity>> AMIYA_SPREADING_WILL = ENTITY_TYPES.register("amiya_spreading_will",
            () -> EntityType.Builder.<AmiyaSpreadingWillEntity>m_20704_(AmiyaSpreadingWillEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 0.1F)
                    .m_20702_(64)
                    .m_20717_(10)
                    .m_20712_("sarkazs_furnace_side_fables:amiya_spreading_will"));

    public static final RegistryObject<EntityType<AmiyaFinaleToolEntity>> AMIYA_FINALE_TOOL = ENTITY_TYPES.register("amiya_finale_tool",
            () -> EntityType.Builder.<AmiyaFinaleToolEntity>m_20704_(AmiyaFinaleToolEntity::new, MobCategory.MISC)
                    .m_20699_(0.7F, 0.7F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:amiya_finale_tool"));

    /**
     * This is one of the MONSTER-category types, along with AMIYA, KUILONG, the three Sarkaz
     * types, FOCUSED_SOUL_REMNANT and SAKOTA_UPLIFT. It also appears in the attribute handler
     * below.
     */
    public static final RegistryObject<EntityType<LastBitOfCreativityEntity>> LAST_BIT_OF_CREATIVITY = ENTITY_TYPES.register("last_bit_of_creativity",
            () -> EntityType.Builder.<LastBitOfCreativityEntity>m_20704_(LastBitOfCreativityEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 0.8F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:last_bit_of_creativity"));

    public static final RegistryObject<EntityType<KuilongBossEntity>> KUILONG = ENTITY_TYPES.register("kuilong",
            () -> EntityType.Builder.<KuilongBossEntity>m_20704_(KuilongBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.99F)
                    .m_20702_(10)
                    .m_20712_("sarkazs_furnace_side_fables:kuilong"));

    public static final RegistryObject<EntityType<TuoshengLianzuoEntity>> TUOSHENG_LIANZUO = ENTITY_TYPES.register("tuosheng_lianzuo",
            () -> EntityType.Builder.<TuoshengLianzuoEntity>m_20704_(TuoshengLianzuoEntity::new, MobCategory.MISC)
                    .m_20699_(2.7F, 1.8F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:tuosheng_lianzuo"));

    /**
     * The special variant uses the same builder values as TUOSHENG_LIANZUO and differs only in its
     * factory and id. Unlike the special beacon, it gets attributes from its own class.
     */
    public static final RegistryObject<EntityType<SpecialTuoshengLianzuoEntity>> TUOSHENG_LIANZUO_SPECIAL = ENTITY_TYPES.register("tuosheng_lianzuo_special",
            () -> EntityType.Builder.<SpecialTuoshengLianzuoEntity>m_20704_(SpecialTuoshengLianzuoEntity::new, MobCategory.MISC)
                    .m_20699_(2.7F, 1.8F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:tuosheng_lianzuo_special"));

    public static final RegistryObject<EntityType<TestSarkazEntity>> TEST_SARKAZ = ENTITY_TYPES.register("test_sarkaz",
            () -> EntityType.Builder.<TestSarkazEntity>m_20704_(TestSarkazEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 2.4F)
                    .m_20702_(8)
                    .m_20712_("sarkazs_furnace_side_fables:test_sarkaz"));

    public static final RegistryObject<EntityType<SarkazGreatswordsmanEntity>> SARKAZ_GREATSWORDSMAN = ENTITY_TYPES.register("sarkaz_greatswordsman",
            () -> EntityType.Builder.<SarkazGreatswordsmanEntity>m_20704_(SarkazGreatswordsmanEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 2.4F)
                    .m_20702_(8)
                    .m_20712_("sarkazs_furnace_side_fables:sarkaz_greatswordsman"));

    public static final RegistryObject<EntityType<SarkazCrossbowmanEntity>> SARKAZ_CROSSBOWMAN = ENTITY_TYPES.register("sarkaz_crossbowman",
            () -> EntityType.Builder.<SarkazCrossbowmanEntity>m_20704_(SarkazCrossbowmanEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 2.4F)
                    .m_20702_(8)
                    .m_20712_("sarkazs_furnace_side_fables:sarkaz_crossbowman"));

    /**
     * This entry and the sword wave pass 96 to m_20702_, the largest value in this file.
     */
    public static final RegistryObject<EntityType<DominusAfterimageEntity>> DOMINUS_AFTERIMAGE = ENTITY_TYPES.register("dominus_afterimage",
            () -> EntityType.Builder.<DominusAfterimageEntity>m_20704_(DominusAfterimageEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(96)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:dominus_afterimage"));

    public static final RegistryObject<EntityType<TheresisSwordWaveEntity>> THERESIS_SWORD_WAVE = ENTITY_TYPES.register("theresis_sword_wave",
            () -> EntityType.Builder.<TheresisSwordWaveEntity>m_20704_(TheresisSwordWaveEntity::new, MobCategory.MISC)
                    .m_20699_(1.5F, 7.0F)
                    .m_20702_(96)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:theresis_sword_wave"));

    public static final RegistryObject<EntityType<YingxiaoSlashEntity>> YINGXIAO_SLASH = ENTITY_TYPES.register("yingxiao_slash",
            () -> EntityType.Builder.<YingxiaoSlashEntity>m_20704_(YingxiaoSlashEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:yingxiao_slash"));

    public static final RegistryObject<EntityType<MercyVisionBoltEntity>> MERCY_VISION_BOLT = ENTITY_TYPES.register("mercy_vision_bolt",
            () -> EntityType.Builder.<MercyVisionBoltEntity>m_20704_(MercyVisionBoltEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:mercy_vision_bolt"));

    public static final RegistryObject<EntityType<AncestorLauncherProjectileEntity>> ANCESTOR_LAUNCHER_PROJECTILE = ENTITY_TYPES.register("ancestor_launcher_projectile",
            () -> EntityType.Builder.<AncestorLauncherProjectileEntity>m_20704_(AncestorLauncherProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.45F, 0.45F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:ancestor_launcher_projectile"));

    /**
     * This entry passes values unlike the other bolts: 4 to m_20702_ where they pass 64, and 20 to
     * m_20717_ where they pass 1.
     */
    public static final RegistryObject<EntityType<MercenaryCrossbowBoltEntity>> MERCENARY_CROSSBOW_BOLT = ENTITY_TYPES.register("mercenary_crossbow_bolt",
            () -> EntityType.Builder.<MercenaryCrossbowBoltEntity>m_20704_(MercenaryCrossbowBoltEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_("sarkazs_furnace_side_fables:mercenary_crossbow_bolt"));

    public static final RegistryObject<EntityType<FocusedSoulRemnantEntity>> FOCUSED_SOUL_REMNANT = ENTITY_TYPES.register("focused_soul_remnant",
            () -> EntityType.Builder.<FocusedSoulRemnantEntity>m_20704_(FocusedSoulRemnantEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.8F, 3.3F)
                    .m_20702_(32)
                    .m_20717_(1)
                    .m_20712_("sarkazs_furnace_side_fables:focused_soul_remnant"));

    /**
     * The registry id is "golden_halo_dolphin", not a name derived from the field or class. Saved
     * worlds and the m_20712_ string both use that id, so renaming SakotaUpliftEntity or the field
     * leaves saves intact, while changing the string breaks them.
     */
    public static final RegistryObject<EntityType<SakotaUpliftEntity>> SAKOTA_UPLIFT = ENTITY_TYPES.register("golden_halo_dolphin",
            () -> EntityType.Builder.<SakotaUpliftEntity>m_20704_(SakotaUpliftEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.25F, 1.25F)
                    .m_20702_(10)
                    .m_20712_("sarkazs_furnace_side_fables:golden_halo_dolphin"));

    /**
     * The constructor is private and the class is final, so the class is only a static holder for
     * the handles and handlers.
     */
    private ModEntityTypes() {
    }

    /**
     * This handler maps each entity type to an attribute supplier, built by calling the entity
     * class's createAttributes() and then m_22265_ on the result. Forge requires such a supplier
     * for every LivingEntity type, so a new living type added above must also get a put() here.
     * Types not listed here, such as the bolts, portal and will zones, receive no attributes from
     * this method. Each get() is valid only because this event fires after the entity-type
     * registry has been filled.
     */
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(BANISHED_BLACK_COFFIN.get(), BanishedBlackCoffinEntity.createAttributes().m_22265_());
        event.put(BEACON_OF_YESTERYEAR.get(), BeaconOfYesteryearEntity.createAttributes().m_22265_());
        // The special beacon is given attributes from BeaconOfYesteryearEntity.createAttributes(),
        // not from SpecialBeaconOfYesteryearEntity. Any change to the base beacon's attributes
        // therefore applies to both types.
        event.put(BEACON_OF_YESTERYEAR_SPECIAL.get(), BeaconOfYesteryearEntity.createAttributes().m_22265_());
        event.put(AMIYA.get(), AmiyaBossEntity.createAttributes().m_22265_());
        event.put(LAST_BIT_OF_CREATIVITY.get(), LastBitOfCreativityEntity.createAttributes().m_22265_());
        event.put(KUILONG.get(), KuilongBossEntity.createAttributes().m_22265_());
        event.put(TUOSHENG_LIANZUO.get(), TuoshengLianzuoEntity.createAttributes().m_22265_());
        event.put(TUOSHENG_LIANZUO_SPECIAL.get(), SpecialTuoshengLianzuoEntity.createAttributes().m_22265_());
        event.put(TEST_SARKAZ.get(), TestSarkazEntity.createAttributes().m_22265_());
        event.put(SARKAZ_GREATSWORDSMAN.get(), SarkazGreatswordsmanEntity.createAttributes().m_22265_());
        event.put(SARKAZ_CROSSBOWMAN.get(), SarkazCrossbowmanEntity.createAttributes().m_22265_());
        event.put(DOMINUS_AFTERIMAGE.get(), DominusAfterimageEntity.createAttributes().m_22265_());
        event.put(THERESIS_SWORD_WAVE.get(), TheresisSwordWaveEntity.createAttributes().m_22265_());
        event.put(FOCUSED_SOUL_REMNANT.get(), FocusedSoulRemnantEntity.createAttributes().m_22265_());
        event.put(SAKOTA_UPLIFT.get(), SakotaUpliftEntity.createAttributes().m_22265_());
    }

    /**
     * Only the greatswordsman, the crossbowman and the soul remnant get spawn placement rules
     * here. Each is an ON_GROUND spawn measured against the MOTION_BLOCKING_NO_LEAVES heightmap.
     * Operation.REPLACE discards any placement already registered for that type rather than
     * combining with it. The other MONSTER types get no placement from this method.
     */
    public static void onSpawnPlacementRegistration(SpawnPlacementRegisterEvent event) {
        event.register(
                SARKAZ_GREATSWORDSMAN.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::m_217057_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(
                SARKAZ_CROSSBOWMAN.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::m_217057_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        // The soul remnant differs from the two Sarkaz entries only in its predicate: it passes
        // Monster::m_219013_ where they pass Mob::m_217057_.
        event.register(
                FOCUSED_SOUL_REMNANT.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
