// Stand-in for net.minecraft.core.registries.Registries.
package net.minecraft.core.registries;

public class Registries {
}
