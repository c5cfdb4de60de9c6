// Stand-in for net.minecraft.world.damagesource.CombatRules.
package net.minecraft.world.damagesource;

public class CombatRules {
}
