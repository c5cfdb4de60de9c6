// Stand-in for net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.
package net.minecraftforge.event.entity.living;

public class LivingEntityUseItemEvent {
}
