/*
 * Enforces the Endless Rest rules through four Forge listeners, each of which first checks that
 * the event's level is Endless Rest. Right-clicks with either bucket, or on a bed-tagged block,
 * are cancelled with a FAIL result and a gray translated message. All block breaks and entity
 * placements there are cancelled outright. A player death that leaves no other qualifying player
 * marks the all-or-nothing summons for reset rather than resetting them at once.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.content.dimension.common.EndlessRestDimensionService;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 无尽歇息维度的全局规则：
 * - 禁用床和水/岩浆桶
 * - 禁止破坏/放置方块
 * - 全员死亡时标记全有或全无召唤物待重置
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class EndlessRestEventHandler {

    private EndlessRestEventHandler() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!EndlessRestDimensionService.isEndlessRest(event.getLevel())) {
            return;
        }

        ItemStack stack = event.getItemStack();

        // 禁用水桶和岩浆桶
        if (stack.m_150930_(Items.f_42447_) || stack.m_150930_(Items.f_42448_)) {
            denyInteraction(event, "message.sarkazs_furnace_side_fables.endless_rest.no_fluids");
            return;
        }

        // 禁用床（右键对床方块）
        BlockState blockState = event.getLevel().m_8055_(event.getPos());
        // Only the clicked block is checked here; the item in hand matters only for the bucket
        // test above.
        if (blockState.m_204336_(BlockTags.f_13038_)) {
            denyInteraction(event, "message.sarkazs_furnace_side_fables.endless_rest.no_beds");
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!EndlessRestDimensionService.isEndlessRest(event.getPlayer().m_9236_())) {
            return;
        }
        // Cancels every break in the dimension, whatever the block or player.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!EndlessRestDimensionService.isEndlessRest(event.getEntity().m_9236_())) {
            return;
        }
        event.setCanceled(true);
    }

    /**
     * Runs at normal priority, after EffectEventHandler's highest-priority death listener, so a
     * death that listener cancels never reaches this method.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }
        Level level = event.getEntity().m_9236_();
        if (!(level instanceof ServerLevel serverLevel) || !EndlessRestDimensionService.isEndlessRest(serverLevel)) {
            return;
        }

        // 检查除死者外是否还有未移除且存活的玩家
        boolean anyAlive = serverLevel.m_6907_().stream()
                .anyMatch(player -> player != event.getEntity()
                        && !player.m_213877_()
                        && player.m_6084_());
        if (!anyAlive) {
            AmiyaBossEntity.markAllOrNothingSummonsForReset(serverLevel);
        }
    }

    private static void denyInteraction(PlayerInteractEvent.RightClickBlock event, String translationKey) {
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);
        // The cancellation and FAIL result apply whatever the value of f_46443_; the message is
        // sent only when that flag is false.
        if (!event.getLevel().f_46443_) {
            event.getEntity().m_5661_(
                    Component.m_237115_(translationKey).m_130940_(ChatFormatting.GRAY),
                    true
            );
        }
    }
}
