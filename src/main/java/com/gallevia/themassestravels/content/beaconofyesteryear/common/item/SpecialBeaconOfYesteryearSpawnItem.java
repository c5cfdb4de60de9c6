/*
 * Follows the same flow as the plain spawn item but for the special beacon. Block use spawns a
 * SpecialBeaconOfYesteryearEntity, and entity use calls cageTargetSpecial instead of cageTarget.
 * When player.m_6144_() is true, it still calls the shared tryReleaseTarget.
 */
package com.gallevia.themassestravels.content.beaconofyesteryear.common.item;

import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.SpecialBeaconOfYesteryearEntity;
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

public final class SpecialBeaconOfYesteryearSpawnItem extends Item {
    public SpecialBeaconOfYesteryearSpawnItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (player.m_9236_().f_46443_) {
            return InteractionResult.m_19078_(true);
        }
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return InteractionResult.FAIL;
        }
        // Only the caging call differs from the plain item, and release shares tryReleaseTarget. A
        // false result maps to PASS rather than FAIL.
        boolean success = player.m_6144_()
                ? BeaconOfYesteryearCageService.tryReleaseTarget(serverLevel, target)
                : BeaconOfYesteryearCageService.cageTargetSpecial(serverLevel, target);
        return success ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.m_19078_(true);
        }

        // If m_20615_ returns null, nothing is placed and the stack is left untouched.
        SpecialBeaconOfYesteryearEntity entity = ModEntityTypes.BEACON_OF_YESTERYEAR_SPECIAL.get().m_20615_(serverLevel);
        if (entity == null) {
            return InteractionResult.FAIL;
        }

        // The entity is placed 1.01 above the Vec3 from the clicked position, so a y of 64.0
        // becomes 65.01. It faces the player's m_146908_ yaw, or 0 when there is no player.
        Vec3 spawnPos = Vec3.m_82539_(context.m_8083_()).m_82520_(0.0D, 1.01D, 0.0D);
        entity.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, context.m_43723_() == null ? 0.0F : context.m_43723_().m_146908_(), 0.0F);
        serverLevel.m_7967_(entity);

        // Without a player the item is always consumed, and with one it is kept only when
        // m_150110_().f_35937_ is true.
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
