// Stand-in for software.bernie.geckolib.core.animation.AnimatableManager: the controllers of one animatable instance
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return controllers;
    }

    @SuppressWarnings("unchecked")
    public void addController(AnimationController<?> controller) {
        controllers.put(controller.getName(), (AnimationController<T>) controller);
    }

    public boolean tryTriggerAnimation(String controllerName, String animName) {
        if (controllerName == null) {
            // With no controller name every matching controller triggers here; GeckoLib stops at
            // the first that triggers.
            boolean any = false;
            for (AnimationController<T> controller : controllers.values()) {
                any |= controller.tryTriggerAnimation(animName);
            }
            return any;
        }
        AnimationController<T> controller = controllers.get(controllerName);
        return controller != null && controller.tryTriggerAnimation(animName);
    }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        public ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                manager.addController(controller);
            }
            return this;
        }
    }
}
