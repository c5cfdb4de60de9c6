// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: holds the camera
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Camera;

public class BlockEntityRenderDispatcher {
    public Camera f_112249_ = new Camera(); // camera
}
