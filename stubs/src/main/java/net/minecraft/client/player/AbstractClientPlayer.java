// Stand-in for net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

public class AbstractClientPlayer {
}
