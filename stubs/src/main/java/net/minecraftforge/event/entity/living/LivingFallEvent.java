// Stand-in for net.minecraftforge.event.entity.living.LivingFallEvent.
package net.minecraftforge.event.entity.living;

public class LivingFallEvent {
}
