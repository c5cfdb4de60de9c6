/*
 * Base for collectibles that are used up over a timed use. Right-click starts a 32-tick use, and
 * when it finishes the item applies its effect on the server, records the use in the codex and
 * syncs usage to the client. The stack shrinks by one unless the player is in creative, and an
 * optional remainder item is returned or handed over. Subclasses supply the tier, the effect and
 * optionally the remainder.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleCodexRecordService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleUsageSyncService;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractConsumableCollectibleItem extends Item implements RefineTruthCollectible {
    protected AbstractConsumableCollectibleItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Copies the default name before styling it, so the base component is not recolored.
        return super.m_7626_(stack).m_6881_().m_130940_(this.getCollectibleTier().color());
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return this.getCollectibleTier().itemRarity();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        // Only starts using the item. All effects wait until the use finishes, in the finish-using
        // override below.
        player.m_6672_(usedHand);
        return InteractionResultHolder.m_19096_(player.m_21120_(usedHand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The use lasts 32 ticks before the finish-using override runs.
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // Food stacks play the eating animation and all others play drinking.
        return stack.m_41614_() ? UseAnim.EAT : UseAnim.DRINK;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Food stacks go through the superclass finish logic. Other stacks are left as they are
        // here and shrink in the next branch.
        ItemStack result = stack.m_41614_() ? super.m_5922_(stack, level, livingEntity) : stack;
        // Non-player users get no effect, record or remainder.
        if (!(livingEntity instanceof Player player)) {
            return result;
        }

        // The food check avoids shrinking a food stack a second time after the superclass call.
        // The creative instant-build ability keeps the item.
        if (!stack.m_41614_() && (!player.m_150110_().f_35937_)) {
            stack.m_41774_(1);
            result = stack;
        }

        // Effect, codex record and sync run only on the server. The client still runs the shrink
        // and remainder steps, so the inventory looks right locally.
        if (!level.f_46443_) {
            this.applyEffect(player);
            CollectibleCodexRecordService.recordUse(player, this);
            if (player instanceof ServerPlayer serverPlayer) {
                CollectibleUsageSyncService.sync(serverPlayer);
            }
        }

        // A remainder fills the empty slot when the last item is used. Otherwise it goes into the
        // inventory, and if that fails it is dropped. Creative players get none.
        ItemStack remainder = this.createRemainderStack();
        if (!remainder.m_41619_() && !player.m_150110_().f_35937_) {
            if (result.m_41619_()) {
                return remainder;
            }
            if (!player.m_150109_().m_36054_(remainder)) {
                player.m_36176_(remainder, false);
            }
        }
        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // Both tooltip lines are translation keys made by adding ".effect" or ".flavor" to the
        // stack's description id.
        tooltipComponents.add(Component.m_237115_(this.m_5671_(stack) + ".effect").m_130940_(ChatFormatting.AQUA));
        tooltipComponents.add(Component.m_237115_(this.m_5671_(stack) + ".flavor").m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));
    }

    /**
     * Defaults to the empty stack, which skips the remainder step. Override it to hand back a
     * container item.
     */
    protected ItemStack createRemainderStack() {
        return ItemStack.f_41583_;
    }

    /**
     * Called once per finished use, on the server only.
     */
    protected abstract void applyEffect(Player player);
}
