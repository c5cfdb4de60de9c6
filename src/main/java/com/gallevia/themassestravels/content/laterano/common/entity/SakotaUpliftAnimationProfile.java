/*
 * Sets up GeckoLib animation for SakotaUpliftEntity from five fixed clips. The main controller
 * picks a clip every frame from the entity's flags, in priority order death, hit reaction, skill,
 * pursuit, idle, and stops while a hit reaction runs. The second controller returns STOP on its
 * own and plays only the die or beattacked clip when one is triggered by that name.
 */
package com.gallevia.themassestravels.content.laterano.common.entity;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

final class SakotaUpliftAnimationProfile {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation MOVE = RawAnimation.begin().thenLoop("move");
    private static final RawAnimation SKILL = RawAnimation.begin().thenPlay("skill");
    /**
     * die holds its last frame instead of looping, so the body keeps its final pose for as long as
     * the death state lasts.
     */
    private static final RawAnimation DIE = RawAnimation.begin().then("die", Animation.LoopType.HOLD_ON_LAST_FRAME);
    private static final RawAnimation BEAT_ATTACKED = RawAnimation.begin().thenPlay("beattacked");

    private SakotaUpliftAnimationProfile() {
    }

    static void registerControllers(SakotaUpliftEntity entity, AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(entity, "sakota_main_controller", 0, state -> {
            if (entity.isDeathAnimationActive()) {
                return state.setAndContinue(DIE);
            }
            // The hit reaction is played by the trigger controller
            if (entity.isBeatAttackedAnimating()) {
                return PlayState.STOP;
            }
            if (entity.isCastingSkill()) {
                return state.setAndContinue(SKILL);
            }
            if (entity.isPursuingPlayer()) {
                return state.setAndContinue(MOVE);
            }
            return state.setAndContinue(IDLE);
        }));

        // Because its handler always stops, this controller shows nothing until a trigger names
        // one of the keys registered below.
        AnimationController<SakotaUpliftEntity> triggerController = new AnimationController<>(entity, "sakota_trigger_controller", 0, state -> PlayState.STOP);
        triggerController.triggerableAnim("die", DIE);
        triggerController.triggerableAnim("beattacked", BEAT_ATTACKED);
        controllers.add(triggerController);
    }
}
