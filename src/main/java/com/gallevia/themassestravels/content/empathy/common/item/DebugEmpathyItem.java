/*
 * A debug item that, when used on a living entity, forces empathy onto that entity on the server
 * and reports the outcome to the using player as an overlay message. Targets that
 * LateranoFactionService reports as Sankta, and targets that EmpathyTargetRules rejects, are left
 * unchanged and get an explanatory message instead.
 */
package com.gallevia.themassestravels.content.empathy.common.item;

import com.gallevia.themassestravels.content.empathy.common.service.EmpathyTargetRules;
import com.gallevia.themassestravels.content.laterano.common.service.LateranoFactionService;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class DebugEmpathyItem extends Item {

    public DebugEmpathyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand usedHand) {
        boolean clientSide = player.m_9236_().f_46443_;
        if (!clientSide) {
            // Already-Sankta targets are reported by display name, and the method returns SUCCESS
            // without changing the target.
            if (LateranoFactionService.isSankta(interactionTarget)) {
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_5661_(
                            Component.m_237110_(
                                    "item.sarkazs_furnace_side_fables.debug_empathy.already_sankta",
                                    interactionTarget.m_5446_()
                            ),
                            true
                    );
                }
                return InteractionResult.SUCCESS;
            }
            if (!EmpathyTargetRules.canReceiveForcedEmpathy(interactionTarget)) {
                if (player instanceof ServerPlayer serverPlayer) {
                    // The forge-boss rule gets its own translated message; every other rejection
                    // falls back to a literal English text.
                    Component message = EmpathyTargetRules.isSkippedByForgeBossRule(interactionTarget)
                            ? Component.m_237115_("message.sarkazs_furnace_side_fables.empathy.forge_boss_skipped")
                            : Component.m_237113_("Target is not a supported living entity for debug empathy.");
                    serverPlayer.m_5661_(message, true);
                }
                return InteractionResult.SUCCESS;
            }

            EmpathyCurioItem.setForcedEmpathy(interactionTarget, true);
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_5661_(
                        Component.m_237110_("item.sarkazs_furnace_side_fables.debug_empathy.applied", interactionTarget.m_5446_()),
                        true
                );
            }
        }
        // The client reaches this line without any check and gets the client-side success result
        // while the server decides. The server reaches it only after forcing empathy.
        return InteractionResult.m_19078_(clientSide);
    }
}
