/*
 * Block entity for the time triumph block, built on the shared GeoAnimBlockEntity base.
 */
package com.gallevia.themassestravels.content.timetriumph.common.block.entity;

import com.gallevia.themassestravels.common.block.entity.GeoAnimBlockEntity;
import com.gallevia.themassestravels.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class TimeTriumphBlockEntity extends GeoAnimBlockEntity {
    public TimeTriumphBlockEntity(BlockPos pos, BlockState state) {
        // Calling get() requires the TIME_TRIUMPH block entity type to be registered before any
        // instance is constructed.
        super(ModBlockEntities.TIME_TRIUMPH.get(), pos, state);
    }
}
