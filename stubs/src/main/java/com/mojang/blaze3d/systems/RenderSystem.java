// Stand-in for com.mojang.blaze3d.systems.RenderSystem: render state calls that do nothing
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    /**
     * These calls also skip the real class's render-thread assertions, so any thread may call
     * them.
     */
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableCull() { }
    public static void disableCull() { }
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void depthMask(boolean flag) { }
    public static void setShader(Supplier<ShaderInstance> shader) { }
    public static void setShaderColor(float r, float g, float b, float a) { }
}
