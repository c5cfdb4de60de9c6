// Stand-in for net.minecraft.client.renderer.entity.LivingEntityRenderer: poses its model and runs its layers
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_; // model
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>(); // layers

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { // addLayer
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() { // getModel
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, // render
            MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        float ageInTicks = entity.f_19797_ + partialTick;
        float headPitch = entity.m_146909_();
        // Limb swing, swing amount and head yaw go in as zero, and the pose is never rotated or
        // scaled, unlike Minecraft, which derives these from the entity.
        f_115290_.m_6973_(entity, 0F, 0F, ageInTicks, 0F, headPitch);
        RenderType renderType = m_7225_(entity, !entity.m_20145_(), false, false);
        if (renderType != null) {
            // Always NO_OVERLAY, where Minecraft tints hurt or dying mobs red.
            f_115290_.m_7695_(poseStack, buffers.m_6299_(renderType), packedLight, OverlayTexture.f_118083_,
                    1F, 1F, 1F, 1F);
        }
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(poseStack, buffers, packedLight, entity, 0F, 0F, partialTick, ageInTicks, 0F, headPitch);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) { // getRenderType
        if (translucent) return RenderType.m_110473_(m_5478_(entity));
        return bodyVisible ? f_115290_.m_103119_(m_5478_(entity)) : null;
    }
}
