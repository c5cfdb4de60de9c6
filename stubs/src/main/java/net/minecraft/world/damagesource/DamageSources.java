// Stand-in for net.minecraft.world.damagesource.DamageSources: builds damage sources from the damage type registry
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); } // source
    public DamageSource m_268998_(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(damageTypes.m_246971_(key), entity); } // source
    /**
     * Each call builds a new source. Minecraft builds these common sources once and returns the
     * same instance every time.
     */
    public DamageSource m_269264_() { return m_269079_(DamageTypes.GENERIC); } // generic
    public DamageSource m_287172_() { return m_269079_(DamageTypes.f_286979_); } // genericKill
    public DamageSource m_269425_() { return m_269079_(DamageTypes.MAGIC); } // magic
    public DamageSource wither() { return m_269079_(DamageTypes.WITHER); }
    public DamageSource starve() { return m_269079_(DamageTypes.STARVE); }
    public DamageSource onFire() { return m_269079_(DamageTypes.ON_FIRE); }
    public DamageSource fall() { return m_269079_(DamageTypes.f_268671_); }
    public DamageSource m_269333_(LivingEntity mob) { return m_268998_(DamageTypes.MOB_ATTACK, mob); } // mobAttack
    public DamageSource m_269075_(Player player) { return m_268998_(DamageTypes.f_268464_, player); } // playerAttack
}
