/*
 * Holds the one RenderType used for the beam, built once when the class loads and returned by
 * additiveEmissive. It takes QUADS in the default vertex format that the beam renderer writes,
 * with the beam texture and a fixed set of shard states.
 */
package com.gallevia.themassestravels.content.soulspirit.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** 聚魂残影激光柱专用渲染通道。 */
public final class SoulBeamRenderTypes extends RenderStateShard {
    private static final ResourceLocation BEAM_TEXTURE = TheMassesTravelsMod.id(
        "textures/entity/focused_soul_beam.png");
    private static final RenderType ADDITIVE_EMISSIVE = RenderType.m_173215_(
        "focused_soul_beam_additive_emissive",
        DefaultVertexFormat.f_85812_,
        VertexFormat.Mode.QUADS,
        1536,
        false,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(f_234323_)
            .m_173290_(new TextureStateShard(BEAM_TEXTURE, false, false))
            .m_110685_(f_110135_)
            .m_110661_(f_110110_)
            .m_110671_(f_110153_)
            .m_110677_(f_110154_)
            .m_110663_(f_110113_)
            .m_110687_(f_110114_)
            .m_110691_(true)
    );

    /**
     * Never instantiated. Extending RenderStateShard lets the static builder reach the protected
     * shard constants, and the empty lambdas only satisfy the super constructor.
     */
    private SoulBeamRenderTypes() {
        super("focused_soul_beam", () -> {
        }, () -> {
        });
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static RenderType additiveEmissive() {
        return ADDITIVE_EMISSIVE;
    }
}
