// Stand-in for net.minecraft.client.multiplayer.PlayerInfo.
package net.minecraft.client.multiplayer;

public class PlayerInfo {
}
