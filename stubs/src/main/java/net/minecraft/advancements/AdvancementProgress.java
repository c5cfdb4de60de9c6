// Stand-in for net.minecraft.advancements.AdvancementProgress.
package net.minecraft.advancements;

public class AdvancementProgress {
}
