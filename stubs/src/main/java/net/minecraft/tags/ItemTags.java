// Stand-in for net.minecraft.tags.ItemTags.
package net.minecraft.tags;

public class ItemTags {
}
