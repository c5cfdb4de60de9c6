// Stand-in for net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: placement options
package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Empty, unlike Minecraft's rotation, mirror and processor settings.
 */
public class StructurePlaceSettings {
}
