// Stand-in for net.minecraft.world.BossEvent.
package net.minecraft.world;

public class BossEvent {
}
