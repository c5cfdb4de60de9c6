/*
 * Base for imagined-entity collectibles that unlock a one-time, per-player entry instead of being
 * used up. tryActivate checks ImaginedEntityStateService by the subclass's key and unlocks it on
 * the server. It then plays a sound, sends the activation packet to that player and calls
 * onUnlocked. Right-click triggers activation. Cursed-tier items also try to activate every
 * inventory tick, without being clicked.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.item;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.imaginedentity.common.sync.ImaginedEntityActivationS2CPacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractImaginedEntityItem extends Item implements RefineTruthCollectible {
    protected AbstractImaginedEntityItem(Properties properties) {
        super(properties);
    }

    /**
     * Must return a stable key, usually an ImaginedEntityId constant. It indexes the player's
     * unlock state.
     */
    protected abstract String imaginedEntityId();

    /**
     * Runs on the server just after a successful unlock, with the original stack.
     */
    protected abstract void onUnlocked(Level level, Player player, ItemStack stack);

    /**
     * Subclasses override this hook rather than getCollectibleTier, which is final. Items that do
     * not override it count as ADVANCED.
     */
    protected CollectibleTier collectibleTier() {
        return CollectibleTier.ADVANCED;
    }

    @Override
    public final CollectibleTier getCollectibleTier() {
        return this.collectibleTier();
    }

    /**
     * These overrides are final and read the tier through collectibleTier, so one override there
     * drives name color, rarity, pool eligibility and cursed behavior together.
     */
    @Override
    public final int majorRarity() {
        return this.collectibleTier().majorRarity();
    }

    @Override
    public final boolean canAppearInRefineTruthPool() {
        return this.collectibleTier().canAppearInRefineTruthPool();
    }

    /**
     * A null player counts as not unlocked, so callers need no null check.
     */
    public final boolean isUnlockedBy(Player player) {
        return player != null && ImaginedEntityStateService.isUnlocked(player, this.imaginedEntityId());
    }

    public final String imaginedEntityKey() {
        return this.imaginedEntityId();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        // Success when activation ran or is predicted on the client. Fail when the entry was
        // already unlocked or unlocking was refused.
        return this.tryActivate(level, player, stack)
                ? InteractionResultHolder.m_19096_(stack)
                : InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);
        // Only cursed items activate by themselves. The call runs on the server for every
        // inventory tick, and tryActivate's unlocked check stops repeats after the first success.
        if (this.collectibleTier() != CollectibleTier.CURSED || level.f_46443_ || !(entity instanceof Player player)) {
            return;
        }
        this.tryActivate(level, player, stack);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(this.collectibleTier().color());
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return this.collectibleTier().itemRarity();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // The effect line is red for cursed items and aqua otherwise. Subclasses can change the
        // keys or color through the hooks below.
        tooltipComponents.add(Component.m_237115_(this.descriptionKey(stack)).m_130940_(this.effectTextColor()));
        tooltipComponents.add(Component.m_237115_(this.flavorKey(stack)).m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));
    }

    protected ChatFormatting effectTextColor() {
        return this.collectibleTier() == CollectibleTier.CURSED ? ChatFormatting.RED : ChatFormatting.AQUA;
    }

    protected String descriptionKey(ItemStack stack) {
        return this.m_5671_(stack) + ".effect";
    }

    protected String flavorKey(ItemStack stack) {
        return this.m_5671_(stack) + ".flavor";
    }

    protected final boolean tryActivate(Level level, Player player, ItemStack stack) {
        // Already-unlocked players, empty stacks and null players all fail before anything
        // happens, so each key unlocks at most once per player.
        if (player == null || stack.m_41619_() || ImaginedEntityStateService.isUnlocked(player, this.imaginedEntityId())) {
            return false;
        }
        // The client predicts success and leaves the actual unlock to the server.
        if (level.f_46443_) {
            return true;
        }
        // If the service reports the unlock did not happen, no feedback or onUnlocked hook runs.
        if (!ImaginedEntityStateService.unlock(player, this.imaginedEntityId())) {
            return false;
        }

        // The packet gets a copy taken before onUnlocked runs, so later changes the hook makes to
        // the stack do not reach the client display.
        ItemStack activationStack = stack.m_41777_();
        playUnlockFeedback(level, player, activationStack);
        this.onUnlocked(level, player, stack);
        return true;
    }

    /**
     * Plays the sound for all nearby players. The activation packet goes only to the player who
     * unlocked the item.
     */
    private static void playUnlockFeedback(Level level, Player player, ItemStack activationStack) {
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetworkChannel.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new ImaginedEntityActivationS2CPacket(activationStack));
        }
    }
}
