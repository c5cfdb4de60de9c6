// Stand-in for net.minecraftforge.common.capabilities.ForgeCapabilities.
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
}
