// Stand-in for net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only some of the vanilla keys; the real class has many more.
 */
public class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill"); // GENERIC_KILL
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> WITHER = key("wither");
    public static final ResourceKey<DamageType> STARVE = key("starve");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> f_268464_ = key("player_attack"); // PLAYER_ATTACK
    public static final ResourceKey<DamageType> f_268739_ = key("arrow"); // ARROW
    public static final ResourceKey<DamageType> f_268671_ = key("fall"); // FALL
    public static final ResourceKey<DamageType> f_268546_ = key("lava"); // LAVA

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
