// Stand-in for net.minecraft.client.model.geom.EntityModelSet: bakes model parts per layer
package net.minecraft.client.model.geom;

import java.util.Map;

public class EntityModelSet {
    /**
     * Any layer gives an empty part here; Minecraft throws for an unknown layer.
     */
    public ModelPart m_171103_(ModelLayerLocation layer) { // bakeLayer
        return new ModelPart(Map.of());
    }
}
