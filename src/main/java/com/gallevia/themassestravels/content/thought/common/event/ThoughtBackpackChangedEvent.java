/*
 * Forge bus event carrying the player whose thought backpack changed. ThoughtBackpackSyncHandler
 * answers it by resending that player's conception count.
 */
package com.gallevia.themassestravels.content.thought.common.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public final class ThoughtBackpackChangedEvent extends Event {
    private final Player player;

    public ThoughtBackpackChangedEvent(Player player) {
        this.player = player;
    }

    public Player player() {
        return this.player;
    }
}
