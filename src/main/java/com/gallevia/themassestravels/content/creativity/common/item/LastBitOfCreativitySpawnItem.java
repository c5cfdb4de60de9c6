/*
 * Spawns the entity from ModEntityTypes.LAST_BIT_OF_CREATIVITY one block above the clicked block
 * and uses up one item, with the work done only on a ServerLevel.
 */
package com.gallevia.themassestravels.content.creativity.common.item;

import com.gallevia.themassestravels.content.creativity.common.entity.LastBitOfCreativityEntity;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LastBitOfCreativitySpawnItem extends Item {
    public LastBitOfCreativitySpawnItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // Any other level returns m_19078_(true) at once, with no spawn and no stack change.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.m_19078_(true);
        }

        LastBitOfCreativityEntity entity = ModEntityTypes.LAST_BIT_OF_CREATIVITY.get().m_20615_(serverLevel);
        // m_20615_ can give null, and then the use fails with the stack left whole.
        if (entity == null) {
            return InteractionResult.FAIL;
        }

        Player player = context.m_43723_();
        Vec3 spawnPosition = Vec3.m_82539_(context.m_8083_()).m_82520_(0.0D, 1.0D, 0.0D);
        // With no player the yaw falls back to 0 and lateral to false.
        float yaw = player == null ? 0.0F : player.m_146908_();
        boolean lateral = player != null && player.m_6144_();
        entity.m_7678_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_, yaw, 0.0F);
        entity.setInitialDirectionFromYaw(yaw, lateral);
        serverLevel.m_7967_(entity);

        ItemStack stack = context.m_43722_();
        // The stack shrinks by one unless a player is present with the f_35937_ ability flag set.
        if (player == null || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
