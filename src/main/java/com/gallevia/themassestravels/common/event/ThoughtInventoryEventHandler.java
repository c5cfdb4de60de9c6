/*
 * Moves thought items out of the normal inventory into the thought backpack service, from pickups,
 * from every main inventory slot at the end of each tick, and from the offhand. Each path gives
 * the service a copy of the stack and reads back what remains in that copy to decide how much
 * stays behind. Logout closes the player's backpack session, and clone copies persistent data and
 * era data to the new player object.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class ThoughtInventoryEventHandler {
    private ThoughtInventoryEventHandler() {
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        Player player = event.getEntity();
        ItemEntity itemEntity = event.getItem();
        ItemStack stack = itemEntity.m_32055_();

        // Items that are not thoughts are left to normal pickup.
        if (!(stack.m_41720_() instanceof AbstractThoughtItem)) {
            return;
        }

        // The code treats whatever is left in the copy after the insert as the amount that could
        // not be stored.
        ItemStack remaining = stack.m_41777_();
        ThoughtBackpackService.insertThought(player, remaining);
        // Vanilla pickup is canceled in every case, so thought items never reach the normal
        // inventory this way. If nothing fits, the item entity stays unchanged.
        event.setCanceled(true);

        // If everything was stored, the entity is removed. If part was stored, the ground stack
        // shrinks: for example, 10 on the ground with 6 stored leaves 4.
        if (remaining.m_41619_()) {
            itemEntity.m_146870_();
        } else if (remaining.m_41613_() < stack.m_41613_()) {
            stack.m_41764_(remaining.m_41613_());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Same END-phase and level-flag guard as the era tick handler.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        Player player = event.player;

        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (!(stack.m_41720_() instanceof AbstractThoughtItem)) {
                continue;
            }

            ItemStack attempt = stack.m_41777_();
            // A true result empties the slot outright. Otherwise, any partial insert is reflected
            // by shrinking the real stack to the copy's count.
            if (ThoughtBackpackService.insertThought(player, attempt)) {
                player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
            } else if (attempt.m_41613_() != stack.m_41613_()) {
                stack.m_41764_(attempt.m_41613_());
            }
        }

        ItemStack offhand = player.m_21206_();
        if (offhand.m_41720_() instanceof AbstractThoughtItem) {
            ItemStack remaining = offhand.m_41777_();
            ThoughtBackpackService.insertThought(player, remaining);
            // The offhand is always cleared, and anything the service did not take is handed back
            // through the player call with false rather than left in the offhand.
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            if (!remaining.m_41619_()) {
                player.m_36176_(remaining, false);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Runs for every logging-out player, with no ServerPlayer check.
        ThoughtBackpackService.closeSession(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) {
            return;
        }

        // Only server-side clones are handled. All of the old player's persistent data is applied
        // to the new player before the era data is copied.
        newPlayer.getPersistentData().m_128391_(event.getOriginal().getPersistentData());
        com.gallevia.themassestravels.content.era.common.service.EraService.copyOnClone(event.getOriginal(), newPlayer);
    }
}
