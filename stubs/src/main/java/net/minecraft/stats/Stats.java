// Stand-in for net.minecraft.stats.Stats.
package net.minecraft.stats;

public class Stats {
}
