// Stand-in for net.minecraft.world.damagesource.DamageSource: a damage type with its direct and causing entity
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Vec3 position) { this(type, null, null, position); }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public boolean m_269014_() { return causingEntity != directEntity; } // isIndirect
    public Entity m_7640_() { return directEntity; } // getDirectEntity
    public Entity m_7639_() { return causingEntity; } // getEntity
    public Vec3 m_7270_() { return damageSourcePosition != null ? damageSourcePosition : directEntity != null ? directEntity.m_20182_() : null; } // getSourcePosition
    public Holder<DamageType> m_269150_() { return type; } // typeHolder
    public DamageType m_269415_() { return type.m_203334_(); } // type
    public String m_19385_() { return m_269415_().msgId(); } // getMsgId
    public float m_19377_() { return m_269415_().exhaustion(); } // getFoodExhaustion
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); } // is
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); } // is
    public boolean m_7986_() { return causingEntity instanceof Player player && player.m_150110_().f_35937_; } // isCreativePlayer

    public Component m_6157_(LivingEntity victim) { // getLocalizedDeathMessage
        String key = "death.attack." + m_19385_();
        Entity attacker = causingEntity != null ? causingEntity : directEntity;
        // The attacker's held item is never consulted. Minecraft switches to a ".item" message
        // when the causing living entity holds a custom-named item.
        if (attacker != null) return Component.m_237110_(key, victim.m_5446_(), attacker.m_5446_());
        LivingEntity killer = victim.m_21232_();
        return killer != null ? Component.m_237110_(key + ".player", victim.m_5446_(), killer.m_5446_()) : Component.m_237110_(key, victim.m_5446_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
