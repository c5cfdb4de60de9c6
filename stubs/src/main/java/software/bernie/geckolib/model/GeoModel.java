// Stand-in for software.bernie.geckolib.model.GeoModel: resource locations and bones of a model
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture); // entityCutoutNoCull
    }

    /**
     * Nothing ever fills the bone map in this stub, so this always gives an empty Optional, unlike
     * GeckoLib, which finds bones in the baked model.
     */
    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }
}
