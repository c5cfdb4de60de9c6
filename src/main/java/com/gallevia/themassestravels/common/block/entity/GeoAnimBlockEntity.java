/*
 * Abstract GeckoLib block entity that plays one looping animation named "idle". It registers a
 * single controller under that same name, whose handler sets and continues the loop on each
 * update. Its animation cache is a field built at construction and handed back to GeckoLib on
 * request.
 */
package com.gallevia.themassestravels.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public abstract class GeoAnimBlockEntity extends BlockEntity implements GeoBlockEntity {
	public static final String ANIM_IDLE = "idle";

	/**
	 * Created once per instance with this object as owner and returned unchanged by
	 * getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

	protected GeoAnimBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// A transition length of 0 starts the loop without blending. The same constant names both
		// the controller and the animation, so a subclass's model needs an animation called idle.
		controllers.add(new AnimationController<>(this, ANIM_IDLE, 0, state ->
				state.setAndContinue(RawAnimation.begin().thenLoop(ANIM_IDLE))
		));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return animationCache;
	}
}
