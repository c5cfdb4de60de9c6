/*
 * Holds the resource keys that name this mod's damage types, one key per constant. Each key is
 * built from the damage type registry key and a path passed through TheMassesTravelsMod.id.
 * Creating a key here looks nothing up and registers nothing, so a misspelled path fails only
 * later, when the key is resolved against the registry. The class holds only these immutable
 * constants, so the order of the constants does not matter.
 */
package com.gallevia.themassestravels.common.damage;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {

    /**
     * The first argument selects the registry the key belongs to, the same one the true_damage tag
     * in EnchantmentCombatService is declared against. The second argument is the entry's id.
     */
    public static final ResourceKey<DamageType> LOTUS_COLLISION = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("lotus_collision"));
    public static final ResourceKey<DamageType> APOPTOSIS = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("apoptosis"));
    public static final ResourceKey<DamageType> COMBUSTION = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("combustion"));
    public static final ResourceKey<DamageType> CORROSION = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("corrosion"));
    public static final ResourceKey<DamageType> FINALE_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("finale_magic"));
    /**
     * The _TRUE and _NORMAL suffixes are only part of the path string. Whether a source counts as
     * true damage is decided by membership in the true_damage tag that
     * EnchantmentCombatService.isTrueDamage checks, not by these names.
     */
    public static final ResourceKey<DamageType> FINALE_TOOL_TRUE = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("finale_tool_true"));
    public static final ResourceKey<DamageType> FINALE_TOOL_NORMAL = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("finale_tool_normal"));
    public static final ResourceKey<DamageType> WUZHOU_NORMAL = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("wuzhou_normal"));
    public static final ResourceKey<DamageType> WUZHOU_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("wuzhou_magic"));
    public static final ResourceKey<DamageType> SOUL_SPIRIT_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("soul_spirit_magic"));
    /**
     * AMIYA_BOLT and AMIYA_MAGIC are separate types. The death messages in AmiyaDamageSource do
     * not depend on which type a source was built from.
     */
    public static final ResourceKey<DamageType> AMIYA_BOLT = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("amiya_bolt"));
    public static final ResourceKey<DamageType> AMIYA_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("amiya_magic"));
    public static final ResourceKey<DamageType> LATERANO_SKY = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("laterano_sky"));
    public static final ResourceKey<DamageType> YINGXIAO_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("yingxiao_magic"));
    public static final ResourceKey<DamageType> YINGXIAO_TRUE = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("yingxiao_true"));
    public static final ResourceKey<DamageType> SUYE_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("suye_magic"));
    public static final ResourceKey<DamageType> SUYE_TRUE = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("suye_true"));
    public static final ResourceKey<DamageType> GUNMU_TRUE = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("gunmu_true"));
    /**
     * Two constants with the same path would be equal keys and name the same entry, so each path
     * here must stay distinct.
     */
    public static final ResourceKey<DamageType> ORIGINIUM_SHOCKWAVE = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("originium_shockwave"));
    public static final ResourceKey<DamageType> GUNMU_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("gunmu_magic"));
    public static final ResourceKey<DamageType> QINGSE_NUHUO_NORMAL = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("qingse_nuhuo_normal"));
    public static final ResourceKey<DamageType> QINGSE_NUHUO_MAGIC = ResourceKey.m_135785_(Registries.f_268580_,
            TheMassesTravelsMod.id("qingse_nuhuo_magic"));

    /**
     * The constructor is private, so the class cannot be instantiated from outside; it serves only
     * as a holder of constants.
     */
    private ModDamageTypes() {
    }
}
