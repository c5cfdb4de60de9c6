// Stand-in for net.minecraft.client.resources.DefaultPlayerSkin.
package net.minecraft.client.resources;

public class DefaultPlayerSkin {
}
