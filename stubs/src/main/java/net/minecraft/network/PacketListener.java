// Stand-in for net.minecraft.network.PacketListener: handler of one side's packets
package net.minecraft.network;

public interface PacketListener {
}
