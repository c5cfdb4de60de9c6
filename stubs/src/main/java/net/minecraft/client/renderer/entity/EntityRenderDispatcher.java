// Stand-in for net.minecraft.client.renderer.entity.EntityRenderDispatcher: holds the render camera
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

public class EntityRenderDispatcher {
    public Camera f_114358_ = new Camera(); // camera
}
