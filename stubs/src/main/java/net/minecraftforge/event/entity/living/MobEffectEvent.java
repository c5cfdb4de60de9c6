// Stand-in for net.minecraftforge.event.entity.living.MobEffectEvent.
package net.minecraftforge.event.entity.living;

public class MobEffectEvent {
}
