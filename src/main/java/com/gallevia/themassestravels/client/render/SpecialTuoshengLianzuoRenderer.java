/*
 * Binds the inherited TuoshengLianzuoRenderer to SpecialTuoshengLianzuoEntity and adds no
 * behaviour beyond passing the context to the parent constructor.
 */
package com.gallevia.themassestravels.client.render;

import com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity.SpecialTuoshengLianzuoEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class SpecialTuoshengLianzuoRenderer extends TuoshengLianzuoRenderer<SpecialTuoshengLianzuoEntity> {
    public SpecialTuoshengLianzuoRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
