// Stand-in for net.minecraft.world.damagesource.DamageType: message id and exhaustion of a damage kind
package net.minecraft.world.damagesource;

/**
 * The real record also holds scaling, effects and death message type.
 */
public record DamageType(String msgId, float exhaustion) {
}
