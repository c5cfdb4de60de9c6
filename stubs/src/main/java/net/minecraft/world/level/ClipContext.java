// Stand-in for net.minecraft.world.level.ClipContext.
package net.minecraft.world.level;

public class ClipContext {
}
