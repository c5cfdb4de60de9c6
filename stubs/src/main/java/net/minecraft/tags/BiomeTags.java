// Stand-in for net.minecraft.tags.BiomeTags.
package net.minecraft.tags;

public class BiomeTags {
}
