// Stand-in for software.bernie.geckolib.core.animation.AnimationController: state handler, current and triggered animations
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentRawAnimation;
    private RawAnimation triggeredAnimation;
    private String triggeredAnimationName;
    private boolean needsAnimationReload;
    private int triggerCount;

    public AnimationController(T animatable, String name, AnimationStateHandler<T> stateHandler) {
        this(animatable, name, 0, stateHandler);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = stateHandler;
    }

    public T getAnimatable() {
        return animatable;
    }

    public String getName() {
        return name;
    }

    public int getTransitionLength() {
        return transitionLength;
    }

    public AnimationStateHandler<T> getStateHandler() {
        return stateHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public Map<String, RawAnimation> getTriggerableAnimations() {
        return triggerableAnimations;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) {
            return false;
        }
        triggeredAnimationName = animName;
        triggeredAnimation = animation;
        currentRawAnimation = animation;
        triggerCount++;
        return true;
    }

    /** How many times an animation was triggered (each trigger plays it from its start). */
    public int getTriggerCount() {
        return triggerCount;
    }

    public RawAnimation getTriggeredAnimation() {
        return triggeredAnimation;
    }

    public String getTriggeredAnimationName() {
        return triggeredAnimationName;
    }

    public boolean isPlayingTriggeredAnimation() {
        return triggeredAnimation != null;
    }

    /**
     * A null animation only clears the current one here, leaving any triggered animation set,
     * unlike GeckoLib, which stops the controller; no animation queue is built in this stub.
     */
    public void setAnimation(RawAnimation animation) {
        if (needsAnimationReload || animation == null || !animation.equals(currentRawAnimation)) {
            currentRawAnimation = animation;
            needsAnimationReload = false;
        }
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public void forceAnimationReset() {
        needsAnimationReload = true;
    }

    public boolean needsAnimationReload() {
        return needsAnimationReload;
    }

    public void stop() {
        currentRawAnimation = null;
        triggeredAnimation = null;
        triggeredAnimationName = null;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
