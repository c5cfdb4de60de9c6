// Stand-in for net.minecraft.util.StringRepresentable: named values
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
