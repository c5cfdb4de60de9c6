// Stand-in for net.minecraft.resources.ResourceLocation.
package net.minecraft.resources;

public class ResourceLocation {
}
