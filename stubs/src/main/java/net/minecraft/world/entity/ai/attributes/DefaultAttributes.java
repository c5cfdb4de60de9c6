// Stand-in for net.minecraft.world.entity.ai.attributes.DefaultAttributes: attribute supplier per entity type
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        SUPPLIERS.put(EntityType.f_20501_, Mob.m_21552_().m_22268_(Attributes.f_22281_, 3.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20497_, Mob.m_21552_().m_22268_(Attributes.f_22281_, 4.0D).m_22265_()); // wither skeleton
        SUPPLIERS.put(EntityType.f_217015_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 500.0D).m_22268_(Attributes.f_22281_, 30.0D).m_22265_()); // warden
        SUPPLIERS.put(EntityType.f_20496_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 300.0D).m_22266_(Attributes.f_22281_).m_22265_()); // wither
        SUPPLIERS.put(EntityType.f_20565_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 200.0D).m_22265_()); // ender dragon: no attack damage
    }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { // getSupplier
        AttributeSupplier supplier = SUPPLIERS.get(type);
        // An unregistered type gets LivingEntity's base attributes here, while Minecraft's lookup
        // has no such fallback and can give null.
        return supplier != null ? supplier : LivingEntity.m_21183_().m_22265_();
    }

    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); } // hasSupplier

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
