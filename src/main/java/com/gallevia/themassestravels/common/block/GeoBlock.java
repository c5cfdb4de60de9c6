/*
 * Abstract base for entity-backed blocks whose own model is not drawn: the render shape is
 * INVISIBLE, while every state keeps one shared full-cube shape. The light-related overrides
 * return fixed values (true, 1.0F, true) for any state and position.
 */
package com.gallevia.themassestravels.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class GeoBlock extends BaseEntityBlock {
	/**
	 * Built once and returned for every state, level, position and context, since none of them
	 * change the outline.
	 */
	private static final VoxelShape SHAPE = Shapes.m_83144_();

	protected GeoBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		// INVISIBLE stops the normal block model from rendering, so anything visible must come
		// from the block entity.
		return RenderShape.INVISIBLE;
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	public boolean m_7923_(BlockState state) {
		return true;
	}

	@Override
	public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
		return 1.0F;
	}

	@Override
	public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
		return true;
	}
}
