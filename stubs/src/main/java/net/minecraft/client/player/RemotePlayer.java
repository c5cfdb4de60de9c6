// Stand-in for net.minecraft.client.player.RemotePlayer.
package net.minecraft.client.player;

public class RemotePlayer {
}
