// Stand-in for net.minecraftforge.common.extensions.IForgeMenuType.
package net.minecraftforge.common.extensions;

public interface IForgeMenuType {
}
