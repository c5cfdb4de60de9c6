/*
 * Keeps the wave timer for one altar and passes each tick on to OriginiumShockwaveService, which
 * reads and advances that timer in place.
 */
package com.gallevia.themassestravels.content.originium.common.block.entity;

import com.gallevia.themassestravels.common.block.entity.GeoAnimBlockEntity;
import com.gallevia.themassestravels.content.originium.common.service.OriginiumShockwaveService;
import com.gallevia.themassestravels.content.originium.common.state.OriginiumWaveState;
import com.gallevia.themassestravels.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public final class OriginiumAltarBlockEntity extends GeoAnimBlockEntity {

    /**
     * Built with ALTAR_WAVE_INTERVAL_TICKS (140). Both tick methods pass this same object to the
     * service, and the service changes it in place.
     */
    private final OriginiumWaveState waveState = new OriginiumWaveState(OriginiumShockwaveService.ALTAR_WAVE_INTERVAL_TICKS);

    public OriginiumAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ORIGINIUM_ALTAR.get(), pos, state);
    }

    /**
     * tickAltarWave applies altarHit to living entities that the growing ring crosses.
     */
    public void tickServer(ServerLevel level) {
        OriginiumShockwaveService.tickAltarWave(level, this.f_58858_, this.waveState);
    }

    public void tickClient() {
        OriginiumShockwaveService.tickAltarVisuals(this.f_58857_, this.f_58858_, this.waveState);
    }
}
