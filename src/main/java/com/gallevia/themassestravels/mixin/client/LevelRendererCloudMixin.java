/*
 * Stops clouds from rendering while the client's current level is the Endless Rest dimension, by
 * cancelling renderClouds at its head before it does any work. In every other level the method
 * runs unchanged.
 */
package com.gallevia.themassestravels.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.content.dimension.common.EndlessRestDimensionKeys;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererCloudMixin {
    @Inject(method = "renderClouds", at = @At("HEAD"), cancellable = true)
    private void themassestravels$hideEndlessRestClouds(PoseStack poseStack, Matrix4f projectionMatrix, float partialTick, double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
        // The null check covers the renderer running with no level loaded; the dimension key is
        // compared by reference against the shared constant.
        if (Minecraft.m_91087_().f_91073_ != null
                && Minecraft.m_91087_().f_91073_.m_46472_() == EndlessRestDimensionKeys.LEVEL) {
            ci.cancel();
        }
    }
}
