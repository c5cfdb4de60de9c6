/*
 * Registers the mod's status effects through one deferred register, so each effect is built from
 * its supplier only when Forge fires the mob effect registry event, and only if MOB_EFFECTS has
 * been added to the mod event bus. Each public field is a RegistryObject handle that other code
 * reads with get() once registration has run; calling get() earlier fails because the effect does
 * not exist yet. Most entries use a no-argument constructor reference. The corrosion armor and
 * attack boost entries pass constructor arguments, so one class yields several distinct effects.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.content.amiya.common.effect.CinderFinaleEffect;
import com.gallevia.themassestravels.content.armor.common.effect.FinaleChapterMobEffect;
import com.gallevia.themassestravels.content.armor.common.effect.FinaleCriticalMobEffect;
import com.gallevia.themassestravels.content.combustion.common.effect.CombustionBurstMobEffect;
import com.gallevia.themassestravels.content.combustion.common.effect.CombustionImmunityMobEffect;
import com.gallevia.themassestravels.content.consumable.common.effect.MoltenBreadArmorMobEffect;
import com.gallevia.themassestravels.content.consumable.common.effect.TipsyMobEffect;
import com.gallevia.themassestravels.content.corrosion.common.effect.CorrosionArmorMobEffect;
import com.gallevia.themassestravels.content.corrosion.common.effect.CorrosionBurstMobEffect;
import com.gallevia.themassestravels.content.corrosion.common.effect.CorrosionImmunityMobEffect;
import com.gallevia.themassestravels.content.dark.common.effect.ApoptosisBurstMobEffect;
import com.gallevia.themassestravels.content.dark.common.effect.ApoptosisExhaustionMobEffect;
import com.gallevia.themassestravels.content.dark.common.effect.ApoptosisImmunityMobEffect;
import com.gallevia.themassestravels.content.empathy.common.effect.DreamingEffect;
import com.gallevia.themassestravels.content.empathy.common.effect.EmpathySorrowEffect;
import com.gallevia.themassestravels.content.empathy.common.effect.ThoughtBlockedMobEffect;
import com.gallevia.themassestravels.content.empathy.common.effect.ThoughtTurbulentMobEffect;
import com.gallevia.themassestravels.content.gravity.common.effect.ExtremeGravityEffect;
import com.gallevia.themassestravels.content.imaginedentity.common.effect.AttackBoostMobEffect;
import com.gallevia.themassestravels.content.laterano.common.effect.PrayerInvitationEffect;
import com.gallevia.themassestravels.content.originium.common.effect.ChillMobEffect;
import com.gallevia.themassestravels.content.originium.common.effect.FrozenMobEffect;
import com.gallevia.themassestravels.content.thought.common.effect.MindBoundaryEffect;
import com.gallevia.themassestravels.content.weapon.common.effect.InheritanceMobEffect;
import com.gallevia.themassestravels.content.weapon.common.effect.MercyVisionEffect;
import com.gallevia.themassestravels.content.weapon.common.effect.YingxiaoAbsoluteEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMobEffects {

    /**
     * The string is the namespace of every id registered below, so an effect's full id is this
     * namespace, a colon and the name given to register, for example
     * sarkazs_furnace_side_fables:dreaming. Changing either part changes the id that data files
     * and commands look up.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "sarkazs_furnace_side_fables");

    /**
     * The fields are static finals set in textual order when the class loads. register only queues
     * the supplier, so none of these constructors runs at that point.
     */
    public static final RegistryObject<MobEffect> DREAMING = MOB_EFFECTS.register("dreaming", DreamingEffect::new);
    public static final RegistryObject<MobEffect> PRAYER_INVITATION = MOB_EFFECTS.register("prayer_invitation", PrayerInvitationEffect::new);
    public static final RegistryObject<MobEffect> EMPATHY_SORROW = MOB_EFFECTS.register("empathy_sorrow", EmpathySorrowEffect::new);
    /**
     * The registered id is thought_load, not the field name. The handle can be renamed freely, but
     * the string must stay as it is for anything that refers to the effect by id. The blocked
     * variant below follows the same pattern with thought_load_blocked.
     */
    public static final RegistryObject<MobEffect> THOUGHT_TURBULENT = MOB_EFFECTS.register("thought_load", ThoughtTurbulentMobEffect::new);
    public static final RegistryObject<MobEffect> THOUGHT_BLOCKED = MOB_EFFECTS.register("thought_load_blocked", ThoughtBlockedMobEffect::new);
    public static final RegistryObject<MobEffect> CINDER_FINALE = MOB_EFFECTS.register("cinder_finale", CinderFinaleEffect::new);

    public static final RegistryObject<MobEffect> FINALE_CHAPTER = MOB_EFFECTS.register("finale_chapter", FinaleChapterMobEffect::new);
    public static final RegistryObject<MobEffect> FINALE_CRITICAL = MOB_EFFECTS.register("finale_critical", FinaleCriticalMobEffect::new);

    public static final RegistryObject<MobEffect> APOPTOSIS_IMMUNITY = MOB_EFFECTS.register("apoptosis_immunity", ApoptosisImmunityMobEffect::new);
    public static final RegistryObject<MobEffect> APOPTOSIS_BURST = MOB_EFFECTS.register("apoptosis_burst", ApoptosisBurstMobEffect::new);
    public static final RegistryObject<MobEffect> APOPTOSIS_EXHAUSTION = MOB_EFFECTS.register("apoptosis_exhaustion", ApoptosisExhaustionMobEffect::new);

    public static final RegistryObject<MobEffect> COMBUSTION_IMMUNITY = MOB_EFFECTS.register("combustion_immunity", CombustionImmunityMobEffect::new);
    public static final RegistryObject<MobEffect> COMBUSTION_BURST = MOB_EFFECTS.register("combustion_burst", CombustionBurstMobEffect::new);

    public static final RegistryObject<MobEffect> CORROSION_IMMUNITY = MOB_EFFECTS.register("corrosion_immunity", CorrosionImmunityMobEffect::new);
    public static final RegistryObject<MobEffect> CORROSION_BURST = MOB_EFFECTS.register("corrosion_burst", CorrosionBurstMobEffect::new);
    /**
     * The player and mob variants share CorrosionArmorMobEffect and differ only in the number (3.0
     * versus 3.5) and the UUID string handed to the constructor. They are separate registry
     * entries, so code must pick the handle that matches its target. The two strings differ, which
     * keeps that identifier distinct per variant.
     */
    public static final RegistryObject<MobEffect> CORROSION_ARMOR_PLAYER = MOB_EFFECTS.register("corrosion_armor", () -> new CorrosionArmorMobEffect(3.0, "1d1ecbca-b1bd-4b5e-a359-681bd2b7dcb1"));
    public static final RegistryObject<MobEffect> CORROSION_ARMOR_MOB = MOB_EFFECTS.register("corrosion_armor_mob", () -> new CorrosionArmorMobEffect(3.5, "3ad4cb5e-e5a3-4a7f-94c4-2029182c1c50"));

    /**
     * Three effects are built from AttackBoostMobEffect, each with its own hex value, UUID string
     * and amount (0.10, 0.70, 1.30). Each supplier runs once at registration, so each entry holds
     * its own instance even though the class is shared.
     */
    public static final RegistryObject<MobEffect> SCREAM_CHERRY_POWER = MOB_EFFECTS.register("scream_cherry_power", () -> new AttackBoostMobEffect(0xB83A57, "55bc91c4-cb1d-4f3d-8a66-2ab51e6321b5", 0.10));
    public static final RegistryObject<MobEffect> GLORIOUS_KAZIMIERZ = MOB_EFFECTS.register("glorious_kazimierz", () -> new AttackBoostMobEffect(0xD3C36A, "6d80bbf5-91c1-45a0-a431-8619934f9050", 0.70));
    public static final RegistryObject<MobEffect> THE_RETURN = MOB_EFFECTS.register("the_return", () -> new AttackBoostMobEffect(0xF0E3B3, "14d87a40-d1c0-4ce3-834a-c3e79def7f86", 1.30));

    public static final RegistryObject<MobEffect> TIPSY = MOB_EFFECTS.register("tipsy", TipsyMobEffect::new);
    public static final RegistryObject<MobEffect> MOLTEN_BREAD_ARMOR = MOB_EFFECTS.register("molten_bread_armor", MoltenBreadArmorMobEffect::new);
    public static final RegistryObject<MobEffect> YINGXIAO_ABSOLUTE = MOB_EFFECTS.register("yingxiao_absolute", YingxiaoAbsoluteEffect::new);
    public static final RegistryObject<MobEffect> MERCY_VISION = MOB_EFFECTS.register("mercy_vision", MercyVisionEffect::new);
    public static final RegistryObject<MobEffect> INHERITANCE = MOB_EFFECTS.register("inheritance", InheritanceMobEffect::new);

    public static final RegistryObject<MobEffect> MIND_BOUNDARY = MOB_EFFECTS.register("mind_boundary", MindBoundaryEffect::new);

    public static final RegistryObject<MobEffect> EXTREME_GRAVITY = MOB_EFFECTS.register("extreme_gravity", ExtremeGravityEffect::new);

    public static final RegistryObject<MobEffect> CHILL = MOB_EFFECTS.register("chill", ChillMobEffect::new);
    public static final RegistryObject<MobEffect> FROZEN = MOB_EFFECTS.register("frozen", FrozenMobEffect::new);

    /**
     * The private constructor keeps this holder of static handles from being instantiated.
     */
    private ModMobEffects() {
    }
}
