// Stand-in for net.minecraft.client.Camera.
package net.minecraft.client;

public class Camera {
}
