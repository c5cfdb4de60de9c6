package com.gallevia.themassestravels.mobs;

import com.gallevia.themassestravels.TestGame;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;

/** A stone floor far from spawn (one per test, so mobs of one test never see another's). */
final class Arena {
    final IntegratedServer server = TestGame.server();
    final ServerLevel level = server.m_129783_();
    final BlockPos centre;

    Arena(int index) {
        BlockPos spawn = level.m_220360_();
        // Index n lies 300n blocks along x and 300 along z from spawn. Index 1 is at (300, 300),
        // so 33-block floors never overlap.
        BlockPos floor = spawn.m_7918_(300 * index, 0, 300);
        layFloor(floor);
        // Entities stand one block above the floor.
        centre = floor.m_7494_();
    }

    /** Lays a 33 by 33 stone floor centred on the given block. */
    void layFloor(BlockPos floor) {
        for (int dx = -16; dx <= 16; dx++) for (int dz = -16; dz <= 16; dz++) level.m_7731_(floor.m_7918_(dx, 0, dz), Blocks.STONE.m_49966_(), 2);
    }

    <T extends Entity> T spawn(EntityType<T> type, double dx, double dz) {
        T entity = type.m_20615_(level);
        // The +0.5 puts the entity in the middle of the block. dx and dz are offsets from that
        // middle.
        entity.m_7678_(centre.m_123341_() + 0.5D + dx, centre.m_123342_(), centre.m_123343_() + 0.5D + dz, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    /** Logs in a player with 200 health standing in the arena. */
    ServerPlayer player(String name, double dx, double dz) {
        ServerPlayer player = server.login(name);
        player.m_6021_(centre.m_123341_() + 0.5D + dx, centre.m_123342_(), centre.m_123343_() + 0.5D + dz);
        // The maximum is set before the current health, both to 200.
        player.m_21051_(Attributes.f_22276_).m_22100_(200.0D);
        player.m_21153_(200.0F);
        return player;
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }
}
