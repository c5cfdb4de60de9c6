// Stand-in for net.minecraft.world.damagesource.CombatRules: armor reduction
package net.minecraft.world.damagesource;

public class CombatRules {
    public static float m_19272_(float damage, float armor, float toughness) { // getDamageAfterAbsorb
        float strength = 2.0F + toughness / 4.0F;
        float effectiveArmor = Math.max(armor * 0.2F, Math.min(armor - damage / strength, 20.0F));
        return damage * (1.0F - effectiveArmor / 25.0F);
    }

    public static float m_19269_(float damage, float protection) { // getDamageAfterMagicAbsorb
        return damage * (1.0F - Math.max(0.0F, Math.min(protection, 20.0F)) / 25.0F);
    }
}
