/*
 * Draws lotus-model entities with GeckoLib, lifting them 0.25 and scaling by 1.95 around the
 * parent draw. Whole-model opacity comes from the entity's getRenderAlpha times BASE_ALPHA. While
 * the parent walks the bone tree, bones named by GLOW_BONE or GLOW_BONE_2 are redrawn with a
 * separate render type built from the entity texture, a constant light value and their own alpha;
 * every other bone goes down the normal path. The generic parameter lets any TuoshengLianzuoEntity
 * subtype share this renderer and model.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity.TuoshengLianzuoEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TuoshengLianzuoRenderer<T extends TuoshengLianzuoEntity> extends GeoEntityRenderer<T> {
    /**
     * Caps whole-model opacity: an entity alpha of 1.0 gives round(1.0 * 0.85 * 255) = 217, not
     * 255.
     */
    private static final float BASE_ALPHA = 0.85F;
    private static final String GLOW_BONE = "glow";
    private static final String GLOW_BONE_2 = "bone6";
    /**
     * Glow bones use entity alpha times 0.55, independent of BASE_ALPHA and of the alpha argument
     * handed down by the parent.
     */
    private static final float GLOW_ALPHA = 0.55F;

    public TuoshengLianzuoRenderer(EntityRendererProvider.Context context) {
        super(context, new TuoshengLianzuoModel<>());
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.25D, 0.0D);
        poseStack.m_85841_(1.95F, 1.95F, 1.95F);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        poseStack.m_85849_();
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        float alpha = animatable.getRenderAlpha(partialTick);
        // Example: getRenderAlpha returning 0.5 gives round(0.5 * 0.85 * 255) = round(108.375) =
        // 108.
        return Color.ofRGBA(255, 255, 255, Math.round(alpha * BASE_ALPHA * 255.0F));
    }

    @Override
    public void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Glow bones ignore the buffer passed in and fetch their own consumer for glowType; the
        // return after the glow draw keeps the same bone from being drawn a second time through
        // the normal path.
        if (GLOW_BONE.equals(bone.getName()) || GLOW_BONE_2.equals(bone.getName())) {
            RenderType glowType = RenderType.m_234338_(this.m_5478_(animatable));
            VertexConsumer glowBuffer = bufferSource.m_6299_(glowType);
            // The constant light value replaces packedLight, so glow bones look equally bright in
            // darkness.
            super.renderRecursively(poseStack, animatable, bone, glowType, bufferSource, glowBuffer, isReRender, partialTick, 15728880, packedOverlay, red, green, blue, animatable.getRenderAlpha(partialTick) * GLOW_ALPHA);
            return;
        }
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    protected float getDeathMaxRotation(T animatable) {
        // Zero keeps the model from tipping over while the entity dies.
        return 0.0F;
    }

    protected static final class TuoshengLianzuoModel<E extends TuoshengLianzuoEntity> extends GeoModel<E> {
        @Override
        public ResourceLocation getModelResource(E animatable) {
            return TheMassesTravelsMod.id("geo/lotus.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(E animatable) {
            return TheMassesTravelsMod.id("textures/entity/lotus.png");
        }

        @Override
        public ResourceLocation getAnimationResource(E animatable) {
            return TheMassesTravelsMod.id("animations/lotus.animation.json");
        }
    }
}
