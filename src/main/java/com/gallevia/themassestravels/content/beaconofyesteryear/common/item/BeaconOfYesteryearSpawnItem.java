/*
 * Spawns a beacon entity when used on a block, and cages or releases a living entity when used on
 * one. Entity use defers to BeaconOfYesteryearCageService: it calls tryReleaseTarget when
 * player.m_6144_() is true and cageTarget otherwise. It reports CONSUME on success and PASS
 * otherwise.
 */
package com.gallevia.themassestravels.content.beaconofyesteryear.common.item;

import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.BeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearCageService;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class BeaconOfYesteryearSpawnItem extends Item {
    public BeaconOfYesteryearSpawnItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand usedHand) {
        // Levels with f_46443_ set return m_19078_(true) before any cage call, and the ServerLevel
        // check after it returns FAIL for any other level type.
        if (player.m_9236_().f_46443_) {
            return InteractionResult.m_19078_(true);
        }
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return InteractionResult.FAIL;
        }
        boolean success = player.m_6144_()
                ? BeaconOfYesteryearCageService.tryReleaseTarget(serverLevel, interactionTarget)
                : BeaconOfYesteryearCageService.cageTarget(serverLevel, interactionTarget);
        return success ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.m_19078_(true);
        }

        BeaconOfYesteryearEntity entity = ModEntityTypes.BEACON_OF_YESTERYEAR.get().m_20615_(serverLevel);
        if (entity == null) {
            return InteractionResult.FAIL;
        }

        // The beacon is placed 1.01 above the Vec3 built from the clicked position, so a y of 64.0
        // gives 65.01. Its yaw comes from the player, or is 0 when the context has no player.
        Vec3 spawnPos = Vec3.m_82539_(context.m_8083_()).m_82520_(0.0D, 1.01D, 0.0D);
        entity.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, context.m_43723_() == null ? 0.0F : context.m_43723_().m_146908_(), 0.0F);
        serverLevel.m_7967_(entity);

        ItemStack stack = context.m_43722_();
        // One item is used up unless a player is present with the abilities flag f_35937_ set, and
        // with no player the stack always shrinks.
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
