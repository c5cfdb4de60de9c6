/*
 * On the client, after each living entity is rendered, draws one block model stretched around it
 * while it has the FROZEN effect. The block is sized to the entity's m_20205_() and m_20206_()
 * plus CAGE_MARGIN and uses the event's pose stack, buffers and packed light.
 */
package com.gallevia.themassestravels.content.originium.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class OriginiumFrozenIceCageHandler {
    /**
     * Added to both width and height; for a width of 0.6 the cage is 0.95 wide, and the -0.175
     * shift below equals half this margin.
     */
    private static final float CAGE_MARGIN = 0.35F;

    private OriginiumFrozenIceCageHandler() {
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity entity = event.getEntity();
        // Skips entities whose m_20145_() is true and any without the FROZEN effect.
        if (entity.m_20145_() || !entity.m_21023_(ModMobEffects.FROZEN.get())) {
            return;
        }

        float width = entity.m_20205_() + CAGE_MARGIN;
        float height = entity.m_20206_() + CAGE_MARGIN;
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();

        // The push and the matching m_85849_ pop keep this translate and scale from carrying into
        // later rendering on the shared pose stack.
        poseStack.m_85836_();
        // Center the cage horizontally and lower it by half the margin
        poseStack.m_252880_(-width / 2.0F, -0.175F, -width / 2.0F);
        // Scaling comes after the translate, so the offset above is in unscaled units while the
        // unit block grows to the cage size.
        poseStack.m_85841_(width, height, width);
        Minecraft.m_91087_().m_91289_().m_110912_(
            Blocks.f_50126_.m_49966_(),
            poseStack,
            bufferSource,
            event.getPackedLight(),
            OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
