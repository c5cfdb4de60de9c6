/*
 * Binds era mementos to the player holding them when checked, and drives their activate and
 * deactivate cycle. Unbound memento stacks are bound on pickup or by a scan of the whole inventory
 * every 20 ticks; binding writes the player's UUID and name into the stack tag and then activates
 * that kind. Activation sets the kind's used flag in the player's persistent data and applies the
 * kind's effect through EraMementoEffectService. On a ServerPlayer it also syncs usage, sends the
 * stack to that client and plays a sound. Conversion is open only to the recorded owner: it clears
 * the flag, strips the effect and rolls a new kind, which the caller turns into a stack, for
 * example with createBoundStack.
 */
package com.gallevia.themassestravels.content.era.common.service;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.era.common.EraMementoKind;
import com.gallevia.themassestravels.content.era.common.item.EraMementoItem;
import com.gallevia.themassestravels.content.imaginedentity.common.service.CollectibleUsageSyncService;
import com.gallevia.themassestravels.content.imaginedentity.common.sync.ImaginedEntityActivationS2CPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class EraMementoBindingService {
    public static final String TAG_OWNER = "EraMementoOwner";
    public static final String TAG_OWNER_NAME = "EraMementoOwnerName";

    private static final int ACQUIRE_SCAN_INTERVAL_TICKS = 20;

    private EraMementoBindingService() {
    }

    public static void tickServer(Player player) {
        // Scans only when f_19797_ is a multiple of 20, e.g. at 0, 20 and 40.
        if (player.f_19797_ % ACQUIRE_SCAN_INTERVAL_TICKS != 0) {
            return;
        }

        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            bindIfUnbound(player, inventory.m_8020_(i));
        }
    }

    public static void onItemPickedUp(Player player, ItemStack stack) {
        bindIfUnbound(player, stack);
    }

    public static EraMementoKind kindOf(ItemStack stack) {
        // Null for any item that is not an EraMementoItem; the other methods here read null as
        // "not a memento".
        return stack.m_41720_() instanceof EraMementoItem item ? item.kind() : null;
    }

    public static boolean isBound(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack counts as bound when the owner UUID key is present; the name key is not checked.
        return tag != null && tag.m_128441_(TAG_OWNER);
    }

    public static String ownerName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG_OWNER_NAME) ? tag.m_128461_(TAG_OWNER_NAME) : null;
    }

    public static boolean isConvertibleBy(ItemStack stack, Player player) {
        // The stored owner is compared as a UUID string; isBound has already ensured the tag and
        // the key exist before the tag is read.
        return player != null
                && kindOf(stack) != null
                && isBound(stack)
                && player.m_20148_().toString().equals(stack.m_41783_().m_128461_(TAG_OWNER));
    }

    public static EraMementoKind convert(Player player, ItemStack oldStack) {
        EraMementoKind oldKind = kindOf(oldStack);
        if (oldKind == null || !isConvertibleBy(oldStack, player)) {
            return null;
        }

        // Deactivation runs before the roll, so the old kind's flag and effect are already gone
        // even though no replacement stack is made here.
        deactivate(player, oldKind);
        return oldKind.rollConversionTarget(player.m_217043_());
    }

    public static ItemStack createBoundStack(Player player, EraMementoKind kind) {
        ItemStack stack = new ItemStack(kind.item());
        bindAndActivate(player, stack);
        return stack;
    }

    private static void bindIfUnbound(Player player, ItemStack stack) {
        if (kindOf(stack) == null || isBound(stack)) {
            return;
        }

        bindAndActivate(player, stack);
    }

    private static void bindAndActivate(Player player, ItemStack stack) {
        EraMementoKind kind = kindOf(stack);
        if (kind == null) {
            return;
        }

        CompoundTag tag = stack.m_41784_();
        // Overwrites any existing owner; bindIfUnbound checks isBound first, and createBoundStack
        // passes a fresh stack.
        tag.m_128359_(TAG_OWNER, player.m_20148_().toString());
        tag.m_128359_(TAG_OWNER_NAME, player.m_36316_().getName());
        activate(player, kind, stack);
    }

    public static void activate(Player player, EraMementoKind kind, ItemStack stack) {
        // Marks the kind used in persistent data; deactivate clears the same key.
        player.getPersistentData().m_128379_(kind.usedDataKey(), true);
        switch (kind) {
            case HOPE -> EraMementoEffectService.applyHopeActivation(player);
            case WISH -> EraMementoEffectService.applyWishActivation(player);
            case VENDETTA -> EraMementoEffectService.applyVendettaActivation(player);
        }

        // Usage sync, the packet and the sound happen only for a ServerPlayer; any other Player
        // gets only the flag and the effect.
        if (player instanceof ServerPlayer serverPlayer) {
            CollectibleUsageSyncService.sync(serverPlayer);
            ModNetworkChannel.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new ImaginedEntityActivationS2CPacket(stack.m_41777_())
            );
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    private static void deactivate(Player player, EraMementoKind kind) {
        player.getPersistentData().m_128379_(kind.usedDataKey(), false);
        EraMementoEffectService.removeImmediateEffect(player, kind);
        if (player instanceof ServerPlayer serverPlayer) {
            CollectibleUsageSyncService.sync(serverPlayer);
        }
    }
}
