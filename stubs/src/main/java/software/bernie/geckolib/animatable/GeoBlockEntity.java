// Stand-in for software.bernie.geckolib.animatable.GeoBlockEntity: animated block entity
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoBlockEntity extends GeoAnimatable {
    /**
     * This stub always triggers locally, unlike GeckoLib, which sends a packet to clients when
     * called on the server.
     */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(0).tryTriggerAnimation(controllerName, animName);
    }
}
