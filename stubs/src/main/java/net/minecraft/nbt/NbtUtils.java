// Stand-in for net.minecraft.nbt.NbtUtils.
package net.minecraft.nbt;

public class NbtUtils {
}
