/*
 * Draws an extra tinted pass over the entity's halo bone on top of the base model. GeckoLib calls
 * renderForBone for each bone. The layer filters by bone name, asks the buffer source for a buffer
 * of its own render type and texture, and redraws that bone's cubes through the owning renderer.
 * It uses a fixed light value, a warm tint, and an alpha that follows the entity's visual alpha.
 * The whole-model render hook is empty, so nothing is drawn outside the per-bone path.
 */
package com.gallevia.themassestravels.content.laterano.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallevia.themassestravels.content.laterano.common.entity.SakotaUpliftEntity;

import java.util.Locale;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class SakotaUpliftHaloEmissiveLayer extends GeoRenderLayer<SakotaUpliftEntity> {
    /**
     * Bone names are lowercased with Locale.ROOT before lookup, so entries here must be lowercase;
     * bones named Halo or HALO still match.
     */
    private static final Set<String> EMISSIVE_BONES = Set.of("halo");
    private static final ResourceLocation EMISSIVE_TEXTURE = new ResourceLocation("textures/block/white_concrete.png");
    private static final float EMISSIVE_ALPHA = 0.45F;

    public SakotaUpliftHaloEmissiveLayer(GeoRenderer<SakotaUpliftEntity> entityRenderer) {
        super(entityRenderer);
    }

    /**
     * Empty so that the layer adds nothing at whole-model level; all of its drawing happens in
     * renderForBone.
     */
    @Override
    public void render(
            PoseStack poseStack,
            SakotaUpliftEntity animatable,
            BakedGeoModel bakedModel,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            float partialTick,
            int packedLight,
            int packedOverlay) {
    }

    @Override
    public void renderForBone(
            PoseStack poseStack,
            SakotaUpliftEntity animatable,
            GeoBone bone,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            float partialTick,
            int packedLight,
            int packedOverlay) {
        if (!EMISSIVE_BONES.contains(bone.getName().toLowerCase(Locale.ROOT))) {
            return;
        }

        // A separate render type and buffer are requested for each matching bone instead of
        // reusing the incoming buffer, so the halo is drawn with EMISSIVE_TEXTURE rather than the
        // entity's own texture.
        RenderType emissiveRenderType = RenderType.m_234338_(EMISSIVE_TEXTURE);
        VertexConsumer emissiveBuffer = bufferSource.m_6299_(emissiveRenderType);
        // The fixed light value replaces packedLight. The alpha example: with visual alpha 0.5,
        // the halo draws at 0.45 * 0.5 = 0.225, and at visual alpha 0 it disappears along with the
        // body.
        getRenderer().renderCubesOfBone(
                poseStack,
                bone,
                emissiveBuffer,
                15_728_640,
                packedOverlay,
                1.0F,
                0.96F,
                0.72F,
                EMISSIVE_ALPHA * animatable.getVisualAlpha());
    }
}
